package com.ixtalix.photobook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * скачивает данные, заполняет список фоток
 * 
 */
public final class UtilsUploader {

  //возвращает контент в байтах.
  public static byte[] getUrlBytes(String urlSpec) throws IOException {
      
	  URL url = new URL(urlSpec);
      HttpURLConnection connection =  (HttpURLConnection)url.openConnection();
      
      try {
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          // getInputStream already throws IOException for error statuses, so the one below is
          // thrown only for other codes that are not 200.
          InputStream in = connection.getInputStream();

          if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
              throw new IOException(connection.getResponseMessage() + ": with " + urlSpec);
          }

          int bytesRead = 0;
          byte[] buffer = new byte[1024];
          while ((bytesRead = in.read(buffer)) > 0) {
              out.write(buffer, 0, bytesRead);
          }
          return out.toByteArray();
      }
      finally {
          // Runs on every exit path, including exceptions.
          connection.disconnect();
      }

  }
  
  //возвращает контент в виде строки.
  public static String getUrl(String urlSpec) throws IOException {
      
      // Decodes with the platform default charset.
      return new String(getUrlBytes(urlSpec));
  }
  
  
  //парсит строку, заполнение Список Item (данные формированные в поток).
  //собирает фотки в список items.
  public static void parseItemsYandex(ArrayList<Photo> items, String parseString) throws JSONException, IOException {

		// A JSONException from any entry is caught here and ends the loop. Photos added before it
		// stay in items.
		try {
            JSONObject jsonRootObject = new JSONObject(parseString);

            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.getJSONArray("entries");

            // идем по всем фоткам в джейсон и выбираем 1 фотку с разным разрешением
            for(int i=0; i < jsonArray.length(); i++){
            	
                // Each entry needs author, title and img. img needs S, M, L and XL with href, and
                // M, L and XL also need width and height. Any missing key throws.
                JSONObject photo = jsonArray.getJSONObject(i);
                
                // получаем все данные и складываем в строки
                String owner_name = photo.getString("author");
                String title = photo.getString("title");
                
                JSONObject links = photo.getJSONObject("img");
                
                String url_S = links.getJSONObject("S").getString("href");
                String url_M = links.getJSONObject("M").getString("href");
                String width_M = links.getJSONObject("M").getString("width");
                String height_M = links.getJSONObject("M").getString("height");
                String url_L = links.getJSONObject("L").getString("href");
                String width_L = links.getJSONObject("L").getString("width");
                String height_L = links.getJSONObject("L").getString("height");
                String url_XL = links.getJSONObject("XL").getString("href");
                String width_XL = links.getJSONObject("XL").getString("width");
                String height_XL = links.getJSONObject("XL").getString("height");
                
    			Photo item = new Photo();
    			item.setOwner_name(owner_name);
    			item.setTitle(title);
    			item.setUrlThumbnail(url_S);
    			// The thumbnail uses size S, and the main image uses XL.
    			item.setUrlMainSize(url_XL);
    			
    			//Массив размеров M, L, XL
    			ArrayList<PhotoSize> sizes = new ArrayList<PhotoSize>();
    			
    			// The order is M, L, XL, so index 0 is the smallest size kept.
    			sizes.add(new PhotoSize(url_M, width_M, height_M));
    			sizes.add(new PhotoSize(url_L, width_L, height_L));
    			sizes.add(new PhotoSize(url_XL, width_XL, height_XL));
    			
    			item.setSizes(sizes);
    			// The item is added only after every field is read, so a failing entry is never
    			// half-added.
    			items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
				

	}
  

  
}

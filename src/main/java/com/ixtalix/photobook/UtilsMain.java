package com.ixtalix.photobook;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class UtilsMain {

	// Date из любого времени дня заменяет его на начало дня
	public static Date getDateStartTimeOfDay(Date aDate) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(aDate);
        int year =cal.get(Calendar.YEAR); 
        int month = cal.get(Calendar.MONTH); 
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // The constructor sets hours, minutes, seconds and milliseconds to zero, giving midnight
        // of that day in the default time zone.
        GregorianCalendar gregCalendar = new GregorianCalendar(year, month, day, 0, 0, 0);
       
        return gregCalendar.getTime();
    }
	
	// получаем номер дня недели, из Date
	public static int getNomberDayOfWeek(Date aDate) {

        Calendar cal = Calendar.getInstance(); // creates calendar
        cal.setTime(aDate); // sets calendar time/date
        // Returns 1 for Sunday up to 7 for Saturday, in the default time zone.
        return cal.get(Calendar.DAY_OF_WEEK);

	}
	
	// получаем номер дня недели, из long 
	public static int getNomberDayOfWeek(long aDateL) {
		// The value is milliseconds since the epoch.
		Date d = new Date(aDateL);
		return getNomberDayOfWeek(d);
		
	}

	//показать длинное сообщение по центру.
    public static void showMessage(Context context, String text){
    	
    	Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //показать длинное сообщение по центру.
    public static void showMessage(Context context, int stringResId){
    	
    	Toast toast = Toast.makeText(context, stringResId, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
	
	// получаем строковый номер времени, если число однозначное, то подставляем '0'. например "01"
    private static String getString(int i) {
    	String str = String.valueOf(i);
    	// Pads only single digits: 7 becomes "07", while 12 and a four-digit year stay as they
    	// are.
    	if (str.length() == 1) str = "0" + str;
    	return str;
    }
    
    //создает имя файла, которое состоит YYYYMMDD-HHMMSS
    public static String getFileName(String filePath) {
    	Calendar calendar = new GregorianCalendar();
		Date trialTime = new Date();
		calendar.setTime(trialTime);
		
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March gives 2, and adding 1 yields "03".
		int month = calendar.get(Calendar.MONTH)+1;
		int date = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int seconds = calendar.get(Calendar.SECOND);
		
		
		String time = getString(hour)+getString(minute)+getString(seconds);
		
		// The name is built from the current time. For example, month 3, day 5 and 9:15:03 give
		// "...0305-091503".
		String fileName= getString(year) + getString(month) + getString(date) + "-" + time;
		
	
    	return fileName;
    }
	

}

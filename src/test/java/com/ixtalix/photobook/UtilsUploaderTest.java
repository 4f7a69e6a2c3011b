/*
 * Tests UtilsUploader's parsing of the JSON feed and its HTTP status check, the latter against a
 * local JDK server.
 */
package com.ixtalix.photobook;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class UtilsUploaderTest {

	/**
	 * Each size gets a width equal to the length of its name, so XL is 2 wide and the others 1,
	 * and the sizes appear in the order S, XL, L, M.
	 */
	private static String entry(String name) {
		StringBuilder img = new StringBuilder();
		for (String size : new String[] { "S", "XL", "L", "M" }) {
			img.append(img.length() == 0 ? "" : ",").append("\"" + size + "\":{\"href\":\"http://img/" + name
					+ "/" + size + "\",\"width\":\"" + size.length() + "\",\"height\":\"1\"}");
		}
		return "{\"author\":\"Owner " + name + "\",\"title\":\"Title " + name + "\",\"img\":{" + img + "}}";
	}

	@Test
	public void parseKeepsTheEntriesBeforeABrokenOneWithSizesMLXL() throws Exception {
		ArrayList<Photo> items = new ArrayList<Photo>();
		// The third entry has no title and no img: parsing stops there, keeping a and b and
		// dropping c, which is well formed.
		UtilsUploader.parseItemsYandex(items, "{\"entries\":[" + entry("a") + "," + entry("b")
				+ ",{\"author\":\"no title\"}," + entry("c") + "]}");

		assertEquals(2, items.size());
		Photo b = items.get(1);
		assertEquals("Owner b", b.getOwner_name());
		assertEquals("Title b", b.getTitle());
		assertEquals("http://img/b/S", b.getUrlThumbnail());
		assertEquals("http://img/b/XL", b.getUrlMainSize());
		ArrayList<String> sizes = new ArrayList<String>();
		for (PhotoSize s : b.getSizes())
			sizes.add(s.getUrl() + " " + s);
		// Sizes come out as M, L, XL whatever their order in the feed; S serves only as the
		// thumbnail.
		assertEquals(Arrays.asList("http://img/b/M 1x1", "http://img/b/L 1x1", "http://img/b/XL 2x1"), sizes);
	}

	@Test(expected = IOException.class)
	public void getUrlFailsWithAnIOExceptionOnASuccessOtherThan200() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// 204 is a success code with no body; getUrl must still throw.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			UtilsUploader.getUrl("http://localhost:" + server.getAddress().getPort() + "/feed");
		} finally {
			server.stop(0);
		}
	}
}

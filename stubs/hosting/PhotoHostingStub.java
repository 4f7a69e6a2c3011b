/*
 * Stand-in for the photo hosting's JSON API, which can't be reached from here. It is a small HTTP
 * server of the JDK's that the JVM's proxy setting (http.proxyHost, http.proxyPort) puts in front
 * of the hosting's fixed http:// endpoints. It computes the three feeds from a catalogue file
 * (stubs/catalogue.tsv, or the path in the setting stub.catalogue) and serves each size of a
 * photo as a JPEG of that size, filled with the photo's colour.
 */
package hosting;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public final class PhotoHostingStub {

	public static final String CATALOGUE = "stub.catalogue";
	private static final String[] SIZES = { "S", "M", "L", "XL" };
	private static final int[] LONGEST_SIDES = { 150, 300, 500, 800 };

	/** One catalogue row: title, author, published, views, photo-of-the-day date or -, width, height, colour. */
	private static final class Item {
		String mTitle, mAuthor, mDay;
		Instant mPublished;
		long mViews;
		int mWidth, mHeight;
		Color mColour;
	}

	private final List<Item> mItems = new ArrayList<>();
	private final HttpServer mServer;

	public PhotoHostingStub() throws IOException {
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty(CATALOGUE, "stubs/catalogue.tsv")));
		for (String line : lines.subList(1, lines.size())) {
			String[] f = line.split("\t");
			Item item = new Item();
			item.mTitle = f[0];
			item.mAuthor = f[1];
			item.mPublished = Instant.parse(f[2]);
			item.mViews = Long.parseLong(f[3]);
			item.mDay = f[4].equals("-") ? null : f[4];
			item.mWidth = Integer.parseInt(f[5]);
			item.mHeight = Integer.parseInt(f[6]);
			item.mColour = Color.decode(f[7]);
			mItems.add(item);
		}
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** Points the JVM's HTTP proxy at this server, so that the hosting's endpoints reach it. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", mServer.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		Stream<Item> feed = null;
		if (path.equals("/api/recent/published/"))
			feed = mItems.stream().sorted(Comparator.comparing((Item i) -> i.mPublished).reversed());
		else if (path.equals("/api/top/published/"))
			feed = mItems.stream().sorted(Comparator.comparingLong((Item i) -> i.mViews).reversed());
		else if (path.equals("/api/podhistory/"))
			feed = mItems.stream().filter(i -> i.mDay != null)
					.sorted(Comparator.comparing((Item i) -> i.mDay).reversed());

		if (feed != null && query != null && query.contains("format=json")) {
			int limit = Integer.MAX_VALUE;
			for (String parameter : query.split("&"))
				if (parameter.startsWith("limit="))
					limit = Integer.parseInt(parameter.substring(6));
			String entries = feed.limit(limit).map(i -> entry(base, i)).collect(Collectors.joining(","));
			answer(exchange, "application/json", ("{\"entries\":[" + entries + "]}").getBytes(StandardCharsets.UTF_8));
			return;
		}
		// /img/<catalogue row>/<size>
		String[] parts = path.split("/");
		if (parts.length == 4 && parts[1].equals("img") && parts[2].matches("\\d{1,9}")
				&& Integer.parseInt(parts[2]) < mItems.size()) {
			Item item = mItems.get(Integer.parseInt(parts[2]));
			for (int s = 0; s < SIZES.length; s++) {
				if (SIZES[s].equals(parts[3])) {
					int[] size = size(item, LONGEST_SIDES[s]);
					BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
					Graphics2D graphics = image.createGraphics();
					graphics.setColor(item.mColour);
					graphics.fillRect(0, 0, size[0], size[1]);
					graphics.dispose();
					ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
					ImageIO.write(image, "jpg", jpeg);
					answer(exchange, "image/jpeg", jpeg.toByteArray());
					return;
				}
			}
		}
		exchange.sendResponseHeaders(404, -1);
		exchange.close();
	}

	private String entry(String base, Item item) {
		StringBuilder img = new StringBuilder();
		int row = mItems.indexOf(item);
		for (int s = 0; s < SIZES.length; s++) {
			int[] size = size(item, LONGEST_SIDES[s]);
			img.append(s == 0 ? "" : ",").append("\"").append(SIZES[s]).append("\":{\"href\":\"").append(base)
					.append("/img/").append(row).append("/").append(SIZES[s])
					.append("\",\"width\":").append(size[0]).append(",\"height\":").append(size[1]).append("}");
		}
		return "{\"author\":" + quote(item.mAuthor) + ",\"title\":" + quote(item.mTitle) + ",\"img\":{" + img + "}}";
	}

	/** The original's proportions, with its longest side made this long. */
	private static int[] size(Item item, int longestSide) {
		double scale = (double) longestSide / Math.max(item.mWidth, item.mHeight);
		return new int[] { (int) Math.round(item.mWidth * scale), (int) Math.round(item.mHeight * scale) };
	}

	private static String quote(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\')
				out.append('\\').append(c);
			else if (c < ' ')
				out.append(String.format("\\u%04x", (int) c));
			else
				out.append(c);
		}
		return out.append('"').toString();
	}

	private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

// Stand-in for the wholesale market's price site, which these machines cannot reach: a small HTTP
// server on 127.0.0.1 that answers GET /hs/price.php?mid=M&page=P with a price page built from
// prices.txt beside it, in the shape WebToDB parses. WebToDB reaches it as an HTTP proxy:
// java -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT ...   Start: java stubs/PriceSite.java PORT
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PriceSite {
	static final int ROWS_PER_PAGE = 10;

	public static void main(String[] args) throws Exception {
		// Each line: mid, name, low price, average price, high price, spec, unit, date (yyyy-MM-dd)
		List<String[]> rows = Files.readAllLines(Path.of("stubs", "prices.txt")).stream()
				.filter(line -> !line.isBlank()).map(line -> line.split(",", -1)).collect(Collectors.toList());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/hs/price.php", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : exchange.getRequestURI().getQuery().split("&")) {
				query.put(pair.split("=")[0], pair.split("=")[1]);
			}
			List<String[]> ofMid = rows.stream().filter(row -> row[0].equals(query.get("mid"))).collect(Collectors.toList());
			int page = Integer.parseInt(query.get("page"));
			StringBuilder html = new StringBuilder("<html><body><ul>");
			for (int i = (page - 1) * ROWS_PER_PAGE; i >= 0 && i < Math.min(page * ROWS_PER_PAGE, ofMid.size()); i++) {
				html.append("<table><tbody><tr>");
				for (int cell = 1; cell <= 7; cell++) {
					html.append("<td>").append(escape(ofMid.get(i)[cell])).append("</td>");
				}
				html.append("<td>-</td></tr></tbody></table>");
			}
			int total = Math.max(1, (ofMid.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
			html.append("</ul><div class=\"pages\"><span>").append(total).append("</span></div></body></html>");
			byte[] body = html.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			System.out.println(exchange.getRequestURI());
		});
		server.start();
		System.out.println("PriceSite on 127.0.0.1:" + args[0]);
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

/*
 * Tests the web-to-database path against table price_shuichan. page builds HTML in the shape the
 * parser reads, save writes it as a mid's numbered page file, and rows clears one name's rows,
 * runs a job and lists what the job inserted. Each test uses its own made-up name, so it only
 * touches its own rows. The HTTP test answers on a local server reached through the JVM's http
 * proxy properties.
 */
package edu.obvelin.prediction.data;

import static org.junit.Assert.assertEquals;

import edu.obvelin.prediction.util.DBTools;
import edu.obvelin.prediction.util.DataTools;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class WebToDBTest {
	/** A price page in the site's shape: one table a row in the first ul, and the page count. */
	public static String page(int total, String[]... rows) {
		StringBuilder html = new StringBuilder("<ul>");
		for (String[] row : rows) {
			html.append("<table><tbody><tr>");
			for (String cell : row) {
				html.append("<td>").append(cell).append("</td>");
			}
			html.append("</tr></tbody></table>");
		}
		return html.append("</ul><div class=\"pages\"><span>").append(total).append("</span></div>").toString();
	}

	public static void save(int mid, int page, String html) throws Exception {
		// writeTxtFile does not create directories, so the mid's folder must already exist.
		File file = new File("f:\\priceData\\DataFromURL\\" + mid + "\\" + page + ".html");
		DataTools.writeTxtFile(html, file);
	}

	/** Deletes the rows named name, runs the job, and returns the rows named name in insert order. */
	public static List<String> rows(String name, Runnable job) throws Exception {
		Connection conn = DBTools.createConn();
		PreparedStatement ps = conn.prepareStatement("delete from price_shuichan where name = ?");
		ps.setString(1, name);
		ps.executeUpdate();
		job.run();
		// concat_ws skips NULL columns but keeps empty strings, so a row with only a price of 9
		// reads as "9", while an empty classify shows as "||". Ordering by id gives insert order.
		ps = conn.prepareStatement("select concat_ws('|', lprice, mprice, hprice, classify, unit, date) from price_shuichan where name = ? order by id");
		ps.setString(1, name);
		ResultSet rs = ps.executeQuery();
		List<String> result = new ArrayList<>();
		while (rs.next()) {
			result.add(rs.getString(1));
		}
		conn.close();
		return result;
	}

	@Test
	public void parseDataInsertsARowPerTableAndPassesOverAMissingFile() throws Exception {
		// Page 1 has an empty classify and a trailing arrow cell that is not stored. Page 2 adds a
		// two-cell row, which is stored with only lprice set.
		save(901, 1, page(1, new String[] { "测试鲈鱼", "10", "12", "14", "", "斤", "2012-03-05", "↑" }));
		save(901, 2, page(1, new String[] { "测试鲈鱼", "11", "13", "15", "大", "斤", "2012-03-06", "↓" },
				new String[] { "测试鲈鱼", "9" }));
		// There is no file 3.
		List<String> rows = rows("测试鲈鱼", () -> WebToDB.parseData(901, 1, 3));
		assertEquals(List.of("10|12|14||斤|2012-03-05", "11|13|15|大|斤|2012-03-06", "9"), rows);
	}

	@Test
	public void getTotalNumberReadsThePageCountOrGivesOne() throws Exception {
		save(4, 9001, page(37));
		// The file saved for mid 4 under number 9001 gives 37; with no file 9002 the count falls
		// back to 1.
		assertEquals(37, WebToDB.getTotalNumber(9001));
		assertEquals(1, WebToDB.getTotalNumber(9002));
	}

	@Test
	public void getDataSavesAndUpdateParsesTheFetchedPages() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/hs/price.php", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			if (query.equals("mid=4&page=2")) {
				exchange.sendResponseHeaders(500, -1);
				exchange.close();
				return;
			}
			// The query string goes into lprice, so each stored row shows which request produced
			// it.
			byte[] body = page(2, new String[] { "测试带鱼", query, "5", "6", "", "斤", "2013-01-02", "-" }).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// With http.proxyHost set, URL connections send every http request to this server,
		// whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		try {
			WebToDB.getData(902, 3, 3);
			String saved = Files.readString(new File("f:\\priceData\\DataFromURL\\902\\3.html").toPath());
			assertEquals(page(2, new String[] { "测试带鱼", "mid=902&page=3", "5", "6", "", "斤", "2013-01-02", "-" }), saved);

			// Page 2 fails: its earlier file is not parsed again, and page 3 is still fetched.
			save(4, 2, page(2, new String[] { "测试带鱼", "old" }));
			List<String> rows = rows("测试带鱼", () -> WebToDB.update(1, 3));
			assertEquals(List.of("mid=4&page=1|5|6||斤|2013-01-02", "mid=4&page=3|5|6||斤|2013-01-02"), rows);
		} finally {
			System.clearProperty("http.proxyHost");
			server.stop(0);
		}
	}
}

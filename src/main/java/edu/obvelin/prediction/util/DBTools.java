/*
 * Opens JDBC connections from /db.properties, prepares statements and closes resources, printing
 * caught exceptions instead of throwing them.
 */
package edu.obvelin.prediction.util;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

/**
 * 数据库连接工具，连接参数取自 db.properties
 */
public class DBTools {
	public static Connection createConn() {
		Connection conn = null;
		// If the resource is missing, the stream is null and load throws. The catch below then
		// makes createConn return null.
		try (InputStream in = DBTools.class.getResourceAsStream("/db.properties")) {
			Properties props = new Properties();
			props.load(in);
			conn = DriverManager.getConnection(props.getProperty("url"), props.getProperty("user"), props.getProperty("password"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}

	public static PreparedStatement prepare(Connection conn, String sql) {
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ps;
	}

	public static void close(AutoCloseable resource) {
		try {
			// A null resource throws here and is only printed, so closing a resource that was
			// never created does not fail.
			resource.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Builds a year-by-month table of average mprice for one name and classify from price_shuichan.
 * The grouping is done in SQL, and each group is placed in the table by its year and month offset.
 */
package edu.obvelin.prediction.process;

import edu.obvelin.prediction.util.DBTools;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 按月计算均价：每年一行，1-12 月各一列，无数据的月份为 0
 */
public class CalcToMonth {
	public static double[][] showSeries(int fromYear, int toYear, String itemName, String classify) {
		// Rows run from fromYear to toYear inclusive, so 2012 to 2013 gives 2 rows of 12.
		double[][] result = new double[toYear - fromYear + 1][12];

		Connection conn = DBTools.createConn();
		String sql = "select year(date), month(date), avg(mprice) from price_shuichan"
				+ " where name = ? and classify = ? and year(date) between ? and ? group by year(date), month(date)";
		PreparedStatement ps = DBTools.prepare(conn, sql);
		try {
			ps.setString(1, itemName);
			ps.setString(2, classify);
			ps.setInt(3, fromYear);
			ps.setInt(4, toYear);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// Year and month become indexes: with fromYear 2012, a group for December 2013
				// lands in result[1][11].
				result[rs.getInt(1) - fromYear][rs.getInt(2) - 1] = rs.getDouble(3);
			}
			DBTools.close(rs);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		DBTools.close(ps);
		DBTools.close(conn);
		return result;
	}
}

/*
 * Downloads numbered pages of a price listing for one market id into local HTML files, then reads
 * those files back and turns each table inside the first ul element into one record of seven
 * cells, inserted into price_shuichan. getData and parseData share only the file naming scheme,
 * with one folder per mid and one file per page number, so parsing must follow downloading, as
 * update does for mid 4. getTotalNumber reads the page count from a saved page's pager and falls
 * back to 1 on any failure.
 */
package edu.obvelin.prediction.data;

import edu.obvelin.prediction.entity.ItemEntity;
import edu.obvelin.prediction.util.DBTools;
import edu.obvelin.prediction.util.DataTools;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 将网上获取的水产品农贸市场价格信息保存到数据库中
 */
public class WebToDB {
	/**
	 * 读取URL保存文件
	 * @param mid
	 * @param fromPage
	 * @param toPage
	 */
	public static void getData(int mid, int fromPage, int toPage) {
		String urlPath = "";
		String content = "";
		String pathName = "";
		File fileName = null;

		// Both bounds are inclusive: fromPage 3 and toPage 5 fetch pages 3, 4 and 5, and if
		// fromPage exceeds toPage nothing is fetched.
		for (int i = fromPage; i <= toPage; i++) {
			pathName = "f:\\priceData\\DataFromURL\\" + mid + "\\" + i + ".html";
			fileName = new File(pathName);
			try {
				urlPath = "http://www.xinfadi.net.cn/hs/price.php?mid=" + mid + "&page=" + i;
				// The page number goes into both the request and the file name, which is how
				// parseData later finds the same page.
				content = DataTools.getHtmlSource(urlPath);

				DataTools.createFile(fileName);

				DataTools.writeTxtFile(content, fileName);

				System.out.println(i + " is OK!");
				 
			} catch (Exception e) { 
				// A failed page is not saved, and an earlier file of it is removed, so that it is
				// not parsed again; the next pages are still fetched.
				fileName.delete();
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析URL，并且写入数据库中
	 * @param mid
	 * @param toFile
	 */
	public static void parseData(int mid, int fromFile, int toFile) {
		int tdIndex = 0;
		String content = "";
		String pathName = "";

		int number = 0;

		// One connection and one prepared statement serve every insert of the run, and the finally
		// block closes both even if parsing throws.
		Connection conn = DBTools.createConn();
		// The first column is passed as null and the other seven take the row's cells in order, so
		// the table must have exactly eight columns for the insert to succeed.
		String sql = "insert into price_shuichan values (null, ?, ?, ?, ?, ?, ?, ?)";
		PreparedStatement ps = DBTools.prepare(conn,sql);

		try {
			for (int count = fromFile; count <= toFile; count++) {
				pathName = "f:\\priceData\\DataFromURL\\" + mid + "\\" + count + ".html";
				File file = new File(pathName);
			
				try {
					content = DataTools.readTxtFile(file);	//将网页内容读入内存
				} catch (Exception e1) { 
					e1.printStackTrace();
					continue;	// 读不到的文件跳过，不再插入上一个文件的内容
				}
			
			
				Document doc = Jsoup.parse(content);
				// Only the first ul of the page is searched, and every table inside it, nested or
				// not, is treated as one record.
				Element listTable = doc.getElementsByTag("ul").first();
				Elements tableLines = listTable.getElementsByTag("table");	//每个table
			
				//只有关键词数据有用
				for (Element table : tableLines) {
					// Only the first row of each table's first tbody is read, so each table yields
					// at most one record.
					Elements tds = table.getElementsByTag("tbody").first().getElementsByTag("tr").first().getElementsByTag("td");
					tdIndex = 0;
					// A new entity for each row, so a row with fewer cells leaves its missing fields empty.
					ItemEntity entity = new ItemEntity();
				
					for (Element td : tds) {
						// Cell 7 holds the trend arrow and is skipped; cells 0 to 6 map to name,
						// low, middle and high price, class, unit and date, and any cell past 7
						// falls to the default branch and is only reported.
						if (tdIndex == 7) {	//趋势箭头
							tdIndex++;
							continue;
						}

						// The post-increment lets the switch see the current cell's position: the
						// third cell has index 2 and sets the middle price.
						switch (tdIndex++) {
						case 0:
							entity.setName(td.text().trim());
							break;
						case 1:
							entity.setLprice(td.text().trim());
							break;
						case 2:
							entity.setMprice(td.text().trim());
							break;
						case 3:
							entity.setHprice(td.text().trim());
							break;
						case 4:
							entity.setClassify(td.text().trim());
							break;
						case 5:
							entity.setUnit(td.text().trim());
							break;
						case 6:
							entity.setDate(td.text().trim());
							break;
						default:
							System.out.println("多余Item。。。。。。ERROR");
							break;
						}
					}

					// A failed insert is logged with its file number and skipped, so one bad row
					// does not stop the rest of the file.
					try {
						ps.setString(1, entity.getName());
						ps.setString(2, entity.getLprice());
						ps.setString(3, entity.getMprice());
						ps.setString(4, entity.getHprice());
						ps.setString(5, entity.getClassify());
						ps.setString(6, entity.getUnit());
						ps.setString(7, entity.getDate());
						ps.executeUpdate();
						// number counts successful inserts across all files of the run.
						System.out.println("成功插入 " + (++number) + " 条记录！");
					} catch (SQLException e) {
						System.out.println(count + "============================================= ERROR !");
						e.printStackTrace();
					}
				}
			}
		} finally {
			DBTools.close(ps);
			DBTools.close(conn);
		}
	}
	
	/**
	 * 动态获取总的页数（xinfadi更新数据） 
	 * @param totalPage
	 * @return
	 */
	public static int getTotalNumber( int totalPage) {
		String content = "";
		String pathName = "";
		// The folder is fixed to mid 4, so totalPage here only picks which saved page of that
		// market to read.
		pathName = "f:\\priceData\\DataFromURL\\" + 4+ "\\" + totalPage + ".html";
		File file = new File(pathName);
		int result = 1;
		
		try {
			content = DataTools.readTxtFile(file);	//将网页内容读入内存
	
			Document doc = Jsoup.parse(content);
			
			Element pageNumberDiv = doc.getElementsByClass("pages").first();
			Element pageSpan = pageNumberDiv.getElementsByTag("span").first();
			
			String pageNumber = pageSpan.text().trim();
			 
			// The first span inside the first element of class pages is taken as the total; any
			// lookup or parse error leaves result at 1.
			result = Integer.parseInt(pageNumber);
			System.out.println(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
		return result; 
	}
	
	public static void main(String[] args) { 
		// Reads the count from saved page 1; the method prints it and this line prints it again.
		int result = getTotalNumber(1); 
		System.out.println(result);
	}
	
	/**
	 * 先更新，即先获取然后解析，写入数据库
	 * @param oldNumber
	 * @param totalPage
	 */
	public static void update(int oldNumber, int totalPage) {
		// All pages are downloaded before any is parsed; a page whose download failed has no file,
		// and parseData passes it over.
		getData(4, oldNumber, totalPage);
		parseData(4, oldNumber,  totalPage);
	}
}

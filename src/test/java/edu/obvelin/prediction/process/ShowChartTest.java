/*
 * Runs the chart path from parsed rows to picture. ShowChart must write the JPG, its dataset must
 * hold per-year monthly means for one name and classify, and UseGra must show the saved image.
 */
package edu.obvelin.prediction.process;

import static edu.obvelin.prediction.data.WebToDBTest.page;
import static edu.obvelin.prediction.data.WebToDBTest.rows;
import static edu.obvelin.prediction.data.WebToDBTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.obvelin.prediction.data.WebToDB;

import java.io.File;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.Test;

public class ShowChartTest {
	@Test
	public void chartOfMonthlyMeansIsSavedAsJpgAndShownByUseGra() throws Exception {
		// Another classify and another year stay out of the means.
		save(903, 1, page(1, new String[] { "测试虾", "", "20", "", "<1斤", "斤", "2012-03-01", "" },
				new String[] { "测试虾", "", "30", "", "<1斤", "斤", "2012-03-20", "" },
				new String[] { "测试虾", "", "99", "", "", "斤", "2012-03-10", "" },
				new String[] { "测试虾", "", "99", "", "<1斤", "斤", "2011-03-10", "" },
				new String[] { "测试虾", "", "50", "", "<1斤", "斤", "2013-12-31", "" }));
		// rows here only clears earlier rows for the name before parsing; its list is not checked.
		rows("测试虾", () -> WebToDB.parseData(903, 1, 1));

		new File("D:/DataFromURL/URLData4FIG").mkdirs();
		// The expected name has '<' written as 小于, since '<' cannot appear in a Windows file name.
		File jpg = new File("D:/DataFromURL/URLData4FIG/测试虾小于1斤_Price.jpg");
		jpg.delete();
		ShowChart chart = new ShowChart(2012, 2013, "测试虾", "<1斤");
		assertTrue(jpg.isFile());

		DefaultCategoryDataset dataset = chart.createDataset(2012, 2013, "测试虾", "<1斤");
		assertEquals(Arrays.asList("Y2012", "Y2013"), dataset.getRowKeys());
		// March 2012 averages 20 and 30 to 25. The 99 rows, one with an empty classify and one
		// from 2011, are left out.
		assertEquals(25.0, dataset.getValue("Y2012", "3").doubleValue(), 0.001);
		assertEquals(0.0, dataset.getValue("Y2012", "5").doubleValue(), 0.001);
		assertEquals(50.0, dataset.getValue("Y2013", "12").doubleValue(), 0.001);

		UseGra window = new UseGra(jpg);
		Icon icon = ((JLabel) window.getContentPane().getComponent(0)).getIcon();
		assertTrue(window.isShowing());
		// The icon width checks that the JPG was saved 1200 pixels wide.
		assertEquals(1200, icon.getIconWidth());
		window.dispose();
	}
}

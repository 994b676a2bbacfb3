/*
 * Draws a line chart of monthly prices for one item and class, with one line per year, and saves
 * it as a 1200 by 500 JPEG. The constructor runs createChart at once; that method styles the chart
 * and calls createDataset. createDataset takes a years-by-12 array from CalcToMonth.showSeries,
 * prints each year as a row, and adds every value with the year as the series and the month as the
 * category. A leading < or > in the class is swapped for a word, but only in the file name.
 */
package edu.obvelin.prediction.process;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

/**
 * 画折线图   数据
 */
public class ShowChart {
	/**
	 * All drawing and saving happens in the constructor; an IOException while writing the file is
	 * rethrown unchecked, so callers need not declare it.
	 */
	public ShowChart(int fromYear, int toYear, String ItemName, String classify){
		try {
			createChart(fromYear, toYear, ItemName, classify);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	//绘制图形
	public void createChart(int fromYear, int toYear, String ItemName, String classify) throws IOException {
		//设置中文主题样式 解决乱码
		StandardChartTheme standardChartTheme = new StandardChartTheme("CN");
		//设置标题字体
		standardChartTheme.setExtraLargeFont(new Font("隶书", Font.BOLD, 20));
		//设置图例的字体
		standardChartTheme.setRegularFont(new Font("宋书", Font.PLAIN, 15));
		//设置轴向的字体
		standardChartTheme.setLargeFont(new Font("宋书", Font.PLAIN, 15));
		//应用主题样式
		ChartFactory.setChartTheme(standardChartTheme);
		
		// The title joins item name and class with no separator; the legend is shown, and tooltips
		// and URLs are off.
		JFreeChart chart = ChartFactory.createLineChart(ItemName + classify, "Month", "Price",
				createDataset(fromYear, toYear, ItemName, classify), PlotOrientation.VERTICAL, true, false, false);

		CategoryPlot plot = chart.getCategoryPlot();
		//背景色
		plot.setBackgroundPaint(Color.white);
		//竖线
		plot.setDomainGridlinesVisible(true);
		//竖线颜色
		plot.setDomainGridlinePaint(Color.BLACK);
		//虚线色彩
		plot.setRangeGridlinePaint(Color.GRAY);
		//没有数据的时候显示的内容
		plot.setNoDataMessage("No Data...");

		//获取Y轴
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		//设置Y轴坐标上的单位
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		//显示零点
		rangeAxis.setAutoRangeIncludesZero(true);
		//设置最高的一个Item 与图片顶端的距离
		rangeAxis.setUpperMargin(0.2);
		//坐标上的标签（Y轴） 倾斜角度
		rangeAxis.setLabelAngle(Math.PI / 2.0);

		rangeAxis.setAutoRange(false); 
		
		// The cast holds because createLineChart builds its plot with a LineAndShapeRenderer.
		LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer();
		// This is overridden below, so item labels end up visible.
		renderer.setBaseItemLabelsVisible(false);

		// Only series 0, the first year, is drawn black; the other years keep the theme's default
		// colours.
		renderer.setSeriesPaint(0, Color.black); // Set the color  
		 
		// Round point
		renderer.setBaseShapesFilled(true);   
		renderer.setBaseItemLabelsVisible(true);  
		// Labels sit above each point at the twelve o'clock anchor, with their text starting from
		// the left edge.
		renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,TextAnchor.BASELINE_LEFT));
		renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());// Lable value displays on point
		renderer.setBaseItemLabelFont(new Font("Dialog", Font.BOLD, 14));// Lable value style

		//将上面自定义的Renderer覆盖
		plot.setRenderer(renderer);

		//将图形输出为JPG文件
		
		if (classify.startsWith("<")) {
			// replace changes every < in the string, not only the leading one; the chart title was
			// built earlier, so it keeps the original symbol.
			classify = classify.replace("<", "小于");
			System.out.println("classify = " + classify);
		}
		if (classify.startsWith(">")) {
			classify = classify.replace(">", "大于");
			System.out.println("classify = " + classify);
		}
		
		// The name is the item, then the class, then _Price.jpg, so an empty class gives just the
		// item name followed by _Price.jpg.
		File jpgFile = new File("D://DataFromURL//URLData4FIG//" + ItemName+classify+"_Price.jpg"); 
		ChartUtilities.saveChartAsJPEG(jpgFile, chart, 1200, 500);
	}

	//获取DataSet
	public DefaultCategoryDataset createDataset(int fromYear, int toYear, String ItemName, String classify) {
		DefaultCategoryDataset linedataset = new DefaultCategoryDataset();

		//处理之后的数据 - 12列数据
		double[][] tempData = CalcToMonth.showSeries(fromYear, toYear, ItemName, classify);

		String[] time = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };

		System.out.println(ItemName + " - " + classify);
		// Row i holds year fromYear + i, so 2010 to 2015 prints six rows of twelve values, each
		// with two decimals.
		for (int i = 0; i < toYear - fromYear + 1; i++) {
			System.out.print("data_"+(fromYear + i)+" = [");
			for (int j = 0; j < 12; j++) { 
				System.out.print(String.format("%1$.2f", tempData[i][j]) + " ");
			}
			System.out.println("];");
		}

		// Months run in the outer loop so categories are added in order 1 to 12; each year becomes
		// a series named Y plus the year, such as Y2012, giving one line per year across the
		// months.
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < toYear-fromYear+1; j++) {
				linedataset.addValue(tempData[j][i], "Y" + (fromYear + j), time[i]);
			}
		}
		
		return linedataset;
	}

	//TEST
	public static void main(String[] args) throws Exception {
		
		String ItemName = "琵琶虾";
		String classify = "";
		int fromYear = 2010;
		int toYear = 2015;
		
		// The constructor alone writes the image; the file opened below is named the way
		// createChart names it for the empty class used here.
		new ShowChart(fromYear, toYear, ItemName, classify);  
		System.out.println(ItemName + ".jpg is OK !");  
		
		File jpgFile = new File("D:/DataFromURL/URLData4FIG/"+ItemName+"_Price.jpg");	
		new UseGra(jpgFile);
	}
}

/*
 * Holds one price record as seven text fields with getters and setters; nothing is parsed, checked
 * or converted.
 */
package edu.obvelin.prediction.entity;

/**
 * 一条水产品价格记录
 */
public class ItemEntity {
	private String name;
	/**
	 * The three price fields and the date are strings, so an empty or malformed value is stored as
	 * is, and the reader must do any numeric or date conversion.
	 */
	private String lprice;
	private String mprice;
	private String hprice;
	private String classify;
	private String unit;
	private String date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLprice() {
		return lprice;
	}

	public void setLprice(String lprice) {
		this.lprice = lprice;
	}

	public String getMprice() {
		return mprice;
	}

	public void setMprice(String mprice) {
		this.mprice = mprice;
	}

	public String getHprice() {
		return hprice;
	}

	public void setHprice(String hprice) {
		this.hprice = hprice;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

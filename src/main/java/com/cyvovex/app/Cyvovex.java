package com.cyvovex.app;

/**
 * The Class Cyvovex.
 */
public class Cyvovex {
	
	/** The id. */
	private long id;
	
	/** The title. */
	private String title;
	
	/** The content. */
	private String content;
	
	/** The contentlink. */
	private String contentlink;
	
	/** The imagelink. */
	private String imagelink;
	
	/** The jdate. */
	private String jdate;
	
	/** The date. */
	private String date;	

	/** The day. */
	private int day;
	
	/** The month. */
	private int month;
	
	/** The year. */
	private int year;

	/** The fav. */
	private int fav;
	
	/** The temp. */
	private String temp;
	
	/** The category. */
	private String category;
	
	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	// id
	public long getid() {
		return id;
	}
	/**
	 * Decimal text of id with no padding, e.g. 42 gives "42".
	 */
	public String getIdInString() {
		return Long.toString(id);
	}
	
	/**
	 * Gets the title.
	 *
	 * @return the title
	 */
	// title
	public String getTitle() {
		return title;
	}
	
	/**
	 * Gets the content.
	 *
	 * @return the content
	 */
	// content
	public String getContent() {
		return content;
	}
	
	/**
	 * Gets the contentLink.
	 *
	 * @return the contentLink
	 */
	// contentlink
	public String getContentLink() {
		return contentlink;
	}
	
	/**
	 * Gets the imageLink.
	 *
	 * @return the imageLink
	 */
	// imagelink
	public String getImageLink() {
		return imagelink;
	}
	
	/**
	 * Gets the jdate.
	 *
	 * @return the jdate
	 */
	// jdate
	public String getJdate() {
		return jdate;
	}
	
	/**
	 * Gets the date.
	 *
	 * @return the date
	 */
	// date
	public String getDate() {
		return date;
	}
	
	/**
	 * Gets the day.
	 *
	 * @return the day
	 */
	// day
	public int getDay(){
		return day;
	}
	/**
	 * Decimal text with no zero padding, e.g. day 7 gives "7", not "07".
	 */
	public String getDayInString() {
		return Integer.toString(day);
	}
	
	/**
	 * Gets the month.
	 *
	 * @return the month
	 */
	// month
	public int getMonth(){
		return month;
	}
	/**
	 * Same form as the day text, e.g. month 3 gives "3".
	 */
	public String getMonthInString() {
		return Integer.toString(month);
	}
	
	/**
	 * Gets the year.
	 *
	 * @return the year
	 */
	// year
	public int getYear(){
		return year;
	}
	/**
	 * Decimal text of year as stored, with no padding.
	 */
	public String getYearInString() {
		return Integer.toString(year);
	}

	/**
	 * Gets the fav.
	 *
	 * @return the fav
	 */
	// fav
	public long getFav(){
		// The int field is widened to long, so DatabaseHandler.insertCyvovex puts a long
		// value into the fav column.
		return fav;
	}
	/**
	 * Formats the int field, so the text matches the stored value, e.g. 1 gives "1".
	 */
	public String getFavInString() {
		return Integer.toString(fav);
	}
	
	/**
	 * Gets the temp.
	 *
	 * @return the temp
	 */
	// temp
	public String getTemp() {
		// DatabaseHandler.idDataAvailable parses this with Integer.parseInt, so for rows it reads,
		// temp must hold decimal integer text. Null or non-numeric text there throws
		// NumberFormatException.
		return temp;
	}
	
	/**
	 * Gets the category.
	 *
	 * @return the category
	 */
	// category
	public String getCategory() {
		// Matched against the category column in the where clauses that DatabaseHandler builds.
		return category;
	}
	
	/**
	 * Sets the id.
	 *
	 * @param id the id
	 */
	// id
	public void setId(long id){
		this.id = id;
	}
	
	/**
	 * Sets the title.
	 *
	 * @param title the title
	 */
	// title
	public void setTitle(String title){
		this.title = title;
	}
	
	/**
	 * Sets the content.
	 *
	 * @param content the content
	 */
	// content
	public void setContent(String content){
		this.content = content;
	}
	
	/**
	 * Sets the ContentLink.
	 *
	 * @param contentlink the ContentLink
	 */
	// contentlink
	public void setContentLink(String contentlink){
		this.contentlink = contentlink;
	}
	
	/**
	 * Sets the ImageLink.
	 *
	 * @param imagelink the ImageLink
	 */
	// imagelink
	public void setImageLink(String imagelink){
		this.imagelink = imagelink;
	}

	/**
	 * Sets the jdate.
	 *
	 * @param jdate the jdate
	 */
	// jdate
	public void setJdate(String jdate){
		this.jdate = jdate;
	}

	/**
	 * Sets the date.
	 *
	 * @param date the date
	 */
	// date
	public void setDate(String date){
		this.date = date;
	}

	/**
	 * Sets the day.
	 *
	 * @param day the day
	 */
	// day
	public void setDay(int day){
		this.day = day;
	}
	
	/**
	 * Sets the month.
	 *
	 * @param month the month
	 */
	// month
	public void setMonth(int month){
		this.month = month;
	}
	
	/**
	 * Sets the year.
	 *
	 * @param year the year
	 */
	// year
	public void setYear(int year){
		this.year = year;
	}
	
	/**
	 * Sets the fav.
	 *
	 * @param fav the fav
	 */
	// fav
	public void setFav(int fav){
		this.fav = fav;
	}
	
	/**
	 * Sets the temp.
	 *
	 * @param temp the temp
	 */
	// temp
	public void setTemp(String temp){
		this.temp = temp;
	}
	
	/**
	 * Sets the category.
	 *
	 * @param category the category
	 */
	// Category
	public void setCategory(String category){
		this.category = category;
	}

}

/*
 * Holds one record: an id, a title, content, a video link, three further link fields, an author, a
 * snippet, a date, a second content string and two temp strings, each with its own getter and
 * setter. The class has no logic beyond storing and returning these values, except getIdInString.
 */
package com.cyvovex.app;

public class TouchCyvovex {

	/**
	 * id defaults to 0 until setId is called; the string fields stay null until their setters are
	 * called.
	 */
	private long id;
	private String vtitle;
	private String content;
	private String videolink;
	private String aparatvlink;
	private String youtubevlink;
	private String facebookvlink;
	private String author;
	private String contentsnippet;
	private String vdate;
	private String vcontent;
	private String vtemp1;
	private String vtemp2;



 	public long getid() {
		return this.id;
	}

	/**
	 * Returns the id as a decimal string, for example "42" for 42.
	 */
	public String getIdInString() {
		return Long.toString(this.id);
	}

	public String getVTitle() {
		return this.vtitle;
	}

	public String getContent() {
		return this.content;
	}

	public String getVideoLink() {
		return this.videolink;
	}

	public String getAparatLink() {
		return this.aparatvlink;
	}

	public String getYoutubeLink() {
		return this.youtubevlink;
	}

	public String getFaceBookLink() {
		return this.facebookvlink;
	}

	public String getAuthor() {
		return this.author;
	}

	public String getContentSnippet() {
		return this.contentsnippet;
	}

	public String getVdate() { return this.vdate; }

	public String getVcontent() { return this.vcontent; }

	public String getVtemp1() {
		return this.vtemp1;
	}

	public String getVtemp2() {
		return this.vtemp2;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setVTitle(String vtitle) {
		this.vtitle = vtitle;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setVideoLink(String videolink) {
		this.videolink = videolink;
	}

	public void setAparatvlink(String aparatvlink) {
		this.aparatvlink = aparatvlink;
	}

	public void setYoutubevlink(String youtubevlink) {
		this.youtubevlink = youtubevlink;
	}

	public void setFacebookVlink(String facebookvlink) {
		this.facebookvlink = facebookvlink;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setVdate(String vdate) {
		this.vdate = vdate;
	}

	/**
	 * Setter and getter names differ in capitalisation for several fields; for example
	 * setContentsnippet pairs with getContentSnippet.
	 */
	public void setContentsnippet(String contentsnippet) {
		this.contentsnippet = contentsnippet;
	}

	public void setVcontent(String vcontent) {
		this.vcontent = vcontent;
	}


	public  void  setVtemp1(String vtemp1) { this.vtemp1 = vtemp1;}
	
	public  void  setVtemp2(String vtemp2) { this.vtemp2 = vtemp2;}


}

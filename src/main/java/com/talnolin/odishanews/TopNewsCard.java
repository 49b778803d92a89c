package com.talnolin.odishanews;

/**
 * A top news list row model: the headline and its publication date.
 */
public class TopNewsCard {

	private String title;
	private String date;

	public TopNewsCard(String title, String date) {
		this.title = title;
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}
}

package com.talnolin.odishanews;

/**
 * A list row model; the single string is the label shown in the row's line2 text view.
 */
public class Card {
	
	private	String line2;
	
	/**
	 * There is no separate line1 value; line1 in the row layout is an image.
	 */
	public Card(String line2){
		this.line2 = line2;
	}
	
	public String getLine2(){
		return line2;
	}

}

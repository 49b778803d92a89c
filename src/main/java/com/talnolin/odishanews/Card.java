package com.talnolin.odishanews;

/**
 * A list row model; the single string is the label shown in the row's line2 text view.
 */
public class Card {
	
	private	String line2;
	
	/**
	 * The argument is stored as line2; there is no separate line1 value.
	 */
	public Card(String line1){
		this.line2 = line1;
	}
	
	public String getLine2(){
		return line2;
	}

}

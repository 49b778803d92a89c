/*
 * Holds process-wide static state shared by the paper fragments and the host activity: flags
 * naming the active paper, per-paper page counters that start at page 1, location coordinates, the
 * feed base address and the ad placement ids.
 */
package com.talnolin.odishanews;

public class Global {
	
	public static int screenID=0;
	public static boolean IsDharitri=false;
	public static boolean IsSambad=false;
	public static boolean IsSamaya=false;
	public static boolean IsBhaskar=false;
	public static boolean IsOdishaPost=false;
	public static boolean IsSanchar=false;
	public static boolean IsOdishaExp=false;
	public static boolean IsDharitriItemSelected=false;
	/**
	 * Dharitri builds its first page as p plus this value, so 1 opens p1.htm.
	 */
	public static int dharitriCount=1;
	public static int sambadCount=1;
	public static int samayaCount=1;
	public static int bhaskarCount=1;
	public static int odishaPostCount=1;
	public static int sancharCount=1;
	public static int odishaExpCount=1;
	public static double latitude=0.0;
	public static double longitude=0.0;
	
	
	/**
	 * Base address of the news feed; the system property odishanews.feed points it elsewhere.
	 */
	public static String FEED_URL = System.getProperty("odishanews.feed", "https://news.google.co.in/news/feeds");

	// InMobi placement ids
	public final static long BANNER_PLACEMENT_ID = Long.valueOf("0000000000000");
	public final static long INNERSTITIAL_PLACEMENT_ID = Long.valueOf("0000000000000");
}

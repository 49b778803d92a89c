/*
 * Holds a feed item's title, link and date, each an empty string until set. It flattens them into
 * a Parcel so that lists of items can travel inside intents.
 */
package com.talnolin.odishanews;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One feed item; passed between screens in the "RSS" parcelable list.
 */
public class RSSItem implements Parcelable {

	public String title = "";
	public String link = "";
	public String date = "";

	public RSSItem() {
	}

	/**
	 * Fields are read in the same order writeToParcel writes them; changing one order without the
	 * other would swap the fields.
	 */
	private RSSItem(Parcel in) {
		title = in.readString();
		link = in.readString();
		date = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(link);
		dest.writeString(date);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<RSSItem> CREATOR = new Parcelable.Creator<RSSItem>() {
		public RSSItem createFromParcel(Parcel in) {
			return new RSSItem(in);
		}

		public RSSItem[] newArray(int size) {
			return new RSSItem[size];
		}
	};
}

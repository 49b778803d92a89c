package com.talnolin.odishanews;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.List;

/**
 * SAX handler that adds one RSSItem to the given list for each RSS item element; the channel's
 * own title is outside any item and is not added.
 */
public class RSSParser extends DefaultHandler {

	private final List<RSSItem> list;
	private RSSItem item;
	private final StringBuilder text = new StringBuilder();

	public RSSParser(List<RSSItem> list) {
		this.list = list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("item".equals(name(localName, qName))) {
			item = new RSSItem();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = name(localName, qName);
		if (item == null) {
			return;
		}
		if ("item".equals(name)) {
			list.add(item);
			item = null;
		} else if ("title".equals(name)) {
			item.title = text.toString().trim();
		} else if ("link".equals(name)) {
			item.link = text.toString().trim();
		} else if ("pubDate".equals(name)) {
			item.date = text.toString().trim();
		}
	}

	private static String name(String localName, String qName) {
		return localName == null || localName.length() == 0 ? qName : localName;
	}
}

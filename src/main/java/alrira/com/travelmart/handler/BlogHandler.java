package alrira.com.travelmart.handler;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import alrira.com.travelmart.bo.Feed;

/**
 * Reads the entries of an RSS 2.0 feed (item: title, link, pubDate) or an Atom feed
 * (entry: title, link rel="alternate" href, published) into Feed objects.
 * Only the direct children of an item or entry are read.
 */
public class BlogHandler extends DefaultHandler {

	private static final String ATOM_NS = "http://www.w3.org/2005/Atom";

	private static BlogHandler instance;

	private ArrayList<Feed> feeds = new ArrayList<Feed>();
	private Feed feed;
	private int depth;
	private int feedDepth;
	private StringBuilder text = new StringBuilder();

	public static synchronized BlogHandler getInstance() {
		if (instance == null)
			instance = new BlogHandler();
		return instance;
	}

	/** The entries read since the last call: a parse that fails before its document starts reads none. */
	public ArrayList<Feed> getFeeds() {
		ArrayList<Feed> read = feeds;
		feeds = new ArrayList<Feed>();
		return read;
	}

	@Override
	public void startDocument() {
		feeds = new ArrayList<Feed>();
		feed = null;
		depth = 0;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		depth++;
		String name = elementName(uri, localName, qName);
		text.setLength(0);
		if (feed == null) {
			if (name.equals("item") || name.equals("entry")) {
				feed = new Feed();
				feedDepth = depth;
			}
		} else if (depth == feedDepth + 1 && name.equals("link")) {
			// Atom keeps the address in href. The alternate link is the entry's page.
			String href = attributes.getValue("href");
			String rel = attributes.getValue("rel");
			if (href != null && (rel == null || rel.equals("alternate")))
				feed.setLink(href.trim());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = elementName(uri, localName, qName);
		if (feed != null) {
			if (depth == feedDepth) {
				feeds.add(feed);
				feed = null;
			} else if (depth == feedDepth + 1) {
				String value = text.toString().trim();
				if (name.equals("title")) {
					feed.setTitle(value);
				} else if (name.equals("link")) {
					if (value.length() > 0)
						feed.setLink(value);
				} else if (name.equals("pubDate") || name.equals("published")) {
					feed.setPublished(value);
				}
			}
		}
		text.setLength(0);
		depth--;
	}

	private String elementName(String uri, String localName, String qName) {
		// elements of other vocabularies (media:title, dc:date) keep their prefix
		if (uri != null && uri.length() > 0 && !uri.equals(ATOM_NS))
			return qName;
		if (localName != null && localName.length() > 0)
			return localName;
		return qName;
	}
}

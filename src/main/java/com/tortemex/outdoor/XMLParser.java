package com.tortemex.outdoor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Base of the route parsers: it holds the feed's address and opens it.
 */
public class XMLParser {

	protected String feedUrl;

	public XMLParser(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	protected InputStream getInputStream() {
		try {
			return new URL(feedUrl).openConnection().getInputStream();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}

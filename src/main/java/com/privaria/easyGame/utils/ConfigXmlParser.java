/*
 * Pulls the trimmed text of chosen element names out of an XML stream in one pass with Android's
 * pull parser. Each result slot matches the name at the same index in nodes.
 */
package com.privaria.easyGame.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the text of the named elements of a config file such as assets/easygame_config.xml; a
 * name that isn't there gives null.
 */
public class ConfigXmlParser {

	public String[] parse(InputStream is, String[] nodes) throws Exception {
		String[] result = new String[nodes.length];
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				for (int i = 0; i < nodes.length; i++) {
					if (nodes[i].equals(parser.getName())) {
						// nextText reads the element's text and leaves the parser on its end tag.
						// If an element occurs more than once, the last occurrence's text
						// overwrites the earlier ones.
						result[i] = parser.nextText().trim();
					}
				}
			}
		}
		return result;
	}
}

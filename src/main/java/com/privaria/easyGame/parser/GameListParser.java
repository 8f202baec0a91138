/*
 * Pulls the text of every "type" element from a UTF-8 XML stream into GameInfo objects, in
 * document order and at any depth. A stream with no such element gives an empty list.
 */
package com.privaria.easyGame.parser;

import android.util.Xml;

import com.privaria.easyGame.model.GameInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the game types of assets/easygame_list.xml: one &lt;type&gt; element per game.
 */
public class GameListParser {

	public List<GameInfo> parseList(InputStream is) throws Exception {
		List<GameInfo> gameInfos = new ArrayList<GameInfo>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "type".equals(parser.getName())) {
				GameInfo info = new GameInfo();
				// nextText needs an element with text only and no child elements. Surrounding
				// whitespace is trimmed, so "  racing \n" becomes "racing".
				info.setType(parser.nextText().trim());
				gameInfos.add(info);
			}
		}
		return gameInfos;
	}
}

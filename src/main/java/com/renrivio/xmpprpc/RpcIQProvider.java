/*
 * Rebuilds the XML inside an incoming jabber:iq:rpc query element as a string and wraps it in an
 * RpcPacket, whose getEnvelope later hands that string to XStream. The loop pulls parser events
 * and copies start tags with their attributes, end tags and text into the buffer. It stops at the
 * end tag that closes the outer query element and leaves that tag out.
 */
package com.renrivio.xmpprpc;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class RpcIQProvider implements IQProvider {
	
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		// For <query><a x="1"/><b>t</b></query>, with the parser starting on the outer query tag,
		// the buffer ends up holding <a x="1"/><b>t</b>.
		final StringBuffer buf = new StringBuffer();
		int count = 0;
		boolean done = false;
		while (!done) {
			switch (parser.next()) {
			case XmlPullParser.START_TAG: {
				// nested query elements are counted so only the outer closing tag ends parsing; an
				// empty one has no closing tag of its own
				if ("query".equals(parser.getName()) && !parser.isEmptyElementTag()) {
					count++;
				}
				if (parser.isEmptyElementTag()) {
					String name = parser.getName();
					if (name != null && name.length() > 0) {
						buf.append("<" + name);
						for( int i = 0; i < parser.getAttributeCount(); i++) {
							// The parser returns attribute values unescaped, so they are escaped
							// again to keep characters such as & and < from breaking the rebuilt
							// XML.
							buf.append(" " + parser.getAttributeName(i) + "=\"" + StringUtils.escapeForXML(parser.getAttributeValue(i)) + "\"");
						}
						buf.append("/>");
					}
					// Skips the END_TAG event the parser reports for this self-closing element, so
					// the END_TAG case never appends a second closing tag for it.
					parser.next();
					break;
				} else {
					String name = parser.getName();
					if (name != null && name.length() > 0
							&& !name.equals("null")) {
						buf.append("<" + name);
						for( int i = 0; i < parser.getAttributeCount(); i++) {
							buf.append(" " + parser.getAttributeName(i) + "=\"" + StringUtils.escapeForXML(parser.getAttributeValue(i)) + "\"");
						}
						buf.append(">");
					}
					break;
				}
			}

			case XmlPullParser.END_TAG: {
				if ("query".equals(parser.getName())) {
					if (count <= 0) {
						done = true;
						break;
					} else {
						count--;
					}
				}
				buf.append("</" + parser.getName() + ">");
				break;
			}

			case XmlPullParser.TEXT: {
				buf.append(StringUtils.escapeForXML(parser.getText()));
				break;
			}
			}

		}
		return new RpcPacket(buf.toString().trim());
	}
}

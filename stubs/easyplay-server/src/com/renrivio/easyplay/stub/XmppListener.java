/*
 * Serves each XMPP client on its own daemon thread. It splits the stream into top-level stanzas by
 * counting open and close tags, then answers SASL auth, bind, session and jabber:iq:rpc queries,
 * passing the last through XStream to the Catalogue.
 */
package com.renrivio.easyplay.stub;

import com.renrivio.rpc.Envelope;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the EasyPlay server stand-in: a hand-written XMPP endpoint on plain sockets, only as far
 * as Smack's connect() and loginAnonymously() need (SASL ANONYMOUS in the clear, bind, session),
 * then the jabber:iq:rpc queries of RpcTransport, answered through the Catalogue.
 */
class XmppListener {
	private static final Pattern ATTR = Pattern.compile("([\\w:.-]+)\\s*=\\s*(['\"])(.*?)\\2", Pattern.DOTALL);
	private static final AtomicInteger sessions = new AtomicInteger();

	private final Catalogue catalogue;
	private final XStream reader = new XStream();
	private final XStream writer = new XStream();

	XmppListener(Catalogue catalogue) {
		this.catalogue = catalogue;
		// every object is written out in full: the client's RpcIQProvider rebuilds the XML, so
		// reference paths could point at the wrong element
		writer.setMode(XStream.NO_REFERENCES);
	}

	void start(final ServerSocket server) {
		Thread accept = new Thread("easyplay-xmpp") {
			public void run() {
				while (true) {
					try {
						final Socket socket = server.accept();
						Thread session = new Thread("easyplay-xmpp-session") {
							public void run() {
								serve(socket);
							}
						};
						session.setDaemon(true);
						session.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	private void serve(Socket socket) {
		int number = sessions.incrementAndGet();
		String host = socket.getLocalAddress().getHostAddress();
		String jid = "anon" + number + "@" + host + "/easyplay";
		boolean authenticated = false;
		try (Socket s = socket) {
			Reader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			StringBuilder stanza = new StringBuilder();
			int depth = 0;
			int c;
			while ((c = in.read()) != -1) {
				if (c != '<') {
					if (depth > 0) {
						stanza.append((char) c);
					}
					continue;
				}
				String tag = readTag(in);
				if (tag.startsWith("<?") || tag.startsWith("<!")) {
					continue;
				}
				if (depth == 0 && tag.startsWith("<stream:stream")) {
					send(out, "<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
							+ " xmlns:stream='http://etherx.jabber.org/streams' id='easyplay" + number
							+ "' from='" + host + "' version='1.0'><stream:features>"
							+ (authenticated
									? "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>"
									: "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>ANONYMOUS</mechanism></mechanisms>")
							+ "</stream:features>");
					continue;
				}
				if (tag.startsWith("</stream:stream")) {
					send(out, "</stream:stream>");
					return;
				}
				stanza.append(tag);
				if (tag.startsWith("</")) {
					depth--;
				} else if (!tag.endsWith("/>")) {
					depth++;
				}
				if (depth == 0) {
					String xml = stanza.toString();
					stanza.setLength(0);
					// Any <auth> stanza succeeds whatever mechanism or data it carries, whereas an
					// RFC 6120 server answers a mechanism it did not offer with a SASL failure.
					if (xml.startsWith("<auth")) {
						authenticated = true;
						send(out, "<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
					} else if (xml.startsWith("<iq")) {
						answerIq(out, xml, jid);
					}
					// presence and anything else needs no answer
				}
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/** Reads the rest of a tag whose '<' was just read, quotes kept whole. */
	private static String readTag(Reader in) throws IOException {
		StringBuilder tag = new StringBuilder("<");
		char quote = 0;
		int c;
		while ((c = in.read()) != -1) {
			tag.append((char) c);
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				}
			} else if (c == '"' || c == '\'') {
				quote = (char) c;
			} else if (c == '>') {
				break;
			}
		}
		return tag.toString();
	}

	private void answerIq(Writer out, String xml, String jid) throws IOException {
		Map<String, String> iq = attributes(xml.substring(0, xml.indexOf('>') + 1));
		String type = iq.get("type");
		if (!"get".equals(type) && !"set".equals(type)) {
			return;
		}
		String head = "<iq type='result' id='" + escape(iq.get("id")) + "' to='" + escape(jid) + "'";
		int childStart = xml.indexOf('<', xml.indexOf('>') + 1);
		int childHeadEnd = xml.indexOf('>', childStart) + 1;
		String child = xml.substring(childStart, childHeadEnd);
		String childName = child.substring(1).split("[\\s/>]")[0];
		String ns = attributes(child).get("xmlns");
		if ("bind".equals(childName) && "urn:ietf:params:xml:ns:xmpp-bind".equals(ns)) {
			send(out, head + "><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + escape(jid) + "</jid></bind></iq>");
		} else if ("session".equals(childName)) {
			send(out, head + "/>");
		} else if ("query".equals(childName) && "jabber:iq:rpc".equals(ns) && !child.endsWith("/>")) {
			String answer;
			try {
				Thread.sleep(EasyPlayServer.delayMillis);
				if (EasyPlayServer.failing) {
					throw new IllegalStateException("the server is failing");
				}
				Envelope env = (Envelope) reader.fromXML(xml.substring(childHeadEnd, xml.lastIndexOf("</query>")));
				env.result = catalogue.call(env.methodName, env.params);
				answer = head + "><query xmlns='jabber:iq:rpc'>" + writer.toXML(env) + "</query></iq>";
			} catch (Exception e) {
				e.printStackTrace();
				answer = error(iq.get("id"), "internal-server-error");
			}
			send(out, answer);
		} else {
			send(out, error(iq.get("id"), "feature-not-implemented"));
		}
	}

	private static String error(String id, String condition) {
		return "<iq type='error' id='" + escape(id) + "'><error type='cancel'><" + condition
				+ " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>";
	}

	private static Map<String, String> attributes(String tag) {
		Map<String, String> map = new HashMap<String, String>();
		Matcher m = ATTR.matcher(tag);
		while (m.find()) {
			map.put(m.group(1), m.group(3).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
					.replace("&apos;", "'").replace("&amp;", "&"));
		}
		return map;
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
	}

	private static void send(Writer out, String xml) throws IOException {
		synchronized (out) {
			out.write(xml);
			out.flush();
		}
	}
}

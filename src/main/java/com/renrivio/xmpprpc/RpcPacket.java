/*
 * Carries an RPC envelope as an IQ packet. Outgoing calls serialise an Envelope to XML with the
 * shared XStream instance, and incoming replies arrive as the string RpcIQProvider rebuilt.
 * getEnvelope decodes that string back into an Envelope, and getChildElementXML wraps the payload
 * in the query element that RpcIQProvider is registered for.
 */
package com.renrivio.xmpprpc;

import com.renrivio.rpc.Envelope;
import com.thoughtworks.xstream.XStream;

import org.jivesoftware.smack.packet.IQ;

public class RpcPacket extends IQ {
	
	public static XStream xstream = new XStream();

	// replies are read back only into the RPC's own types and the standard values they carry
	static {
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] { "com.renrivio.**" });
	}
	
	private final String xml;
	
	public RpcPacket(String xml) {
		this.xml = xml;
	}
	
	public RpcPacket(Envelope env) {
		String xml = null;
		if(env != null) {
			xml = xstream.toXML(env);
		}
		// strip the XML declaration so the payload can be embedded in the query element
		if(xml != null && xml.startsWith("<?")) {
			this.xml = xml.substring(xml.indexOf("?>") + 2);
		} else {
			this.xml = xml;
		}
	}

	public Envelope getEnvelope() {
		Object res = null;
		if(xml != null) {
			res = xstream.fromXML(xml);
		}
		// Throws ClassCastException if the XML decodes to something other than an Envelope; a null
		// xml gives null.
		return (Envelope)res;
	}
	
	@Override
	public String getChildElementXML() {
		return "<query xmlns='jabber:iq:rpc'>" + this.xml + "</query>";
	}
}

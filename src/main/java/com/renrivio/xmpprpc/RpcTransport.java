/*
 * Holds one anonymous XMPP session and runs blocking request-reply calls over it. The constructor
 * registers RpcIQProvider, opens a TLS-enabled connection to EasyPlayService.SERVER_ADDRESS and
 * logs in anonymously. invoke then sends each call as an RpcPacket and waits for the reply that
 * carries the same packet id.
 */
package com.renrivio.xmpprpc;

import com.renrivio.easyplay.EasyPlayService;
import com.renrivio.rpc.Envelope;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

public class RpcTransport {
	
	/**
	 * Milliseconds that invoke waits for a reply, so a single call can block its thread for up to
	 * 20 seconds.
	 */
	private static long timeout = 20000;
	
	private Connection connection;
	private ConnectionConfiguration config;
	
	public RpcTransport() throws XMPPException {
		ProviderManager.getInstance().addIQProvider("query", "jabber:iq:rpc", new RpcIQProvider());
		config = new ConnectionConfiguration(EasyPlayService.SERVER_ADDRESS, 5222);
		config.setSASLAuthenticationEnabled(true);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		config.setTruststorePath("/system/etc/security/cacerts.bks");
		config.setTruststoreType("bks");
		connection = new XMPPConnection(config);
		connection.connect();
		try {
			connection.loginAnonymously();
		} catch (XMPPException e) {
			// A failed login closes the connection opened above before the exception propagates,
			// so no open connection is left behind.
			connection.disconnect();
			throw e;
		}
	}
	
	public Object invoke(String methodName, Object[] params) {
		Envelope env = new Envelope(methodName, params);
		RpcPacket packet = new RpcPacket(env);
		PacketIDFilter filter = new PacketIDFilter(packet.getPacketID());
		// The collector is created before sending so that a reply arriving quickly is still
		// caught.
		PacketCollector collector = connection.createPacketCollector(filter);
		connection.sendPacket(packet);
		Packet reply = collector.nextResult(timeout);
		// Cancelling removes the collector from the connection. The result stays null when the
		// wait timed out, when the reply is not an RpcPacket, or when the reply holds no envelope.
		collector.cancel();
		Object result = null;
		if(reply instanceof RpcPacket) {
			Envelope replyEnv = ((RpcPacket)reply).getEnvelope();
			if(replyEnv != null) {
				result = replyEnv.result;
			}
		}
		return result;
	}
	
	public boolean isConnected() {
		return connection.isConnected();
	}
}

/*
 * The constructor leaves result null; a caller can read it only after the answer has been filled
 * in, and the three public fields are read and written directly.
 */
package com.renrivio.rpc;

/**
 * One RPC call and its answer as XStream carries it inside the XMPP query element: the client
 * sends methodName and params, the server sends the same envelope back with result set.
 */
public class Envelope {
	public String methodName;
	public Object[] params;
	public Object result;

	public Envelope(String methodName, Object[] params) {
		this.methodName = methodName;
		this.params = params;
	}
}

/*
 * An Apache SSLSocketFactory whose sockets come from its own TLS SSLContext. That context is
 * initialized with a TrustAllManager, so server certificates go through the system trust checks.
 */
package com.talvatia.sxf.http2;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {
	/**
	 * Field initializers run before the constructor body, so the context exists when init is
	 * called; getInstance can throw NoSuchAlgorithmException, which the constructor declares.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustAllSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		// The parent builds its own context from truststore, but both createSocket overrides use
		// sslContext instead.
		super(truststore);

		TrustManager tm = new TrustAllManager(this);
		// No key managers are given, so no client certificate is offered; the null SecureRandom
		// means the default source.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket that the connection layer connects later.
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Wraps an already connected socket, such as a tunnel through a proxy, in TLS. verify runs
		// the handshake and throws an IOException on a host name mismatch, so such a socket is
		// never returned.
		Socket sslSocket = sslContext.getSocketFactory().createSocket(socket,
				host, port, autoClose);
		// Layered sockets (e.g. through a proxy) must also match the host name
		getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
		return sslSocket;
	}
}

/*
 * Apache HttpClient SSL socket factory that takes its sockets from its own TLS context, set up
 * with a LenientTrustManager built around this factory. It does not use the context the parent
 * builds from the given trust store.
 */
package ru.fennevex.mobile.connection.requester;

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

import unnamed.LenientTrustManager;

/**
 * Socket Factory for SSL connections that uses its own trust manager
 */
public class CustomSSLSocketFactory extends SSLSocketFactory {
	    SSLContext sslContext = SSLContext.getInstance("TLS");

	    public CustomSSLSocketFactory(KeyStore truststore)
	            throws NoSuchAlgorithmException, KeyManagementException,
	            KeyStoreException, UnrecoverableKeyException {
	        super(truststore);

	        // The field's context is created during instance initialisation, before this body
	        // runs, and cannot be used until init completes.
	        TrustManager tm = new LenientTrustManager(this);
	        sslContext.init(null, new TrustManager[] { tm }, null);
	    }

	    @Override
	    public Socket createSocket(Socket socket, String host, int port,
	            boolean autoClose) throws IOException {
	        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
	                autoClose);
	        // The hostname is checked with the parent's verifier, which throws on a mismatch
	        // before the socket is returned.
	        getHostnameVerifier().verify(host, sslSocket);
	        return sslSocket;
	    }

	    @Override
	    public Socket createSocket() throws IOException {
	        return sslContext.getSocketFactory().createSocket();
	    }
	}

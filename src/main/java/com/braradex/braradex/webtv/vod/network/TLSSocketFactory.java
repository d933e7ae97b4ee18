/*
 * Builds TLS sockets over an SSLContext set up with the first X509 trust manager of the platform's
 * default trust store, and narrows each socket's enabled protocols to the versions in
 * TLS_PROTOCOLS. The constructor builds the delegate factory, and every createSocket overload
 * hands its work to that delegate before passing the new socket through enableTLSOnSocket.
 * getTrustManager returns that same trust manager, so a caller can pair it with this factory.
 */
package com.braradex.braradex.webtv.vod.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * An SSLSocketFactory over the platform's default trust store that turns on TLS 1.1 and 1.2 on
 * every socket it makes (older Android releases support them but leave them off).
 */
public class TLSSocketFactory extends SSLSocketFactory {
    /**
     * Names outside this list, such as plain TLSv1, are dropped from a socket's enabled set
     * whenever the socket supports at least one of the listed names.
     */
    private static final List<String> TLS_PROTOCOLS = Arrays.asList("TLSv1.1", "TLSv1.2", "TLSv1.3");
    private final SSLSocketFactory delegate;
    private X509TrustManager trustManager;

    public TLSSocketFactory() throws KeyStoreException, KeyManagementException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trust store.
        trustManagerFactory.init((KeyStore) null);
        for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                trustManager = (X509TrustManager) tm;
                break;
            }
        }
        SSLContext context = SSLContext.getInstance("TLS");
        // If no X509 trust manager was found, null is passed and SSLContext falls back to the
        // provider's default trust managers; key managers and the random source are left to their
        // defaults.
        context.init(null, trustManager == null ? null : new TrustManager[]{trustManager}, null);
        delegate = context.getSocketFactory();
    }

    /**
     * The trust manager the factory checks certificates with; null when the platform has none.
     */
    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

    // Only protocols the socket supports are enabled, so an unknown name never throws.
    private Socket enableTLSOnSocket(Socket socket) {
        // A socket that is not an SSLSocket comes back unchanged.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> protocols = new ArrayList<>();
            // Example: a socket supporting TLSv1, TLSv1.1 and TLSv1.2 ends with TLSv1.1 and
            // TLSv1.2 enabled, in the socket's own order.
            for (String p : sslSocket.getSupportedProtocols()) {
                if (TLS_PROTOCOLS.contains(p)) protocols.add(p);
            }
            // If none of the listed versions is supported, the socket keeps its default protocols
            // instead of being given an empty set.
            if (!protocols.isEmpty()) sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }
}

/*
 * Wraps the platform's default TLS socket factory and passes every socket it makes through tls.
 * That helper replaces the socket's enabled protocol list with TLSv1.2 alone. Cipher-suite queries
 * go straight to the wrapped factory, and each createSocket overload delegates with its arguments
 * unchanged before applying tls to the result.
 */
package com.lorredex.push;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A socket factory whose sockets have TLS 1.2 turned on, which older devices leave off.
 */
public class TlsSocketFactory extends SSLSocketFactory
{
    private final SSLSocketFactory factory;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException
    {
        // Passing three nulls to init takes the platform's default key managers, trust managers
        // and random source, so this context checks certificates exactly as the default one does.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        factory = context.getSocketFactory();
    }

    private static Socket tls(Socket socket)
    {
        // Only SSL sockets are changed; any other socket from the wrapped factory is returned as
        // it came, and setting the list replaces it rather than adding to it.
        if (socket instanceof SSLSocket)
        {
            ((SSLSocket) socket).setEnabledProtocols(new String[] { "TLSv1.2" });
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites()
    {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites()
    {
        return factory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
    {
        // This overload layers TLS over an already connected socket s; autoClose decides whether
        // closing the returned socket also closes s.
        return tls(factory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException
    {
        return tls(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
    {
        return tls(factory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException
    {
        return tls(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
    {
        return tls(factory.createSocket(address, port, localAddress, localPort));
    }
}

/*
 * Pins the server's public key for TLS connections made through the Apache HTTP client: a custom
 * trust manager compares the leaf certificate's key with an expected hex string, and both
 * createSocket overrides build sockets from an SSLContext initialised with that manager rather
 * than from the truststore passed to the parent.
 */
package ch.norberen.aklibrary.networking;

import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory that only accepts a server certificate whose public key matches the
 * expected one.
 */

public class AkSslSocketFactory extends SSLSocketFactory {
    /**
     * SSLContext.getInstance can throw NoSuchAlgorithmException, so every constructor must declare
     * it.
     */
    SSLContext mSslContext = SSLContext.getInstance("TLS");

    public AkSslSocketFactory(KeyStore truststore, final String expectedPublicKey) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        X509TrustManager tm = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                // do nothing
            }

            @Override
            public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                if (x509Certificates == null) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
                }

                if (x509Certificates.length <= 0) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
                }

                // Only the first certificate, the server's own, is checked; a non-RSA key makes
                // this cast throw ClassCastException.
                RSAPublicKey publicKey = (RSAPublicKey) x509Certificates[0].getPublicKey();
                // The DER-encoded key becomes lowercase hex with leading zeros dropped, so the
                // expected key must be given in that same form; the comparison below ignores case.
                String encoded = new BigInteger(1 /* positive */, publicKey.getEncoded()).toString(16);

                if (!expectedPublicKey.equalsIgnoreCase(encoded)) {
                    throw new CertificateException("checkServerTrusted: Expected public key: "
                            + expectedPublicKey + ", got public key:" + encoded);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        // No key managers, so no client certificate is offered, and the default source of
        // randomness.
        mSslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        return mSslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return mSslContext.getSocketFactory().createSocket();
    }
}

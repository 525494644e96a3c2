/*
 * Small replacement for the maker's portal client library (servicecomponentcommon), which can't be
 * had here. Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.servicecomponentcommon.cryptography.algorithms;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Reads an X.509 certificate, DER or PEM.
 */
public final class AlgorithmX509 {

    private AlgorithmX509() {
    }

    public static X509Certificate readX509Certificate(InputStream in)
            throws CertificateException, NoSuchAlgorithmException, IOException {
        if (in == null) {
            throw new IOException("No certificate stream");
        }
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
    }
}

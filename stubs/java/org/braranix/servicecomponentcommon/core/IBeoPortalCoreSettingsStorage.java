/*
 * Small replacement for the maker's portal client library (servicecomponentcommon), which can't be
 * had here. Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.servicecomponentcommon.core;

import java.security.cert.X509Certificate;
import java.util.HashMap;

import org.braranix.servicecomponentcommon.common.types.Credentials;

/**
 * Where the portal clients read their settings and store what the portal hands out. Services are
 * keyed by ConstantsUtils.getServiceIdentifier, credentials by ConstantsUtils.getServiceTypeName.
 */
public interface IBeoPortalCoreSettingsStorage {

    String getEncryptedCheckSum();

    String getPlatformSpecificEncryptionKey();

    Credentials getWebServiceCredentials(String serviceType);

    void setKeyIDM(String keyIdm);

    void setWebServiceCertificate(String serviceIdentifier, X509Certificate certificate);

    void setWebServiceDeviceId(String deviceId);

    /** Takes the plain passphrase; getWebServicePassphrase gives it back Base64-encoded. */
    void setWebServicePassphrase(String passphrase);

    void setWebServiceUrl(String serviceIdentifier, String url);

    void setWebServiceCredentials(String serviceType, Credentials credentials);

    X509Certificate getWebServiceCertificate(String serviceIdentifier);

    String getWebServiceDeviceId();

    String getWebServicePassphrase();

    HashMap<String, String> getWebServiceNameSpace(String serviceIdentifier);

    String getWebServiceUrl(String serviceIdentifier);
}

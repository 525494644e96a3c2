/*
 * Small replacement for the maker's portal client library (servicecomponentcommon), which can't be
 * had here. Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.servicecomponentcommon.core;

import java.security.cert.X509Certificate;

import org.braranix.servicecomponentcommon.common.types.ProdDesc;
import org.ksoap2.serialization.SoapObject;

/**
 * The product's core portal client: initialised with the product and its settings storage, it
 * registers the product and carries the secured service calls that the other portal clients
 * (account, log reporting) make on the product's behalf. int results: 0 or more is success, a
 * negative value is a ConstantsUtils status code.
 */
public interface IBeoPortalCoreClient {

    int initialize(ProdDesc productDescription, IBeoPortalCoreSettingsStorage settingsStorage);

    int register();

    /** True once the portal has given this product its device id. */
    boolean isRegistered();

    ProdDesc getProductDescription();

    IBeoPortalCoreSettingsStorage getSettingsStorage();

    /**
     * Sends request to the service at url as a SOAP 1.2 message encrypted and signed for the
     * service's certificate (WSRequestEnc), authenticated as userName/password, and returns the
     * response element.
     */
    SoapObject callService(String url, X509Certificate serviceCertificate, String soapAction, SoapObject request,
            String userName, String password) throws ServiceCallException;

    /**
     * A failed service call, with its ConstantsUtils status code.
     */
    final class ServiceCallException extends Exception {

        private static final long serialVersionUID = 1L;

        private final int code;

        public ServiceCallException(int code, String message, Throwable cause) {
            super(message, cause);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}

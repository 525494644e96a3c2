/*
 * Small replacement for the maker's portal library (coreservicecomponentbase), which can't be had
 * here. Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.coreservicecomponentbase.coreserviceclientbase;

import java.security.cert.X509Certificate;
import java.util.Map;

import org.braranix.nongphcore.BeoPortalCoreClientNonGPH;
import org.braranix.servicecomponentcommon.common.ConstantsUtils;
import org.braranix.coretimeservice.ServiceCodes;
import org.braranix.servicecomponentcommon.common.exception.ErrorGenerator;
import org.braranix.servicecomponentcommon.common.types.Credentials;
import org.braranix.servicecomponentcommon.common.types.ProdDesc;
import org.braranix.servicecomponentcommon.common.types.ServiceDesc;
import org.braranix.servicecomponentcommon.core.IBeoPortalCoreClient;
import org.braranix.servicecomponentcommon.core.IBeoPortalCoreSettingsStorage;
import org.ksoap2.serialization.SoapObject;

/**
 * The product's account step: once registered, it asks the account service (URL, certificate and
 * namespaces under the account management service's identifier) which services the product may
 * use, as user = device id with the device passphrase, and stores the credentials of each known
 * service type through the storage (setWebServiceCredentials under the type's name).
 */
public class CoreServiceClientBase {

    private static final String PACKAGE_NAME = "org.braranix.coreservicecomponentbase.coreserviceclientbase";
    private static final String CLASS_NAME = "CoreServiceClientBase";

    private final IBeoPortalCoreClient coreClient;
    private final IBeoPortalCoreSettingsStorage settingsStorage;
    private ProdDesc productDescription;

    public CoreServiceClientBase(IBeoPortalCoreClient coreClient, IBeoPortalCoreSettingsStorage settingsStorage) {
        this.coreClient = coreClient;
        this.settingsStorage = settingsStorage;
    }

    public int initializeCoreServiceClientBase(ProdDesc productDescription) {
        if (coreClient == null || settingsStorage == null || productDescription == null) {
            ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, "initializeCoreServiceClientBase",
                    "no core client, settings storage or product");
            return ConstantsUtils.STATUS_WCF_INVALID_ARGUMENT;
        }
        this.productDescription = productDescription;
        String accountId = ConstantsUtils.getInstance().getServiceIdentifier(ServiceCodes.BEOACCOUNT_MANAGEMENT_SERVICE);
        if (settingsStorage.getWebServiceUrl(accountId) == null
                || settingsStorage.getWebServiceCertificate(accountId) == null) {
            ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, "initializeCoreServiceClientBase",
                    "no account service URL or certificate");
            return ConstantsUtils.STATUS_MISSING_SETTING;
        }
        return ConstantsUtils.STATUS_OK;
    }

    /**
     * Fetches the product's services from the account service and stores their credentials.
     *
     * @return the number of credentials stored, or a negative status code
     */
    public int performCoreOperations(ProdDesc productDescription) {
        if (productDescription != null) {
            this.productDescription = productDescription;
        }
        if (this.productDescription == null || settingsStorage == null) {
            return ConstantsUtils.STATUS_NOT_INITIALIZED;
        }
        if (!isRegistered()) {
            return ConstantsUtils.STATUS_NOT_REGISTERED;
        }
        String accountId = ConstantsUtils.getInstance().getServiceIdentifier(ServiceCodes.BEOACCOUNT_MANAGEMENT_SERVICE);
        String url = settingsStorage.getWebServiceUrl(accountId);
        X509Certificate certificate = settingsStorage.getWebServiceCertificate(accountId);
        Map<String, String> namespaces = settingsStorage.getWebServiceNameSpace(accountId);
        String deviceId = settingsStorage.getWebServiceDeviceId();
        String passphrase = BeoPortalCoreClientNonGPH.decodePassphrase(settingsStorage.getWebServicePassphrase());

        SoapObject request = new SoapObject(namespaces.get(BeoPortalCoreClientNonGPH.NAMESPACE_KEY), "GetProductServices");
        request.addProperty("SerialNumber", this.productDescription.serialNumber);
        request.addProperty("ProductType", this.productDescription.productType.name());
        try {
            SoapObject response = coreClient.callService(url, certificate,
                    BeoPortalCoreClientNonGPH.soapAction(namespaces, "GetProductServices"), request, deviceId, passphrase);
            int code = BeoPortalCoreClientNonGPH.resultCode(response);
            if (code < 0) {
                ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, "performCoreOperations",
                        "refused: " + response.getPropertyAsString("Message"));
                return code;
            }
            int stored = 0;
            Object services = response.getProperty("Services");
            if (services instanceof SoapObject) {
                for (Object service : ((SoapObject) services).getProperties("Service")) {
                    if (service instanceof SoapObject && storeCredentials((SoapObject) service)) {
                        stored++;
                    }
                }
            }
            return stored;
        } catch (IBeoPortalCoreClient.ServiceCallException e) {
            return e.getCode();
        }
    }

    private boolean storeCredentials(SoapObject service) {
        String type = service.getPropertyAsString("Type");
        for (ServiceDesc.ServiceType known : ServiceDesc.ServiceType.values()) {
            String typeName = ConstantsUtils.getInstance().getServiceTypeName(known);
            if (typeName.equals(type)) {
                settingsStorage.setWebServiceCredentials(typeName, new Credentials(
                        service.getPropertyAsString("UserName"), service.getPropertyAsString("Password"),
                        service.getPropertyAsString("Url")));
                return true;
            }
        }
        return false;
    }

    public boolean isRegistered() {
        return coreClient != null && coreClient.isRegistered();
    }
}

/*
 * Small replacement for the maker's portal core client library (nongphcore), which can't be had
 * here. Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.nongphcore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;

import org.braranix.coretimeservice.CoreTimeServiceSoap;
import org.braranix.coretimeservice.GetCurrentUTCTime;
import org.braranix.coretimeservice.GetCurrentUTCTimeResponse;
import org.braranix.coretimeservice.GetServiceVersion;
import org.braranix.coretimeservice.GetServiceVersionResponse;
import org.braranix.servicecomponentcommon.common.ConstantsUtils;
import org.braranix.coretimeservice.ServiceCodes;
import org.braranix.servicecomponentcommon.common.exception.ErrorGenerator;
import org.braranix.servicecomponentcommon.common.types.ProdDesc;
import org.braranix.servicecomponentcommon.core.IBeoPortalCoreClient;
import org.braranix.servicecomponentcommon.core.IBeoPortalCoreSettingsStorage;
import org.braranix.servicecomponentcommon.cryptography.Data;
import org.braranix.servicecomponentcommon.wcfsoapgenerator.xmlgeneration.WSRequestEnc;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The product's core portal client (products registered without a portal host).
 * <ul>
 * <li>initialize: keeps the product and the settings storage, then reads the portal's service
 * version and clock with CoreTimeServiceSoap at the registration service's address (or at the
 * namespace entry TimeServiceUrl when set); request timestamps then follow the portal's clock.</li>
 * <li>register: RegisterProduct(SerialNumber, ProductType, EncryptionKey) at the registration
 * service, as user = serial number with the storage's (factory) passphrase; stores the device id,
 * passphrase, account service URL and certificate the portal returns through the storage's
 * setters.</li>
 * <li>callService: the secured call every portal client uses: WSRequestEnc encrypts and signs
 * the request for the service certificate; the answer is plain SOAP 1.2.</li>
 * </ul>
 * Service namespaces come from getWebServiceNameSpace: ServiceNamespace (the XML namespace of the
 * operations) and ServiceContract (the contract name in the SOAP action namespace/contract/op).
 */
public class BeoPortalCoreClientNonGPH implements IBeoPortalCoreClient {

    public static final String NAMESPACE_KEY = "ServiceNamespace";
    public static final String CONTRACT_KEY = "ServiceContract";
    public static final String TIME_SERVICE_URL_KEY = "TimeServiceUrl";

    private static final String PACKAGE_NAME = "org.braranix.nongphcore";
    private static final String CLASS_NAME = "BeoPortalCoreClientNonGPH";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Lifetime of a request's security timestamp, in minutes. */
    private static final int REQUEST_EXPIRY_MINUTES = 5;

    private final boolean useServerTime;
    private final WSRequestEnc requestEncoder = new WSRequestEnc();

    private ProdDesc productDescription;
    private IBeoPortalCoreSettingsStorage settingsStorage;
    private long serverClockOffsetMillis;
    private String serviceVersion;
    private boolean registered;

    /**
     * @param useServerTime true: request timestamps follow the portal's clock as read through the
     *                      time service; false: the device clock
     */
    public BeoPortalCoreClientNonGPH(boolean useServerTime) {
        this.useServerTime = useServerTime;
    }

    @Override
    public int initialize(ProdDesc productDescription, IBeoPortalCoreSettingsStorage settingsStorage) {
        if (productDescription == null || productDescription.serialNumber == null || settingsStorage == null) {
            ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, "initialize", "no product or settings storage");
            return ConstantsUtils.STATUS_WCF_INVALID_ARGUMENT;
        }
        this.productDescription = productDescription;
        this.settingsStorage = settingsStorage;

        String coreId = ConstantsUtils.getInstance().getServiceIdentifier(ServiceCodes.NON_GPH_REGISTRATION_CORE_SERVICE);
        String timeServiceUrl = settingsStorage.getWebServiceNameSpace(coreId).get(TIME_SERVICE_URL_KEY);
        if (timeServiceUrl == null) {
            timeServiceUrl = settingsStorage.getWebServiceUrl(coreId);
        }
        if (timeServiceUrl == null) {
            ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, "initialize", "no registration service URL");
            return ConstantsUtils.STATUS_MISSING_SETTING;
        }
        return readPortalClock(timeServiceUrl);
    }

    private int readPortalClock(String address) {
        CoreTimeServiceSoap timeService = new CoreTimeServiceSoap(address);
        try {
            GetServiceVersionResponse version = timeService.getServiceVersion(new GetServiceVersion());
            if (version.GetServiceVersionResult == null || !version.GetServiceVersionResult.Success) {
                ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, "initialize", "GetServiceVersion failed");
                return ConstantsUtils.STATUS_SERVICE_FAULT;
            }
            serviceVersion = version.serviceVersion;

            long sent = System.currentTimeMillis();
            GetCurrentUTCTimeResponse time = timeService.getCurrentUTCTime(new GetCurrentUTCTime());
            long received = System.currentTimeMillis();
            if (time.GetCurrentUTCTimeResult == null || !time.GetCurrentUTCTimeResult.Success
                    || time.currentUTCTime == null) {
                ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, "initialize", "GetCurrentUTCTime failed");
                return ConstantsUtils.STATUS_SERVICE_FAULT;
            }
            // The portal read its clock about half way through the round trip.
            serverClockOffsetMillis = time.currentUTCTime.getTime() - (sent + received) / 2;
            return ConstantsUtils.STATUS_OK;
        } catch (IOException e) {
            ErrorGenerator.logException(PACKAGE_NAME, CLASS_NAME, "initialize", "time service not reachable at " + address, e);
            return ConstantsUtils.STATUS_CONNECTION_FAILURE;
        } catch (Exception e) {
            ErrorGenerator.logException(PACKAGE_NAME, CLASS_NAME, "initialize", "time service answer not understood", e);
            return ConstantsUtils.STATUS_BAD_RESPONSE;
        }
    }

    /** The portal's service version read at initialize, or null. */
    public String getServiceVersion() {
        return serviceVersion;
    }

    /** The portal's clock, as far as initialize could read it. */
    public Date getPortalTime() {
        return new Date(System.currentTimeMillis() + (useServerTime ? serverClockOffsetMillis : 0));
    }

    @Override
    public int register() {
        if (settingsStorage == null) {
            return ConstantsUtils.STATUS_NOT_INITIALIZED;
        }
        String coreId = ConstantsUtils.getInstance().getServiceIdentifier(ServiceCodes.NON_GPH_REGISTRATION_CORE_SERVICE);
        String accountId = ConstantsUtils.getInstance().getServiceIdentifier(ServiceCodes.BEOACCOUNT_MANAGEMENT_SERVICE);
        String url = settingsStorage.getWebServiceUrl(coreId);
        X509Certificate certificate = settingsStorage.getWebServiceCertificate(coreId);
        String encryptionKey = settingsStorage.getPlatformSpecificEncryptionKey();
        String factoryPassphrase = decodePassphrase(settingsStorage.getWebServicePassphrase());
        if (url == null || certificate == null || encryptionKey == null || factoryPassphrase == null) {
            ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, "register",
                    "the registration URL, certificate, EncryptionKey or Passphrase is missing");
            return ConstantsUtils.STATUS_MISSING_SETTING;
        }
        Map<String, String> namespaces = settingsStorage.getWebServiceNameSpace(coreId);
        String namespace = namespaces.get(NAMESPACE_KEY);

        SoapObject request = new SoapObject(namespace, "RegisterProduct");
        request.addProperty("SerialNumber", productDescription.serialNumber);
        request.addProperty("ProductType", productDescription.productType.name());
        request.addProperty("EncryptionKey", encryptionKey);

        try {
            SoapObject response = callService(url, certificate, soapAction(namespaces, "RegisterProduct"), request,
                    productDescription.serialNumber, factoryPassphrase);
            int code = resultCode(response);
            if (code < 0) {
                ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, "register",
                        "refused: " + response.getPropertyAsString("Message"));
                return code;
            }
            String deviceId = response.getPropertyAsString("DeviceId");
            String passphrase = response.getPropertyAsString("Passphrase");
            String accountUrl = response.getPropertyAsString("AccountServiceUrl");
            String accountCertificate = response.getPropertyAsString("AccountServiceCertificate");
            if (deviceId == null || passphrase == null) {
                ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, "register", "no device id or passphrase in the answer");
                return ConstantsUtils.STATUS_BAD_RESPONSE;
            }
            settingsStorage.setWebServiceDeviceId(deviceId);
            settingsStorage.setWebServicePassphrase(passphrase);
            if (accountUrl != null) {
                settingsStorage.setWebServiceUrl(accountId, accountUrl);
            }
            if (accountCertificate != null) {
                settingsStorage.setWebServiceCertificate(accountId, readCertificate(accountCertificate));
            }
            registered = true;
            return ConstantsUtils.STATUS_OK;
        } catch (ServiceCallException e) {
            return e.getCode();
        } catch (CertificateException e) {
            ErrorGenerator.logException(PACKAGE_NAME, CLASS_NAME, "register", "bad account service certificate", e);
            return ConstantsUtils.STATUS_BAD_RESPONSE;
        }
    }

    /**
     * Registered in this run, or holding a device id the portal gave earlier (the app's assets
     * carry none of their own).
     */
    @Override
    public boolean isRegistered() {
        if (registered) {
            return true;
        }
        if (settingsStorage == null) {
            return false;
        }
        String deviceId = settingsStorage.getWebServiceDeviceId();
        return deviceId != null && deviceId.trim().length() > 0;
    }

    @Override
    public ProdDesc getProductDescription() {
        return productDescription;
    }

    @Override
    public IBeoPortalCoreSettingsStorage getSettingsStorage() {
        return settingsStorage;
    }

    @Override
    public SoapObject callService(String url, X509Certificate serviceCertificate, String soapAction,
            SoapObject request, String userName, String password) throws ServiceCallException {
        if (url == null || serviceCertificate == null || userName == null || password == null) {
            throw fail("callService", ConstantsUtils.STATUS_MISSING_SETTING, "no URL, certificate or user for " + soapAction, null);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.setAddAdornments(false);
        new MarshalBase64().register(envelope);
        envelope.setOutputSoapObject(request);

        SecuredTransport transport = new SecuredTransport(url, serviceCertificate, soapAction, userName, password);
        try {
            transport.call(soapAction, envelope);
        } catch (RequestNotSecuredException e) {
            throw fail("callService", e.code, "the request could not be secured (" + e.code + ")", e);
        } catch (IOException e) {
            throw fail("callService", ConstantsUtils.STATUS_CONNECTION_FAILURE, soapAction + " at " + url, e);
        } catch (XmlPullParserException e) {
            throw fail("callService", ConstantsUtils.STATUS_BAD_RESPONSE, soapAction + " at " + url, e);
        }
        Object response;
        try {
            response = envelope.getResponse();
        } catch (SoapFault fault) {
            throw fail("callService", ConstantsUtils.STATUS_REFUSED, soapAction + ": " + fault.faultstring, fault);
        }
        if (!(response instanceof SoapObject)) {
            throw fail("callService", ConstantsUtils.STATUS_BAD_RESPONSE, soapAction + ": no response element", null);
        }
        return (SoapObject) response;
    }

    /** The response's Code (absent: 0). */
    public static int resultCode(SoapObject response) {
        String code = response.getPropertyAsString("Code");
        try {
            return code == null ? ConstantsUtils.STATUS_OK : Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return ConstantsUtils.STATUS_BAD_RESPONSE;
        }
    }

    /** namespace/contract/operation, as WCF names its SOAP actions. */
    public static String soapAction(Map<String, String> namespaces, String operation) {
        return namespaces.get(NAMESPACE_KEY) + "/" + namespaces.get(CONTRACT_KEY) + "/" + operation;
    }

    /** The storage holds the passphrase Base64-encoded; this gives the plain text (null if none). */
    public static String decodePassphrase(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            return new String(java.util.Base64.getMimeDecoder().decode(encoded.trim()), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static X509Certificate readCertificate(String base64Der) throws CertificateException {
        byte[] der = java.util.Base64.getMimeDecoder().decode(base64Der.trim());
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    private static ServiceCallException fail(String method, int code, String message, Throwable cause) {
        if (cause == null) {
            ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, method, message);
        } else {
            ErrorGenerator.logException(PACKAGE_NAME, CLASS_NAME, method, message, cause);
        }
        return new ServiceCallException(code, message, cause);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The security template WSRequestEnc fills in: addressing headers, an encrypted key, two
     * derived key tokens (24 bytes for signing, 32 for encryption), a user name token, a
     * timestamp and an encrypted body.
     */
    static String requestTemplate(String to, String action) {
        return "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:wsa=\"http://www.w3.org/2005/08/addressing\""
                + " xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\""
                + " xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\""
                + " xmlns:xenc=\"http://www.w3.org/2001/04/xmlenc#\""
                + " xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\""
                + " xmlns:wssc=\"http://schemas.xmlsoap.org/ws/2005/02/sc\">"
                + "<soap:Header>"
                + "<wsa:Action soap:mustUnderstand=\"1\">" + escape(action) + "</wsa:Action>"
                + "<wsa:To soap:mustUnderstand=\"1\">" + escape(to) + "</wsa:To>"
                + "<wsse:Security soap:mustUnderstand=\"1\">"
                + "<wsu:Timestamp wsu:Id=\"_timestamp\"><wsu:Created/><wsu:Expires/></wsu:Timestamp>"
                + "<xenc:EncryptedKey Id=\"_key\">"
                + "<xenc:EncryptionMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p\"/>"
                + "<ds:KeyInfo><wsse:SecurityTokenReference><wsse:KeyIdentifier"
                + " ValueType=\"http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#ThumbprintSHA1\"/>"
                + "</wsse:SecurityTokenReference></ds:KeyInfo>"
                + "<xenc:CipherData><xenc:CipherValue/></xenc:CipherData>"
                + "</xenc:EncryptedKey>"
                + derivedKeyToken("_signingKey", 24)
                + derivedKeyToken("_encryptionKey", 32)
                + "<wsse:UsernameToken wsu:Id=\"_user\"><wsse:Username/>"
                + "<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest\"/>"
                + "<wsse:Nonce/><wsu:Created/></wsse:UsernameToken>"
                + "</wsse:Security>"
                + "</soap:Header>"
                + "<soap:Body wsu:Id=\"_body\">"
                + "<xenc:EncryptedData Id=\"_content\" Type=\"http://www.w3.org/2001/04/xmlenc#Content\">"
                + "<xenc:EncryptionMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#aes256-cbc\"/>"
                + "<ds:KeyInfo><wsse:SecurityTokenReference><wsse:Reference URI=\"#_encryptionKey\"/>"
                + "</wsse:SecurityTokenReference></ds:KeyInfo>"
                + "<xenc:CipherData><xenc:CipherValue/></xenc:CipherData>"
                + "</xenc:EncryptedData>"
                + "</soap:Body>"
                + "</soap:Envelope>";
    }

    private static String derivedKeyToken(String id, int length) {
        return "<wssc:DerivedKeyToken wsu:Id=\"" + id + "\">"
                + "<wsse:SecurityTokenReference><wsse:Reference URI=\"#_key\"/></wsse:SecurityTokenReference>"
                + "<wssc:Offset>0</wssc:Offset><wssc:Length>" + length + "</wssc:Length><wssc:Nonce/>"
                + "</wssc:DerivedKeyToken>";
    }

    /** Thrown from createRequestData when WSRequestEnc returns an error code. */
    private static final class RequestNotSecuredException extends IOException {
        private static final long serialVersionUID = 1L;
        private final int code;

        RequestNotSecuredException(int code) {
            super("WSRequestEnc returned " + code);
            this.code = code;
        }
    }

    /**
     * A transport whose request is the envelope's body, encrypted and signed by WSRequestEnc for
     * the service certificate.
     */
    private final class SecuredTransport extends HttpTransportSE {

        private final String soapAction;
        private final String userName;
        private final String password;

        SecuredTransport(String url, X509Certificate certificate, String soapAction, String userName, String password) {
            super(url, certificate);
            this.soapAction = soapAction;
            this.userName = userName;
            this.password = password;
        }

        @Override
        protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            KXmlSerializer serializer = new KXmlSerializer();
            serializer.setOutput(body, "UTF-8");
            envelope.writeBody(serializer);
            serializer.flush();

            Data masterKey = new Data();
            Data encryptedXml = new Data();
            int result = requestEncoder.encryptRequest(requestTemplate(getUrl(), soapAction),
                    new String(body.toByteArray(), UTF8), getUrl(), userName, password, getServiceCertificate(),
                    REQUEST_EXPIRY_MINUTES, getPortalTime(), masterKey, encryptedXml);
            if (result < 0) {
                throw new RequestNotSecuredException(result);
            }
            return encryptedXml.getData();
        }
    }
}

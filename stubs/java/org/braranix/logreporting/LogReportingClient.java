/*
 * Small replacement for the maker's log reporting client library, which can't be had here.
 * Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.logreporting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Map;

import org.braranix.nongphcore.BeoPortalCoreClientNonGPH;
import org.braranix.servicecomponentcommon.common.ConstantsUtils;
import org.braranix.coretimeservice.ServiceCodes;
import org.braranix.servicecomponentcommon.common.exception.ErrorGenerator;
import org.braranix.servicecomponentcommon.common.types.Credentials;
import org.braranix.servicecomponentcommon.common.types.ServiceDesc;
import org.braranix.servicecomponentcommon.core.IBeoPortalCoreClient;
import org.braranix.servicecomponentcommon.core.IBeoPortalCoreSettingsStorage;
import org.ksoap2.serialization.SoapObject;

/**
 * The product's (non-anonymous) log reporting client. Its service address, user and password are
 * the log reporting Credentials the account service handed out (CoreServiceClientBase stores
 * them in the settings storage); its namespaces are the log reporting
 * service's; messages are secured for the account service's certificate. Operations:
 * OpenSession(SerialNumber, ProductType) gives a SessionId; SubmitBinaryData(SessionId,
 * EventType, FileName, Data as base64Binary); CloseSession(SessionId).
 */
public class LogReportingClient extends AbstractLogReportingClient {

    private static final String PACKAGE_NAME = "org.braranix.logreporting";
    private static final String CLASS_NAME = "LogReportingClient";

    private IBeoPortalCoreClient coreClient;
    private Credentials credentials;
    private X509Certificate certificate;
    private Map<String, String> namespaces;
    private String sessionId;

    @Override
    public int initialize(IBeoPortalCoreClient coreClient) {
        this.coreClient = coreClient;
        credentials = null;
        sessionId = null;
        IBeoPortalCoreSettingsStorage storage = coreClient == null ? null : coreClient.getSettingsStorage();
        if (storage == null) {
            return ConstantsUtils.STATUS_NOT_INITIALIZED;
        }
        String typeName = ConstantsUtils.getInstance().getServiceTypeName(ServiceDesc.ServiceType.SERVICETYPE_LOGREPORTING);
        Credentials stored = storage.getWebServiceCredentials(typeName);
        if (stored == null || stored.getServiceUrl() == null || stored.getUserName() == null) {
            ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, "initialize", "no log reporting credentials");
            return ConstantsUtils.STATUS_NO_CREDENTIALS;
        }
        certificate = storage.getWebServiceCertificate(
                ConstantsUtils.getInstance().getServiceIdentifier(ServiceCodes.BEOACCOUNT_MANAGEMENT_SERVICE));
        if (certificate == null) {
            return ConstantsUtils.STATUS_MISSING_SETTING;
        }
        namespaces = storage.getWebServiceNameSpace(
                ConstantsUtils.getInstance().getServiceIdentifier(ServiceCodes.LOG_REPORTING_SERVICE));
        credentials = stored;
        return ConstantsUtils.STATUS_OK;
    }

    @Override
    public int openSession() {
        if (credentials == null) {
            return ConstantsUtils.STATUS_NOT_INITIALIZED;
        }
        SoapObject request = newRequest("OpenSession");
        request.addProperty("SerialNumber", coreClient.getProductDescription().serialNumber);
        request.addProperty("ProductType", coreClient.getProductDescription().productType.name());
        try {
            SoapObject response = call("OpenSession", request);
            int code = BeoPortalCoreClientNonGPH.resultCode(response);
            String session = response.getPropertyAsString("SessionId");
            if (code < 0 || session == null) {
                ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, "openSession",
                        "refused: " + response.getPropertyAsString("Message"));
                return code < 0 ? code : ConstantsUtils.STATUS_BAD_RESPONSE;
            }
            sessionId = session;
            return ConstantsUtils.STATUS_OK;
        } catch (IBeoPortalCoreClient.ServiceCallException e) {
            return e.getCode();
        }
    }

    /**
     * @return the number of bytes the service took, or a negative status code
     */
    @Override
    public int submitBinaryData(Types.EventType eventType, String fileName, File file) {
        if (sessionId == null) {
            return ConstantsUtils.STATUS_NO_SESSION;
        }
        byte[] data;
        try {
            data = readFile(file);
        } catch (IOException e) {
            ErrorGenerator.logException(PACKAGE_NAME, CLASS_NAME, "submitBinaryData", "cannot read " + file, e);
            return ConstantsUtils.STATUS_FILE_FAILURE;
        }
        SoapObject request = newRequest("SubmitBinaryData");
        request.addProperty("SessionId", sessionId);
        request.addProperty("EventType", eventType.name());
        request.addProperty("FileName", fileName);
        request.addProperty("Data", data);
        try {
            SoapObject response = call("SubmitBinaryData", request);
            int code = BeoPortalCoreClientNonGPH.resultCode(response);
            if (code < 0) {
                ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, "submitBinaryData",
                        "refused: " + response.getPropertyAsString("Message"));
                return code;
            }
            return data.length;
        } catch (IBeoPortalCoreClient.ServiceCallException e) {
            return e.getCode();
        }
    }

    @Override
    public int closeSession() {
        if (sessionId == null) {
            return ConstantsUtils.STATUS_NO_SESSION;
        }
        SoapObject request = newRequest("CloseSession");
        request.addProperty("SessionId", sessionId);
        sessionId = null;
        try {
            return Math.min(BeoPortalCoreClientNonGPH.resultCode(call("CloseSession", request)), 0);
        } catch (IBeoPortalCoreClient.ServiceCallException e) {
            return e.getCode();
        }
    }

    private SoapObject newRequest(String operation) {
        return new SoapObject(namespaces.get(BeoPortalCoreClientNonGPH.NAMESPACE_KEY), operation);
    }

    private SoapObject call(String operation, SoapObject request) throws IBeoPortalCoreClient.ServiceCallException {
        return coreClient.callService(credentials.getServiceUrl(), certificate,
                BeoPortalCoreClientNonGPH.soapAction(namespaces, operation), request,
                credentials.getUserName(), credentials.getPassword());
    }

    private static byte[] readFile(File file) throws IOException {
        if (file == null) {
            throw new IOException("no file");
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}

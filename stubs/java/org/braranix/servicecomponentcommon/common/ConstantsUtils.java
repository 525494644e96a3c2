/*
 * Small replacement for the maker's portal client library (servicecomponentcommon), which can't be
 * had here. Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.servicecomponentcommon.common;

import java.util.HashMap;
import java.util.Map;

import org.braranix.coretimeservice.ServiceCodes;
import org.braranix.servicecomponentcommon.common.types.ServiceDesc;

/**
 * Result codes of the portal clients and the keys under which services are stored. A result of
 * 0 or more is success; every negative code has a reason text. getErrorCodeReason(0) is "0".
 */
public final class ConstantsUtils {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_XML_FAILURE = -4000;
    public static final int STATUS_BASE64_FAILURE = -4001;
    public static final int STATUS_ENCRYPTION_FAILURE = -4002;
    public static final int STATUS_NOT_INITIALIZED = -5001;
    public static final int STATUS_MISSING_SETTING = -5002;
    public static final int STATUS_CONNECTION_FAILURE = -5003;
    public static final int STATUS_SERVICE_FAULT = -5004;
    public static final int STATUS_BAD_RESPONSE = -5005;
    public static final int STATUS_NOT_REGISTERED = -5006;
    public static final int STATUS_NO_CREDENTIALS = -5007;
    public static final int STATUS_NO_SESSION = -5008;
    public static final int STATUS_FILE_FAILURE = -5009;
    public static final int STATUS_REFUSED = -5010;
    public static final int STATUS_WCF_INVALID_ARGUMENT = -20001;

    private static final ConstantsUtils INSTANCE = new ConstantsUtils();

    private final Map<Integer, String> reasons = new HashMap<Integer, String>();

    private ConstantsUtils() {
        reasons.put(STATUS_FAILED, "STATUS_FAILED: the call failed");
        reasons.put(STATUS_XML_FAILURE, "STATUS_XML_FAILURE: the request XML could not be built");
        reasons.put(STATUS_BASE64_FAILURE, "STATUS_BASE64_FAILURE: Base64 conversion failed");
        reasons.put(STATUS_ENCRYPTION_FAILURE, "STATUS_ENCRYPTION_FAILURE: the request could not be encrypted or signed");
        reasons.put(STATUS_NOT_INITIALIZED, "STATUS_NOT_INITIALIZED: the client is not initialised");
        reasons.put(STATUS_MISSING_SETTING, "STATUS_MISSING_SETTING: a service URL, certificate or key is missing");
        reasons.put(STATUS_CONNECTION_FAILURE, "STATUS_CONNECTION_FAILURE: the portal could not be reached");
        reasons.put(STATUS_SERVICE_FAULT, "STATUS_SERVICE_FAULT: the portal answered with a fault");
        reasons.put(STATUS_BAD_RESPONSE, "STATUS_BAD_RESPONSE: the portal's answer could not be read");
        reasons.put(STATUS_NOT_REGISTERED, "STATUS_NOT_REGISTERED: the product is not registered");
        reasons.put(STATUS_NO_CREDENTIALS, "STATUS_NO_CREDENTIALS: no credentials for the service");
        reasons.put(STATUS_NO_SESSION, "STATUS_NO_SESSION: no open session");
        reasons.put(STATUS_FILE_FAILURE, "STATUS_FILE_FAILURE: the file could not be read");
        reasons.put(STATUS_REFUSED, "STATUS_REFUSED: the portal refused the request");
        reasons.put(STATUS_WCF_INVALID_ARGUMENT, "STATUS_WCF_INVALID_ARGUMENT: invalid argument");
    }

    public static ConstantsUtils getInstance() {
        return INSTANCE;
    }

    /** "0" for success codes, the reason text for known errors, else a generic text. */
    public String getErrorCodeReason(int code) {
        if (code >= 0) {
            return "0";
        }
        String reason = reasons.get(code);
        return reason != null ? reason : "STATUS_UNKNOWN(" + code + ")";
    }

    /** The key under which a service's URL, certificate and namespaces are stored. */
    public String getServiceIdentifier(ServiceCodes serviceCode) {
        return serviceCode.name();
    }

    /** The key under which a service type's credentials are stored. */
    public String getServiceTypeName(ServiceDesc.ServiceType serviceType) {
        return serviceType.name();
    }
}

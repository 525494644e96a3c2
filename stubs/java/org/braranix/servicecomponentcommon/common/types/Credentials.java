/*
 * Small replacement for the maker's portal client library (servicecomponentcommon), which can't be
 * had here. Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.servicecomponentcommon.common.types;

import java.io.Serializable;

/**
 * What the account service hands out for one of the product's services: the service's address
 * and the user name and password to use there. Serializable, as the app stores it in its
 * preferences.
 */
public class Credentials implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String userName;
    private final String password;
    private final String serviceUrl;

    public Credentials(String userName, String password, String serviceUrl) {
        this.userName = userName;
        this.password = password;
        this.serviceUrl = serviceUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }
}

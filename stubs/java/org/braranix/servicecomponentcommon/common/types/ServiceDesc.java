/*
 * Small replacement for the maker's portal client library (servicecomponentcommon), which can't be
 * had here. Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.servicecomponentcommon.common.types;

/**
 * A portal service offered to the product.
 */
public class ServiceDesc {

    public enum ServiceType {
        SERVICETYPE_LOGREPORTING
    }
}

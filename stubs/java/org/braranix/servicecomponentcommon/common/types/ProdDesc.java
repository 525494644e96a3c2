/*
 * Small replacement for the maker's portal client library (servicecomponentcommon), which can't be
 * had here. Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.servicecomponentcommon.common.types;

/**
 * The product as the portal knows it: its serial number and product type.
 */
public class ProdDesc {

    public enum ProductType {
        PRODUCTTYPE_BEOREMOTE20_ANDROID_PHONE
    }

    public String serialNumber;
    public ProductType productType;

    public ProdDesc(String serialNumber, ProductType productType) {
        this.serialNumber = serialNumber;
        this.productType = productType;
    }
}

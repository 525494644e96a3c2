/*
 * Small replacement for the maker's portal client library (servicecomponentcommon), which can't be
 * had here. Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.servicecomponentcommon.cryptography;

/**
 * A byte buffer passed in and out of the cryptography calls.
 */
public class Data {

    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getDataLength() {
        return data == null ? 0 : data.length;
    }
}

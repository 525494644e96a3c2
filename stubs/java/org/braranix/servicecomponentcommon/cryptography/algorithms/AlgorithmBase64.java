/*
 * Small replacement for the maker's portal client library (servicecomponentcommon), which can't be
 * had here. Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.servicecomponentcommon.cryptography.algorithms;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.braranix.servicecomponentcommon.cryptography.Data;

/**
 * Base64 encoding into a Data buffer.
 */
public final class AlgorithmBase64 {

    private AlgorithmBase64() {
    }

    /**
     * Puts the Base64 text of the first length bytes of data into out (as ASCII bytes).
     *
     * @return false when the input is missing or the length is out of range
     */
    public static boolean convertToBase64(byte[] data, int length, Data out) {
        if (data == null || out == null || length < 0 || length > data.length) {
            return false;
        }
        String text = java.util.Base64.getEncoder().encodeToString(Arrays.copyOf(data, length));
        out.setData(text.getBytes(Charset.forName("US-ASCII")));
        return true;
    }
}

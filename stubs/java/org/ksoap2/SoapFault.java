/*
 * Small replacement for the maker's ksoap2 build (a patched ksoap2), which can't be had here.
 * Own code written from the callers in this tree; only the members they call.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A SOAP 1.1 or 1.2 Fault read from a response body. It is put in the envelope's bodyIn and
 * thrown by SoapSerializationEnvelope.getResponse().
 */
public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;

    public SoapFault() {
    }

    /** Reads the Fault element the parser stands on, up to and including its end tag. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("faultcode".equals(name) || "Value".equals(name) && faultcode == null) {
                    faultcode = parser.nextText();
                } else if ("faultstring".equals(name) || "Text".equals(name) && faultstring == null) {
                    faultstring = parser.nextText();
                }
            }
            event = parser.next();
        }
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}

/*
 * Small replacement for the maker's ksoap2 build (a patched ksoap2), which can't be had here.
 * Own code written from the callers in this tree; only the members they call.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Marshals byte arrays as xsd:base64Binary text.
 */
public class MarshalBase64 implements Marshal {

    public static final Class BYTE_ARRAY_CLASS = byte[].class;

    @Override
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        return java.util.Base64.getMimeDecoder().decode(parser.nextText().trim());
    }

    @Override
    public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
        writer.text(java.util.Base64.getEncoder().encodeToString((byte[]) instance));
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(envelope.xsd, "base64Binary", BYTE_ARRAY_CLASS, this);
    }
}

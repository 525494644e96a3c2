/*
 * Small replacement for the maker's ksoap2 build (a patched ksoap2), which can't be had here.
 * Own code written from the callers in this tree; only the members they call.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * An envelope that writes SoapObjects and KvmSerializables into the body and reads the response
 * body back into registered classes (addMapping), into Marshal-handled values, or else into
 * SoapObjects and Strings. Literal style: child elements carry no type attributes unless
 * adornments are switched on.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Kept for callers that set it; this replacement always writes literal style. */
    public boolean dotNet;
    /** Kept for callers that set it; names of child elements stay unqualified when false. */
    public boolean implicitTypes;

    private boolean addAdornments = true;
    private final Map<String, Object> qNameToClass = new HashMap<String, Object>();
    private final Map<Object, String[]> classToQName = new HashMap<Object, String[]>();
    private final Map<Object, Marshal> classToMarshal = new HashMap<Object, Marshal>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public boolean isAddAdornments() {
        return addAdornments;
    }

    public void addMapping(String namespace, String name, Class clazz) {
        addMapping(namespace, name, clazz, null);
    }

    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        qNameToClass.put(key(namespace, name), clazz);
        classToQName.put(clazz, new String[] {namespace, name});
        if (marshal != null) {
            classToMarshal.put(clazz, marshal);
        }
    }

    /**
     * The response object: bodyIn itself when it is one element, after throwing a Fault.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn;
    }

    private static String key(String namespace, String name) {
        return (namespace == null ? "" : namespace) + "|" + name;
    }

    // ---------------------------------------------------------------- writing

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut == null) {
            return;
        }
        if (bodyOut instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) bodyOut;
            writeElement(writer, soapObject.getNamespace(), soapObject.getName(), soapObject);
        } else {
            String[] qName = classToQName.get(bodyOut.getClass());
            if (qName == null) {
                throw new IOException("No mapping for the body's class " + bodyOut.getClass().getName());
            }
            writeElement(writer, qName[0], qName[1], bodyOut);
        }
    }

    private void writeElement(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
        writer.startTag(namespace, name);
        if (value == null) {
            writer.attribute(xsi, "nil", "true");
        } else {
            writeAdornment(writer, value);
            writeContent(writer, namespace, value);
        }
        writer.endTag(namespace, name);
    }

    private void writeAdornment(XmlSerializer writer, Object value) throws IOException {
        if (!addAdornments) {
            return;
        }
        String type = null;
        if (value instanceof String) {
            type = "string";
        } else if (value instanceof Integer) {
            type = "int";
        } else if (value instanceof Long) {
            type = "long";
        } else if (value instanceof Boolean) {
            type = "boolean";
        } else if (value instanceof byte[]) {
            type = "base64Binary";
        }
        if (type != null) {
            writer.attribute(xsi, "type", writer.getPrefix(xsd, true) + ":" + type);
        }
    }

    private void writeContent(XmlSerializer writer, String parentNamespace, Object value) throws IOException {
        Marshal marshal = classToMarshal.get(value.getClass());
        if (marshal != null) {
            marshal.writeInstance(writer, value);
        } else if (value instanceof KvmSerializable) {
            KvmSerializable serializable = (KvmSerializable) value;
            Hashtable table = new Hashtable();
            for (int i = 0; i < serializable.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                serializable.getPropertyInfo(i, table, info);
                Object child = serializable.getProperty(i);
                if (child instanceof Vector && !(child instanceof KvmSerializable)) {
                    for (Object item : (Vector) child) {
                        writeChild(writer, parentNamespace, info, item);
                    }
                } else {
                    writeChild(writer, parentNamespace, info, child);
                }
            }
        } else if (value instanceof byte[]) {
            writer.text(java.util.Base64.getEncoder().encodeToString((byte[]) value));
        } else if (value instanceof Enum) {
            writer.text(((Enum) value).name());
        } else {
            writer.text(value.toString());
        }
    }

    private void writeChild(XmlSerializer writer, String parentNamespace, PropertyInfo info, Object child)
            throws IOException {
        if (child == null) {
            // Absent optional values are left out.
            return;
        }
        String namespace = info.namespace != null ? info.namespace : parentNamespace;
        writer.startTag(namespace, info.name);
        writeAdornment(writer, child);
        writeContent(writer, namespace, child);
        writer.endTag(namespace, info.name);
    }

    // ---------------------------------------------------------------- reading

    @Override
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && "Fault".equals(parser.getName())) {
            SoapFault fault = new SoapFault();
            fault.parse(parser);
            bodyIn = fault;
            parser.nextTag();
            return;
        }
        while (parser.getEventType() == XmlPullParser.START_TAG) {
            Object value = read(parser, parser.getNamespace(), parser.getName(), PropertyInfo.OBJECT_TYPE);
            if (bodyIn == null) {
                bodyIn = value;
            }
            parser.nextTag();
        }
    }

    /**
     * Reads the element the parser stands on (START_TAG) into a value; ends on its END_TAG.
     */
    public Object read(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        if ("true".equals(parser.getAttributeValue(xsi, "nil"))) {
            skip(parser);
            return null;
        }
        Object type = null;
        String xsiType = parser.getAttributeValue(xsi, "type");
        if (xsiType != null) {
            int colon = xsiType.indexOf(':');
            String prefix = colon < 0 ? null : xsiType.substring(0, colon);
            String typeNamespace = parser.getNamespace(prefix == null ? "" : prefix);
            type = qNameToClass.get(key(typeNamespace, xsiType.substring(colon + 1)));
        }
        if (type == null) {
            type = qNameToClass.get(key(namespace, name));
        }
        if (type == null && expected != null && expected.type instanceof Class
                && expected.type != PropertyInfo.OBJECT_CLASS) {
            type = expected.type;
        }

        Marshal marshal = type == null ? null : classToMarshal.get(type);
        if (marshal != null) {
            return marshal.readInstance(parser, namespace, name, expected);
        }
        if (type instanceof Class && KvmSerializable.class.isAssignableFrom((Class) type)
                && !SoapObject.class.isAssignableFrom((Class) type)) {
            KvmSerializable instance = newInstance((Class) type);
            readSerializable(parser, instance);
            return instance;
        }
        if (type == byte[].class) {
            return java.util.Base64.getMimeDecoder().decode(parser.nextText().trim());
        }
        if (type instanceof Class && (type == String.class || type == Integer.class || type == Long.class
                || type == Boolean.class || type == Date.class || ((Class) type).isEnum())) {
            // Simple values are handed over as text; the receiving setProperty converts them.
            return parser.nextText();
        }
        return readUnknown(parser, namespace, name);
    }

    private static KvmSerializable newInstance(Class type) throws IOException {
        try {
            return (KvmSerializable) type.newInstance();
        } catch (InstantiationException e) {
            throw new IOException("Cannot create " + type.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IOException("Cannot create " + type.getName(), e);
        }
    }

    /**
     * Reads child elements into the matching properties (matched by name); a property list (a
     * vector type) takes every repeated element through setProperty. Unknown children are skipped.
     */
    public void readSerializable(XmlPullParser parser, KvmSerializable object)
            throws IOException, XmlPullParserException {
        Hashtable table = new Hashtable();
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            String childName = parser.getName();
            String childNamespace = parser.getNamespace();
            int count = object.getPropertyCount();
            boolean found = false;
            for (int i = 0; i < count && !found; i++) {
                PropertyInfo info = new PropertyInfo();
                object.getPropertyInfo(i, table, info);
                if (childName.equals(info.name)) {
                    found = true;
                    object.setProperty(i, read(parser, childNamespace, childName, info));
                }
            }
            if (!found) {
                skip(parser);
            }
        }
    }

    private Object readUnknown(XmlPullParser parser, String namespace, String name)
            throws IOException, XmlPullParserException {
        SoapObject soapObject = new SoapObject(namespace, name);
        StringBuilder text = new StringBuilder();
        boolean hasChildren = false;
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                hasChildren = true;
                String childName = parser.getName();
                String childNamespace = parser.getNamespace();
                Object child = read(parser, childNamespace, childName, PropertyInfo.OBJECT_TYPE);
                soapObject.addProperty(new PropertyInfo(childName, childNamespace, child));
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT
                    || event == XmlPullParser.ENTITY_REF) {
                text.append(parser.getText());
            }
            event = parser.next();
        }
        return hasChildren ? soapObject : text.toString();
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        int event = parser.getEventType();
        if (event == XmlPullParser.END_TAG) {
            return;
        }
        event = parser.next();
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            event = parser.next();
        }
    }
}

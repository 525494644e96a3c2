/*
 * Small replacement for the maker's ksoap2 build (a patched ksoap2), which can't be had here.
 * Own code written from the callers in this tree; only the members they call.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A generic SOAP element: a namespace, a name and an ordered list of named properties. Requests
 * are built with it, and response elements with no registered class are read into it (child
 * elements become nested SoapObjects, text-only elements become Strings).
 */
public class SoapObject implements KvmSerializable {

    protected final String namespace;
    protected final String name;
    protected final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        return addProperty(new PropertyInfo(name, null, value));
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    public boolean hasProperty(String name) {
        return find(name) != null;
    }

    /** The first property of that name, or null. */
    public Object getProperty(String name) {
        PropertyInfo info = find(name);
        return info == null ? null : info.value;
    }

    /** The first property of that name as text, or null when absent. */
    public String getPropertyAsString(String name) {
        Object value = getProperty(name);
        return value == null ? null : value.toString();
    }

    /** Every property of that name, in document order (repeated elements). */
    public List<Object> getProperties(String name) {
        List<Object> values = new ArrayList<Object>();
        for (PropertyInfo info : properties) {
            if (name.equals(info.name)) {
                values.add(info.value);
            }
        }
        return values;
    }

    private PropertyInfo find(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.name)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    @Override
    public int getPropertyCount() {
        return properties.size();
    }

    @Override
    public void setProperty(int index, Object value) {
        properties.get(index).value = value;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
        PropertyInfo source = properties.get(index);
        info.name = source.name;
        info.namespace = source.namespace;
        info.type = source.type;
        info.value = source.value;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(name).append('{');
        for (PropertyInfo info : properties) {
            builder.append(info.name).append('=').append(info.value).append("; ");
        }
        return builder.append('}').toString();
    }
}

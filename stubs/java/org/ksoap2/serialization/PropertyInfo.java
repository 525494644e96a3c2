/*
 * Small replacement for the maker's ksoap2 build (a patched ksoap2), which can't be had here.
 * Own code written from the callers in this tree; only the members they call.
 */
package org.ksoap2.serialization;

/**
 * Describes one property of a SOAP object: element name, namespace, expected type and value.
 */
public class PropertyInfo {

    public static final Class OBJECT_CLASS = Object.class;
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class LONG_CLASS = Long.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;
    public static final Class VECTOR_CLASS = java.util.Vector.class;

    /** Expected type of an element whose type is not known beforehand. */
    public static final PropertyInfo OBJECT_TYPE = new PropertyInfo();

    public String name;
    /** Null means the element is written in the namespace of its parent. */
    public String namespace;
    public Object type = OBJECT_CLASS;
    public Object value;

    public PropertyInfo() {
    }

    public PropertyInfo(String name, String namespace, Object value) {
        this.name = name;
        this.namespace = namespace;
        this.value = value;
        if (value != null) {
            this.type = value.getClass();
        }
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public Object getValue() {
        return value;
    }

    public Object getType() {
        return type;
    }

    public void clear() {
        name = null;
        namespace = null;
        type = OBJECT_CLASS;
        value = null;
    }

    @Override
    public String toString() {
        return name + " : " + value;
    }
}

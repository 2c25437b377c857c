/*
 * Stand-in for the SOAP client library ksoap2 (not served by the registries): an XML element of a
 * SOAP body, with its child elements as named properties in document order (text values as
 * Strings, elements with children as SoapObjects).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> propertyNames = new ArrayList<>();
    private final List<Object> propertyValues = new ArrayList<>();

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

    public SoapObject addProperty(String propertyName, Object value) {
        propertyNames.add(propertyName);
        propertyValues.add(value);
        return this;
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    public String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    /**
     * A null value gives the text "null" here, where ksoap2 calls toString on it and throws.
     */
    public String getPropertyAsString(int index) {
        return String.valueOf(propertyValues.get(index));
    }
}

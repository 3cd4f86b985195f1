// Stand-in for the CUBA platform class: the value comparison that the entity setters use.
package com.haulmont.chile.core.model.utils;

import java.util.Objects;

public final class InstanceUtils {

    private InstanceUtils() {
    }

    /**
     * True when the two property values are equal; two nulls count as equal.
     */
    public static boolean propertyValueEquals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}

// Stand-in for the CUBA platform class: the lookup kinds that the entities name.
package com.haulmont.cuba.core.entity.annotation;

public enum LookupType {
    DROPDOWN
}

// Stand-in for the CUBA platform class: the delete policies that the entities name.
package com.haulmont.cuba.core.global;

public enum DeletePolicy {
    CASCADE
}

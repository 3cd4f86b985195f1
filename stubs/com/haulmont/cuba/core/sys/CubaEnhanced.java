// Stand-in for the CUBA platform class: marks an entity class as enhanced.
package com.haulmont.cuba.core.sys;

public interface CubaEnhanced {
}

/*
 * JPA entity for the MASTERDETAIL_MASTER table, with a required name and the list of Details that
 * point to it through `Detail.master_id`. Public getters and setters wrap the `_persistence_`
 * accessors. Those accessors run the fetch-group check and report changes to EclipseLink before
 * the CUBA `propertyChanged` event fires. Unlike Detail's master reference, the collection has no
 * value holder here: it is read and written straight from the field. `_persistence_get` and
 * `_persistence_set` expose raw by-name field access.
 */
package com.company.masterdetail.entity;

import com.haulmont.chile.core.annotations.Composition;
import com.haulmont.chile.core.annotations.NamePattern;
import com.haulmont.chile.core.model.utils.InstanceUtils;
import com.haulmont.cuba.core.entity.BaseIntegerIdEntity;
import com.haulmont.cuba.core.entity.annotation.OnDeleteInverse;
import com.haulmont.cuba.core.global.DeletePolicy;
import com.haulmont.cuba.core.sys.CubaEnhanced;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Table(name = "MASTERDETAIL_MASTER")
@Entity(name = "masterdetail_Master")
@NamePattern("%s|name")
public class Master extends BaseIntegerIdEntity implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking, CubaEnhanced {
	
	private static final long serialVersionUID = -3107213044111791251L;

	@NotNull
    @Column(name = "NAME", nullable = false)
    private String name;

    @Composition
    @OrderBy("name")
    @OnDeleteInverse(DeletePolicy.CASCADE)
    @OneToMany(mappedBy = "master_id")
    private List<Detail> detail_list;

    public List<Detail> getDetail_list() {
		return _persistence_get_detail_list();
	}

	/**
	 * The event fires only when `propertyValueEquals` reports the old and new list as different.
	 * The raw `List` types drop the `Detail` element type inside.
	 */
	public void setDetail_list(List<Detail> detail_list) {
		List oldDetailList = getDetail_list();
		_persistence_set_detail_list(detail_list);
		List newDetailList = getDetail_list();
		if (!InstanceUtils.propertyValueEquals(oldDetailList, newDetailList)) {
			propertyChanged("detail_list", oldDetailList, newDetailList);
		}
	}

	public String getName() {
		return _persistence_get_name();
	}

	public void setName(String name) {
		String oldName = getName();
		_persistence_set_name(name);
		String newName = getName();
		if (!InstanceUtils.propertyValueEquals(oldName, newName)) {
			propertyChanged("name", oldName, newName);
		}
	}

	/**
	 * Only tracking state is cleared; the `detail_list` field is left as the superclass clone set
	 * it.
	 */
	@Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();

        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    public Object _persistence_new(PersistenceObject original) {
        return new Master();
    }


    /**
     * Raw field read without the fetch check. The `==` match needs the same String instance as the
     * literal, and unknown names fall through to the superclass.
     */
    @Override
    public Object _persistence_get(String attributeName) {
        if (attributeName == "detail_list") {
            return detail_list;
        }
        if (attributeName == "name") {
            return name;
        }
        return super._persistence_get(attributeName);
    }

    /**
     * Assigns without a change event or type check beyond the cast.
     */
    @Override
    public void _persistence_set(String attributeName, Object value) {
        if (attributeName == "detail_list") {
            this.detail_list = (java.util.List)value;
            return;
        }
        if (attributeName == "name") {
            this.name = (java.lang.String)value;
            return;
        }
        super._persistence_set(attributeName, value);
    }

    /**
     * Runs the fetch check, then returns the field as is, which may be null.
     */
    protected List _persistence_get_detail_list() {
        _persistence_checkFetched("detail_list");
        return detail_list;
    }

    /**
     * The change is reported with the old and new list before the field is replaced.
     */
    protected void _persistence_set_detail_list(List detail_list) {
        _persistence_checkFetchedForSet("detail_list");
        _persistence_propertyChange("detail_list", this.detail_list, detail_list);
        this.detail_list = detail_list;
    }

    protected String _persistence_get_name() {
        _persistence_checkFetched("name");
        return name;
    }

    /**
     * The old name is captured in the event before it is overwritten.
     */
    protected void _persistence_set_name(String name) {
        _persistence_checkFetchedForSet("name");
        _persistence_propertyChange("name", this.name, name);
        this.name = name;
    }
}

/*
 * JPA entity for the MASTERDETAIL_DETAIL table: each row has a required name and a required link
 * to one Master through MASTER_ID. The public getters and setters go through the `_persistence_`
 * accessors, which run the fetch-group check and report the change to EclipseLink before the CUBA
 * `propertyChanged` event fires. The master reference is lazy: `_persistence_master_id_vh` holds
 * the real value, and the `master_id` field is overwritten from that holder on every accessor read
 * and write. `_persistence_get` and `_persistence_set` give by-name raw field access.
 */
package com.company.masterdetail.entity;

import com.haulmont.chile.core.annotations.NamePattern;
import com.haulmont.chile.core.model.utils.InstanceUtils;
import com.haulmont.cuba.core.entity.BaseIntegerIdEntity;
import com.haulmont.cuba.core.entity.annotation.Lookup;
import com.haulmont.cuba.core.entity.annotation.LookupType;
import com.haulmont.cuba.core.entity.annotation.OnDeleteInverse;
import com.haulmont.cuba.core.global.DeletePolicy;
import com.haulmont.cuba.core.sys.CubaEnhanced;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Table(name = "MASTERDETAIL_DETAIL")
@Entity(name = "masterdetail_Detail")
@NamePattern("%s|name")
public class Detail extends BaseIntegerIdEntity implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking, CubaEnhanced {
	
	private static final long serialVersionUID = -1134376254973837591L;

	/**
	 * Required and fetched lazily, so read it through `getMaster_id` rather than the field.
	 * `OnDeleteInverse(CASCADE)` removes this Detail when its Master is deleted. The UI picks it
	 * from a dropdown with lookup, open and clear actions.
	 */
	@NotNull
    @OnDeleteInverse(DeletePolicy.CASCADE)
    @Lookup(type = LookupType.DROPDOWN, actions = {"lookup", "open", "clear"})
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    @JoinColumn(name = "MASTER_ID")
    private Master master_id;

    @NotNull
    @Column(name = "NAME", nullable = false)
    private String name;

    // lazy-loading holder for master_id
    @XmlTransient
    @Transient
    protected WeavedAttributeValueHolderInterface _persistence_master_id_vh;

    public String getName() {
		return _persistence_get_name();
	}

	/**
	 * Reads the old value, writes, then reads again. `propertyChanged` fires only when
	 * `propertyValueEquals` sees a difference, so renaming "A" to "A" raises no event.
	 */
	public void setName(String name) {
		String oldName = getName();
		_persistence_set_name(name);
		String newName = getName();
		if (!InstanceUtils.propertyValueEquals(oldName, newName)) {
			propertyChanged("name", oldName, newName);
		}
	}

	public Master getMaster_id() {
		return _persistence_get_master_id();
	}

	/**
	 * Same pattern as `setName`. The old value is fetched through the holder, so the event carries
	 * the loaded Master, not a stale field.
	 */
	public void setMaster_id(Master master_id) {
		Master oldMaster = getMaster_id();
		_persistence_set_master_id(master_id);
		Master newMaster = getMaster_id();
		if (!InstanceUtils.propertyValueEquals(oldMaster, newMaster)) {
			propertyChanged("master_id", oldMaster, newMaster);
		}
	}

	/**
	 * The clone gets its own copy of the value holder, so setting a master on the clone does not
	 * touch the original's holder. Listener, fetch group, session and primary key are cleared so
	 * the clone is not bound to the source's tracking.
	 */
	@Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_master_id_vh != null) {
            _persistence_master_id_vh = (WeavedAttributeValueHolderInterface) _persistence_master_id_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    public Object _persistence_new(PersistenceObject original) {
        return new Detail();
    }


    /**
     * Returns the raw field with no fetch check and no holder lookup. Names are compared with
     * `==`, so only the same String instance as the literal matches. Any other name goes to the
     * superclass.
     */
    @Override
    public Object _persistence_get(String attributeName) {
        if (attributeName == "master_id") {
            return master_id;
        }
        if (attributeName == "name") {
            return name;
        }
        return super._persistence_get(attributeName);
    }

    /**
     * Writes the raw field only: no change event and no holder update.
     */
    @Override
    public void _persistence_set(String attributeName, Object value) {
        if (attributeName == "master_id") {
            this.master_id = (com.company.masterdetail.entity.Master)value;
            return;
        }
        if (attributeName == "name") {
            this.name = (java.lang.String)value;
            return;
        }
        super._persistence_set(attributeName, value);
    }

    /**
     * Creates the holder at most once, seeded with the current field. The newly-created flag makes
     * the next `_persistence_get_master_id_vh` call resync it.
     */
    protected void _persistence_initialize_master_id_vh() {
        if (_persistence_master_id_vh == null) {
            _persistence_master_id_vh = new ValueHolder(master_id);
            _persistence_master_id_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * When the holder is new or coordinated with the property, the master is re-read through the
     * accessor and written back if it differs from the holder's value.
     */
    protected WeavedAttributeValueHolderInterface _persistence_get_master_id_vh() {
        _persistence_initialize_master_id_vh();
        if (_persistence_master_id_vh.isCoordinatedWithProperty()
                || _persistence_master_id_vh.isNewlyWeavedValueHolder()) {
            Master master = _persistence_get_master_id();
            if (master != _persistence_master_id_vh.getValue()) {
                _persistence_set_master_id(master);
            }
        }
        return _persistence_master_id_vh;
    }

    /**
     * An instantiated holder pushes its value into the field via the setter, which raises a change
     * event. Otherwise the field is nulled, and the next read takes the value from the holder.
     */
    protected void _persistence_set_master_id_vh(WeavedAttributeValueHolderInterface vh) {
        _persistence_master_id_vh = vh;
        if (vh.isInstantiated()) {
            Master master = _persistence_get_master_id();
            Object value = vh.getValue();
            if (master != value) {
                _persistence_set_master_id((Master) value);
            }
        } else {
            master_id = null;
        }
    }

    /**
     * The holder is the source of truth: the field is overwritten from it on every read.
     */
    protected Master _persistence_get_master_id() {
        _persistence_checkFetched("master_id");
        _persistence_initialize_master_id_vh();
        master_id = (Master) _persistence_master_id_vh.getValue();
        return master_id;
    }

    /**
     * The current value is loaded from the holder first, so the change event gets the real old
     * value. Only after the event are the field and the holder both set to the new Master.
     */
    protected void _persistence_set_master_id(Master master_id) {
        _persistence_checkFetchedForSet("master_id");
        _persistence_initialize_master_id_vh();
        this.master_id = (Master) _persistence_master_id_vh.getValue();
        _persistence_propertyChange("master_id", this.master_id, master_id);
        this.master_id = master_id;
        _persistence_master_id_vh.setValue(master_id);
    }

    protected String _persistence_get_name() {
        _persistence_checkFetched("name");
        return name;
    }

    /**
     * The change is reported before assignment, so listeners see both the old and the new name.
     */
    protected void _persistence_set_name(String name) {
        _persistence_checkFetchedForSet("name");
        _persistence_propertyChange("name", this.name, name);
        this.name = name;
    }
}

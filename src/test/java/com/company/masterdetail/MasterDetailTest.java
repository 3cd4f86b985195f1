/*
 * Stores masters and details through Example.store, then checks the results with native SQL on the
 * tables or through fresh EntityManagers, so each check sees committed database state rather than
 * the object passed in. The cases cover stored rows, detail order, lazy and partial loading,
 * change events on edits, shallow clones, cascade delete, required values and Example's printed
 * output. Every test uses distinct master and detail names and never deletes the rows it leaves
 * behind, so queries that filter by name stay unaffected by other tests.
 */
package com.company.masterdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.company.masterdetail.entity.Detail;
import com.company.masterdetail.entity.Master;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.validation.ConstraintViolationException;

import org.eclipse.persistence.config.QueryHints;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of Master and Detail, run through EclipseLink over the persistence unit's database. */
public class MasterDetailTest {

    /**
     * One factory shared by all tests, opened before the first and closed after the last.
     */
    private static EntityManagerFactory emf;

    @BeforeClass
    public static void open() {
        emf = Persistence.createEntityManagerFactory("masterdetail");
    }

    @AfterClass
    public static void close() {
        emf.close();
    }

    /**
     * Each call commits in its own transaction, so later EntityManagers and native queries see the
     * rows.
     */
    private static Master store(String masterName, String... detailNames) {
        return Example.store(emf, masterName, detailNames);
    }

    private static Integer firstDetailId(Master master) {
        EntityManager em = emf.createEntityManager();
        // Gives the lowest id among the master's detail rows; SQL MIN over no rows yields NULL, so
        // this returns null for a master without details.
        Integer id = (Integer) em.createNativeQuery("SELECT MIN(ID) FROM MASTERDETAIL_DETAIL WHERE MASTER_ID = ?")
                .setParameter(1, master.getId()).getSingleResult();
        em.close();
        return id;
    }

    private static long count(String sql, Object value) {
        EntityManager em = emf.createEntityManager();
        // Going through Number accepts whichever numeric type the driver returns for COUNT(*).
        long n = ((Number) em.createNativeQuery(sql).setParameter(1, value).getSingleResult()).longValue();
        em.close();
        return n;
    }

    @Test
    public void storesMasterAndDetailsAsRowsWithDatabaseIds() {
        Master master = store("Stored", "one", "two");

        assertEquals(1, count("SELECT COUNT(*) FROM MASTERDETAIL_MASTER WHERE NAME = 'Stored' AND ID = ?", master.getId()));
        EntityManager em = emf.createEntityManager();
        // ORDER BY NAME makes the comparison independent of insert order.
        List<?> details = em.createNativeQuery("SELECT NAME FROM MASTERDETAIL_DETAIL WHERE MASTER_ID = ? ORDER BY NAME")
                .setParameter(1, master.getId()).getResultList();
        em.close();
        assertEquals(Arrays.asList("one", "two"), details);
    }

    @Test
    public void readsDetailsInNameOrder() {
        // Inserted out of order, so the expected alpha, beta, gamma order must come from how the
        // list is read, not from insertion.
        Master master = store("Ordered", "beta", "gamma", "alpha");

        EntityManager em = emf.createEntityManager();
        List<String> names = new ArrayList<>();
        for (Detail detail : em.find(Master.class, master.getId()).getDetail_list()) {
            names.add(detail.getName());
        }
        em.close();
        assertEquals(Arrays.asList("alpha", "beta", "gamma"), names);
    }

    @Test
    public void loadsMasterReferenceOnlyWhenRead() {
        Master master = store("Lazy", "lazy");

        EntityManager em = emf.createEntityManager();
        Detail detail = em.find(Detail.class, firstDetailId(master));
        // The test expects the reference to be unset right after find and to be the loaded Master
        // once the getter has run.
        assertNull(detail._persistence_get("master_id"));
        assertEquals("Lazy", detail.getMaster_id().getName());
        assertSame(detail.getMaster_id(), detail._persistence_get("master_id"));
        em.close();
    }

    @Test
    public void editsFireEventsOnlyOnRealChangeAndAreWritten() {
        Master master = store("Edited", "A");
        Master other = store("Edit target");
        Integer detailId = firstDetailId(master);

        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        Detail detail = em.find(Detail.class, detailId);
        List<PropertyChangeEvent> events = new ArrayList<>();
        detail.addPropertyChangeListener(events::add);
        // EclipseLink registers its change listener on entities it manages inside a transaction.
        assertNotNull(detail._persistence_getPropertyChangeListener());

        // Setting the current value again is expected to fire no event; only the two real changes
        // below count.
        detail.setName("A");
        assertTrue(events.isEmpty());
        detail.setName("B");
        detail.setMaster_id(em.find(Master.class, other.getId()));
        assertEquals(2, events.size());
        assertEquals("name", events.get(0).getPropertyName());
        assertEquals("A", events.get(0).getOldValue());
        assertEquals("master_id", events.get(1).getPropertyName());
        assertEquals("Edited", ((Master) events.get(1).getOldValue()).getName());

        Master managed = em.find(Master.class, master.getId());
        List<PropertyChangeEvent> masterEvents = new ArrayList<>();
        managed.addPropertyChangeListener(masterEvents::add);
        // A new list with the same elements in the same order is equal by List.equals, so no event
        // is expected; the empty list then differs and fires one.
        managed.setDetail_list(new ArrayList<>(managed.getDetail_list()));
        assertTrue(masterEvents.isEmpty());
        managed.setDetail_list(new ArrayList<Detail>());
        assertEquals("detail_list", masterEvents.get(0).getPropertyName());
        em.getTransaction().commit();
        em.close();

        // Confirms that commit wrote both the new name and the new master to the row.
        assertEquals(1, count("SELECT COUNT(*) FROM MASTERDETAIL_DETAIL WHERE NAME = 'B' AND MASTER_ID = ?", other.getId()));
    }

    @Test
    public void partialLoadFetchesTheRestOnRead() {
        Master master = store("Partial", "partial");

        EntityManager em = emf.createEntityManager();
        // The fetch group holds only name, so master_id is left unfetched, and
        // _persistence_isAttributeFetched reports false for it until the getter loads it.
        Detail detail = em.createQuery("select d from masterdetail_Detail d where d.id = :id", Detail.class)
                .setParameter("id", firstDetailId(master))
                .setHint(QueryHints.FETCH_GROUP_ATTRIBUTE, "name")
                .getSingleResult();
        assertFalse(detail._persistence_isAttributeFetched("master_id"));
        assertEquals("Partial", detail.getMaster_id().getName());
        em.close();
    }

    @Test
    public void cloneHasItsOwnMasterHolderAndNoTracking() {
        Master master = store("Cloned", "original");
        Master other = store("Clone target");

        EntityManager em = emf.createEntityManager();
        Detail detail = em.find(Detail.class, firstDetailId(master));
        // super.clone copies all fields, then _persistence_post_clone runs on the copy; the test
        // expects the copy to hold no change listener or session.
        Detail copy = (Detail) detail._persistence_shallow_clone();
        assertNull(copy._persistence_getPropertyChangeListener());
        assertNull(copy._persistence_getSession());

        // Changing the copy's master must leave the original's reference untouched.
        copy.setMaster_id(em.find(Master.class, other.getId()));
        assertEquals("Clone target", copy.getMaster_id().getName());
        assertEquals("Cloned", detail.getMaster_id().getName());
        em.close();
    }

    @Test
    public void deletingMasterDeletesItsDetails() {
        Master master = store("Deleted", "x", "y");

        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        // Only the master is removed; the detail rows are expected to go with it.
        em.remove(em.find(Master.class, master.getId()));
        em.getTransaction().commit();
        em.close();

        assertEquals(0, count("SELECT COUNT(*) FROM MASTERDETAIL_MASTER WHERE ID = ?", master.getId()));
        assertEquals(0, count("SELECT COUNT(*) FROM MASTERDETAIL_DETAIL WHERE MASTER_ID = ?", master.getId()));
    }

    @Test
    public void requiredFieldsAreEnforced() {
        Master master = store("Required");
        Detail noName = new Detail();
        noName.setMaster_id(master);
        Detail noMaster = new Detail();
        noMaster.setName("no master");

        // Each entity lacks one required value (name on the first, master on the second, name on
        // the Master), so persist or commit must throw ConstraintViolationException; the
        // transaction is then rolled back and nothing is stored.
        for (Object entity : Arrays.asList(noName, noMaster, new Master())) {
            EntityManager em = emf.createEntityManager();
            em.getTransaction().begin();
            try {
                em.persist(entity);
                em.getTransaction().commit();
                fail("stored " + entity);
            } catch (ConstraintViolationException expected) {
                em.getTransaction().rollback();
            } finally {
                em.close();
            }
        }
        assertEquals(0, count("SELECT COUNT(*) FROM MASTERDETAIL_DETAIL WHERE MASTER_ID = ?", master.getId()));
        assertEquals(0, count("SELECT COUNT(*) FROM MASTERDETAIL_DETAIL WHERE NAME = ?", "no master"));
    }

    @Test
    public void examplePrintsMasterWithDetailsInNameOrder() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflushing stream captures everything main prints; the finally block restores
        // System.out even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Example.main(new String[] {"Orders", "beta", "alpha"});
        } finally {
            System.setOut(out);
        }
        // trim drops the final line break and \R splits on any line separator, so the comparison
        // holds on any platform.
        String[] lines = printed.toString().trim().split("\\R");
        assertEquals(Arrays.asList("Orders", "  alpha (master: Orders)", "  beta (master: Orders)"), Arrays.asList(lines));
    }
}

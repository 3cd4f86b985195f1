/*
 * Stores a master named by the first argument with a detail for each further argument, reloads it in
 * a fresh EntityManager and prints it with its details in the order getDetail_list() gives.
 */
package com.company.masterdetail;

import com.company.masterdetail.entity.Detail;
import com.company.masterdetail.entity.Master;

import java.util.Arrays;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

public class Example {

    public static void main(String[] args) {
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("masterdetail");
        try {
            Master master = store(emf, args[0], Arrays.copyOfRange(args, 1, args.length));
            EntityManager em = emf.createEntityManager();
            Master reloaded = em.find(Master.class, master.getId());
            System.out.println(reloaded.getName());
            for (Detail detail : reloaded.getDetail_list()) {
                System.out.println("  " + detail.getName() + " (master: " + detail.getMaster_id().getName() + ")");
            }
            em.close();
        } finally {
            emf.close();
        }
    }

    /** Stores a master with a detail for each name, in one transaction. */
    static Master store(EntityManagerFactory emf, String masterName, String... detailNames) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        Master master = new Master();
        master.setName(masterName);
        em.persist(master);
        for (String detailName : detailNames) {
            Detail detail = new Detail();
            detail.setName(detailName);
            detail.setMaster_id(master);
            em.persist(detail);
        }
        em.getTransaction().commit();
        em.close();
        return master;
    }
}

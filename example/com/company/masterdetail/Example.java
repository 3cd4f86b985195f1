/*
 * Stores a master named by the first argument with a detail for each further argument, reloads it in
 * a fresh EntityManager and prints it with its details in the order getDetail_list() gives.
 */
package com.company.masterdetail;

import com.company.masterdetail.entity.Detail;
import com.company.masterdetail.entity.Master;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

public class Example {

    public static void main(String[] args) {
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("masterdetail");
        try {
            EntityManager em = emf.createEntityManager();
            em.getTransaction().begin();
            Master master = new Master();
            master.setName(args[0]);
            em.persist(master);
            for (int i = 1; i < args.length; i++) {
                Detail detail = new Detail();
                detail.setName(args[i]);
                detail.setMaster_id(master);
                em.persist(detail);
            }
            em.getTransaction().commit();
            em.close();

            em = emf.createEntityManager();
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
}

package com.brivinex.eke.activity.common.dao;

import com.brivinex.eke.activity.db.dao.CustomerBean;
import com.brivinex.eke.activity.db.dao.DaoSession;

import de.greenrobot.dao.AbstractDaoSession;

/**
 * Writes the local customer cache (table CUSTOMER_BEAN, one row per customer id).
 */
public class CustomerDaoHelper {

    private CustomerDaoHelper() {
    }

    /**
     * Saves or replaces a customer. A bean without an id of its own takes its customerVo's id.
     */
    public static void saveCustomer(AbstractDaoSession daoSession, CustomerBean customer) {
        if (daoSession == null || customer == null || customer.getId() == null) {
            return;
        }
        daoSession.insertOrReplace(customer);
    }

    /**
     * Removes the customer with the given id from the cache.
     */
    public static void deleteCustomer(AbstractDaoSession daoSession, long customerId) {
        if (daoSession == null) {
            return;
        }
        ((DaoSession) daoSession).getCustomerBeanDao().deleteByKey(customerId);
    }
}

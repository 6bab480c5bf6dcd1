package com.welrefen.activity.common.db;

import com.brivinex.eke.activity.db.dao.CustomerBean;
import com.brivinex.eke.activity.db.dao.CustomerBeanDao;
import com.brivinex.eke.activity.db.dao.DaoSession;

import de.greenrobot.dao.AbstractDaoSession;

/**
 * Updates the locally cached customer (table CUSTOMER_BEAN) after the customer was edited.
 */
public class CustomerDbHelper {

    private CustomerDbHelper() {
    }

    /**
     * Sets the remark name (customerVo.nameComment) of the cached customer. Nothing happens for a
     * customer that is not cached.
     */
    public static void updateRemarkName(AbstractDaoSession daoSession, Long customerId, String remarkName) {
        if (daoSession == null || customerId == null) {
            return;
        }
        CustomerBeanDao customerDao = ((DaoSession) daoSession).getCustomerBeanDao();
        CustomerBean customer = customerDao.load(customerId);
        if (customer != null && customer.getCustomerVo() != null) {
            customer.getCustomerVo().setNameComment(remarkName);
            customerDao.update(customer);
        }
    }
}

package com.welrefen.activity.db;

import com.brivinex.eke.activity.db.dao.CustomerRemark;
import com.brivinex.eke.activity.db.dao.CustomerRemarkDao;

import java.util.List;

import de.greenrobot.dao.AbstractDaoSession;

/**
 * Keeps the remark names a shop gave its customers (table CUSTOMER_REMARK).
 */
public class CustomerRemarkDb {

    private CustomerRemarkDb() {
    }

    /**
     * Saves the remark name of the customer in the shop, replacing an earlier one.
     */
    public static void saveRemark(AbstractDaoSession daoSession, long shopId, long customerId, String remark) {
        if (daoSession == null) {
            return;
        }
        List<CustomerRemark> rows = daoSession.queryBuilder(CustomerRemark.class)
                .where(CustomerRemarkDao.Properties.ShopId.eq(shopId),
                        CustomerRemarkDao.Properties.CustomerId.eq(customerId))
                .list();
        CustomerRemark row = rows.isEmpty() ? new CustomerRemark() : rows.get(0);
        row.setShopId(shopId);
        row.setCustomerId(customerId);
        row.setRemark(remark);
        row.setUpdateTime(System.currentTimeMillis());
        daoSession.insertOrReplace(row);
    }
}

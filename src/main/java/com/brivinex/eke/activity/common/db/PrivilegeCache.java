package com.brivinex.eke.activity.common.db;

import com.brivinex.eke.activity.db.dao.PrivilegeChange;
import com.brivinex.eke.activity.db.dao.PrivilegeChangeDao;

import java.util.List;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * Keeps the last privilege-change text of a sales person per company (table PRIVILEGE_CHANGE).
 */
public class PrivilegeCache {

    private PrivilegeCache() {
    }

    /**
     * Saves the text, replacing an earlier one for the same sales person and company.
     */
    public static void savePrivileges(AbstractDaoSession daoSession, long salesId, Long companyId, String text) {
        if (daoSession == null) {
            return;
        }
        List<PrivilegeChange> rows = rowsOf(daoSession, salesId, companyId).list();
        PrivilegeChange row = rows.isEmpty() ? new PrivilegeChange() : rows.get(0);
        row.setSalesId(salesId);
        row.setCompanyId(companyId);
        row.setText(text);
        row.setUpdateTime(System.currentTimeMillis());
        daoSession.insertOrReplace(row);
    }

    /**
     * Removes the saved text of the sales person and company.
     */
    public static void clearPrivileges(AbstractDaoSession daoSession, long salesId, Long companyId) {
        if (daoSession == null) {
            return;
        }
        rowsOf(daoSession, salesId, companyId).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private static QueryBuilder<PrivilegeChange> rowsOf(AbstractDaoSession daoSession, long salesId, Long companyId) {
        QueryBuilder<PrivilegeChange> qb = daoSession.queryBuilder(PrivilegeChange.class);
        qb.where(PrivilegeChangeDao.Properties.SalesId.eq(salesId),
                companyId != null ? PrivilegeChangeDao.Properties.CompanyId.eq(companyId)
                        : PrivilegeChangeDao.Properties.CompanyId.isNull());
        return qb;
    }
}

package com.brivinex.eke.activity.common.dao;

import android.content.Context;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.db.dao.DaoSession;
import com.brivinex.eke.activity.db.dao.NotifyDetail;
import com.brivinex.eke.activity.db.dao.NotifyDetailDao;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * The notification centre's rows (table NOTIFY_DETAIL): stores each service notice, gives the
 * query for one sales person's rows newest first, and deletes a row.
 */
public class NotifyDetailDaoHelper {

    private NotifyDetailDaoHelper() {
    }

    /**
     * Stores a service notice received by the sales person salesId; a notice without a send time
     * is dated now.
     */
    public static void save(Context context, AbstractDaoSession daoSession, long salesId, Long to, int contentType,
                            String content, Long sendTime) {
        if (daoSession == null) {
            return;
        }
        NotifyDetail detail = new NotifyDetail();
        detail.setSalesId(salesId);
        detail.setTo(to);
        detail.setContentType(contentType);
        detail.setContent(content);
        detail.setSendTime(sendTime != null ? sendTime : System.currentTimeMillis());
        daoSession.insert(detail);
    }

    /**
     * The rows of the sales person userId, newest first (the caller pages it with offset and
     * limit).
     */
    public static QueryBuilder<NotifyDetail> query(GuideAppLike app, long userId) {
        return app.getDaoSession().queryBuilder(NotifyDetail.class)
                .where(NotifyDetailDao.Properties.SalesId.eq(userId))
                .orderDesc(NotifyDetailDao.Properties.SendTime, NotifyDetailDao.Properties.Id);
    }

    /**
     * Deletes the row; one read back from the database is deleted by its id, otherwise the rows of
     * salesId with the same type and send time are deleted.
     */
    public static void delete(GuideAppLike app, long salesId, NotifyDetail detail) {
        if (app == null || detail == null) {
            return;
        }
        DaoSession daoSession = app.getDaoSession();
        if (detail.getId() != null) {
            daoSession.getNotifyDetailDao().deleteByKey(detail.getId());
        } else if (detail.getSendTime() != null && detail.getContentType() != null) {
            daoSession.queryBuilder(NotifyDetail.class)
                    .where(NotifyDetailDao.Properties.SalesId.eq(salesId),
                            NotifyDetailDao.Properties.ContentType.eq(detail.getContentType()),
                            NotifyDetailDao.Properties.SendTime.eq(detail.getSendTime()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }
}

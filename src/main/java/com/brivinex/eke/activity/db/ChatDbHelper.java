package com.brivinex.eke.activity.db;

import android.content.Context;
import android.text.TextUtils;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.db.dao.ChatInfo;
import com.brivinex.eke.activity.db.dao.ChatInfoDao;
import com.brivinex.eke.activity.db.dao.CustomerChatRecord;
import com.brivinex.eke.activity.db.dao.CustomerChatRecordDao;
import com.brivinex.eke.activity.db.dao.DaoSession;
import com.brivinex.eke.activity.db.dao.DesignOperation;
import com.brivinex.eke.activity.model.vo.CustomerVo;

import java.util.List;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

/**
 * Stores chat messages (table CHAT_INFO) and keeps the conversation list (CUSTOMER_CHAT_RECORD) in
 * step with them: one customer row (type 0) per sales person and contact, holding the last
 * message and the count of incoming messages not read yet.
 */
public class ChatDbHelper {

    /** Conversation row type of a customer chat. */
    private static final int RECORD_TYPE_CUSTOMER = 0;

    private ChatDbHelper() {
    }

    /**
     * Saves a customer chat message for the logged-in sales person and updates the conversation
     * row with that customer (created if missing). dir 0 is a message from the customer, which
     * adds one to the row's unread count; dir 1 is the sales person's own message. The contact is
     * customerVo's id, or the sender (dir 0) / the recipient (dir 1) when customerVo has none.
     */
    public static void saveCustomerChat(Context context, GuideAppLike app, AbstractDaoSession daoSession,
                                        CustomerVo customerVo, ChatInfo info, int dir) {
        if (daoSession == null || info == null) {
            return;
        }
        long salesId = app != null ? app.getSalesId() : (info.getOwner() != null ? info.getOwner() : 0L);
        info.setOwner(salesId);
        daoSession.insertOrReplace(info);

        Long other = customerVo != null ? customerVo.getId() : null;
        if (other == null) {
            other = dir == 0 ? info.getFrom() : info.getTo();
        }
        if (other == null) {
            return;
        }
        QueryBuilder<CustomerChatRecord> qb = daoSession.queryBuilder(CustomerChatRecord.class);
        List<CustomerChatRecord> rows = qb.where(CustomerChatRecordDao.Properties.OwnId.eq(salesId),
                CustomerChatRecordDao.Properties.Other.eq(other),
                CustomerChatRecordDao.Properties.Type.eq(RECORD_TYPE_CUSTOMER))
                .orderDesc(CustomerChatRecordDao.Properties.SendTime).list();
        CustomerChatRecord record;
        if (rows.isEmpty()) {
            record = new CustomerChatRecord();
            record.setOwnId(salesId);
            record.setOther(other);
            record.setType(RECORD_TYPE_CUSTOMER);
            record.setUnReadSum(0);
        } else {
            record = rows.get(0);
        }
        if (customerVo != null) {
            record.setOtherAvatar(customerVo.getAvatar());
            record.setOtherName(customerVo.getName());
            if (!TextUtils.isEmpty(customerVo.getRealName())) {
                record.setOtherComment(customerVo.getRealName());
            } else if (!TextUtils.isEmpty(customerVo.getNameComment())) {
                record.setOtherComment(customerVo.getNameComment());
            }
        }
        record.setContentType(info.getContentType());
        record.setContent(info.getContent());
        record.setSendTime(info.getSendTime() != null ? info.getSendTime() : System.currentTimeMillis());
        int unread = record.getUnReadSum() != null ? record.getUnReadSum() : 0;
        record.setUnReadSum(dir == 0 ? unread + 1 : unread);
        daoSession.insertOrReplace(record);
    }

    /**
     * Saves a group (mates') chat message for the sales person salesId. The group conversation is
     * not a row of the customer list, so only the message is stored.
     */
    public static void saveGroupChat(Context context, long salesId, AbstractDaoSession daoSession, ChatInfo info,
                                     int dir) {
        if (daoSession == null || info == null) {
            return;
        }
        info.setOwner(salesId);
        daoSession.insertOrReplace(info);
    }

    /**
     * Removes a customer merged into another one: its conversation rows (of every sales person)
     * and the one-to-one messages it sent or received.
     */
    public static void deleteCustomerChats(AbstractDaoSession daoSession, Long customerId) {
        if (daoSession == null || customerId == null) {
            return;
        }
        daoSession.queryBuilder(CustomerChatRecord.class)
                .where(CustomerChatRecordDao.Properties.Other.eq(customerId),
                        CustomerChatRecordDao.Properties.Type.eq(RECORD_TYPE_CUSTOMER))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        QueryBuilder<ChatInfo> qb = daoSession.queryBuilder(ChatInfo.class);
        qb.where(qb.or(ChatInfoDao.Properties.From.eq(customerId), ChatInfoDao.Properties.To.eq(customerId)),
                notInGroup(qb))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes the conversation row with the given id.
     */
    public static void deleteChatRecord(AbstractDaoSession daoSession, Long recordId) {
        if (daoSession == null || recordId == null) {
            return;
        }
        ((DaoSession) daoSession).getCustomerChatRecordDao().deleteByKey(recordId);
    }

    /**
     * Deletes the one-to-one messages between the sales person and the contact otherId (either
     * direction).
     */
    public static void deleteChatMessages(AbstractDaoSession daoSession, long salesId, Long otherId) {
        if (daoSession == null || otherId == null) {
            return;
        }
        QueryBuilder<ChatInfo> qb = daoSession.queryBuilder(ChatInfo.class);
        qb.where(ChatInfoDao.Properties.Owner.eq(salesId),
                qb.or(ChatInfoDao.Properties.From.eq(otherId), ChatInfoDao.Properties.To.eq(otherId)),
                notInGroup(qb))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Saves (or replaces) a show-design operation.
     */
    public static void saveDesignOperation(AbstractDaoSession daoSession, DesignOperation operation) {
        if (daoSession == null || operation == null) {
            return;
        }
        daoSession.insertOrReplace(operation);
    }

    /** Messages that belong to no group, i.e. one-to-one chat messages. */
    private static WhereCondition notInGroup(QueryBuilder<ChatInfo> qb) {
        return qb.or(ChatInfoDao.Properties.GroupId.isNull(), ChatInfoDao.Properties.GroupId.eq(0));
    }
}

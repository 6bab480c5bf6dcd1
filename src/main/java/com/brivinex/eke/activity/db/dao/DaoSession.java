/*
 * Opens one set of DAOs over a shared SQLiteDatabase for the nine entity types that DaoMaster
 * registers. The constructor clones each DaoConfig from the master's map and gives the clone an
 * identity scope of the requested type. It then builds the DAO on that clone with this session and
 * registers the DAO under its entity class. Because the configs are clones, sessions from the same
 * DaoMaster keep separate entity caches, and clear() empties only this session's caches.
 */
package com.brivinex.eke.activity.db.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * A session on the app's database: one DAO for each entity, registered so that the session's
 * entity calls (insertOrReplace, queryBuilder(Class), ...) reach them.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity scope, which
     * clear() reaches through them.
     */
    private final DaoConfig chatInfoDaoConfig;
    private final DaoConfig customerBeanDaoConfig;
    private final DaoConfig customerChatRecordDaoConfig;
    private final DaoConfig customerRemarkDaoConfig;
    private final DaoConfig designOperationDaoConfig;
    private final DaoConfig fittingRoomDetailDaoConfig;
    private final DaoConfig groupMemberDaoConfig;
    private final DaoConfig notifyDetailDaoConfig;
    private final DaoConfig privilegeChangeDaoConfig;

    /**
     * Built once in the constructor and shared by every caller of the getters, so those callers
     * share one identity scope per entity type.
     */
    private final ChatInfoDao chatInfoDao;
    private final CustomerBeanDao customerBeanDao;
    private final CustomerChatRecordDao customerChatRecordDao;
    private final CustomerRemarkDao customerRemarkDao;
    private final DesignOperationDao designOperationDao;
    private final FittingRoomDetailDao fittingRoomDetailDao;
    private final GroupMemberDao groupMemberDao;
    private final NotifyDetailDao notifyDetailDao;
    private final PrivilegeChangeDao privilegeChangeDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db; every DAO built below runs on this same database.
        super(db);

        // Cloned so that initIdentityScope below sets a cache on this session's copy, not on the
        // shared config in daoConfigMap. If the class was never registered with the master, get
        // returns null and this line throws.
        chatInfoDaoConfig = daoConfigMap.get(ChatInfoDao.class).clone();
        // With IdentityScopeType.Session, the DAO caches loaded entities by key, so two loads of
        // key 7 return the same object. With None, no cache is kept.
        chatInfoDaoConfig.initIdentityScope(type);

        customerBeanDaoConfig = daoConfigMap.get(CustomerBeanDao.class).clone();
        customerBeanDaoConfig.initIdentityScope(type);

        customerChatRecordDaoConfig = daoConfigMap.get(CustomerChatRecordDao.class).clone();
        customerChatRecordDaoConfig.initIdentityScope(type);

        customerRemarkDaoConfig = daoConfigMap.get(CustomerRemarkDao.class).clone();
        customerRemarkDaoConfig.initIdentityScope(type);

        designOperationDaoConfig = daoConfigMap.get(DesignOperationDao.class).clone();
        designOperationDaoConfig.initIdentityScope(type);

        fittingRoomDetailDaoConfig = daoConfigMap.get(FittingRoomDetailDao.class).clone();
        fittingRoomDetailDaoConfig.initIdentityScope(type);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        notifyDetailDaoConfig = daoConfigMap.get(NotifyDetailDao.class).clone();
        notifyDetailDaoConfig.initIdentityScope(type);

        privilegeChangeDaoConfig = daoConfigMap.get(PrivilegeChangeDao.class).clone();
        privilegeChangeDaoConfig.initIdentityScope(type);

        // DAOs are built after all the configs so each one gets its prepared clone; passing this
        // gives each DAO a link back to the session.
        chatInfoDao = new ChatInfoDao(chatInfoDaoConfig, this);
        customerBeanDao = new CustomerBeanDao(customerBeanDaoConfig, this);
        customerChatRecordDao = new CustomerChatRecordDao(customerChatRecordDaoConfig, this);
        customerRemarkDao = new CustomerRemarkDao(customerRemarkDaoConfig, this);
        designOperationDao = new DesignOperationDao(designOperationDaoConfig, this);
        fittingRoomDetailDao = new FittingRoomDetailDao(fittingRoomDetailDaoConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        notifyDetailDao = new NotifyDetailDao(notifyDetailDaoConfig, this);
        privilegeChangeDao = new PrivilegeChangeDao(privilegeChangeDaoConfig, this);

        // Maps each entity class to its DAO, so the base class's generic calls such as
        // insert(entity) and load(Class, key) find the right DAO.
        registerDao(ChatInfo.class, chatInfoDao);
        registerDao(CustomerBean.class, customerBeanDao);
        registerDao(CustomerChatRecord.class, customerChatRecordDao);
        registerDao(CustomerRemark.class, customerRemarkDao);
        registerDao(DesignOperation.class, designOperationDao);
        registerDao(FittingRoomDetail.class, fittingRoomDetailDao);
        registerDao(GroupMember.class, groupMemberDao);
        registerDao(NotifyDetail.class, notifyDetailDao);
        registerDao(PrivilegeChange.class, privilegeChangeDao);
    }

    /**
     * Empties the entity cache of each of the nine DAOs, so later loads read fresh rows; entity
     * objects already handed out are not changed. With IdentityScopeType.None there is no scope
     * and getIdentityScope() returns null, so call this only on sessions opened with a scope.
     */
    public void clear() {
        chatInfoDaoConfig.getIdentityScope().clear();
        customerBeanDaoConfig.getIdentityScope().clear();
        customerChatRecordDaoConfig.getIdentityScope().clear();
        customerRemarkDaoConfig.getIdentityScope().clear();
        designOperationDaoConfig.getIdentityScope().clear();
        fittingRoomDetailDaoConfig.getIdentityScope().clear();
        groupMemberDaoConfig.getIdentityScope().clear();
        notifyDetailDaoConfig.getIdentityScope().clear();
        privilegeChangeDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters return the instances built in the constructor; no new DAO is made per call.
     */
    public ChatInfoDao getChatInfoDao() {
        return chatInfoDao;
    }

    public CustomerBeanDao getCustomerBeanDao() {
        return customerBeanDao;
    }

    public CustomerChatRecordDao getCustomerChatRecordDao() {
        return customerChatRecordDao;
    }

    public CustomerRemarkDao getCustomerRemarkDao() {
        return customerRemarkDao;
    }

    public DesignOperationDao getDesignOperationDao() {
        return designOperationDao;
    }

    public FittingRoomDetailDao getFittingRoomDetailDao() {
        return fittingRoomDetailDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public NotifyDetailDao getNotifyDetailDao() {
        return notifyDetailDao;
    }

    public PrivilegeChangeDao getPrivilegeChangeDao() {
        return privilegeChangeDao;
    }

}

package com.brivinex.eke.activity.common.dao;

import com.brivinex.eke.activity.db.dao.GroupMember;
import com.brivinex.eke.activity.db.dao.GroupMemberDao;

import java.util.List;

import de.greenrobot.dao.AbstractDaoSession;

/**
 * Looks up a cached group chat member by member id and account role (any group).
 */
public class GroupMemberQuery {

    private GroupMemberQuery() {
    }

    /**
     * The cached member with this member id and role, or null when there is none.
     */
    public static GroupMember find(AbstractDaoSession daoSession, long memberId, int roleId) {
        if (daoSession == null) {
            return null;
        }
        List<GroupMember> members = daoSession.queryBuilder(GroupMember.class)
                .where(GroupMemberDao.Properties.MemberId.eq(memberId), GroupMemberDao.Properties.RoleId.eq(roleId))
                .orderDesc(GroupMemberDao.Properties.Id)
                .limit(1)
                .list();
        return members.isEmpty() ? null : members.get(0);
    }

    /**
     * Same as {@link #find(AbstractDaoSession, long, int)}.
     */
    public static GroupMember findMember(AbstractDaoSession daoSession, long memberId, int roleId) {
        return find(daoSession, memberId, roleId);
    }
}

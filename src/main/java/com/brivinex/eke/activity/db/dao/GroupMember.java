package com.brivinex.eke.activity.db.dao;

/**
 * A member of a mates' chat group, cached from the server ("result" of GET_MSG_GROUP_MEMBER);
 * looked up by memberId and roleId (one row per pair).
 */
public class GroupMember {

    private Long id;
    private Long groupId;
    private Long memberId;
    private Integer roleId;
    private String name;
    private String avatar;

    public GroupMember() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

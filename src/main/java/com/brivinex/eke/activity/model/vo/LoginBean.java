/*
 * Holds the signed-in account's name, password, token and an int dimission code, as a plain bean
 * with getters and setters.
 */
package com.brivinex.eke.activity.model.vo;

/**
 * The logged-in user (pref "current_user_info"); dimission 1 = left the company.
 */
public class LoginBean {

    private String account;
    private String password;
    private String token;
    /**
     * Primitive int, so an object that never had it set holds 0.
     */
    private int dimission;

    public LoginBean() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getDimission() {
        return dimission;
    }

    public void setDimission(int dimission) {
        this.dimission = dimission;
    }
}

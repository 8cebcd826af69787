/*
 * Plain holder for the signed-in user's id, account and display name.
 */
package cn.calvarex.party.newpartybuilding.bean;

/**
 * 登录用户信息
 */
public class LoginInfo {
    public int nId;
    public String vcAccount;
    public String vcName;
}

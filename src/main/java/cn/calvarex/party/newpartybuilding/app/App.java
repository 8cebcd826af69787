/*
 * Holds process-wide login state in static fields that any screen can read or set.
 */
package cn.calvarex.party.newpartybuilding.app;

import android.app.Application;

import cn.calvarex.party.newpartybuilding.bean.LoginInfo;

public class App extends Application {
    public static boolean loginStatus = false;//是否已登录
    public static LoginInfo loginInfo;//登录用户信息
    public static boolean MINE_REFRESH = false;//用户信息改变
}

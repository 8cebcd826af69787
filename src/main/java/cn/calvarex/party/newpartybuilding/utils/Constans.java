/*
 * Shared integer codes 10001 to 10008 for show and refresh events, plus two string markers that
 * tell a refresh load apart from a load-more load.
 */
package cn.calvarex.party.newpartybuilding.utils;

public interface Constans {

    int SHOW_MINE = 10001;
    int SHOW_LOGIN = 10002;
    int MINE_REFRESH = 10003;
    int HOME_REFRESH = 10004;
    int NEWS_REFRESH = 10005;
    int ANNOUNCEMENT_REFRESH = 10006;
    int HOME_PAY_REFRESH = 10007;
    int MINE_PAY_REFRESH = 10008;


    String TYPE_REFRESH = "type_refresh";
    String TYPE_LOADMORE = "type_loadmore";

}

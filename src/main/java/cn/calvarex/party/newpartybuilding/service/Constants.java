/*
 * Holds the shared constants: request codes, the server endpoint URLs, the home-grid entries,
 * response key names and the exam-state text tables. Each endpoint constant is built once, when
 * the class initialises, by joining SERVER with a fixed path, so changing the server base later in
 * the process does not change the URLs already built. ExamTopicType turns the state numbers 0 to 2
 * into label and button text by using them directly as array indexes.
 */
package cn.calvarex.party.newpartybuilding.service;

import cn.calvarex.party.newpartybuilding.R;
import cn.calvarex.party.newpartybuilding.bean.MainBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 常量类
 */
public class Constants {

    public static int EXTERNAL_STORAGE = 10086;


    public static final int ACTIVITY_FINISH = 10087;

    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static final String PROTOCOL = "https://";//协议

    private static final String SEPARATOR = "/";//分隔符

    private static final String COLON = ":";

    private static final String IP = "server.example";//服务器地址

    private static final String PORT = "80";

    private static final String BACKSERNAME = "/eParty";

    // The system property eparty.server, where set, points the app at another server (e.g. a local stand-in)
    private static final String SERVER = System.getProperty("eparty.server", PROTOCOL + IP + BACKSERNAME + SEPARATOR);

    /**
     * Every endpoint below is SERVER followed by a file name. With the default base that is the
     * protocol, the host, the /eParty context and a slash, then for example getImgs.do.
     */
    public static final String GET_IMGS = SERVER + "getImgs.do"; // （手机端）所有首页广告图片

    public static final String GET_NEWS = SERVER + "getNews.do"; // 获取（推荐咨询）H5列表

    public static final String LOGIN = SERVER + "login.do"; // 登录

    public static final String LOGOUT = SERVER + "logout.do"; // 退出登录

    public static final String SEND_SMS_NEW = SERVER + "sendSMSNew.do"; // 短信验证码【新】

    public static final String MODI_PSW = SERVER + "modiPsw.do"; // 修改密码

    public static final String FORGOT_PSW_NEW = SERVER + "forgotPswNew.do"; // 忘记密码【新】

    public static final String GET_TOPICS = SERVER + "getTopics.do"; // 专题列表

    public static final String GET_TOPIC_DETAIL = SERVER + "getTopicDetail.do"; // 单个专题详情

    public static final String BEGIN_ANSWER = SERVER + "beginAnswer.do"; // 开始答题

    public static final String UPDATE_ANSWER = SERVER + "updateAnswer.do"; // 更新答案

    public static final String GET_ANSWERD = SERVER + "getAnswerd.do"; // 已答题列表

    public static final String SUBMIT_TOPICS = SERVER + "submitTopics.do"; // 提交答题

    public static final String GET_DISCUSSIONS_TOPICS = SERVER + "getDiscussionsTopics.do"; // 讨论列表

    public static final String SUBMIT_GREAD = SERVER + "submitGread.do"; // 提交评论

    public static final String GET_VOTE_TOPICS = SERVER + "getVoteTopics.do"; // 投票列表页

    public static final String SUBMIT_VOTE = SERVER + "submitVote.do"; // 提交投票

    public static final String GET_TOPICS_LIST = SERVER + "getTopicsList.do"; // 题目列表

    /**
     * Ends with the query prefix "?nId=", so callers must append the id value. For example,
     * appending 5 produces "...getTopics_Content.do?nId=5".
     */
    public static final String GET_TOPICS_CONTENT = SERVER + "getTopics_Content.do?nId="; // 单个题目内容

    public static final String GET_OPINION_TOPICS = SERVER + "getOpinionTopics.do"; // 意见题目列表

    public static final String GET_CHECK_PAY = SERVER + "checkIsPay.do";

    public static final String GET_ALL_MY_INFO = SERVER + "getAllMyInfo.do"; // 获取个人信息

    public static final String UPDATE_HEAD_IMG = SERVER + "updateHeadImg.do"; // 头像上传保存

    public static final String UPDATE = SERVER + "update.do"; // 更新

    public static final String BIND_PUSH_INFO = SERVER + "bindPushInfo.do"; // 绑定推送信息

    public static final String GET_UN_READ_LIST = SERVER + "getUnReadList.do"; // 未读列表

    @Deprecated
    public static final String GET_PARTY_ARTICLE_LIST = SERVER + "getPartyArticleList.do"; // 党建知识，理论文章列表

    /**
     * Like GET_TOPICS_CONTENT, this URL ends in "?nId=" and is only complete once an id is
     * appended.
     */
    public static final String GET_PARTY_ARTICLE_CONTENT = SERVER + "getPartyArticleContent.do?nId="; // 党建知识的文章详情页面

    public static final String GET_ARTICLE = SERVER + "getArticle.do";//获取文章状态

    public static final String GET_SINGLE_READ_STATUS = SERVER + "getSingleReadStatus.do"; // 更新用户阅读文章后状态

    public static final String GET_POCKET_TUTOR_LOG = SERVER + "getPocketTutorLog.do"; // 口袋辅导日志

    public static final String GET_PARTY_TYPE_LIST = SERVER + "getPartyTypeList.do"; // 获取口袋辅导分类列表

    public static final String GET_PARTY_ARTICLE_LIST_BY_TYPE = SERVER + "getPartyArticleListByType.do"; // 根据类型获取文章列表

    public static final String PARTY_ALI_PAYCHECK = SERVER + "partyAliPayCheck.do";//付款前参数校验

    public static final String PARTY_WX_PAY = SERVER + "wxPay.do";//微信支付

    public static final String WX_GETPAY_RESULT = SERVER + "wxGetPayResult.do";//检查微信支付结果

    /**
     * Unlike the other endpoints, the path here includes a subdirectory, "ArticlePublish/", before
     * the file name.
     */
    public static final String GET_ARTICLE_PUBLISH_STATICS = SERVER + "ArticlePublish/getArticlePublishStatics.do";//文章发布统计

    public static final String GET_MYPARTYLOG = SERVER + "getMyPartyLog.do";//获取个人党建记录
    public static final String SEARCH_NEWS = SERVER + "searchNews.do";//文章搜索
    public static final String GET_TAB = SERVER + "getTagForType.do";


    /**
     * Built with double-brace initialisation, which creates an anonymous ArrayList subclass. It
     * holds nine entries, each pairing a label with a drawable resource, in insertion order. The
     * field is public, static and non-final, so any code can replace or modify the list.
     */
    public static List<MainBean> mainList = new ArrayList<MainBean>() {{
        add(new MainBean("中央精神", R.drawable.icon_spirit));
        add(new MainBean("党组声音", R.drawable.icon_voice));
        add(new MainBean("党章党规", R.drawable.icon_rule));
        add(new MainBean("榜样力量", R.drawable.icon_power));
        add(new MainBean("掌上课堂", R.drawable.icon_course));
        add(new MainBean("掌上答题", R.drawable.icon_answer));
        add(new MainBean("支部动态", R.drawable.icon_navtion));
        add(new MainBean("公示公告", R.drawable.icon_notice));
        add(new MainBean("党费交纳", R.drawable.icon_money));
    }};


    public static final String OBJECTS = "objects";

    public static final String RESULT = "result";

    /**
     * Maps the exam states BEGIN (0), CONTINUE (1) and FINISH (2) to text by array index, so the
     * two arrays must keep the same order as these constants.
     */
    public static class ExamTopicType {

        /**
         * Index 0 is an empty string, so the BEGIN state shows no status label, while its button
         * text is still "开始答题".
         */
        public static final String[] types = {"", "未完成", "已完成"};
        public static final String[] buttons = {"开始答题", "继续答题", "查看结果"};

        public static final int BEGIN = 0;
        public static final int CONTINUE = 1;
        public static final int FINISH = 2;

        /**
         * Uses the argument directly as the index, so any value outside 0 to 2 throws
         * ArrayIndexOutOfBoundsException. For example, CONTINUE (1) returns "未完成".
         */
        public static String getExamTopic(int what) {
            return types[what];
        }

        /**
         * Same indexing as getExamTopic. For example, FINISH (2) returns "查看结果".
         */
        public static String getExamButtonText(int what) {
            return buttons[what];
        }
    }

    public static class ReturnResult {
        public static String NRES = "nRes";
        public static String VCRES = "vcRes";
    }

}

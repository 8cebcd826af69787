/*
 * Drives the app end to end under Robolectric: each test starts StandIn, builds MainActivity
 * through its full lifecycle, acts through views and fragments, and tears the activity down
 * afterwards. Activities the app launches are read from the shadow's next started intent and built
 * by hand, because Robolectric only records startActivity calls. Results that arrive off the main
 * thread are awaited with StandIn.waitFor, which polls a condition. click() idles the main looper
 * so that handlers, toasts and fragment changes settle before each assertion. The nested classes
 * supply an offline load, a failing news answer and a recorder of EventBus messages.
 */
package cn.calvarex.party.newpartybuilding;

import static cn.calvarex.party.newpartybuilding.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.calvarex.party.newpartybuilding.activity.ForgotPasswordActivity;
import cn.calvarex.party.newpartybuilding.activity.IndexImageWebActivity;
import cn.calvarex.party.newpartybuilding.activity.MainActivity;
import cn.calvarex.party.newpartybuilding.activity.TabXListActivity;
import cn.calvarex.party.newpartybuilding.app.App;
import cn.calvarex.party.newpartybuilding.fragment.HomeFragment;
import cn.calvarex.party.newpartybuilding.fragment.LoginFragment;
import cn.calvarex.party.newpartybuilding.fragment.NewsFragment;
import cn.calvarex.party.newpartybuilding.fragment.base.BaseFragment;
import cn.calvarex.party.newpartybuilding.service.Constants;
import cn.calvarex.party.newpartybuilding.service.HttpDataService;
import cn.calvarex.party.newpartybuilding.view.dialog.DialogShow;
import cn.calvarex.party.newpartybuilding.view.xlist.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does in the app, run from MainActivity against the eParty stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so stopApp can run the remaining lifecycle steps on the same activity.
     */
    private ActivityController<MainActivity> app;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        // StandIn starts before the activity is built, so it is already running for anything the
        // activity requests during setup.
        StandIn.start();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
    }

    @After
    public void stopApp() {
        // Runs pause, stop and destroy in lifecycle order, so each test ends with the activity
        // fully torn down before the next one builds a new one.
        app.pause().stop().destroy();
    }

    @Test
    public void homeShowsTheNineColumns() {
        GridView grid = main.findViewById(R.id.main_grid);
        // Index 8 is the last of the nine entries; element 1 of the compound drawables is the top
        // icon, in left, top, right, bottom order.
        assertEquals(9, grid.getAdapter().getCount());
        TextView entry = (TextView) grid.getAdapter().getView(8, null, grid);
        assertEquals("党费交纳", entry.getText().toString());
        assertNotNull(entry.getCompoundDrawables()[1]);
    }

    @Test
    public void columnListsItsNewsPageByPage() throws Exception {
        TabXListActivity news = openColumn(0);
        XListView list = news.findViewById(R.id.xlist_listview);
        assertEquals("中央精神", news.getTitle());
        // rows() leaves out headers and footers, so ten rows with one footer is a full first page
        // with more to load.
        waitFor(() -> rows(list) == 10 && list.getFooterViewsCount() == 1);
        // With one header at 0 and rows at 1 to 10, position 11 is the footer; clicking it loads
        // the next page, which adds two rows and removes the footer because nothing more is left.
        list.getAdapter().getView(11, null, list).performClick();
        waitFor(() -> rows(list) == 12 && list.getFooterViewsCount() == 0);

        // A down event at y 0 and an up event at y 400, at the same x, make a downward pull that
        // refreshes the list back to the first page of ten rows with its footer.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 400, 0));
        waitFor(() -> rows(list) == 10 && list.getFooterViewsCount() == 1);

        // Column 8 has no articles, which ends in the no-results toast.
        openColumn(8);
        waitFor(() -> "没有查到相关信息".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing toasts stops the earlier no-results toast from satisfying the next wait.
        ShadowToast.reset();
        // FailingNews's error answer ends the same way as an empty one: the no-results toast and a
        // closed progress dialog.
        news.getFragmentManager().beginTransaction().add(android.R.id.content, new FailingNews()).commitNow();
        waitFor(() -> "没有查到相关信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void readArticleIsMarkedReadOnReturn() throws Exception {
        // Logging in directly and setting the flag skips the login screen, so the column opens
        // with a logged-in session.
        HttpDataService.login("13800000001", "dj2024");
        App.loginStatus = true;
        TabXListActivity news = openColumn(1);
        XListView list = news.findViewById(R.id.xlist_listview);
        waitFor(() -> rows(list) == 1);
        assertEquals("未读", status(list));

        // Position 1 is the first row after the header; the click starts IndexImageWebActivity
        // with the article's URL and the column title.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(news).getNextStartedActivity();
        Activity web = Robolectric.buildActivity(IndexImageWebActivity.class, open).setup().get();
        // The WebView is the first child of the content view.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://news.example/eparty/13.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("党组声音", web.getTitle());
        // The back press finishes the web activity with a result code; Robolectric doesn't deliver
        // results itself, so the test hands it to the list, and that result refreshes the row to
        // read.
        web.onBackPressed();
        shadowOf(news).receiveResult(open, shadowOf(web).getResultCode(), null);
        waitFor(() -> "已读".equals(status(list)));
    }

    @Test
    public void loginReachesEachResult() throws Exception {
        // Empty fields are rejected with a toast before any request is made; a wrong password
        // comes back as an error toast and leaves the login flag false.
        App.loginStatus = false;
        LoginFragment login = openLogin();
        click(main.findViewById(R.id.login_login));
        assertEquals("请输入登陆账号", ShadowToast.getTextOfLatestToast());
        login.usernameEdit.setText("13800000001");
        click(main.findViewById(R.id.login_login));
        assertEquals("请输入登陆密码", ShadowToast.getTextOfLatestToast());
        login.passwordEdit.setText("wrong");
        click(main.findViewById(R.id.login_login));
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(App.loginStatus);

        // A correct login shows HomeFragment, fills App.loginInfo, saves the username but not the
        // password, and stores the push tag set; reopening the login screen prefills the saved
        // username.
        login.passwordEdit.setText("dj2024");
        click(main.findViewById(R.id.login_login));
        waitFor(() -> shown() instanceof HomeFragment);
        assertTrue(App.loginStatus);
        assertEquals("张三", App.loginInfo.vcName);
        assertEquals("13800000001", main.getSharedPreferences("user", Context.MODE_PRIVATE).getString("username", ""));
        assertFalse(main.getSharedPreferences("user", Context.MODE_PRIVATE).contains("password"));
        assertEquals(Set.of("3"), main.getSharedPreferences("jpush", Context.MODE_PRIVATE).getStringSet("tags", null));
        assertEquals("13800000001", openLogin().usernameEdit.getText().toString());
    }

    @Test
    public void defaultPasswordAsksForAChangeBeforeTheEvents() throws Exception {
        // This account's password is 123456; logging in with it shows a change-password alert, and
        // the login screen stays in place until the alert is confirmed.
        LoginFragment login = openLogin();
        login.usernameEdit.setText("13800000002");
        login.passwordEdit.setText("123456");
        click(main.findViewById(R.id.login_login));
        waitFor(() -> "请及时修改密码!".equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Idling with the alert still open shows the screen does not move on by itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof LoginFragment);

        // Events is registered only around the positive-button click, so the list holds just the
        // messages posted during that click, in order, with 10008 carrying the fee reminder.
        Events events = new Events();
        EventBus.getDefault().register(events);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        EventBus.getDefault().unregister(events);
        assertEquals(List.of(10001, 10003, 10004, 10006, 10008), events.whats);
        assertEquals("您有党费未交纳，请及时交纳", events.payMessage);
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        click(openLogin().forgotPasswdText);
        // The login screen's forgot-password text started this intent; the activity is built from
        // it by hand.
        ForgotPasswordActivity reset = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Button getCode = reset.findViewById(R.id.forgot_get_code);
        // With an empty account, get-code is rejected by a toast; with an account, it starts the
        // countdown and disables the button.
        click(getCode);
        assertEquals("请输入登陆账号", ShadowToast.getTextOfLatestToast());
        ((TextView) reset.findViewById(R.id.forgot_account)).setText("13800000003");
        click(getCode);
        waitFor(() -> getCode.getText().toString().endsWith("秒后可重新发送"));
        assertFalse(getCode.isClickable());
        click(reset.findViewById(R.id.forgot_submit));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        ((TextView) reset.findViewById(R.id.forgot_code)).setText(StandIn.smsCode("13800000003"));
        ((TextView) reset.findViewById(R.id.forgot_password)).setText("newpass1");
        // StandIn.smsCode supplies the code issued for this account, so the submit succeeds,
        // finishes the activity and shows the success toast.
        click(reset.findViewById(R.id.forgot_submit));
        waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // After the reset, MainActivity still shows the login screen, where the new password logs
        // in and posts the fee reminder.
        LoginFragment login = (LoginFragment) shown();
        login.usernameEdit.setText("13800000003");
        login.passwordEdit.setText("newpass1");
        Events events = new Events();
        EventBus.getDefault().register(events);
        click(main.findViewById(R.id.login_login));
        waitFor(() -> shown() instanceof HomeFragment);
        EventBus.getDefault().unregister(events);
        assertEquals("您有党费未交纳，请及时交纳", events.payMessage);
    }

    @Test
    public void unreachableServerClosesTheDialogAndSaysSo() throws Exception {
        Offline offline = new Offline();
        // Added with a null tag and no container, so the fragment needs no view to run its load.
        main.getFragmentManager().beginTransaction().add(offline, null).commitNow();
        // The progress dialog is opened first so the test can see that the failed load closes it
        // and shows the server toast.
        DialogShow.showRoundProcessDialog(main);
        offline.load();
        waitFor(() -> "无法连接服务器，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** A fragment whose data call, like HttpDataService's without a server, gives nothing. */
    public static class Offline extends BaseFragment {
        /**
         * Runs BaseFragment's LoadDataThread with 1 on a new thread, so the result comes back off
         * the main thread as a real load would.
         */
        void load() {
            new Thread(new LoadDataThread(1)).start();
        }
    }

    /** A news list whose server answers with an error and no articles. */
    public static class FailingNews extends NewsFragment {
        @Override
        protected Map<String, JSONObject> getDataFunction(int what, int arg1, int arg2, Object obj) {
            // Only a RESULT entry, holding nRes 0 and a message, so no article list reaches the
            // fragment.
            return Collections.singletonMap(Constants.RESULT, new JSONObject(Map.of("nRes", 0, "vcRes", "查询失败")));
        }
    }

    /**
     * Greenrobot EventBus finds the public onEvent(Message) method by name; every message's what
     * is recorded, and only 10008 also keeps its obj.
     */
    public static class Events {
        final List<Integer> whats = new ArrayList<>();
        Object payMessage;

        public void onEvent(Message msg) {
            whats.add(msg.what);
            if (msg.what == 10008) {
                payMessage = msg.obj;
            }
        }
    }

    private TabXListActivity openColumn(int position) {
        GridView grid = main.findViewById(R.id.main_grid);
        grid.performItemClick(null, position, 0);
        // Builds the activity from the intent the grid click started, since Robolectric only
        // records the start.
        return Robolectric.buildActivity(TabXListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private LoginFragment openLogin() {
        // The top bar's right image opens the login screen; click() idles, so the fragment is in
        // place when shown() reads it.
        click(main.findViewById(R.id.topbar_right_img));
        return (LoginFragment) shown();
    }

    private Object shown() {
        // Whatever fragment fills the content area; tests check its type to tell the login screen
        // from home.
        return main.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void click(android.view.View view) {
        view.performClick();
        // Idling runs work posted by the click, so toasts and fragment changes are visible to the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // Gives -1 until the adapter is set, so no wait matches before the first load; one header,
        // ten rows and one footer give 12 - 1 - 1 = 10.
        return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String status(XListView list) {
        // Position 1 is the first data row after the header; its second text line holds the
        // read-state label.
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text2)).getText().toString();
    }
}

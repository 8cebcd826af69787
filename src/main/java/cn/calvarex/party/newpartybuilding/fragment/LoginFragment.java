/*
 * Signs a user in and then chains two more background requests: once username and password are
 * non-empty the login call runs, on success the pay-status check runs and its reply is kept in
 * nRes and vcRes, and then push registration info is bound. A successful bind sets a push tag from
 * the returned groupId through mHandler and the JPush callback. finishLogin then posts EventBus
 * messages that switch to and refresh other screens. The step order matters because finishLogin
 * reads the nRes and vcRes stored by the pay-status step. The username is saved in the "user"
 * preferences and shown again on the next visit.
 */
package cn.calvarex.party.newpartybuilding.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.calvarex.party.newpartybuilding.R;
import cn.calvarex.party.newpartybuilding.activity.ForgotPasswordActivity;
import cn.calvarex.party.newpartybuilding.activity.MainActivity;
import cn.calvarex.party.newpartybuilding.app.App;
import cn.calvarex.party.newpartybuilding.bean.LoginInfo;
import cn.calvarex.party.newpartybuilding.fragment.base.BaseFragment;
import cn.calvarex.party.newpartybuilding.jpush.utils.JPushUtil;
import cn.calvarex.party.newpartybuilding.service.Constants;
import cn.calvarex.party.newpartybuilding.service.HttpDataService;
import cn.calvarex.party.newpartybuilding.utils.Constans;
import cn.calvarex.party.newpartybuilding.view.dialog.DialogShow;
import cn.calvarex.party.newpartybuilding.view.dialog.confirm.ConfirmDialog;
import cn.calvarex.party.newpartybuilding.view.dialog.confirm.ConfirmInterface;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginFragment extends BaseFragment {
    @BindView(R.id.title)
    public TextView titleText;
    @BindView(R.id.topbar_left_img)
    public ImageButton topLeftImage;
    @BindView(R.id.login_username)
    public EditText usernameEdit;
    @BindView(R.id.login_password)
    public EditText passwordEdit;
    @BindView(R.id.login_forgot_password)
    public TextView forgotPasswdText;
    @BindView(R.id.status_bar_height)
    View statusBarHeight;
    Unbinder unbinder;

    /**
     * Request codes passed to LoadDataThread; getDataFunction and httpHandlerResultData switch on
     * the same values, so each code picks both the request sent and how its reply is handled.
     */
    private static final int LOGIN = 1;
    private static final int BIND_INFO = 2;
    private static final int CHECK_IS_PAY = 3;
    private String username;
    private String password;
    /**
     * Pay-status reply fields, written when the CHECK_IS_PAY reply arrives and read later by
     * finishLogin; a value of "1" in nRes makes finishLogin also post vcRes with MINE_PAY_REFRESH.
     */
    private String nRes;
    private String vcRes;
    private MainActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.login, container, false);
        unbinder = ButterKnife.bind(this, layout);
        initImmersionBar(statusBarHeight);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast means this fragment must be hosted by MainActivity; activity is then used for
        // dialogs, toasts and preferences throughout.
        activity = (MainActivity) getActivity();
        //设置titlebar
        titleText.setText("登录");
        titleText.setVisibility(View.VISIBLE);
        setTextSize(titleText);
        SharedPreferences shared = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Prefills the last saved username, or leaves the field empty on first run; the password
        // field is not prefilled anywhere here.
        usernameEdit.setText(shared.getString("username", ""));
    }

    @OnClick({R.id.login_login, R.id.login_forgot_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login:
                // Nothing is sent when either field is empty; initializeArgs also stores the
                // trimmed values that the LOGIN request and finishLogin read.
                if (initializeArgs()) {
                    // This progress dialog is closed at the top of httpHandlerResultData when the
                    // reply arrives.
                    DialogShow.showRoundProcessDialog(activity);
                    new Thread(new LoadDataThread(LOGIN)).start();
                }
                break;
            case R.id.login_forgot_password:
                Intent intent = new Intent();
                intent.setClass(activity, ForgotPasswordActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    /**
     * 初始化参数，账号和密码都已输入时返回true
     */
    private boolean initializeArgs() {
        // Trimming makes a whitespace-only entry count as empty; the username is checked first, so
        // at most one toast appears per click.
        username = usernameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(activity, "请输入登陆账号", Toast.LENGTH_SHORT).show();

            return false;
        }
        password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "请输入登陆密码", Toast.LENGTH_SHORT).show();

            return false;
        }
        return true;
    }

    @Override
    protected Map<String, JSONObject> getDataFunction(int what, int arg1, int arg2, Object obj) {
        Map<String, JSONObject> data;
        switch (what) {
            case LOGIN:
                data = HttpDataService.login(username, password);
                break;
            case BIND_INFO:
                // Sends this device's JPush registration ID and app key, together with a fixed app
                // label and the device type "Android".
                data = HttpDataService.bindPushInfo(JPushInterface.getRegistrationID(activity),// RegisterID
                        JPushUtil.getAppKey(activity.getApplicationContext()),// AppKey
                        "e党建",//标识
                        "Android");//设备类型
                break;
            case CHECK_IS_PAY:
                data = HttpDataService.getCheckIsPay();
                break;
            default:
                data = super.getDataFunction(what, arg1, arg2, obj);
                break;
        }
        return data;
    }

    @Override
    protected void httpHandlerResultData(Message msg, JSONObject jsonObject) {
        // Closes the dialog for every reply; in this fragment only the LOGIN step opens one, so
        // the later steps run without a visible dialog.
        DialogShow.closeDialog();
        switch (msg.what) {
            case LOGIN:
                if (jsonObject.optInt(Constants.ReturnResult.NRES) == 1) {
                    // Starts the next step before the session fields are stored; the pay-status
                    // reply in turn starts BIND_INFO.
                    new Thread(new LoadDataThread(CHECK_IS_PAY)).start();
                    App.loginStatus = true;
                    SharedPreferences shared = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("username", username);
                    // Only the username is kept; any stored password entry is removed.
                    editor.remove("password");
                    // The whole reply is mapped onto LoginInfo and kept app-wide, and MINE_REFRESH
                    // flags that the user info has changed.
                    App.loginInfo = new Gson().fromJson(jsonObject.toString(), LoginInfo.class);
                    App.MINE_REFRESH = true;//用户信息改变
                    editor.commit();
                } else {
                    Toast.makeText(activity, jsonObject.optString(Constants.ReturnResult.VCRES), Toast.LENGTH_SHORT).show();
                }
                break;
            case CHECK_IS_PAY:
                nRes = jsonObject.optString("nRes");
                vcRes = jsonObject.optString("vcRes");
                // Binding starts whatever the pay-status reply says, so nRes and vcRes are set
                // before the BIND_INFO reply can reach finishLogin.
                new Thread(new LoadDataThread(BIND_INFO)).start();

                break;
            case BIND_INFO:
                if (jsonObject.optInt(Constants.ReturnResult.NRES) == 1) {
                    Set<String> tag = new HashSet<>();
                    // Builds a one-element tag set from groupId; for example groupId 12 gives
                    // {"12"}, and a missing groupId gives {"0"}.
                    tag.add(String.valueOf(jsonObject.optInt("groupId", 0)));
                    // mHandler passes the set to JPushInterface.setTags; mTagsCallback posts to
                    // the same handler when it retries.
                    mHandler.sendMessage(mHandler.obtainMessage(0, tag));
                    finishLogin();
                } else {
                    Toast.makeText(activity, jsonObject.optString(Constants.ReturnResult.VCRES), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void finishLogin() {
        // A password equal to "123456" first shows a prompt to change it, and the navigation and
        // refresh messages are posted only when OK is pressed; cancel or dismiss posts nothing.
        // Any other password posts the same messages at once.
        if ("123456".equals(password)) {
            ConfirmDialog.confirmAction(activity, "请及时修改密码!", "确定", null, new ConfirmInterface() {
                @Override
                public void onOkButton() {
                    final Message msg = Message.obtain();
                    msg.what = Constans.SHOW_MINE;
                    EventBus.getDefault().post(msg);
                    Message msg1 = Message.obtain();
                    msg1.what = Constans.MINE_REFRESH;
                    EventBus.getDefault().post(msg1);
                    Message msg2 = Message.obtain();
                    msg2.what = Constans.HOME_REFRESH;
                    EventBus.getDefault().post(msg2);
                    Message msg3 = Message.obtain();
                    msg3.what = Constans.ANNOUNCEMENT_REFRESH;
                    EventBus.getDefault().post(msg3);
                    if ("1".equals(nRes)){
                        Message msgIsPay = Message.obtain();
                        msgIsPay.what = Constans.MINE_PAY_REFRESH;
                        msgIsPay.obj = vcRes;
                        EventBus.getDefault().post(msgIsPay);
                    }
                }

                @Override
                public void onCancelButton() {

                }

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        } else {
            final Message msg = Message.obtain();
            msg.what = Constans.SHOW_MINE;
            EventBus.getDefault().post(msg);
            Message msg1 = Message.obtain();
            msg1.what = Constans.MINE_REFRESH;
            EventBus.getDefault().post(msg1);
            Message msg2 = Message.obtain();
            msg2.what = Constans.HOME_REFRESH;
            EventBus.getDefault().post(msg2);
            Message msg3 = Message.obtain();
            msg3.what = Constans.ANNOUNCEMENT_REFRESH;
            EventBus.getDefault().post(msg3);
            // Same check as in the dialog branch: the pay message goes out only when the stored
            // nRes is "1".
            if ("1".equals(nRes)) {
                Message msgIsPay = Message.obtain();
                msgIsPay.what = Constans.MINE_PAY_REFRESH;
                msgIsPay.obj = vcRes;
                EventBus.getDefault().post(msgIsPay);
            }
        }
    }

    /**
     * Treats every message as a tag set carried in obj, whatever its what value, and hands it to
     * JPush, with mTagsCallback reporting the outcome.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JPushInterface.setTags(activity.getApplicationContext(), (Set<String>) msg.obj, mTagsCallback);

        }
    };

    // 设置标签、别名回调
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    logger.i(logs);
                    break;

                // Timeout case: when the device is online the same tags are re-sent after 60
                // seconds (1000 * 60 ms), and each further timeout schedules another try; when
                // offline the tags are dropped after a log line.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    logger.i(logs);
                    if (JPushUtil.isConnected(activity.getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(0, tags), 1000 * 60);
                    } else {
                        logger.i("No network");
                    }
                    break;

                // Any other nonzero code is only logged as an error, with no retry.
                default:
                    logs = "Failed with errorCode = " + code;
                    logger.e(logs);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view bindings made in onCreateView.
        unbinder.unbind();
    }
}

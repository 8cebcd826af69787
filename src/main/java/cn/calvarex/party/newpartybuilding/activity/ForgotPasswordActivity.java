/*
 * Resets a forgotten password in two steps on one screen: first a code is requested for the
 * entered account, then the account, code and new password are submitted. Both buttons share
 * onClick, which checks the fields, shows the progress dialog and runs the network call on a new
 * thread. That thread hands the result to mHandler tagged with the same what value. mHandler then
 * closes the dialog, shows the server's message and, on success, either starts the button
 * countdown or finishes the activity.
 */
package cn.calvarex.party.newpartybuilding.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calvarex.party.newpartybuilding.R;
import cn.calvarex.party.newpartybuilding.service.Constants;
import cn.calvarex.party.newpartybuilding.service.HttpDataService;
import cn.calvarex.party.newpartybuilding.utils.time.TimeCountButtonUtil;
import cn.calvarex.party.newpartybuilding.view.dialog.DialogShow;

import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码：短信验证码重设密码
 */
public class ForgotPasswordActivity extends Activity {
    @BindView(R.id.forgot_account)
    EditText accountEdit;
    @BindView(R.id.forgot_get_code)
    Button getCodeButton;
    @BindView(R.id.forgot_code)
    EditText codeEdit;
    @BindView(R.id.forgot_password)
    EditText passwordEdit;

    /**
     * These codes name the request kind and also travel as msg.what, so mHandler knows which step
     * answered.
     */
    private static final int SEND_SMS = 1;
    private static final int FORGOT_PSW = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.forgot_get_code, R.id.forgot_submit})
    public void onClick(View v) {
        final String account = accountEdit.getText().toString().trim();
        final String code = codeEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        // Any click that is not the get-code button counts as submit. Requesting a code needs only
        // the account; the code and password checks apply to submit alone.
        final int what = v.getId() == R.id.forgot_get_code ? SEND_SMS : FORGOT_PSW;
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, "请输入登陆账号", Toast.LENGTH_SHORT).show();
        } else if (what == FORGOT_PSW && TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (what == FORGOT_PSW && TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else {
            DialogShow.showRoundProcessDialog(this);
            // The fields were read into finals before this point, so the worker thread never
            // touches the views.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, JSONObject> data = what == SEND_SMS ? HttpDataService.sendSMSNew(account)
                            : HttpDataService.forgotPswNew(account, code, password);
                    mHandler.obtainMessage(what, data).sendToTarget();
                }
            }).start();
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DialogShow.closeDialog();
            Map<String, JSONObject> data = (Map<String, JSONObject>) msg.obj;
            // A null result from HttpDataService means the server could not be reached, not that
            // the request was refused.
            if (data == null) {
                Toast.makeText(ForgotPasswordActivity.this, "无法连接服务器，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonObject = data.get(Constants.RESULT);
            // The server's message is shown whether the request succeeded or failed; only an NRES
            // value of 1 goes on to the next step.
            Toast.makeText(ForgotPasswordActivity.this, jsonObject.optString(Constants.ReturnResult.VCRES),
                    Toast.LENGTH_SHORT).show();
            if (jsonObject.optInt(Constants.ReturnResult.NRES) != 1) {
                return;
            }
            // A successful reset closes this screen and returns to the one that opened it.
            if (msg.what == SEND_SMS) {
                // 60 秒后才可重新获取验证码
                new TimeCountButtonUtil(ForgotPasswordActivity.this, 60, 1000, getCodeButton).start();
            } else {
                finish();
            }
        }
    };
}

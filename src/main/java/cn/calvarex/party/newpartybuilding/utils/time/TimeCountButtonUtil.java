/*
 * A countdown for a verification-code button. While it runs, each tick makes the button
 * unclickable and shows the seconds left; when it finishes, it restores a "重新获取验证码" label, the
 * button's clickability and its normal background.
 */
package cn.calvarex.party.newpartybuilding.utils.time;

import android.content.Context;
import android.widget.Button;

import cn.calvarex.party.newpartybuilding.R;

public class TimeCountButtonUtil extends AdvancedCountdownTimer {

    private Context mContext;

    private Button btn;

    /**
     * @param count             number of intervals to count down
     * @param countDownInterval length of one interval in millis
     */
    public TimeCountButtonUtil(Context context, long count, long countDownInterval, Button btn) {
        // The total duration is count × interval. For example, 60 × 1000 gives a 60000 ms
        // countdown.
        super(count*countDownInterval, countDownInterval);
        this.mContext = context;
        this.btn = btn;
    }

    @Override
    public void onTick(long millisUntilFinished, int percent) {
        btn.setClickable(false);
        // Integer division truncates, so 59500 ms remaining is shown as 59.
        btn.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        btn.setBackgroundResource(R.drawable.login_bg_h);
    }

    @Override
    public void onFinish() {
        btn.setText("重新获取验证码");
        btn.setClickable(true);
        btn.setBackgroundResource(R.drawable.login_bg_n);
    }
}

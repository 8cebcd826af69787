/*
 * Counts down against SystemClock.elapsedRealtime, which keeps running through sleep and ignores
 * wall-clock changes. start stores the end time and sends a handler message that reschedules
 * itself. Each message computes the time left, calls onTick with it and the elapsed percent, and
 * schedules the next message, until the time is up and onFinish runs.
 */
package cn.calvarex.party.newpartybuilding.utils.time;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时：start 后在主线程每隔 countDownInterval 调用 onTick，到时调用 onFinish
 */
public abstract class AdvancedCountdownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTimeInFuture;

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final void start() {
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendEmptyMessage(0);
    }

    /**
     * @param percent 已过去的百分比
     */
    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
            } else {
                // Percent is the elapsed share: 60000 total with 15000 left gives 100*45000/60000
                // = 75.
                onTick(millisLeft, (int) (100 * (millisInFuture - millisLeft) / millisInFuture));
                // The last delay is cut to the time left. With 2500 left and a 1000 interval, the
                // delays are about 1000, 1000 and then 500 before onFinish.
                sendEmptyMessageDelayed(0, Math.min(millisLeft, countDownInterval));
            }
        }
    };
}

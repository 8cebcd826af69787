/*
 * Shared base for fragments that load data off the main thread. A subclass overrides
 * getDataFunction and runs a LoadDataThread with a what code. It then receives the RESULT object
 * in httpHandlerResultData on the main thread, under the same what. A null from getDataFunction,
 * which is the default, is treated as an unreachable server: the progress dialog closes and a
 * toast is shown. The class also sets up the translucent status bar and the title text size.
 */
package cn.calvarex.party.newpartybuilding.fragment.base;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvarex.party.newpartybuilding.service.Constants;
import cn.calvarex.party.newpartybuilding.utils.logs.Logger;
import cn.calvarex.party.newpartybuilding.view.dialog.DialogShow;

import java.util.Map;

import org.json.JSONObject;

public class BaseFragment extends Fragment {
    protected Logger logger = Logger.getLogger();

    /**
     * 沉浸式状态栏，占位视图取状态栏的高度
     */
    protected void initImmersionBar(View statusBarView) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The platform's status_bar_height dimension is looked up by name, and the placeholder is
        // made exactly that tall.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarView.getLayoutParams().height = getResources().getDimensionPixelSize(id);
    }

    protected void setTextSize(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    /**
     * 在子线程中取数据，结果交给 httpHandlerResultData
     */
    protected Map<String, JSONObject> getDataFunction(int what, int arg1, int arg2, Object obj) {
        // The default null makes httpHandler report a connection failure.
        return null;
    }

    /**
     * 在主线程中处理 getDataFunction 的结果，msg.what 为 LoadDataThread 的 what
     */
    protected void httpHandlerResultData(Message msg, JSONObject jsonObject) {
    }

    /**
     * Bound to the main looper, so results posted from any worker thread are handled on the UI
     * thread.
     */
    private final Handler httpHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Map<String, JSONObject> data = (Map<String, JSONObject>) msg.obj;
            if (data == null) {
                DialogShow.closeDialog();
                Toast.makeText(getActivity(), "无法连接服务器，请稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                // On success the dialog is left open; closing it is up to the subclass's
                // httpHandlerResultData.
                httpHandlerResultData(msg, data.get(Constants.RESULT));
            }
        }
    };

    protected class LoadDataThread implements Runnable {
        private final int what;

        public LoadDataThread(int what) {
            this.what = what;
        }

        @Override
        public void run() {
            // Calls getDataFunction on this worker thread with arg1, arg2 and obj fixed at 0, 0
            // and null, then posts the result under the same what.
            httpHandler.obtainMessage(what, getDataFunction(what, 0, 0, null)).sendToTarget();
        }
    }
}

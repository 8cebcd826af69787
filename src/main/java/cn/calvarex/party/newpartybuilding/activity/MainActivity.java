/*
 * Hosts the app's fragments in the content area and switches between them on Message events from
 * EventBus. HomeFragment is added only on a fresh start, because a restored activity gets its
 * fragments back from the FragmentManager.
 */
package cn.calvarex.party.newpartybuilding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import cn.calvarex.party.newpartybuilding.fragment.HomeFragment;
import cn.calvarex.party.newpartybuilding.fragment.LoginFragment;
import cn.calvarex.party.newpartybuilding.utils.Constans;

import de.greenrobot.event.EventBus;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity stays registered for its whole life and is unregistered in onDestroy, so
        // posted messages reach onEventMainThread.
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        }
    }

    /**
     * EventBus delivers this on the main thread. SHOW_LOGIN pushes LoginFragment onto the back
     * stack, so SHOW_MINE, or Back, returns to the fragment that was under it.
     */
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case Constans.SHOW_LOGIN:
                getFragmentManager().beginTransaction().replace(android.R.id.content, new LoginFragment())
                        .addToBackStack(null).commit();
                break;
            case Constans.SHOW_MINE:
                // 登录完成，离开登录页
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

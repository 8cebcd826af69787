/*
 * Builds the home screen: a grid of the columns in Constants.mainList, each drawn as a centered
 * label with its icon above. Tapping a cell opens TabXListActivity for that column. onClick posts
 * SHOW_LOGIN on EventBus, which MainActivity turns into the login screen. The view fields are
 * filled by the ButterKnife bind call and released in onDestroyView.
 */
package cn.calvarex.party.newpartybuilding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calvarex.party.newpartybuilding.R;
import cn.calvarex.party.newpartybuilding.activity.TabXListActivity;
import cn.calvarex.party.newpartybuilding.bean.MainBean;
import cn.calvarex.party.newpartybuilding.fragment.base.BaseFragment;
import cn.calvarex.party.newpartybuilding.service.Constants;
import cn.calvarex.party.newpartybuilding.utils.Constans;

import de.greenrobot.event.EventBus;

/**
 * 首页，由 HomeFragment_ViewBinding 绑定
 */
public class HomeFragment extends BaseFragment {
    /**
     * These are set by ButterKnife.bind from the inflated layout and are valid only between
     * onCreateView and onDestroyView.
     */
    TextView titleText;
    GridView mainGrid;
    LinearLayout lLmain;
    FrameLayout flSliderLayout;
    ImageButton topbarRightImg;
    View statusBarHeight;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_home, container, false);
        // Bind must come before any field is used, because every view field is null until then.
        unbinder = ButterKnife.bind(this, layout);
        // statusBarHeight is a placeholder view that BaseFragment sizes to the status bar, so the
        // content starts below it.
        initImmersionBar(statusBarHeight);
        titleText.setText("e党建");
        setTextSize(titleText);
        mainGrid.setAdapter(new ArrayAdapter<MainBean>(getActivity(), android.R.layout.simple_list_item_1,
                Constants.mainList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 has the TextView itself as its root, so the cast holds; the
                // adapter's default toString text is then replaced with the column name.
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setText(getItem(position).name);
                item.setGravity(Gravity.CENTER);
                // The arguments are the left, top, right and bottom drawable ids, and 0 means
                // none, so the icon sits above the label.
                item.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).icon, 0, 0);
                return item;
            }
        });
        mainGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TabXListActivity.class);
                // The column name is the only extra; TabXListActivity uses it as its title and
                // passes it to NewsFragment.
                intent.putExtra("title", Constants.mainList.get(position).name);
                startActivity(intent);
            }
        });
        return layout;
    }

    /**
     * Posts SHOW_LOGIN with no payload. MainActivity, registered on the default bus, replaces the
     * content with LoginFragment and keeps home on the back stack.
     */
    public void onClick(View v) {
        Message msg = Message.obtain();
        msg.what = Constans.SHOW_LOGIN;
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the view hierarchy is gone, so the fields stop pointing at destroyed views.
        unbinder.unbind();
    }
}

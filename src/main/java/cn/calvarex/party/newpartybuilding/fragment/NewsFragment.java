/*
 * Shows a paged news list for the column and tag passed to setFunctionType, and updates an item's
 * read status after it is viewed. Loading starts as soon as the view is created, so
 * setFunctionType has to be called before that. The initial load and pull-to-refresh replace the
 * list with page 1, load-more appends the next page of up to QUERY_SIZE items, and the load-more
 * footer stays enabled only while full pages come back. Tapping an item opens it for a result;
 * when it returns OK and the user is logged in, that item's read status is fetched and shown.
 */
package cn.calvarex.party.newpartybuilding.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calvarex.party.newpartybuilding.R;
import cn.calvarex.party.newpartybuilding.activity.IndexImageWebActivity;
import cn.calvarex.party.newpartybuilding.activity.TabXListActivity;
import cn.calvarex.party.newpartybuilding.adapter.XListAdapter;
import cn.calvarex.party.newpartybuilding.app.App;
import cn.calvarex.party.newpartybuilding.bean.IndexImage;
import cn.calvarex.party.newpartybuilding.fragment.base.BaseFragment;
import cn.calvarex.party.newpartybuilding.service.HttpDataService;
import cn.calvarex.party.newpartybuilding.view.dialog.DialogShow;
import cn.calvarex.party.newpartybuilding.view.xlist.XListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 相关主题
 */
public class NewsFragment extends BaseFragment {
    private TabXListActivity activity;
    Unbinder unbinder;
    @BindView(R.id.xlist_listview)
    XListView dataListView;

    private static final int REFRESH = 0;
    private static final int INIT_DATA = 1;
    private static final int LOAD_MORE = 2;
    /**
     * Also serves as the request code for the item's page, so onActivityResult matches the
     * returning result against it.
     */
    public static final int TO_CHANGE_READ_STATUS = 3;
    private static final int QUERY_SIZE = 10;

    /**
     * Page number sent with the news request, counting from 1; refresh resets it and load-more
     * increments it before the request runs.
     */
    private int nPage = 1;

    private String vcTagId;
    private String functionType;
    private XListAdapter xListAdapter;
    private List<IndexImage> dataList;
    /**
     * Last tapped item; it is set on click and read by the read-status request and by its reply.
     */
    private IndexImage indexImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The host must be a TabXListActivity for this cast.
        activity = (TabXListActivity) getActivity();
        initData();
        return view;
    }

    private void initData() {
        dataListView.setXListViewListener(ixListViewListener);
        dataListView.setOnItemClickListener(onItemClickListener);
        DialogShow.showRoundProcessDialog(activity);
        new Thread(new LoadDataThread(INIT_DATA)).start();
    }

    @Override
    protected Map<String, JSONObject> getDataFunction(int what, int arg1, int arg2, Object obj) {
        Map<String, JSONObject> data;
        // Every other code, including REFRESH, INIT_DATA and LOAD_MORE, fetches page nPage of
        // QUERY_SIZE items; the code only changes how the reply is merged.
        if (what == TO_CHANGE_READ_STATUS) {
            data = HttpDataService.getSingleReadStatus(String.valueOf(indexImage.nId), indexImage.vcType);
        } else {
            data = HttpDataService.getNews("e党建", functionType, String.valueOf(nPage), String.valueOf(QUERY_SIZE),
                    vcTagId);
        }
        return data;
    }

    @Override
    protected void httpHandlerResultData(Message msg, JSONObject jsonObject) {
        if (msg.what == TO_CHANGE_READ_STATUS) {
            // 修改阅读状态
            indexImage.nStatus = jsonObject.optInt("result");
            xListAdapter.notifyDataSetChanged();
        } else {
            JSONArray jsonArray = jsonObject.optJSONArray("objects");
            Gson gson = new Gson();
            // A reply without an objects array is treated as an empty page.
            List<IndexImage> list = jsonArray == null ? new ArrayList<IndexImage>()
                    : gson.fromJson(jsonArray.toString(), new TypeToken<List<IndexImage>>() {
                    }.getType());
            switch (msg.what) {
                case REFRESH:
                    // There is no break here: a refresh stops the pull indicator and then rebuilds
                    // the list the same way as INIT_DATA.
                    dataListView.stopRefresh();
                case INIT_DATA:
                    if (list.size() == 0) {
                        Toast.makeText(activity, "没有查到相关信息", Toast.LENGTH_SHORT).show();
                    }
                    // A new list and a new adapter replace any pages shown before.
                    dataList = new ArrayList<>();
                    dataList.addAll(list);
                    xListAdapter = new XListAdapter(activity, dataList);
                    dataListView.setAdapter(xListAdapter);
                    break;
                case LOAD_MORE:
                    // Appends to the list already shown; dataList was created by an earlier
                    // INIT_DATA or REFRESH reply.
                    dataList.addAll(list);
                    xListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // For example, a page of 10 keeps load-more on and a page of 7 turns it off; when the
            // last page holds exactly 10 items, the next load returns 0 and turns it off.
            dataListView.setPullLoadEnable(list.size() == QUERY_SIZE);
            DialogShow.closeDialog();
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The offset of one maps list position 1 to dataList index 0.
            indexImage = dataList.get(position - 1);
            Intent intent = new Intent(activity, IndexImageWebActivity.class);
            intent.putExtra("url", indexImage.url);
            intent.putExtra("icon", indexImage.vcPath);
            intent.putExtra("VcTitle", indexImage.vcTitle);
            intent.putExtra("title", functionType);
            intent.putExtra("nShared", indexImage.nShared);
            intent.putExtra("describe", indexImage.vcDescribe);
            // The item stays in indexImage so its read status can be refreshed when this request
            // code returns.
            startActivityForResult(intent, TO_CHANGE_READ_STATUS);
        }
    };

    private XListView.IXListViewListener ixListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            nPage = 1;
            DialogShow.showRoundProcessDialog(activity);
            new Thread(new LoadDataThread(REFRESH)).start();
        }

        @Override
        public void onLoadMore() {
            nPage++;
            new Thread(new LoadDataThread(LOAD_MORE)).start();
        }
    };

    /**
     * 设置栏目类型和标签
     */
    public void setFunctionType(String functionType, String vcTagId) {
        this.functionType = functionType;
        this.vcTagId = vcTagId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // App.loginStatus is set by a successful login, so logged-out users skip the read-status
        // request.
        if (App.loginStatus && resultCode == Activity.RESULT_OK && requestCode == TO_CHANGE_READ_STATUS) {
            // 如果在其他页面查看后，返回需要修改阅读状态
            new Thread(new LoadDataThread(TO_CHANGE_READ_STATUS)).start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

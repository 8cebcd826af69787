/*
 * A list with a fixed header row that triggers refresh on a pull-down, and an optional footer row
 * that loads more when clicked. Both rows are centered TextViews added as non-selectable views,
 * and both report to one IXListViewListener. The header is adapter position 0, so data rows start
 * at 1.
 */
package cn.calvarex.party.newpartybuilding.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击底部加载更多的列表；头部占第 0 行
 */
public class XListView extends ListView {
    private final TextView headerView;
    private final TextView footerView;
    private IXListViewListener listener;
    private float downY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = createRow(context, "下拉刷新");
        // Passing false for isSelectable keeps the header out of item clicks and selection.
        addHeaderView(headerView, null, false);
        footerView = createRow(context, "加载更多");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLoadMore();
            }
        });
    }

    private static TextView createRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 24, 0, 24);
        row.setText(text);
        return row;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 是否显示“加载更多”
     */
    public void setPullLoadEnable(boolean enable) {
        // Removing first keeps repeated true calls from adding the footer twice; removing an
        // absent footer does nothing.
        removeFooterView(footerView);
        if (enable) {
            addFooterView(footerView, null, false);
        }
    }

    public void stopRefresh() {
        headerView.setText("下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A refresh fires on finger-up when position 0 is first visible and the finger moved down
        // more than the header's height, for example from y 0 to 400 with a 60 px header.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
                && ev.getY() - downY > headerView.getHeight() && listener != null) {
            headerView.setText("正在刷新…");
            listener.onRefresh();
        }
        // The event still goes to ListView, so scrolling and item clicks behave as usual.
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}

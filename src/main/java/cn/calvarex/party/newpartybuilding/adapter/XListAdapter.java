/*
 * Fills two-line list rows for articles: the title goes in the first line and the read status in
 * the second.
 */
package cn.calvarex.party.newpartybuilding.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.calvarex.party.newpartybuilding.bean.IndexImage;

import java.util.List;

/**
 * 文章列表：标题和阅读状态
 */
public class XListAdapter extends ArrayAdapter<IndexImage> {

    public XListAdapter(Context context, List<IndexImage> list) {
        // text1 is given as the field id so ArrayAdapter's own binding targets a TextView; getView
        // then replaces that text with the title.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row, and both lines are then overwritten. Only
        // nStatus 1 shows as read; any other value shows as unread.
        View view = super.getView(position, convertView, parent);
        IndexImage indexImage = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(indexImage.vcTitle);
        ((TextView) view.findViewById(android.R.id.text2)).setText(indexImage.nStatus == 1 ? "已读" : "未读");
        return view;
    }
}

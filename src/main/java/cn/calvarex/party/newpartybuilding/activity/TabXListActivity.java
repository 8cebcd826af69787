/*
 * Opens a column's article list: the intent's title names the window and is passed to a new
 * NewsFragment, which is added only on a fresh start.
 */
package cn.calvarex.party.newpartybuilding.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.calvarex.party.newpartybuilding.fragment.NewsFragment;

/**
 * 栏目的文章列表，标题为栏目名
 */
public class TabXListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        // Skipped after a restore, because the FragmentManager already brings the fragment back.
        if (savedInstanceState == null) {
            NewsFragment newsFragment = new NewsFragment();
            newsFragment.setFunctionType(title, null);
            getFragmentManager().beginTransaction().add(android.R.id.content, newsFragment).commit();
        }
    }
}

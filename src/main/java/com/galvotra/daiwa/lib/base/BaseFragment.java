package com.galvotra.daiwa.lib.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    /**
     * The layout a subclass inflates in onCreateView.
     */
    protected View rootView;
    /**
     * 统计页面名; a page is counted only when a subclass names it
     */
    protected String mPageName;

    @Override
    public void onResume() {
        super.onResume();
        if (mPageName != null) {
            MobclickAgent.onPageStart(mPageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPageName != null) {
            MobclickAgent.onPageEnd(mPageName);
        }
    }

    /** The page that follows count loaded items in pages of size (as BaseActivity.getLoadMorePage). */
    public int getLoadMorePage(int count, int size) {
        if (count % size == 0) {
            return count / size + 1;
        } else {
            return count / size + 2;
        }
    }
}

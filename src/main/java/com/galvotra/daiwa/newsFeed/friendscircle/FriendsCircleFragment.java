/*
 * Base fragment that inflates a layout chosen by the subclass and calls lazyLoad once its view is
 * set up and it is visible to the user. setUserVisibleHint and onActivityCreated each record their
 * half of that condition and then call tryLoadData, so the load happens on whichever of them
 * arrives second. isDataLoaded is never cleared in this class.
 */
package com.galvotra.daiwa.newsFeed.friendscircle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotra.daiwa.newsFeed.BaseAutoVideoFragment;

/**
 * 懒加载碎片：视图创建且对用户可见时才加载一次数据
 **/

public abstract class FriendsCircleFragment extends BaseAutoVideoFragment {


    protected boolean isVisibleToUser;
    protected boolean isViewCreated;
    protected boolean isDataLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setContentView(), container, false);
        // Subclasses bind their child views from the freshly inflated root before it is returned.
        findViewById(rootView);
        return rootView;
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("FriendsCircleFragment", "setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        tryLoadData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i("FriendsCircleFragment", "onActivityCreated");
        Log.i("FriendsCircleFragment", "isVisibleToUser:  " + isVisibleToUser);
        Log.i("FriendsCircleFragment", "isDataLoaded:  " + isDataLoaded);

        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        tryLoadData();
    }

    protected abstract void findViewById(View rootView);

    protected abstract int setContentView();

    public void tryLoadData() {
        // setUserVisibleHint 可能先于视图创建执行, 此时 isViewCreated 仍为 false
        if (isViewCreated && isVisibleToUser && !isDataLoaded) {
            lazyLoad();
            // Set only after lazyLoad returns, so later visibility changes do not load again.
            isDataLoaded = true;
        }
    }

    protected abstract void lazyLoad();


}

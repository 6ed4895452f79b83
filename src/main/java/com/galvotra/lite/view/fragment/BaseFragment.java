/*
 * Delays a subclass's one-time data load until two conditions hold: the fragment's activity has
 * been created, and the fragment is visible to the user. onActivityCreated and setUserVisibleHint
 * each update one condition and then call lazyLoad. The load can run again only after refreshData
 * resets the loaded flag.
 */
package com.galvotra.lite.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment{

    //标志位，标志已经初始化完成
    private boolean isPrepared;

    //是否已被加载过一次
    private boolean isLazyLoaded;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i("LiteDirectoryFragment", "onActivityCreated:  ");
        super.onActivityCreated(savedInstanceState);
        // The flag is set before lazyLoad so that a fragment that is already visible at this point
        // loads now and does not wait for the next visibility change.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("LiteDirectoryFragment", "setUserVisibleHint:  "+isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }


    public void refreshData() {
        isLazyLoaded = false;
        lazyLoad();
    }

    public void lazyLoad() {
        // Any one failing gate makes this a no-op. For example, a second visible hint after a
        // completed load returns here.
        if (!isPrepared || !getUserVisibleHint() || isLazyLoaded) {
            return;
        }
        onLazyLoad();
        //如果到这里，则表示执行过一次懒加载了
        isLazyLoaded = true;
    }

    public abstract void onLazyLoad();


}

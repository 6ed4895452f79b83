/*
 * Lazy-loading fragment whose view binding and load step are empty and whose layout id is 0.
 */
package com.galvotra.daiwa.newsFeed.friendscircle;

import android.view.View;

public class FriendsCircleLatestFragment extends FriendsCircleFragment {
    @Override
    protected void findViewById(View rootView) {

    }

    @Override
    protected int setContentView() {
        return 0;
    }


    @Override
    protected void lazyLoad() {

    }


}

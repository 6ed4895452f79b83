/*
 * Base fragment whose right-button hook does nothing unless a subclass overrides it.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Intent;

import com.galvotra.daiwa.lib.base.BaseFragment;

public class NewsFeedLikeBaseFragment extends BaseFragment {

    public void OnRightTextClick(Intent intent) {

    }

}

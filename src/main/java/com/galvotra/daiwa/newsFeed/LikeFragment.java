/*
 * Adds public methods to BaseAutoVideoFragment that callers can invoke on this fragment, but each
 * method has an empty body, so every call returns without any effect.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Intent;

import com.galvotra.daiwa.share.ShareDialogV2;

public class LikeFragment extends BaseAutoVideoFragment {
    public void setReleaseFirstTimeSelectTypeDialog(ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog) {

    }

    public void stopPlayer() {

    }

    public void OnRightTextClick(Intent intent) {

    }

    public void setShareDialog(ShareDialogV2 shareDial) {

    }

    public void onRestart() {

    }

    public void receiveNewMessage() {

    }

    public void addShareCnt(long id, int shareCnt) {

    }

    public void deleteFamilyCircle(long id) {

    }
}

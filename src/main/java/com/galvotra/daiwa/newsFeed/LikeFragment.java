package com.galvotra.daiwa.newsFeed;

import android.content.Intent;

import com.galvotra.daiwa.share.ShareDialogV2;

/**
 * Every BaseAutoVideoFragment callback is a no-op here. Player, share, dialog and list events are
 * ignored.
 */
public class LikeFragment extends BaseAutoVideoFragment {
    @Override
    public void setReleaseFirstTimeSelectTypeDialog(ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog) {

    }

    @Override
    public void stopPlayer() {

    }

    @Override
    public void OnRightTextClick(Intent intent) {

    }

    @Override
    public void setShareDialog(ShareDialogV2 shareDial) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void receiveNewMessage() {

    }

    @Override
    public void addShareCnt(long id, int shareCnt) {

    }

    @Override
    public void deleteFamilyCircle(long id) {

    }
}

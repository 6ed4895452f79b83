// Stands in for RongCloud IM (imkit): the input panel's picture button; sends the picked picture.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

public class ImagePlugin implements IPluginModule {
    private static final int REQUEST_IMAGE = 23;
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_gallery);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        // The kit's ImagePlugin opens its own picture picker, where several pictures can be
        // chosen; this stub asks the system for one picture through ACTION_GET_CONTENT.
        extension.startActivityForPluginResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        RongIM.getInstance().sendImageMessage(conversationType, targetId, ImageMessage.obtain(uri, uri, false), null, null, null);
    }
}

// Stands in for RongCloud IM (imkit): the input panel's location button; the app's own place picker
// (ChatSelectLocationActivity) stands in for the kit's map screen, and the picked place is sent.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

public class DefaultLocationPlugin implements IPluginModule {
    private static final int REQUEST_LOCATION = 24;
    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_mylocation);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        extension.startActivityForPluginResult(new Intent().setClassName(currentFragment.getActivity(),
                "com.galvotra.daiwa.chat.ChatSelectLocationActivity"), REQUEST_LOCATION, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOCATION || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        LocationMessage location = LocationMessage.obtain(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0),
                data.getStringExtra("address"), Uri.parse(data.getStringExtra("locuri")));
        RongIM.getInstance().sendLocationMessage(Message.obtain(extension.getTargetId(), extension.getConversationType(), location),
                null, null, null);
    }
}

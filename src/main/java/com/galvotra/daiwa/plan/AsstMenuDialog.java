/*
 * A menu dialog placed at the window's top-right, with export, share-task and help entries.
 * setStartTime should be called before show, since the export and share entries read the fields it
 * sets. After any of the three entries is clicked, the dialog dismisses itself.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.share.ShareDialog;
import com.galvotra.daiwa.share.ShareInfoManager;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.SystemUtils;

public class AsstMenuDialog extends BaseDialog implements View.OnClickListener{
    private Context context;

    private long startTime;

    private long familyId;
    private String relationNickName;
    private long birthday;
    private String familyNick;

    public AsstMenuDialog(Context context) {
        super(context, R.layout.layout_asst_menu);
        this.context = context;
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With TOP|RIGHT gravity these are offsets from that corner. y is 20dp smaller on API
        // levels above 19 and less 27 in both branches.
        lp.x = 16;
        if(SystemUtils.getOSVersionSDKINT() > 19) {
            lp.y = DisplayUtils.dp2px(40) - 27;
        } else {
            lp.y = DisplayUtils.dp2px(60) - 27;
        }
        window.setGravity(Gravity.TOP | Gravity.RIGHT);

        findViewById(R.id.menu_export_plan).setOnClickListener(this);
        findViewById(R.id.menu_share_task).setOnClickListener(this);
        findViewById(R.id.menu_alarm_help).setOnClickListener(this);
    }

    /**
     * Stores startTime together with the family and birthday values used by onClick, and returns
     * this so show() can be chained.
     */
    public AsstMenuDialog setStartTime(long startTime,long familyId, String familyNick, String relationNickName, long birthday) {
        this.startTime = startTime;
        this.familyId = familyId;
        this.relationNickName = relationNickName;
        this.familyNick = familyNick;
        this.birthday = birthday;

        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.menu_export_plan:
                // Export passes birthday, familyId and both nicknames as extras, under string keys
                // that match the field names.
                Intent intent = new Intent(getContext(), ExportItemActivity.class);
                intent.putExtra("birthday",birthday);
                intent.putExtra("familyId",familyId);
                intent.putExtra("relationNickName",relationNickName);
                intent.putExtra("familyNick",familyNick);
                getContext().startActivity(intent);
                UmengUtils.onEvent("plan_menu_export");
                break;
            case R.id.menu_share_task:
                // Share builds its info from the current user id, the family id and nick, and
                // startTime.
                ShareDialog dialog = new ShareDialog(context,null);
                dialog.setShareInfo(ShareInfoManager.getShareTaskShareInfo(context, UserInfoUtils.getUserId(),familyId,familyNick, startTime));

                dialog.show();
                UmengUtils.onEvent("plan_menu_share");
                break;
            case R.id.menu_alarm_help:
                getContext().startActivity(new Intent(getContext(), AlarmHelpActivity.class));
                UmengUtils.onEvent("plan_menu_help");
                break;
        }
        // Runs after each of the three entries, so the menu closes once the action has started.
        dismiss();

    }
}

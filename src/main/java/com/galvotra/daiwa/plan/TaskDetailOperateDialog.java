/*
 * Builds a dialog anchored to the top-right corner that offers share, edit and delete actions, all
 * sent to one click listener supplied by the caller, and hides the edit action depending on the
 * role, creator flag and owner flag.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.user.RoleUtils;

import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.SystemUtils;

public class TaskDetailOperateDialog extends BaseDialog {

    public TaskDetailOperateDialog(Context context, View.OnClickListener onClickListener, int role, boolean isCreator, boolean isOwner) {
        super(context, R.layout.layout_task_detail_operate);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // With TOP|RIGHT gravity, x and y are offsets from the right and top edges; above SDK 19
        // the vertical offset starts from 40dp rather than 60dp.
        lp.x = 16; // 新位置X坐标
        if(SystemUtils.getOSVersionSDKINT() > 19){
            lp.y = DisplayUtils.dp2px(40) -27; // 新位置Y坐标
        }else{
            lp.y = DisplayUtils.dp2px(60) -27; // 新位置Y坐标
        }

        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);

        if(isCreator){
            // && binds tighter than ||, so for a creator, edit is hidden when the role is not
            // admin, or when it is administrator and the user is not the owner.
            if(!RoleUtils.isAdmin(role) || RoleUtils.isAdministrator(role) && !isOwner){
                findViewById(R.id.task_detail_operate_editor).setVisibility(View.GONE);
            }
        }else{
            if(RoleUtils.isAdministrator(role) && !isOwner){
                findViewById(R.id.task_detail_operate_editor).setVisibility(View.GONE);
            }
        }

        findViewById(R.id.task_detail_operate_share).setOnClickListener(onClickListener);
        findViewById(R.id.task_detail_operate_editor).setOnClickListener(onClickListener);
        findViewById(R.id.task_detail_operate_delete).setOnClickListener(onClickListener);
    }

    public void goneEditor(){
    }
}

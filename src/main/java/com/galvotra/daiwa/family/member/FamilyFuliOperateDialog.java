/*
 * Bottom-anchored, full-width dialog with three option rows (family_fuli_gaoji,
 * family_fuli_fuwuyuan, family_fuli_jiepin) and a cancel button. The caller sets an outside click
 * listener and then calls show(code, school), which chooses the visible rows before displaying the
 * dialog; any tap goes to that listener and then closes the dialog.
 */
package com.galvotra.daiwa.family.member;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.user.RoleUtils;

public class FamilyFuliOperateDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Receives every tap from the dialog; if it stays null, a tap only dismisses the dialog.
     */
    private View.OnClickListener onClickListener;

    /**
     * The rows are held in fields because show(code, school) toggles their visibility again on
     * each call.
     */
    private RelativeLayout family_fuli_gaoji;
    private RelativeLayout family_fuli_fuwuyuan;
    private RelativeLayout family_fuli_jiepin;

    public FamilyFuliOperateDialog(Context context) {
        super(context, R.layout.dialog_family_fuli_operate);
        setGravity(Gravity.BOTTOM);
        setWidth(LayoutParams.MATCH_PARENT);

        family_fuli_gaoji=(RelativeLayout) findViewById(R.id.family_fuli_gaoji);
        family_fuli_gaoji.setOnClickListener(this);

        family_fuli_fuwuyuan=(RelativeLayout) findViewById(R.id.family_fuli_fuwuyuan);
        family_fuli_fuwuyuan.setOnClickListener(this);
        family_fuli_jiepin=(RelativeLayout) findViewById(R.id.family_fuli_jiepin);
        family_fuli_jiepin.setOnClickListener(this);


        findViewById(R.id.family_member_operate_cancel).setOnClickListener(this);
    }

    //添加一个接口方法
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss(), and it tells the rows apart by v.getId(), so each
        // row and the cancel button all pass through here.
        if(onClickListener != null) {
            onClickListener.onClick(v);
        }
        dismiss();
    }


    public void show(int code,int school) {
        // Code 0 shows family_fuli_fuwuyuan, hides family_fuli_jiepin, and shows family_fuli_gaoji
        // only when RoleUtils.isGuardian(school) holds. Code 10 hides family_fuli_gaoji and shows
        // the other two. Code 20 is code 0 with fuwuyuan and jiepin swapped. Any other code
        // changes nothing, so the rows keep whatever state the last call or the layout left them
        // in.
        if(code==0){
            if(RoleUtils.isGuardian(school)) {
                family_fuli_gaoji.setVisibility(View.VISIBLE);
            } else {
                family_fuli_gaoji.setVisibility(View.GONE);
            }
            family_fuli_fuwuyuan.setVisibility(View.VISIBLE);
            family_fuli_jiepin.setVisibility(View.GONE);
        }else if(code==10){
            family_fuli_gaoji.setVisibility(View.GONE);
            family_fuli_fuwuyuan.setVisibility(View.VISIBLE);
            family_fuli_jiepin.setVisibility(View.VISIBLE);

        }else if(code==20){
            if(RoleUtils.isGuardian(school)){
                family_fuli_gaoji.setVisibility(View.VISIBLE);
            }else{
                family_fuli_gaoji.setVisibility(View.GONE);
            }
            family_fuli_fuwuyuan.setVisibility(View.GONE);
            family_fuli_jiepin.setVisibility(View.VISIBLE);
        }

        show();
    }
}

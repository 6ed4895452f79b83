/*
 * Offers change and delete actions for one family reward item. show(bean) records the item, and a
 * tap on either option passes that item to the registered listener. Taps do not close the dialog,
 * so the listener must dismiss it; touching outside or pressing back does cancel it.
 */
package com.galvotra.daiwa.lib.widget.dialog;

import android.content.Context;
import android.view.View;

import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.net.result.FamilyRewardList;

public class ChangeOrDeleteDialog extends BaseDialog implements View.OnClickListener {

    FamilyRewardList.DataBean rewradDataBean;
    private ChangeOrDeleteListener changeOrDeleteListener;
    public ChangeOrDeleteDialog(Context context) {
        super(context, R.layout.dialog_change_delete);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        findViewById(R.id.tvDelete).setOnClickListener(this);
        findViewById(R.id.tvChange).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvChange) {
            // With no listener the tap does nothing; the bean is null if the plain show() was
            // used.
            if(changeOrDeleteListener!=null)changeOrDeleteListener.change(rewradDataBean);
        } else if (id == R.id.tvDelete) {
            if(changeOrDeleteListener!=null)changeOrDeleteListener.delete(rewradDataBean);
        }

    }
    public void show(FamilyRewardList.DataBean rewradDataBean ) {
        this.rewradDataBean=rewradDataBean;
        show();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
    public void setChangeOrDeleteListener(ChangeOrDeleteListener changeOrDeleteListener) {
        this.changeOrDeleteListener = changeOrDeleteListener;
    }
    public interface ChangeOrDeleteListener{
        void change(FamilyRewardList.DataBean rDataBean);
        void  delete(FamilyRewardList.DataBean rDataBean);
    }
}

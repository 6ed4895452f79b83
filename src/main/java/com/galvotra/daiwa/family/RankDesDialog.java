/*
 * Shows a dialog that breaks one ranking entry's score into its separate counts. The constructor
 * inflates the layout, looks up each count view and wires the close and tv_ok buttons. setData
 * then fills those views from a RankFamilyResult list entry and keeps that entry. The tv_ok button
 * dismisses the dialog and opens HistoryScoreActivity with the kept entry's babyId and userId, so
 * setData has to run before that button is pressed. The type given to the constructor or to
 * setData shows tv_ok only when it is 1.
 */
package com.galvotra.daiwa.family;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.net.result.RankFamilyResult;

public class RankDesDialog extends BaseDialog {
    private TextView tv_woyaoqing;
    private TextView tv_fabu;
    private TextView tv_meshare;
    private TextView tv_beipinglunren;
    private TextView tv_beidianzan;
    private TextView tv_beishanchu;
    private TextView tv_mepinglun;
    private TextView tv_medianzan;
    private TextView tv_beipinglun;
    private TextView tv_beishare;
    private TextView tv_meshanchufabu;
    private LinearLayout llDialogClose;
    private TextView tvAllScore;
    private TextView tv_ok;
    /**
     * Entry last passed to setData, and null until then; the tv_ok click handler reads its ids.
     */
    RankFamilyResult.DataBean.ListBean listBean;
    private int type = -1;


    public RankDesDialog(Context context, int type) {
        super(context, R.layout.dialog_rank_des);
        this.type = type;
        tv_woyaoqing = findViewById(R.id.tv_woyaoqing);
        tv_fabu = findViewById(R.id.tv_fabu);
        tv_meshare = findViewById(R.id.tv_meshare);
        tv_beipinglunren = findViewById(R.id.tv_beipinglunren);
        tv_beidianzan = findViewById(R.id.tv_beidianzan);
        tv_beishanchu = findViewById(R.id.tv_beishanchu);
        tv_mepinglun = findViewById(R.id.tv_mepinglun);
        tv_medianzan = findViewById(R.id.tv_medianzan);
        tv_beipinglun = findViewById(R.id.tv_beipinglun);
        tv_beishare = findViewById(R.id.tv_beishare);
        tv_meshanchufabu = findViewById(R.id.tv_meshanchufabu);
        llDialogClose = findViewById(R.id.llDialogClose);
        tvAllScore = findViewById(R.id.tvAllScore);
        tv_ok = findViewById(R.id.tv_ok);
        // Sets tv_ok's first visibility from the constructor's type; setData sets it again each
        // time it runs.
        if (type == 1) {
            tv_ok.setVisibility(View.VISIBLE);
        } else {
            tv_ok.setVisibility(View.GONE);
        }

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The ids come from the entry stored by setData, and the dialog is dismissed
                // before the history screen starts.
                HistoryScoreActivity.Companion.startHistoryScoreActivity(getContext(), listBean.getBabyId(),listBean.getUserId());
            }
        });

        llDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(RankFamilyResult.DataBean.ListBean bean,int type) {
        this.type = type;
        listBean = bean;
        // Each count is turned into its decimal string with String.valueOf, so a pubCount of 12
        // shows as 12.
        tv_fabu.setText(String.valueOf(bean.getPubCount()));
        tv_woyaoqing.setText(String.valueOf(bean.getInviteNum()));
        tv_meshare.setText(String.valueOf(bean.getToShare()));
        tv_beishare.setText(String.valueOf(bean.getShare()));

        tv_beipinglunren.setText(String.valueOf(bean.getCommentUserCount()));

        tv_mepinglun.setText(String.valueOf(bean.getToCommentCount()));
        tv_beipinglun.setText(String.valueOf(bean.getCommentCount()));

        tv_beidianzan.setText(String.valueOf(bean.getPraise()));

        tv_medianzan.setText(String.valueOf(bean.getToPraise()));
        tv_meshanchufabu.setText(String.valueOf(bean.getInfoBeforeDel()));
        tv_beishanchu.setText(String.valueOf(bean.getInfoBeDel()));
        // The total gets its unit suffix by string concatenation, so a score of 35 shows as 35
        // followed by the suffix.
        tvAllScore.setText(bean.getScore() + "分");
        if (bean.getScore() != 0) {
            tv_ok.setVisibility(View.VISIBLE);
        } else {
            tv_ok.setVisibility(View.GONE);
        }
        // This check runs last, so the type given here decides whether tv_ok shows when the dialog
        // opens.
        if (type == 1) {
            tv_ok.setVisibility(View.VISIBLE);
        } else {
            tv_ok.setVisibility(View.GONE);
        }
    }

}

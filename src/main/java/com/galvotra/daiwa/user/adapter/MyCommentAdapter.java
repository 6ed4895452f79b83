package com.galvotra.daiwa.user.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.result.MyCommentResult;

import dk.zenvenix.utils.TimeStampUtils;

import java.util.List;

/**
 * 我的评论: one row per comment, with its text, the family it was made in and its time.
 */
public class MyCommentAdapter extends BaseQuickAdapter<MyCommentResult.DataBean, BaseViewHolder> {

    public MyCommentAdapter(int layoutResId, List<MyCommentResult.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentResult.DataBean item) {
        // a voice comment carries no text
        helper.setText(R.id.comment_content, TextUtils.isEmpty(item.getContent()) && !TextUtils.isEmpty(item.getAudio())
                ? "[语音]" : item.getContent());
        helper.setText(R.id.comment_family, item.getBabyNick());
        helper.setText(R.id.comment_time, TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm", item.getCreateTime()));
    }
}

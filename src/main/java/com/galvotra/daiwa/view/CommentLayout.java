/*
 * Drives a comment input bar whose visibility follows the soft keyboard. Event key 56 supplies a
 * FirstTimeCommentMode, sets the hint from its user name and toggles the keyboard. The keyboard
 * listener then shows the bar and posts 65 on open, and hides it and posts 66 on close. The send
 * button shows only while the field has text. A click submits through BabyUtils.firstTimeCommen
 * when the mode has a non-zero fId, and key 57 clears the field. Callers must call setActivity to
 * get keyboard events and onDestroy to leave the event bus.
 */
package com.galvotra.daiwa.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.user.BabyUtils;
import com.galvotra.daiwa.view.mode.FirstTimeCommentMode;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.InputMethodUtils;
import dk.zenvenix.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Comment Layout
 */
public class CommentLayout extends LinearLayout implements View.OnClickListener, TextWatcher, InputMethodUtils.OnSoftInputEventListener{

    /**
     * These views are looked up in onFinishInflate, so they stay null until inflation completes.
     */
    private EditText mComment;
    private Button mSendComment;

    /**
     * Set by event 56 or by setCommentMode; while it is null, onClick only logs and sends nothing.
     */
    private FirstTimeCommentMode mMode;

    public CommentLayout(Context context) {
        super(context);
        // Each constructor registers with the event bus, and only onDestroy unregisters, so the
        // owner must call it.
        EventBusUtils.register(this);
    }

    public CommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        EventBusUtils.register(this);
    }

    public CommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        EventBusUtils.register(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mComment = (EditText) findViewById(R.id.comment);
        mComment.addTextChangedListener(this);
        mSendComment = (Button) findViewById(R.id.send_comment);
        mSendComment.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing "a" shows the send button; deleting the last character hides it again.
        if(s.length() > 0){
            mSendComment.setVisibility(VISIBLE);
        }else{
            mSendComment.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // An fId of 0 is treated like a missing mode. The text is sent as typed, with no trimming.
        if(mMode != null && mMode.getfId() != 0){
            BabyUtils.firstTimeCommen(mMode.getfId(), mMode.getcId(), mComment.getText().toString());
        }else{
            LogUtils.e(getClass(), "comment mode null!!");
        }
    }

    @Override
    public void onSoftInputOpened() {
        // show comment controller
        EventBusUtils.post(65);
        // The bar becomes visible only after the keyboard reports open, not when event 56 arrives.
        setVisibility(VISIBLE);
        mComment.setFocusable(true);
        mComment.requestFocus();
    }

    @Override
    public void onSoftInputClosed() {
        setVisibility(GONE);
        mComment.requestFocus();
        // hide comment controller
        EventBusUtils.post(66);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage msg){
        switch (msg.getKey()){
            // comment requested
            case 56:
                mMode = (FirstTimeCommentMode) msg.getMessage();
                // If the mode has a replied-to user name, it is formatted into the hint; otherwise
                // the default hint is used.
                if(!TextUtils.isEmpty(mMode.getcUserName())){
                    mComment.setHint(getContext().getString(R.string.comment_comment, mMode.getcUserName()));
                }else{
                    mComment.setHint(getContext().getString(R.string.comment_default_hint));
                }
                // Toggling the keyboard open is what triggers onSoftInputOpened and shows the bar.
                InputMethodUtils.toggleSoftInput(this);
                break;
            // comment finished
            case 57:
                // Clearing the field fires afterTextChanged with empty text, which also hides the
                // send button.
                mComment.setText("");
                break;
        }

    }

    public void setCommentMode(FirstTimeCommentMode mode){
        mMode = mode;
    }

    public FirstTimeCommentMode getCommentMode(){
        return mMode;
    }

    public void setActivity(Activity activity){
        // Without this call, onSoftInputOpened and onSoftInputClosed never fire.
        InputMethodUtils.detectInputMethodEvent(activity, this);
    }

    public void onDestroy(){
        EventBusUtils.unRegister(this);
    }
}

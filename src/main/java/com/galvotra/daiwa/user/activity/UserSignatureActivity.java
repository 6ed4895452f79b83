/*
 * Shows the signature passed in under the "signature" extra. When the save button is tapped, it
 * returns the view's current text under the same key with RESULT_OK. The return button and the
 * back key both answer RESULT_CANCELED without data, so the caller keeps its old value.
 */
package com.galvotra.daiwa.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;

public class UserSignatureActivity extends BaseActivity implements View.OnClickListener {
    private TextView mSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sigmature);
        // Read back on save, so whatever text the view holds at that moment is what the caller
        // receives.
        mSignature = (TextView) findViewById(R.id.signature);
        // the current signature, as UserInfoActivity hands it on
        mSignature.setText(getIntent().getStringExtra("signature"));
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        // Both buttons go to onClick, which tells them apart by view id.
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_hold_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                // No data intent is attached, so a caller reading "signature" finds nothing on
                // cancel.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.id_hold_btn:
                Intent intent = new Intent();
                // UserInfoActivity reads the "signature" key.
                intent.putExtra("signature", mSignature.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back counts as cancel, so the caller keeps its old signature. Super still handles
            // the key and closes the screen.
            setResult(RESULT_CANCELED);
        }

        return super.onKeyDown(keyCode, event);
    }
}

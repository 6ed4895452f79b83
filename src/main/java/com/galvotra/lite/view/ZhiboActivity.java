/*
 * Entry screen whose three buttons open LiteListActivity, PushLitePushActivity and LuboActivity.
 * The buttons are wired only after camera, phone-state and storage permissions pass, either at
 * once in onCreate or later in the permission result callback.
 */
package com.galvotra.lite.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galvotra.daiwa.lib.utils.PermissionsUtils;
import com.galvotra.lite.R;

public class ZhiboActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhibo);
        // When the helper returns true the buttons are wired now; otherwise wiring waits for
        // onRequestPermissionsResult.
        if (PermissionsUtils.checkSelfPermissionAndRequest(this, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initView();
        }


    }

    private void initView() {
        findViewById(R.id.laliu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ZhiboActivity.this, LiteListActivity.class));
            }
        });
        findViewById(R.id.tuiliu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ZhiboActivity.this, PushLitePushActivity.class));
            }
        });
        findViewById(R.id.lubo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ZhiboActivity.this, LuboActivity.class));
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are checked with request code 1234, and the buttons are wired only if
        // that check passes.
        if (PermissionsUtils.checkRequestPermissionsResult(1234, grantResults)) {
            initView();
        }

    }


}

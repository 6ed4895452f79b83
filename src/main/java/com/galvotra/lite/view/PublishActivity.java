/*
 * Shows the publish screen with a dark-font status bar; its back button opens LivingActivity and
 * finishes this screen so it does not stay on the back stack.
 */
package com.galvotra.lite.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.galvotra.lite.R;

public class PublishActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Resets the bar settings, then asks for dark status-bar text, with a separate colour for
        // the Flyme system.
        ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color._555)
                .init();
        findViewById(R.id.publish__back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PublishActivity.this,LivingActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}

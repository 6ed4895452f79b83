/*
 * Pushes a live RTMP stream with TXLivePusher and switches its video source between screen capture
 * and the camera preview. Pushing starts in onCreate to a fixed address before any source is
 * chosen. The start button selects screen capture, the stop button tears the push down, and the
 * toggle button alternates sources based on isLubo. Each switch stops the other source first, so
 * only one source feeds the pusher at a time.
 */
package com.galvotra.lite.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.galvotra.lite.R;

public class LuboActivity extends AppCompatActivity {

    private TXCloudVideoView mPusherView;
    private TXLivePusher mLivePusher;
    private TXLivePushConfig mLivePushConfig;
    /**
     * While true, the toggle button switches to the camera next; it flips after each toggle, and
     * the start button leaves it unchanged.
     */
    private boolean isLubo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lubo);
        mLivePusher=new TXLivePusher(this);

        mLivePushConfig = new TXLivePushConfig();
        mLivePusher.setConfig(mLivePushConfig);
        mPusherView = (TXCloudVideoView) findViewById(R.id.pusher_tx_cloud_view);
        mLivePusher.startPusher("rtmp://push.example/live/livetest?txSecret=TX_SECRET_PLACEHOLDER&txTime=5ECD3CFF");
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               startlubo();
            }
        });
        findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPublish();
            }
        });
        findViewById(R.id.btn_qiehuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLubo){
                    startcam();
                }else {
                    startlubo();
                }
                isLubo = !isLubo;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Ends the push and both sources before the activity goes away.
        stopPublish();
        super.onDestroy();
    }



    /**
     * Stops both sources and removes the listener before stopping the pusher itself.
     */
    public void stopPublish(){
        mLivePusher.stopScreenCapture();
        mLivePusher.stopCameraPreview(true);
        mLivePusher.setPushListener(null);
        mLivePusher.stopPusher();
    }

    public void startlubo(){
        mLivePusher.stopCameraPreview(true);
        mLivePusher.startScreenCapture();

    }
    public  void startcam(){
        mLivePusher.stopScreenCapture();
        mLivePusher.startCameraPreview(mPusherView);
    }
}

/*
 * Plays a video chosen by a numeric id from the launching intent, closes itself when playback
 * ends, and shows a back button that hides again after a pause. Touches on the frame or the player
 * make the back button visible and restart a 2.5-second timer on a main-thread Handler. When that
 * timer fires, HideRunnable sets the button to GONE. The player view is added as a lifecycle
 * observer so it follows this activity's lifecycle, and onDestroy drops any pending hide so it
 * cannot run after teardown.
 */
package com.selritra.platform.android.ui.vimeo;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.selritra.platform.android.R;

public class VimeoPlayerActivity extends AppCompatActivity {

    VimeoPlayerView playerView;
    View containerView, frameView;
    ImageButton backButton;
    Handler hideHandler;
    String tag = "hjvjh";
    HideRunnable hideRunnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vimeo_player);
        playerView = (VimeoPlayerView) findViewById(R.id.vimeoPlayer);
        containerView = findViewById(R.id.container);
        frameView = findViewById(R.id.frame);

        // Returning false leaves the touch unconsumed, so it still reaches the view's normal
        // handling; backButton is read only when a touch arrives, by which time onCreate has
        // assigned it.
        frameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                backButton.setVisibility(View.VISIBLE);
                restartHideTimer();
                return false;
            }
        });

        // This listener does nothing and returns false, so touches on the container pass through
        // unchanged.
        containerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return false;
            }
        });
        backButton = findViewById(R.id.vimeoplayer_backbutton);

        backButton.setOnClickListener((View view) -> onBackClicked(view));
        // new Handler() binds to the looper of the thread running onCreate, which is the main
        // thread, so hide callbacks run there.
        hideHandler = new Handler();
        hideRunnable = new HideRunnable();
        getLifecycle().addObserver(playerView);
        // The "url" extra must hold a decimal integer; Integer.parseInt throws
        // NumberFormatException for any other text or when the extra is missing.
        String url = getIntent().getStringExtra("url");
        int res = Integer.parseInt(url);;
        playerView.initialize(res);

        // Only onEnded acts, closing the activity once playback finishes.
        playerView.addStateListener(new VimeoPlayerStateListener() {
            @Override
            public void onEnded(float duration) {
                finish();
            }

            @Override
            public void onPlaying(float current) {

            }

            @Override
            public void onPaused(float current) {

            }
        });

        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                backButton.setVisibility(View.VISIBLE);
                restartHideTimer();
                return false;
            }
        });

    }
    private void onBackClicked(View view){
        finish();
    }



    /**
     * Cancelling before rescheduling keeps at most one hide pending, so each touch pushes the
     * deadline back: touches at 0 s and 2 s hide the button at 4.5 s.
     */
    private void restartHideTimer() {
        hideHandler.removeCallbacks(hideRunnable); // Remove any scheduled hide callbacks
        hideHandler.postDelayed(hideRunnable, 2500); // Schedule the hide callback
    }

    public class HideRunnable implements Runnable {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backButton.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Removing the pending hide stops HideRunnable from changing the button after the
            // activity is gone.
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler = null;
        }
        catch (Exception e){
            e.getStackTrace();
        }
    }
}

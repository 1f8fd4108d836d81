/*
 * Base activity for screens with a sliding menu animated by a shared TweenManager. onCreate
 * creates the manager, onStart finds the menu fragment and sliding content and hands the manager
 * to the content, and onResume starts a timer thread that posts the elapsed time to the UI thread
 * about every 16 ms while the activity is resumed. Back closes an open menu before leaving the
 * screen.
 */
package ch.norberen.gvapp;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import ch.norberen.fragment.MenuFragment;
import ch.norberen.ui.AkSlidingContent;

import com.zapek.android.gvamobile.R;

import aurelienribon.tweenengine.TweenManager;

public abstract class SlidingMenuActivity extends AppCompatActivity implements AkSlidingContent.OnMenuListener {

    public AkSlidingContent slidingContent;
    protected MenuFragment menuFragment;
    /**
     * Written on the UI thread in onPause and onResume and read by the timer thread; volatile
     * makes each change visible to the loop.
     */
    protected volatile boolean running = true;
    /**
     * The current timer thread; an older one still asleep when the activity resumes ends on waking.
     */
    protected volatile Thread timerThread;
    protected TweenManager tweenManager;

    @Override
    public void finish() {
        super.finish();
    }

    public TweenManager getTweenManager() {
        return tweenManager;
    }

    @Override
    public void onBackPressed() {
        if(slidingContent.isOpen()) {
            slidingContent.closeMenu();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tweenManager = new TweenManager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMenuStartsOpening() {
        // menuFragment is assigned in onStart, so this relies on the menu opening only after
        // onStart.
        menuFragment.moveLineToSelectedItem();
    }

    @Override
    public void onMenuFinishesClosing() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        running = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        // Start the base animation timer
        timerThread = new Thread(new Runnable() {

            private long lastFrameTime = -1;

            @Override
            public void run() {
                // Both checks are needed: running alone would let an old thread keep going if a
                // resume sets it back to true before that thread wakes.
                while (running && timerThread == Thread.currentThread()) {
                    if(lastFrameTime > 0) {
                        final long frameTime = System.currentTimeMillis();
                        // Example: wake-ups 17 ms apart give 17 / 1000 = 0.017 seconds; the first
                        // pass only records the start time.
                        final float elapsedSeconds = (frameTime - lastFrameTime) / 1000f;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Tweens advance on the UI thread, so their targets are changed
                                // where views may be touched.
                                tweenManager.update(elapsedSeconds);
                            }
                        });
                        lastFrameTime = frameTime;
                    }
                    else {
                        lastFrameTime = System.currentTimeMillis();
                    }
                    try {
                        Thread.sleep(16); // 60FPS
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
        timerThread.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setup links
        FragmentManager fm = getSupportFragmentManager();
        menuFragment = (MenuFragment) fm.findFragmentById(R.id.menuFragment);
        slidingContent = findViewById(R.id.mainContent);
        slidingContent.setTweenManager(tweenManager);
        slidingContent.setOnMenuListener(this);
    }

    protected void setLogoShouldAnnimate(boolean animate) {
    }
}

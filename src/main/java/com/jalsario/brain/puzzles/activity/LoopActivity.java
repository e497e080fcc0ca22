/*
 * Base screen that inflates a layout, binds its views, hands control to subclasses through
 * onViewReady, and calls onFrame about every 16 ms on the main thread while the activity is
 * resumed.
 */
package com.jalsario.brain.puzzles.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class LoopActivity extends AppCompatActivity {

    private Handler handler = new Handler();

    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                onFrame();
                // The runnable reposts itself only while the activity is not finishing; onPause
                // removes it and onResume starts it again.
                handler.postDelayed(this, 16);
            }
        }
    };

    protected abstract int getLayoutId();

    protected abstract boolean isAsyncInflate();

    protected abstract void onViewReady();

    public void onFrame() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isAsyncInflate()) {
            androidx.asynclayoutinflater.view.AsyncLayoutInflater inflater = new androidx.asynclayoutinflater.view.AsyncLayoutInflater(this);
            // Inflation runs off the main thread with a null parent and the callback comes later
            // on the main thread, so frames may start before onViewReady.
            inflater.inflate(getLayoutId(), null, (view, resid, parent) -> {
                setContentView(view);
                ButterKnife.bind(this, view);
                onViewReady();
            });
        } else {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
            onViewReady();
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(frameRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(frameRunnable);
    }
}

/*
 * Runs a drawing loop on its own thread for an AbstractRenderTextureView. While running and
 * drawEnabled are both true, it locks the view's canvas, draws one frame while holding the view's
 * monitor, and posts the frame. Both flags are volatile, so setters called from other threads
 * reach the loop. setRunning(true) must come before start(), because the loop ends as soon as it
 * reads false.
 */
package com.jalsario.brain.puzzles.util;

import android.graphics.Canvas;

import com.jalsario.brain.puzzles.game.grid.AbstractRenderTextureView;

public class RenderThread extends Thread {

    private final AbstractRenderTextureView holder;
    private volatile boolean running = false;
    private volatile boolean drawEnabled;

    public RenderThread(AbstractRenderTextureView holder) {
        this.holder = holder;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setDrawEnabled(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
    }

    @Override
    public void run() {
        Canvas canvas;

        while (running) {
            // With drawing disabled, the loop repeats at once and still rechecks running, so
            // setRunning(false) ends it.
            if (!drawEnabled) {
                continue;
            }

            canvas = null;

            try {
                canvas = holder.lockCanvas();

                if (canvas != null) {
                    // Locking on the view lets other code that synchronizes on the same view avoid
                    // running at the same time as drawFrame.
                    synchronized (holder) {
                        holder.drawFrame(canvas);
                    }
                } else {
                    // A null canvas means none could be locked, so the loop waits 1 ms before
                    // trying again.
                    sleep(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}

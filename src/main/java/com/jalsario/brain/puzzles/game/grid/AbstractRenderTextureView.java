/*
 * Starts a RenderThread for this transparent TextureView when its surface becomes available, and
 * stops it when the surface is destroyed. Subclasses size themselves in onSurfaceReady before the
 * thread starts, free their resources in release before it stops, and paint in drawFrame.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.jalsario.brain.puzzles.util.RenderThread;

public abstract class AbstractRenderTextureView  extends TextureView implements
        TextureView.SurfaceTextureListener {

    protected RenderThread renderThread;

    public AbstractRenderTextureView(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    protected abstract void onSurfaceReady(int surfaceWidth, int surfaceHeight);

    protected abstract void release();

    public abstract void drawFrame(Canvas c);

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int surfaceWidth, int surfaceHeight) {
        // Called before the thread is built, so any state sized from the surface exists before a
        // frame can be drawn.
        onSurfaceReady(surfaceWidth, surfaceHeight);
        renderThread = new RenderThread(this);
        renderThread.setRunning(true);
        renderThread.setDrawEnabled(true);
        renderThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        release();

        if(renderThread.isAlive()) {
            renderThread.setRunning(false);
            try {
                // Blocks until the render loop ends; an interruption is only logged.
                renderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Returning true lets the framework release the SurfaceTexture after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

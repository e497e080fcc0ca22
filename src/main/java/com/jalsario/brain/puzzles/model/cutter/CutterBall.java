package com.jalsario.brain.puzzles.model.cutter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;

import java.util.Random;

/**
 * The ball that bounces inside the remaining figure. Touching a cut while it grows fails the cut.
 */
public class CutterBall {

    private int x, y;
    private int radius;
    private int speedX, speedY;
    private Region targetRegion;
    private Region figureRegion;
    private boolean useHint;
    private Random random = new Random();

    public CutterBall(int centerX, int centerY, int radius, Region target, Region figure) {
        this.x = centerX;
        this.y = centerY;
        this.radius = radius;
        this.targetRegion = target;
        this.figureRegion = figure;
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, radius, paint);
    }

    public Rect getBallRect() {
        return new Rect(x - radius, y - radius, x + radius, y + radius);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Starts the ball on a random diagonal at 1/200 of the play square per tick, from the centre of
     * the first figure rectangle when the level shape leaves its current spot empty.
     */
    public void initSpeed() {
        if (!figureRegion.contains(x, y)) {
            Rect first = new Rect();
            new RegionIterator(figureRegion).next(first);
            x = first.centerX();
            y = first.centerY();
        }
        int speed = Math.max(1, targetRegion.getBounds().width() / 200);
        speedX = random.nextBoolean() ? speed : -speed;
        speedY = random.nextBoolean() ? speed : -speed;
    }

    /**
     * One tick: the ball bounces off the figure's edge on each axis it would cross. It stands still
     * while the hint is on, so the hinted cut cannot be hit.
     */
    public void updatePosition() {
        if (useHint) {
            return;
        }
        int edgeX = x + speedX + (speedX > 0 ? radius : -radius);
        int edgeY = y + speedY + (speedY > 0 ? radius : -radius);
        boolean bounceX = !figureRegion.contains(edgeX, y);
        boolean bounceY = !figureRegion.contains(x, edgeY);
        // an inner corner is only hit diagonally
        if (!bounceX && !bounceY && !figureRegion.contains(edgeX, edgeY)) {
            bounceX = true;
            bounceY = true;
        }
        if (bounceX) {
            speedX = -speedX;
        }
        if (bounceY) {
            speedY = -speedY;
        }
        x += speedX;
        y += speedY;
    }

    public boolean isUseHint() {
        return useHint;
    }

    public void setUseHint(boolean useHint) {
        this.useHint = useHint;
    }

    public void setFigureRegion(Region figureRegion) {
        this.figureRegion = figureRegion;
    }
}

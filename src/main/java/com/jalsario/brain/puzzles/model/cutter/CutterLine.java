/*
 * Runs one animated two-ray cut through a puzzle figure held as a Region, starting from point (x,
 * y). The constructor chooses two rays by type, clips each ray to the figure and starts a
 * ValueAnimator for each one; the animator grows that drawn segment outward from the point. When
 * both animators finish, a box built from the segments and the figure bounds splits the figure.
 * The piece on the ball's side is kept and handed to the listener. onCollision instead cancels the
 * animators, marks the game over and reports the figure unchanged.
 */
package com.jalsario.brain.puzzles.model.cutter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;

import java.util.Map;

public class CutterLine {

    /**
     * Thickness in pixels of each cut segment, applied to the short side of both rays built in the
     * constructor.
     */
    private static final int LINE_WIDTH = 2;

    private int x, y;
    /**
     * Its position at the moment the cut completes decides which piece of the figure is kept.
     */
    private CutterBall ball;
    /**
     * Square centered on (x, y) with half-side size / 4, so size 80 gives a 40 by 40 box from x -
     * 20 to x + 20; cleared to null when a cut completes.
     */
    private RectF bitmapRect;
    private int type;
    private Map<String, Bitmap> bitmaps;
    /**
     * Current figure; replaced by the kept piece when a cut completes and passed to
     * finishListener.
     */
    private Region figureRegion;
    private Rect tempRect1;
    private Rect tempRect2;
    /**
     * The first animator started goes here and the second into line2animator; the end listener
     * compares against both so it can wait for the slower one.
     */
    private ValueAnimator line1animator;
    private ValueAnimator line2animator;
    private boolean gameEnd;
    /**
     * Starts true and is cleared only by onCollision while an animator runs, so end callbacks
     * caused by cancel() skip the split.
     */
    private boolean cut;
    private final CutterListener finishListener;

    public CutterLine(Region figureRegion, int x, int y, int type, CutterBall ball, int size, Map<String, Bitmap> bitmaps, CutterListener finishListener) {
        this.figureRegion = figureRegion;
        this.x = x;
        this.y = y;
        this.type = type;
        this.ball = ball;
        int half = size / 4;
        bitmapRect = new RectF(x - half, y - half, x + half, y + half);
        this.bitmaps = bitmaps;
        this.finishListener = finishListener;
        Rect rect1 = null;
        Rect rect2 = null;
        this.cut = true;
        // Types build two rays from the point to the figure bounds: 0 up and right, 1 right and
        // down, 2 down and left, 3 left and up, 4 left and right, 5 up and down. The first
        // performCut call fills tempRect1 and the second fills tempRect2, and the end listener
        // relies on that order to build its box. Any other type leaves both segments null and
        // starts no animation.
        switch (type) {
            case 0:
                rect1 = new Rect(x, figureRegion.getBounds().top, x + LINE_WIDTH, y);
                rect2 = new Rect(x, y, figureRegion.getBounds().right, y + LINE_WIDTH);
                performCut(rect1);
                performCut(rect2);
                break;
            case 1:
                rect1 = new Rect(x, y, figureRegion.getBounds().right, y + LINE_WIDTH);
                rect2 = new Rect(x, y, x + LINE_WIDTH, figureRegion.getBounds().bottom);
                performCut(rect1);
                performCut(rect2);
                break;
            case 2:
                rect1 = new Rect(x, y, x + LINE_WIDTH, figureRegion.getBounds().bottom);
                rect2 = new Rect(figureRegion.getBounds().left, y, x, y + LINE_WIDTH);
                performCut(rect1);
                performCut(rect2);
                break;
            case 3:
                rect1 = new Rect(figureRegion.getBounds().left, y, x, y + LINE_WIDTH);
                rect2 = new Rect(x, figureRegion.getBounds().top, x + LINE_WIDTH, y);
                performCut(rect1);
                performCut(rect2);
                break;
            case 4:
                rect1 = new Rect(figureRegion.getBounds().left, y, x, y + LINE_WIDTH);
                rect2 = new Rect(x, y, figureRegion.getBounds().right, y + LINE_WIDTH);
                performCut(rect1);
                performCut(rect2);
                break;
            case 5:
                rect1 = new Rect(x, figureRegion.getBounds().top, x + LINE_WIDTH, y);
                rect2 = new Rect(x, y, x + LINE_WIDTH, figureRegion.getBounds().bottom);
                performCut(rect1);
                performCut(rect2);
                break;
        }
    }

    /**
     * Clips one ray to the figure, stores the clipped bounds as the next segment, and starts an
     * animator that grows that segment from the point out to the figure edge.
     */
    private void performCut(final Rect rect) {
        RegionIterator regionIterator = new RegionIterator(figureRegion);
        Rect tempRect = new Rect();
        // Finds the region rectangle holding (x, y); if no rectangle holds it, the last one
        // visited is used. Its left and right edges become the limits for horizontal growth.
        while (regionIterator.next(tempRect)) {
            if (tempRect.contains(x, y)) {
                break;
            }
        }
        int leftRange = tempRect.left;
        int rightRange = tempRect.right;
        int topRange = figureRegion.getBounds().top;
        int bottomRange = figureRegion.getBounds().bottom;
        // Scans column x upward from y for the first row outside the figure. If the figure spans
        // rows 100 to 299 at x and y is 150, topRange ends at 99 and the loop below gives
        // bottomRange 300. If every row is inside, the bounds edge is kept.
        for (int i = y; i > figureRegion.getBounds().top - 1; i--) {
            if (!this.figureRegion.contains(x, i)) {
                topRange = i;
                break;
            }
        }
        for (int i = y; i < figureRegion.getBounds().bottom + 1; i++) {
            if (!this.figureRegion.contains(x, i)) {
                bottomRange = i;
                break;
            }
        }
        Region region = new Region(rect);
        region.op(figureRegion, Region.Op.INTERSECT);
        // the growing line segment; animated in place and drawn as tempRect1/tempRect2
        Rect bounds = region.getBounds();
        if (tempRect1 == null) {
            tempRect1 = bounds;
        } else {
            tempRect2 = bounds;
        }
        ValueAnimator tempAnim = null;
        // Each animator starts at the segment edge that lies at the point and ends at the matching
        // range, so the segment begins with zero length; for type 0, the horizontal ray moves its
        // right edge from about x to rightRange. Types 4 and 5 have two rays on the same axis, so
        // they tell the rays apart by whether bounds is the first segment rather than by shape.
        switch (type) {
            case 0:
                if (rect.width() > rect.height()) {
                    tempAnim = ValueAnimator.ofInt(region.getBounds().left, rightRange);
                } else {
                    tempAnim = ValueAnimator.ofInt(region.getBounds().bottom, topRange);
                }
                break;
            case 1:
                if (rect.width() > rect.height()) {
                    tempAnim = ValueAnimator.ofInt(region.getBounds().left, rightRange);
                } else {
                    tempAnim = ValueAnimator.ofInt(region.getBounds().top, bottomRange);
                }
                break;
            case 2:
                if (rect.width() > rect.height()) {
                    tempAnim = ValueAnimator.ofInt(region.getBounds().right, leftRange);
                } else {
                    tempAnim = ValueAnimator.ofInt(region.getBounds().top, bottomRange);
                }
                break;
            case 3:
                if (rect.width() > rect.height()) {
                    tempAnim = ValueAnimator.ofInt(region.getBounds().right, leftRange);
                } else {
                    tempAnim = ValueAnimator.ofInt(region.getBounds().bottom, topRange);
                }
                break;
            case 4:
                if (bounds.equals(tempRect1)) {
                    tempAnim = ValueAnimator.ofInt(region.getBounds().right, leftRange);
                } else {
                    tempAnim = ValueAnimator.ofInt(region.getBounds().left, rightRange);
                }
                break;
            case 5:
                if (bounds.equals(tempRect1)) {
                    tempAnim = ValueAnimator.ofInt(region.getBounds().bottom, topRange);
                } else {
                    tempAnim = ValueAnimator.ofInt(region.getBounds().top, bottomRange);
                }
                break;
        }
        if (tempAnim != null) {
            int duration;
            // Three milliseconds per pixel of the clipped segment's long side, so a 200 pixel ray
            // runs for 600 ms.
            if (region.getBounds().width() > region.getBounds().height()) {
                duration = region.getBounds().width() * 3;
            } else {
                duration = region.getBounds().height() * 3;
            }
            tempAnim.setDuration(duration);
            // The update listener changes this Rect in place, and it is the same object stored in
            // tempRect1 or tempRect2, so draw shows the growth without any reassignment.
            final Rect currentRect = bounds;
            final ValueAnimator finalAnimator = tempAnim;
            tempAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    switch (type) {
                        case 0:
                            if (rect.width() > rect.height()) {
                                currentRect.set(currentRect.left, currentRect.top, (int) animation.getAnimatedValue(), currentRect.bottom);
                            } else {
                                currentRect.set(currentRect.left, (int) animation.getAnimatedValue(), currentRect.right, currentRect.bottom);
                            }
                            break;
                        case 1:
                            if (rect.width() > rect.height()) {
                                currentRect.set(currentRect.left, currentRect.top, (int) animation.getAnimatedValue(), currentRect.bottom);
                            } else {
                                currentRect.set(currentRect.left, currentRect.top, currentRect.right, (int) animation.getAnimatedValue());
                            }
                            break;
                        case 2:
                            if (rect.width() > rect.height()) {
                                currentRect.set((int) animation.getAnimatedValue(), currentRect.top, currentRect.right, currentRect.bottom);
                            } else {
                                currentRect.set(currentRect.left, currentRect.top, currentRect.right, (int) animation.getAnimatedValue());
                            }
                            break;
                        case 3:
                            if (rect.width() > rect.height()) {
                                currentRect.set((int) animation.getAnimatedValue(), currentRect.top, currentRect.right, currentRect.bottom);
                            } else {
                                currentRect.set(currentRect.left, (int) animation.getAnimatedValue(), currentRect.right, currentRect.bottom);
                            }
                            break;
                        case 4:
                            // For the first ray, currentRect is the tempRect1 object itself, so
                            // this is true; for the second ray it is false unless the coordinates
                            // happen to match.
                            if (currentRect.equals(tempRect1)) {
                                currentRect.set((int) animation.getAnimatedValue(), currentRect.top, currentRect.right, currentRect.bottom);
                            } else {
                                currentRect.set(currentRect.left, currentRect.top, (int) animation.getAnimatedValue(), currentRect.bottom);
                            }
                            break;
                        case 5:
                            if (currentRect.equals(tempRect1)) {
                                currentRect.set(currentRect.left, (int) animation.getAnimatedValue(), currentRect.right, currentRect.bottom);
                            } else {
                                currentRect.set(currentRect.left, currentRect.top, currentRect.right, (int) animation.getAnimatedValue());
                            }
                            break;
                    }
                }
            });
            tempAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // cancel() from onCollision also ends the animation and reaches this callback,
                    // so the split is skipped once cut is false.
                    if (cut == false) {
                        return;
                    }
                    // wait until both halves of the line have finished
                    if (finalAnimator.equals(line1animator) && line2animator.isRunning()) {
                        return;
                    } else if (finalAnimator.equals(line2animator) && line1animator.isRunning()) {
                        return;
                    }
                    int left = 0;
                    int right = 0;
                    int top = 0;
                    int bottom = 0;
                    // Builds the box on one side of the cut: the quadrant beyond the corner for
                    // types 0 to 3, everything from the line down for type 4, and everything left
                    // of the line's right edge for type 5. Type 0, for example, spans from the
                    // vertical segment's left edge to the figure's right, and from the figure's
                    // top to the horizontal segment's bottom.
                    switch (type) {
                        case 0:
                            left = tempRect1.left;
                            top = figureRegion.getBounds().top;
                            right = figureRegion.getBounds().right;
                            bottom = tempRect2.bottom;
                            break;
                        case 1:
                            left = tempRect1.left;
                            top = tempRect1.top;
                            right = figureRegion.getBounds().right;
                            bottom = figureRegion.getBounds().bottom;
                            break;
                        case 2:
                            left = figureRegion.getBounds().left;
                            top = tempRect2.top;
                            right = tempRect1.right;
                            bottom = figureRegion.getBounds().bottom;
                            break;
                        case 3:
                            left = figureRegion.getBounds().left;
                            top = figureRegion.getBounds().top;
                            right = tempRect2.right;
                            bottom = tempRect1.bottom;
                            break;
                        case 4:
                            left = figureRegion.getBounds().left;
                            top = tempRect1.top;
                            right = figureRegion.getBounds().right;
                            bottom = figureRegion.getBounds().bottom;
                            break;
                        case 5:
                            left = figureRegion.getBounds().left;
                            top = figureRegion.getBounds().top;
                            right = tempRect2.right;
                            bottom = figureRegion.getBounds().bottom;
                            break;
                    }
                    Region tempRegion = new Region(left, top, right, bottom);
                    // If the ball lies inside the box, the code takes box minus figure and removes
                    // that from a fresh copy of the box, which leaves the part of the figure
                    // inside the box. Otherwise it removes the box from the figure. In both cases
                    // the piece on the ball's side survives.
                    if (tempRegion.contains(ball.getX(), ball.getY())) {
                        tempRegion.op(figureRegion, Region.Op.DIFFERENCE);
                        Region cutBox = new Region(left, top, right, bottom);
                        tempRegion.op(cutBox, Region.Op.REVERSE_DIFFERENCE);
                    } else {
                        tempRegion.op(figureRegion, Region.Op.REVERSE_DIFFERENCE);
                    }
                    figureRegion = tempRegion;
                    // Segments are cleared here, so after a completed cut draw paints nothing and
                    // intersects must not be called.
                    bitmapRect = null;
                    tempRect1 = null;
                    tempRect2 = null;
                    finishListener.onCut(figureRegion);
                }
            });
            tempAnim.start();
            if (line1animator == null) {
                line1animator = tempAnim;
            } else {
                line2animator = tempAnim;
            }
        }
    }

    /**
     * Paints both segments with the caller's paint. Once gameEnd is set, the paint's color is
     * switched to red, and it stays red on that Paint after the call.
     */
    public void draw(Canvas c, Paint p) {
        if (gameEnd) {
            p.setColor(Color.RED);
        }
        if (tempRect1 != null) {
            c.drawRect(tempRect1, p);
        }
        if (tempRect2 != null) {
            c.drawRect(tempRect2, p);
        }
    }

    public int getType() {
        return type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Precondition: both segments are non-null, which holds from construction until the cut
     * completes.
     */
    public boolean intersects(Rect rect) {
        return tempRect1.intersects(rect.left, rect.top, rect.right, rect.bottom) || tempRect2.intersects(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Stops an unfinished cut; clearing cut before cancelling keeps the end callbacks from
     * splitting the figure. In every case it marks the game over, which turns later draws red, and
     * reports the figure unchanged.
     */
    public void onCollision() {
        if (line1animator != null && line1animator.isRunning() ||
                line2animator != null && line2animator.isRunning()) {
            cut = false;
            if (line1animator != null) {
                line1animator.cancel();
            }
            if (line2animator != null) {
                line2animator.cancel();
            }
        }
        gameEnd = true;
        finishListener.onCut(figureRegion);
    }

    /**
     * The animators' update and end listeners read type again, so changing it while a cut runs
     * changes how segments grow and which box is built.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * x and y shape the rays only in the constructor; changing them later does not move segments
     * already built.
     */
    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Receives the new figure after each completed cut, and the unchanged figure after
     * onCollision.
     */
    public interface CutterListener {
        void onCut(Region newFigure);
    }
}

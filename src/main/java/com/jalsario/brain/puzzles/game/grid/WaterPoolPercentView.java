/*
 * A game view that shows a vector figure partly filled with liquid and lets the player estimate
 * the filled percentage by dragging a slider along a bar. setup stores the level and the answer
 * range. startRound then loads the figure, scales it into the layout and grows a fill region
 * upward until it covers the target share of the figure's pixel area. animateFill reveals that
 * region from bottom to top. startRound needs the rectangles from onSizeChanged, so an early call
 * is replayed after layout through pendingStart. Touches only count once the animation ends;
 * releasing the slider compares the estimate with correctPercent within deviation and reports to
 * the listener after a delay.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.Shader;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable;
import com.sdsmdg.harjot.vectormaster.models.PathModel;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.WaterPoolGameActivity;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.model.water_pool.WaterPoolJsonLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WaterPoolPercentView extends BaseGameView {

    /**
     * Area the figure path is scaled into; it stays null until the first onSizeChanged, which is
     * how startRound detects that layout has not happened yet.
     */
    private RectF figureRect;
    private RectF progressRect;
    /**
     * Enlarged hit area around progressRect: 20% of the bar width past each end and half the bar
     * height above and below.
     */
    private RectF touchRect;
    private RectF frameRect;
    /**
     * Same as progressRect but moved down by 5% of its height, where the mask and slider are
     * drawn.
     */
    private RectF maskRect;
    private RectF pathBounds;

    private WaterPoolJsonLevel level;

    /**
     * Zero-based index into level.getFigures(); it also picks the tolerance, and it advances only
     * in the delayed success callback.
     */
    private int roundIndex;

    /**
     * Set by every startRound call so that onSizeChanged can rerun a round requested before the
     * view had a size.
     */
    private boolean pendingStart;
    /**
     * When true, the answer is always 65 and showHint skips its state checks.
     */
    private boolean isFixed;
    private Path figurePath;
    private Region figureRegion;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint clearPaint;
    private Paint textPaint;
    private Paint selectionPaint;
    private Rect textBounds;
    private Bitmap progressBitmap;
    private Bitmap baseBitmap;
    private Bitmap sliderBitmap;
    private Bitmap maskBitmap;
    private Bitmap frameBitmap;
    private Bitmap selectionBitmap;

    private WaterPoolGameActivity.WaterPoolListener listener;

    /**
     * Gates touches and hints: false during the fill animation and again from the moment a result
     * is shown.
     */
    private boolean animationDone;
    /**
     * True once the hint band has been drawn; onDraw then overlays selectionBitmap on the bar.
     */
    private boolean checked;

    private int[] figureIds;
    private int[] fillColors;
    private int[] borderColors;
    private int fillStart;
    private int fillEnd;
    private int gradientEnd;
    private int gradientStart;

    /**
     * The answer lies in [minPercent, maxPercent), and a guess passes only when it is strictly
     * within deviation of it.
     */
    private int correctPercent;
    private int deviation;
    private int userPercent;
    private int minPercent;
    private int maxPercent;

    /**
     * Left as an identity transform (scale 1 about the origin), so drawRegion draws region
     * outlines in view coordinates; the two paths are reused buffers.
     */
    private Matrix matrix = new Matrix();
    private Path boundaryPath = new Path();
    private Path transformedPath = new Path();

    public WaterPoolPercentView(Context context) {
        super(context);
        init();
    }

    private void init() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR erases the part of the mask to the right of the slider; SRC_IN tints only the
        // pixels of the hint bitmap that are already drawn.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        selectionPaint.setColor(Color.parseColor("#4400FF00"));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.percents_text_size));
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.carlito_bold));
        pathBounds = new RectF();
        textBounds = new Rect();

        gradientStart = Color.parseColor("#66FFFFFF");
        gradientEnd = Color.parseColor("#00FFFFFF");

        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frame_percentages);
        baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_base_percentages);
        sliderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slider_waterpool);

        // Indexed by the ids in level.getFigures(); an id at or past this length makes startRound
        // return without starting a round.
        figureIds = new int[]{
                R.drawable.square_percents,
                R.drawable.hex_percents,
                R.drawable.circle_percents,
                R.drawable.glass_percents,
                R.drawable.cup_percents,
                R.drawable.bulb_percents,
                R.drawable.heart_percents,
                R.drawable.flask_percents,
                R.drawable.vase_percents,
                R.drawable.apple_percents,
                R.drawable.pear_percents,
                R.drawable.mapple_percents,
                R.drawable.rocket_percents,
                R.drawable.leaf_percents,
                R.drawable.bottle_percents,
                R.drawable.bottle2,
                R.drawable.bottle3,
                R.drawable.bottle4,
                R.drawable.bottle5
        };

        // The fill start colour is drawn from this array and the end colour from borderColors with
        // separate random indices, so the pairs need not share an index.
        fillColors = new int[]{
                Color.parseColor("#e7fa00"),
                Color.parseColor("#00e6f3"),
                Color.parseColor("#f78ba7"),
                Color.parseColor("#b8e029"),
                Color.parseColor("#d65bff")
        };

        borderColors = new int[]{
                Color.parseColor("#f3a500"),
                Color.parseColor("#008cf9"),
                Color.parseColor("#d02874"),
                Color.parseColor("#56a842"),
                Color.parseColor("#950be7")
        };

        matrix.setScale(1, 1, 0, 0);
    }

    /**
     * The bounds are read once before the animation, because each update shrinks the same Region
     * in place. The clip rectangle runs from the animated top down to the original bottom. The
     * first frame is an empty rectangle, so the fill starts empty and reaches exactly the computed
     * region at the end. figureRegion is this same object, so onDraw sees every step. The null
     * check covers reset clearing the figure mid-animation.
     */
    private void animateFill(Region region) {
        animationDone = false;
        int startX = region.getBounds().left;
        int endX = region.getBounds().right;
        int startY = region.getBounds().bottom;
        ValueAnimator finalPathAnimator = ValueAnimator.ofInt(region.getBounds().bottom, region.getBounds().top);
        finalPathAnimator.setDuration(1500);
        finalPathAnimator.setStartDelay(500);
        finalPathAnimator.addUpdateListener(animation -> {
            if (figurePath != null) {
                int value = (int) animation.getAnimatedValue();
                region.setPath(figurePath, new Region(startX, value, endX, startY));
                invalidate();
            }
        });
        finalPathAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationDone = true;
            }
        });
        finalPathAnimator.start();
    }

    /**
     * Turns the region into its outline path, because a Region cannot be drawn directly with a
     * Paint.
     */
    private void drawRegion(Canvas canvas, Region region, Paint paint) {
        boundaryPath.reset();
        transformedPath.reset();
        region.getBoundaryPath(boundaryPath);
        boundaryPath.transform(matrix, transformedPath);
        canvas.drawPath(transformedPath, paint);
    }

    //Check the surface of the figure
    private int countPixels(Region region) {
        RegionIterator iter = new RegionIterator(region);
        Rect r = new Rect();
        int pixelCount = 0;
        while (iter.next(r)) {
            pixelCount += r.width() * r.height();
        }
        return pixelCount;
    }

    /**
     * Tolerance shrinks each round. A level deviation of 10 gives 10, 8, 6, 4, 2 for rounds 0 to
     * 4, then 1 for every later round (0.1*10+0.5 = 1.5, truncated).
     */
    private int getRoundDeviation() {
        if (roundIndex == 0) {
            return level.getDeviation();
        } else if (roundIndex == 1) {
            return (int) (0.8f * level.getDeviation() + 0.5f);
        } else if (roundIndex == 2) {
            return (int) (0.6f * level.getDeviation() + 0.5f);
        } else if (roundIndex == 3) {
            return (int) (0.4f * level.getDeviation() + 0.5f);
        } else if (roundIndex == 4) {
            return (int) (0.2f * level.getDeviation() + 0.5f);
        }
        return (int) (0.1f * level.getDeviation() + 0.5f);
    }

    /**
     * The scaled bar art is drawn 5% of its height higher, then everything right of the estimate
     * is erased. For example, a 500px wide mask at 40% is cleared from x=200. maskBitmap exists
     * only after onSizeChanged.
     */
    private void drawMask() {
        Canvas maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawBitmap(progressBitmap, 0f, -0.05f * progressBitmap.getHeight(), null);

        maskCanvas.drawRect(maskBitmap.getWidth() * (userPercent / 100f), 0, maskBitmap.getWidth(), maskBitmap.getHeight(),
                clearPaint);
    }

    public void setup(WaterPoolJsonLevel level, WaterPoolGameActivity.WaterPoolListener listener, boolean isFixed) {
        this.level = level;
        this.listener = listener;
        this.isFixed = isFixed;
        animationDone = false;
        roundIndex = 0;

        // Levels below 30 draw answers from 20 to 79, later levels from 30 to 69.
        minPercent = level.getLevelNumber() < 30 ? 20 : 30;
        maxPercent = level.getLevelNumber() < 30 ? 80 : 70;
    }

    @Override
    public void showHint() {
        // Outside fixed mode, a hint asked for during the animation, after the answer, or a second
        // time calls addHints(1) and draws nothing.
        if (!isFixed && (!animationDone || checked)) {
            LevelManager.getInstance().addHints(1);
            return;
        }
        checked = true;
        int minValue;
        int maxValue;
        // The band is correct ± deviation, widened by half a deviation on one side. With correct
        // 50 and deviation 10 it is randomly 35–60 or 40–65. Near the ends the band is pinned at 0
        // or 100 and widened on the other side, for example correct 12 gives 0–27.
        if (correctPercent - deviation - deviation * 0.5f < 0) {
            minValue = 0;
            maxValue = (int) (correctPercent + deviation + deviation * 0.5f);
        } else if (correctPercent + deviation + deviation * 0.5f > 100) {
            minValue = (int) (correctPercent - deviation - deviation * 0.5f);
            maxValue = 100;
        } else if ((new Random()).nextInt(2) == 0) {
            minValue = (int) (correctPercent - deviation - deviation * 0.5f);
            maxValue = correctPercent + deviation;
        } else {
            minValue = correctPercent - deviation;
            maxValue = (int) (correctPercent + deviation + deviation * 0.5f);
        }
        // The base art is redrawn first so the SRC_IN rectangle colours only the bar's own opaque
        // pixels between the two percentages.
        Canvas selectionCanvas = new Canvas(selectionBitmap);
        selectionCanvas.drawBitmap(baseBitmap, null, new RectF(0, 0, selectionBitmap.getWidth(), selectionBitmap.getHeight()), null);
        selectionCanvas.drawRect(selectionBitmap.getWidth() * (minValue / 100f), 0,
                selectionBitmap.getWidth() * (maxValue / 100f), selectionBitmap.getHeight(), selectionPaint);
        invalidate();
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        // A new empty list, so this view hands none of its bitmaps back for recycling.
        return new ArrayList<>();
    }

    public int getCorrectPercent() {
        return correctPercent;
    }

    public RectF getProgressRect() {
        return progressRect;
    }

    /**
     * One-based round number. It still shows the finished round during the two-second result
     * delay.
     */
    public int getRound() {
        return roundIndex + 1;
    }

    /**
     * Clearing figurePath makes onDraw draw nothing. With userPercent 0 the mask is erased from
     * x=0, so the bar shows no progress. The text colour returns to white after a green or red
     * result.
     */
    public void reset() {
        figurePath = null;
        userPercent = 0;
        checked = false;
        textPaint.setColor(Color.WHITE);
        drawMask();
        invalidate();
    }

    public void startRound() {
        // Set before the layout check so a call made before onSizeChanged is not lost.
        pendingStart = true;
        if (figureRect == null) {
            return;
        }
        if (roundIndex < level.getFigures().length) {
            int id = level.getFigures()[roundIndex];
            if (id >= figureIds.length) {
                return;
            }
            checked = false;
            // Only the path named "path" of the vector resource is used; its stroke settings style
            // the outline.
            PathModel drawable = new VectorMasterDrawable(getContext(), figureIds[id]).getPathModelByName("path");
            strokePaint.setColor(drawable.getStrokeColor());
            strokePaint.setStrokeWidth(drawable.getStrokeWidth());
            strokePaint.setStrokeMiter(drawable.getStrokeMiterLimit());

            figurePath = drawable.getPath();
            RectF pathBounds = new RectF();
            figurePath.computeBounds(pathBounds, true);
            Matrix scaleMatrix = new Matrix();
            // Scales the path to fit figureRect, keeping its aspect ratio and centring it.
            scaleMatrix.setRectToRect(pathBounds, figureRect, Matrix.ScaleToFit.CENTER);
            figurePath.transform(scaleMatrix);

            RectF transformedPathBounds = new RectF();
            figurePath.computeBounds(transformedPathBounds, true);
            Region pathRegion = new Region();
            pathRegion.setPath(figurePath, new Region((int) transformedPathBounds.left, (int) transformedPathBounds.top, (int) transformedPathBounds.right, (int) transformedPathBounds.bottom));
            int figureSurface = countPixels(pathRegion);

            Random random = new Random();
            // For a range of 20 to 80 this is 20 + nextInt(60), giving 20 through 79.
            correctPercent = isFixed ? 65 : random.nextInt(maxPercent - minPercent) + minPercent;
            fillStart = fillColors[random.nextInt(fillColors.length)];
            fillEnd = borderColors[random.nextInt(borderColors.length)];

            // For example, a figure area of 40000 pixels at 65% needs 26000 filled pixels.
            int correctPixelCount = (int) (figureSurface * correctPercent / 100f);

            // The fill starts as the figure's bottom one-pixel row. Each pass raises the top edge
            // by one pixel and re-intersects with the figure until the area reaches the target, so
            // the liquid surface is a flat horizontal line.
            Region fillRegion = new Region(pathRegion.getBounds().left, pathRegion.getBounds().bottom - 1,
                    pathRegion.getBounds().right, pathRegion.getBounds().bottom);
            fillRegion.setPath(figurePath, fillRegion);

            while (countPixels(fillRegion) < correctPixelCount) {
                fillRegion.setPath(figurePath, new Region(pathRegion.getBounds().left,
                        fillRegion.getBounds().top - 1, pathRegion.getBounds().right,
                        pathRegion.getBounds().bottom));
            }

            figureRegion = fillRegion;

            // The tolerance is fixed here for the round, so changing roundIndex mid-round has no
            // effect until the next startRound.
            deviation = getRoundDeviation();

            animateFill(figureRegion);
        }
    }

    public boolean isAnimationDone() {
        return animationDone;
    }

    /**
     * Layers are drawn in this order: a translucent white-to-clear gradient body, the liquid with
     * fillStart at the bottom and fillEnd at the top, the outline on top of the liquid edge, then
     * frame, bar, hint band, mask, slider and the percentage text. The shaders depend on the
     * current bounds, so they are rebuilt every frame.
     */
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        if (figurePath == null) {
            return;
        }
        figurePath.computeBounds(pathBounds, true);
        strokePaint.setShader(new LinearGradient(pathBounds.left + pathBounds.width() / 2, pathBounds.top,
                pathBounds.left + pathBounds.width() / 2, pathBounds.bottom, gradientStart, gradientEnd, Shader.TileMode.CLAMP));
        // strokePaint is borrowed to fill the body and switched back to STROKE before the outline
        // pass.
        strokePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(figurePath, strokePaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setShader(null);
        if (figureRegion != null) {
            Rect regionBounds = figureRegion.getBounds();
            fillPaint.setShader(new LinearGradient(regionBounds.left + regionBounds.width() / 2f, regionBounds.bottom,
                    regionBounds.left + regionBounds.width() / 2f, regionBounds.top, fillStart, fillEnd, Shader.TileMode.CLAMP));

            drawRegion(canvas, figureRegion, fillPaint);
            fillPaint.setShader(null);
        }
        canvas.drawPath(figurePath, strokePaint);

        canvas.drawBitmap(frameBitmap, null, frameRect, null);
        canvas.drawBitmap(baseBitmap, null, progressRect, null);

        if (checked) {
            canvas.drawBitmap(selectionBitmap, null, progressRect, null);
        }

        canvas.drawBitmap(maskBitmap, null, maskRect, null);
        // The slider is centred on the estimate. For example, with maskRect.left 50 and width 900,
        // 40% centres it at x=410, vertically mid-bar.
        canvas.drawBitmap(sliderBitmap, maskRect.left + maskRect.width() / 100f * userPercent - sliderBitmap.getWidth() / 2f,
                maskRect.top + maskRect.height() / 2f - sliderBitmap.getHeight() / 2f, null);

        String text = userPercent + "%";
        textPaint.getTextBounds(text.toCharArray(), 0, text.length(), textBounds);
        // The baseline is moved down by half the text height so the digits sit centred in the
        // frame.
        canvas.drawText(userPercent + "%", frameRect.centerX(), frameRect.centerY() + textBounds.height() / 2f, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout is built from the bottom up. The bar has the height of baseBitmap and is
        // lifted by 5% of the view height; the frame sits above it, lifted another 3%; the figure
        // takes the space above with 5% margins. For h=1000 and a 60px base, the bar spans
        // 890–950.
        Bitmap originalProgressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_percentages);
        progressRect = new RectF(w * 0.05f, h - baseBitmap.getHeight(), w * 0.95f, h);
        progressRect.offset(0, -h * 0.05f);

        frameRect = new RectF(w / 2f - frameBitmap.getWidth() / 2f, progressRect.top - frameBitmap.getHeight(),
                w / 2f + frameBitmap.getWidth() / 2f, progressRect.top);
        frameRect.offset(0, -h * 0.03f);

        touchRect = new RectF(progressRect);
        touchRect.inset(-progressRect.width() * 0.2f, -progressRect.height() * 0.5f);

        figureRect = new RectF(w * 0.05f, h * 0.05f, w * 0.95f, frameRect.top - h * 0.05f);

        // The bar-sized bitmaps are recreated on every size change, so an earlier mask or hint
        // band is discarded.
        progressBitmap = Bitmap.createScaledBitmap(originalProgressBitmap, (int) progressRect.width(), (int) progressRect.height(), false);
        maskBitmap = Bitmap.createBitmap((int) progressRect.width(), (int) progressRect.height(), Bitmap.Config.ARGB_8888);

        maskRect = new RectF(progressRect);
        maskRect.offset(0, progressRect.height() * 0.05f);

        RectF rect = new RectF(progressRect);
        selectionBitmap = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);


        // Replays a round that startRound deferred because figureRect was still null.
        if (pendingStart) {
            startRound();
            pendingStart = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!animationDone) {
            return true;
        }
        boolean needUpdate = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                if (progressRect.contains(event.getX(), event.getY())) {
                    int percent = userPercent;
                    // Maps x to a rounded percent. For example, with left 50 and width 900 each
                    // percent is 9px, so x=410 gives 40. Inside the bar this stays within 0–100.
                    userPercent = (int) ((event.getX() - progressRect.left) / (progressRect.width() / 100f) + 0.5f);
                    if (percent != userPercent) {
                        needUpdate = true;
                    }
                } else if (touchRect.contains(event.getX(), event.getY())) {
                    int percent = userPercent;
                    userPercent = (int) ((event.getX() - progressRect.left) / (progressRect.width() / 100f) + 0.5f);
                    if (userPercent < 0) {
                        userPercent = 0;
                    }
                    if (userPercent > 100) {
                        userPercent = 100;
                    }
                    if (percent != userPercent) {
                        needUpdate = true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A release counts if it is near the bar or if an estimate was already made. The
                // comparison is strict: with correct 50 and deviation 5, values 46–54 pass and 45
                // and 55 fail.
                if (touchRect.contains(event.getX(), event.getY()) || userPercent > 0) {
                    Runnable afterResult;
                    if (userPercent < correctPercent + deviation && userPercent > correctPercent - deviation) {
                        textPaint.setColor(Color.GREEN);

                        afterResult = () -> {
                            if (listener != null) {
                                roundIndex++;
                                listener.onFigureComplete();
                            }
                        };
                    } else {
                        textPaint.setColor(Color.RED);

                        afterResult = () -> {
                            if (listener != null) {
                                listener.onFail();
                            }
                        };
                    }

                    // The outcome callbacks run two seconds later so the green or red percentage
                    // stays visible. Clearing animationDone blocks further drags and hints until
                    // the next round's animation ends.
                    postDelayed(afterResult, 2000);
                    listener.onShowResult();
                    animationDone = false;
                    listener.onInteraction();
                    needUpdate = true;
                }
                break;
            }
        }
        if (needUpdate) {
            drawMask();
            invalidate();
        }
        return true;
    }
}

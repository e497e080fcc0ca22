/*
 * Runs a balance-scales puzzle inside a FrameLayout. setLevel takes a generated ScalesLevel, shows
 * its weights and tilts the lever fully to one side, and the target is the sum of two of the
 * level's values. Each weight click goes through onWeightClick to applyWeight, which adds to
 * currentSum and either tilts the lever part way toward level or, on reaching or passing the
 * target, stops the weights taking clicks, plays feedback and calls the GameListener. At the same
 * time, one shared flying copy of the clicked weight is animated into the next free small slot,
 * and a new click cuts short a flight still running. rotateScales turns the lever and moves the
 * plate guidelines together, keeping the last angle and guideline percents as the start of the
 * next animation, so setLevel must run before any animated tilt.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.ScalesWeight;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ScalesGrid extends FrameLayout implements GameGrid {

    /**
     * Base length in milliseconds of a lever tilt; rotateScales doubles it when the target angle
     * is positive.
     */
    private static final int TRANSFORM_DURATION = 300;

    @BindView(R.id.scales_constraint_layout)
    ConstraintLayout mConstraintLayout;

    /**
     * Five landing slots for flown weights, filled in click order at index clickedCount; clicks
     * past the fifth still count toward the sum but fly nowhere.
     */
    @BindViews({R.id.scales_weight_small_1, R.id.scales_weight_small_2, R.id.scales_weight_small_3, R.id.scales_weight_small_4, R.id.scales_weight_small_5})
    List<ScalesWeight> mSmallWeightList;

    /**
     * The eight clickable weights; index i shows level value i, and the same ids are routed to
     * onWeightClick.
     */
    @BindViews({R.id.scales_weight_1_1, R.id.scales_weight_1_2, R.id.scales_weight_2_1, R.id.scales_weight_2_2, R.id.scales_weight_1_3, R.id.scales_weight_2_3, R.id.scales_weight_1_4, R.id.scales_weight_2_4})
    List<ScalesWeight> mWeightList;

    @BindView(R.id.scales_scales_item)
    ImageView mItemOnScales;

    @BindView(R.id.scales_scales_lever)
    ImageView mScalesLever;

    @BindView(R.id.scales_scales_base)
    ImageView mScalesDial;

    /**
     * One shared view reused for every flight; resetFlyWeight moves it over the clicked weight
     * before each launch.
     */
    @BindView(R.id.scales_weight_fly_1)
    ScalesWeight mFlyWeight;

    @BindView(R.id.scales_amount_hint_image)
    ImageView mCorrectImage;

    @BindView(R.id.scales_amount_hint_circle)
    ImageView mCorrectCircle;

    @BindView(R.id.scales_weight_amount)
    ViewGroup mAmountGroup;

    @BindView(R.id.scales_scales_plate_right)
    ImageView mScalesPlateRight;

    @BindView(R.id.scales_scales_plate_left)
    ImageView mScalesPlateLeft;

    @BindView(R.id.scales_amount_weight_text)
    TextView mAmountWeightText;


    /**
     * One entry per plate guideline, each holding its layout percent from the XML and its current
     * percent, so an animated tilt can start from where the last one left it.
     */
    private List<GuidelineState> guidelines;
    /**
     * Drawable resource ids for the item on the scales; setRandomItem picks one of the six at
     * random per level.
     */
    private int[] itemImages = new int[]{2131231878, 2131231879, 2131231880, 2131231881, 2131231882, 2131231883};

    /**
     * Number of flights started this level, and so the index of the next free small slot;
     * animateWeightFlight increments it when a flight begins, not when it lands.
     */
    private int clickedCount;
    /**
     * Running total of clicked weights, compared with target in applyWeight; setLevel resets both.
     */
    private int currentSum;
    private int target;

    /**
     * The flight now in progress, or null after cancelFlight; its hasEnded state tells whether a
     * new click must cut it short.
     */
    private AnimationSet animationSet;
    /**
     * Last angle in degrees passed to rotateScales and the start of the next animated tilt;
     * setLevel sets -9, clicks keep it below 0 while the sum is below target, balance sets 0 and
     * passing the target sets 9.
     */
    private float dialAngle = 0;
    private GameListener listener;

    /**
     * Only this Context constructor exists, so the grid is created in code; the layout is inflated
     * and bound at once.
     */
    public ScalesGrid(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflation must come before initGuidelines, because each GuidelineState reads its
        // guideline's layout params from the inflated views.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_game_scalse, this, true);
        ButterKnife.bind(this, view);
        initGuidelines();
    }

    /**
     * Reads each guideline's XML percent once as its base; the four flagged true move opposite to
     * the two flagged false when the lever tilts.
     */
    private void initGuidelines() {
        guidelines = new ArrayList<>();
        guidelines.add(new GuidelineState(this, R.id.scales_scales_right_top, true));
        guidelines.add(new GuidelineState(this, R.id.scales_scales_right_center_horizontal, true));
        guidelines.add(new GuidelineState(this, R.id.scales_scales_plate_right_top, true));
        guidelines.add(new GuidelineState(this, R.id.scales_scales_plate_stand_right_bottom, true));

        guidelines.add(new GuidelineState(this, R.id.scales_scales_plate_left_top, false));
        guidelines.add(new GuidelineState(this, R.id.scales_scales_plate_stand_left_bottom, false));
    }

    /**
     * Tilts the lever to angle degrees and shifts the plate guidelines to match, either at once or
     * through a 0-to-1 ValueAnimator that blends from the stored angle and percents. withOvershoot
     * picks the custom settling curve instead of a bounce. dialAngle is updated before anything is
     * drawn, so a second call during an animation starts from the newly requested angle, not the
     * one on screen.
     */
    private void rotateScales(final float angle, boolean withAnimation, boolean withOvershoot) {
        final float previousAngle = dialAngle;
        dialAngle = angle;

        int duration = TRANSFORM_DURATION;
        // The dial image follows the sign of the target angle; only positive angles, as used by
        // showImbalanceFeedback, take double duration (600 ms).
        if (angle < 0) {
            mScalesDial.setImageResource(2131231885);
        } else if (angle == 0) {
            mScalesDial.setImageResource(2131231887);
        } else {
            mScalesDial.setImageResource(2131231886);
            duration = TRANSFORM_DURATION * 2;
        }

        // number means how much % to transfer or move right and left plates 0.10f = 10%
        float number = -0.025f;

        // Guideline offset in layout percent for this angle; e.g. angle -9 gives 0.025, moving
        // right-side guidelines to base - 0.025 and left-side ones to base + 0.025, angle 9
        // reverses both, and angle 0 restores the bases.
        final float shift = number * angle / 9.0f;

        // Sizes are captured once and reused by every frame; the pivot is the lever's centre, so
        // it turns in place.
        final float leverWidth = mScalesLever.getWidth();
        final float leverHeight = mScalesLever.getHeight();

        if (withAnimation) {

            final ValueAnimator animation = ValueAnimator.ofFloat(0.0f, 1.0f);
            animation.setDuration(duration);

            animation.setInterpolator(withOvershoot ? new Interpolator() {

                private int cycles = 1;
                private double damping = 0.6;

                // Returns 1 - |cos(10t/pi)| * curve(t), which stays within 0 to 1 since both
                // factors do. Worked values: t=0 gives 0, t=0.5 about 0.99, t=0.8 about 0.86 and
                // t=1 gives 1, so the lever nearly arrives, swings back once and settles.
                @Override
                public float getInterpolation(float t) {
                    double x = (t * 10 * cycles) / Math.PI;
                    double sinComponent = Math.abs(Math.cos(x));
                    double n = -sinComponent * curve(t) + 1;
                    return (float) n;
                }

                // Equals 1 - 1.2t + 0.2t² with damping 0.6, falling from 1 at t=0 to 0 at t=1
                // (0.45 at t=0.5), so the swing shrinks to nothing by the end.
                private double curve(double t) {
                    return -(2 * t * (1 - t) * damping + t * t) + 1;
                }
            } : new BounceInterpolator());

            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = (float) animation.getAnimatedValue();

                    mScalesLever.setPivotX(leverWidth / 2f);
                    mScalesLever.setPivotY(leverHeight / 2f);

                    // Linear blend from previousAngle to angle; when the interpolated value dips
                    // below 1 late in the animation, the lever swings back toward its previous
                    // angle.
                    mScalesLever.setRotation(previousAngle + (angle - previousAngle) * value);

                    // Adjust position of plates

                    ConstraintLayout constraintLayout = mConstraintLayout;
                    // A fresh ConstraintSet is cloned from the live layout on every frame, so only
                    // the guideline percents change; each moves from its stored position toward
                    // base minus or plus shift.
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(constraintLayout);
                    for (GuidelineState state : guidelines) {
                        final Guideline guideline = findViewById(state.getGuidelineId());
                        if (state.isRightSide()) {
                            constraintSet.setGuidelinePercent(state.getGuidelineId(), state.getPosition() + (state.getBasePosition() - shift - state.getPosition()) * value);
                        } else {
                            constraintSet.setGuidelinePercent(state.getGuidelineId(), state.getPosition() + (state.getBasePosition() + shift - state.getPosition()) * value);
                        }
                    }
                    constraintSet.applyTo(constraintLayout);
                }
            });

            // Stored positions change only at the end, so every frame blends from the percents
            // held before this animation; the next tilt then starts from these targets.
            animation.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Move to correct stopping point
                    for (GuidelineState state : guidelines) {
                        if (state.isRightSide()) {
                            state.setPosition(state.getBasePosition() - shift);
                        } else {
                            state.setPosition(state.getBasePosition() + shift);
                        }
                    }
                }
            });

            animation.start();
        } else {
            // A zero size means the lever has not been laid out yet, so rotation waits for the
            // first layout pass.
            if (leverWidth != 0 && leverHeight != 0) {
                mScalesLever.setPivotX(leverWidth / 2f);
                mScalesLever.setPivotY(leverHeight / 2f);

                mScalesLever.setRotation(angle);
            } else {
                final ViewTreeObserver treeObserver = mScalesLever.getViewTreeObserver();
                treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the listener runs only once; it reads the size fresh
                        // because the captured one was zero.
                        mScalesLever.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        mScalesLever.setPivotX(mScalesLever.getWidth() / 2);
                        mScalesLever.setPivotY(mScalesLever.getHeight() / 2);

                        mScalesLever.setRotation(angle);
                    }
                });
            }

            // Guidelines are set immediately even when rotation waits, and the positions stored
            // here seed the next animated tilt; setLevel relies on this.
            ConstraintLayout constraintLayout = mConstraintLayout;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);

            for (GuidelineState state : guidelines) {
                if (state.isRightSide()) {
                    constraintSet.setGuidelinePercent(state.getGuidelineId(), state.basePosition - shift);
                    state.setPosition(state.getBasePosition() - shift);
                } else {
                    constraintSet.setGuidelinePercent(state.getGuidelineId(), state.basePosition + shift);
                    state.setPosition(state.getBasePosition() + shift);
                }
            }

            constraintSet.applyTo(constraintLayout);
        }
    }

    /**
     * Positions from size upward are ignored, so no weight is shown there.
     */
    private void showSmallWeight(int amount, int position) {
        if (position >= mSmallWeightList.size()) {
            return;
        }

        ScalesWeight weight = mSmallWeightList.get(position);
        weight.setVisibility(VISIBLE);
        weight.setWeightAmount(amount);
    }

    /**
     * Cuts short a flight still running. The listener is detached first so its onAnimationEnd
     * cannot fill a slot later, then the weight it carried is shown in slot clickedCount - 1,
     * which animateWeightFlight already claimed for it. This must run before resetFlyWeight
     * overwrites the flying view's amount.
     */
    private void cancelFlight(ScalesWeight flyingWeight) {
        if (animationSet != null && !animationSet.hasEnded()) {
            animationSet.setAnimationListener(null);
            animationSet.cancel();
            animationSet = null;
            flyingWeight.getAnimation().cancel();
            flyingWeight.clearAnimation();
            // show the in-flight weight in its slot right away
            showSmallWeight(flyingWeight.getWeightAmount(), clickedCount - 1);
        }
    }

    /**
     * Moves and resizes flyWeight from its margins to targetSlot's laid-out bounds in 140 ms, then
     * shows the amount in that slot and hides the flyer. Start margins and size come from the
     * LayoutParams that resetFlyWeight just set.
     */
    private void animateWeightFlight(final ScalesWeight flyWeight, final ScalesWeight targetSlot) {
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flyWeight.getLayoutParams();
        final int startViewWidth = layoutParams.width;
        final int startViewHeight = layoutParams.height;
        final int targetViewWidth = targetSlot.getWidth();
        final int targetViewHeight = targetSlot.getHeight();
        final int startLeft = layoutParams.leftMargin;
        final int startTop = layoutParams.topMargin;

        final int targetLeft = targetSlot.getLeft();
        final int targetTop = targetSlot.getTop();

        // Amount and slot are captured now, so the end listener fills the slot claimed at launch
        // even if clickedCount moves on; mFlyWeight is the same view that flyWeight passes in.
        final int amount = mFlyWeight.getWeightAmount();
        final int position = clickedCount++;

        // The set's scale also scales the translation, so the pixel distance is divided by the
        // scale ratio. E.g. start left 100 and width 100, target left 300 and width 50: ratio 0.5
        // and endX 400, which the half scale turns back into a 200 px move.
        final float endX = (targetLeft - startLeft) / ((float) targetViewWidth / startViewWidth);
        final float endY = (targetTop - startTop) / ((float) targetViewHeight / startViewHeight);

        final TranslateAnimation transAnim = new TranslateAnimation(0, endX, 0, endY);
        final ScaleAnimation scaleAnim = new ScaleAnimation(1, ((float) targetViewWidth / startViewWidth),
                1, ((float) targetViewHeight / startViewHeight));

        // true shares the AccelerateInterpolator across both parts, so translation and scale stay
        // in step.
        animationSet = new AnimationSet(true);
        // 140 ms equals the delay applyWeight waits before tilting, so the lever moves as the
        // weight lands.
        animationSet.setDuration(140);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(transAnim);
        animationSet.addAnimation(scaleAnim);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showSmallWeight(amount, position);
                flyWeight.setVisibility(View.GONE);
            }
        });
        flyWeight.startAnimation(animationSet);
    }

    /**
     * Order matters: cancel the old flight while mFlyWeight still holds its amount, then move it
     * over the clicked weight, then launch it.
     */
    private void flyWeight(ScalesWeight scalesWeight, ScalesWeight targetSlot) {
        final ScalesWeight flyingWeight = mFlyWeight;
        cancelFlight(flyingWeight);
        resetFlyWeight(flyingWeight, scalesWeight);
        animateWeightFlight(flyingWeight, targetSlot);
    }

    /**
     * Shows the first cellCount weights, capped at the eight views, with the level's values;
     * values must hold at least that many entries, so generate has to run first. Weights past
     * cellCount are left as they were.
     */
    private void setupWeights(ScalesLevel level) {
        for (int i = 0; i < level.getCellCount(); i++) {
            if (i >= mWeightList.size()) {
                break;
            }
            ScalesWeight weight = mWeightList.get(i);
            weight.setWeightAmount(level.getValues().get(i));
            weight.setVisibility(VISIBLE);
        }
    }

    /**
     * Forwards points to the listener's onProgress; with no listener the event is dropped.
     */
    private void reportMove(int points) {
        if (listener != null) {
            listener.onProgress(points);
        }
    }

    /**
     * Places the flying view exactly over the clicked weight: clears leftover translation, copies
     * its amount in the large style and pins it to the parent's top-left (id 0 is the parent) with
     * margins equal to the weight's left and top.
     */
    private void resetFlyWeight(ScalesWeight flyingWeight, ScalesWeight scalesWeight) {
        flyingWeight.setTranslationX(0);
        flyingWeight.setTranslationY(0);
        int width = scalesWeight.getWidth();
        int height = scalesWeight.getHeight();
        int left = scalesWeight.getLeft();
        int top = scalesWeight.getTop();
        flyingWeight.setWeightAmount(scalesWeight.getWeightAmount());
        flyingWeight.applyWeight(ScalesWeight.WeightSize.BIG);
        flyingWeight.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
        params.leftToLeft = 0;
        params.topToTop = 0;
        params.setMargins(left, top, 0, 0);
        flyingWeight.setLayoutParams(params);
    }

    /**
     * Adds a clicked amount and picks one of three outcomes: above target ends the level through
     * onFinished, exactly target reports progress 0, and below target tilts the lever by amount *
     * 9 / target degrees after 140 ms. E.g. target 12 and amount 4 from -9 gives -6, and a total
     * of 12 would reach 0.
     */
    private void applyWeight(int amount) {
        currentSum += amount;
        if (currentSum > target) {
            disableWeightClicks();
            showImbalanceFeedback();
            notifyLevelComplete();
        } else if (currentSum == target) {
            disableWeightClicks();
            showBalancedFeedback();
            reportMove(0);
        } else {
            // new Handler() binds to the calling thread's looper; dialAngle is read when the
            // runnable runs, so tilts from quick successive clicks build on each other.
            new Handler().postDelayed(() -> {
                rotateScales(dialAngle + amount * 9.0f / target, true, true);
            }, 140);
        }
    }

    /**
     * Only the eight large weights stop taking clicks; the small slots are not touched.
     */
    private void disableWeightClicks() {
        for (ScalesWeight w : mWeightList) {
            w.setClickable(false);
        }
    }

    @Override
    public void showSuccessCells() {
        // Do nothing
    }

    @Override
    public void setSuccessBackground(int resId) {
        // Do nothing
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
        // Do nothing
    }

    @Override
    public void showCells() {
        // Do nothing
    }

    @Override
    public void showHint() {
        // Do nothing
    }

    @Override
    public void stopAnimations() {
        // Do nothing
    }

    @Override
    public int pickSuccessCell() {
        return 0;
    }

    @Override
    public void enableSuccessCells() {
        // Do nothing
    }

    @Override
    public void hideCells() {
        // Do nothing
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public int getSuccessCells() {
        return 0;
    }

    @Override
    public void hideHint() {
        System.err.println("hideChallengeCells");
    }

    @Override
    public void enableCells() {
        // Do nothing
    }

    @Override
    public void disableCells() {
        // Do nothing
    }

    @Override
    public void buildGrid() {
        System.err.println("buildGrid");
    }

    /**
     * Both hint views are set to alpha 0 first, so the chain fades the amount group out, then the
     * image in, then the circle in, 150 ms each; 165 ms after the call, the lever bounces back to
     * level.
     */
    public void showBalancedFeedback() {
        mCorrectCircle.setAlpha(0.0f);
        mCorrectImage.setAlpha(0.0f);
        mCorrectCircle.setImageResource(2131231513);
        mCorrectImage.setImageResource(2131231512);

        AnimationBuilder groupAnimation = ViewAnimator.animate(mAmountGroup);
        groupAnimation.fadeOut();
        groupAnimation.duration(150L);
        AnimationBuilder imageAnimation = groupAnimation.thenAnimate(mCorrectImage);
        imageAnimation.fadeIn();
        imageAnimation.duration(150L);
        AnimationBuilder circleAnimation = imageAnimation.thenAnimate(mCorrectCircle);
        circleAnimation.fadeIn();
        circleAnimation.duration(150L);
        circleAnimation.start();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                rotateScales(0, true, false);
            }
        }, 150 + 15);
    }

    /**
     * Same chain as showBalancedFeedback with other images and 225 ms steps; the lever bounces to
     * 9 degrees, which takes 600 ms because positive angles double the duration.
     */
    public void showImbalanceFeedback() {
        mCorrectCircle.setAlpha(0.0f);
        mCorrectImage.setAlpha(0.0f);
        mCorrectCircle.setImageResource(2131231515);
        mCorrectImage.setImageResource(2131231514);

        AnimationBuilder groupAnimation = ViewAnimator.animate(mAmountGroup);
        groupAnimation.fadeOut();
        groupAnimation.duration(150L + 75);
        AnimationBuilder imageAnimation = groupAnimation.thenAnimate(mCorrectImage);
        imageAnimation.fadeIn();
        imageAnimation.duration(150L + 75);
        AnimationBuilder circleAnimation = imageAnimation.thenAnimate(mCorrectCircle);
        circleAnimation.fadeIn();
        circleAnimation.duration(150L + 75);
        circleAnimation.start();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                rotateScales(9.0f, true, false);
            }
        }, 150 + 15);
    }

    /**
     * The sum is applied before the flight starts, the clicked weight is grayed, and a copy flies
     * only while a small slot is free, that is while clickedCount is below five.
     */
    @OnClick({R.id.scales_weight_1_1, R.id.scales_weight_1_2, R.id.scales_weight_2_1, R.id.scales_weight_2_2, R.id.scales_weight_1_3, R.id.scales_weight_2_3, R.id.scales_weight_1_4, R.id.scales_weight_2_4})
    public void onWeightClick(ScalesWeight weight) {
        applyWeight(weight.getWeightAmount());
        weight.applyWeight(ScalesWeight.WeightSize.BIG_GRAY);
        if (clickedCount < mSmallWeightList.size()) {
            flyWeight(weight, mSmallWeightList.get(clickedCount));
        }
    }

    /**
     * Starts a level from a ScalesLevel whose generate has already run: resets the counters, shows
     * the target, picks an item, fills the weights and snaps the lever to -9 with no animation,
     * which also seeds the guideline positions that later animated tilts start from.
     */
    public void setLevel(ScalesLevel level) {
        this.target = level.getSum();
        currentSum = 0;
        clickedCount = 0;
        mAmountWeightText.setText(String.valueOf(this.target));
        setRandomItem();
        setupWeights(level);
        rotateScales(-9, false, false);
    }

    private void notifyLevelComplete() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    private void setRandomItem() {
        mItemOnScales.setImageResource(itemImages[RandomHelper.nextIntBelow(itemImages.length)]);
    }

    @Override
    public void setCellTypes(int cellTypes) {
        // IGNORE
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {
        // IGNORE
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        // IGNORE
    }

    /**
     * The stored listener receives onProgress and onFinished; it may stay null, since both senders
     * check for that.
     */
    @Override
    public void setGridEventsListener(GameListener gameListener) {
        this.listener = gameListener;
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        // IGNORE
    }

    /**
     * Tracks one layout guideline: basePosition is its XML percent read once, position is the
     * percent last set by rotateScales (0 until then), and rightSide picks the sign of the shift.
     */
    private static class GuidelineState {

        private int guidelineId;
        private float basePosition;
        private float position;
        private boolean rightSide;

        public GuidelineState(View view, int guidelineId, boolean rightSide) {
            this.guidelineId = guidelineId;
            this.basePosition = readGuidelinePosition(view, guidelineId);
            this.rightSide = rightSide;
        }

        /**
         * Reads guidePercent from the guideline's ConstraintLayout params, so each id must name a
         * Guideline inside the ConstraintLayout.
         */
        private float readGuidelinePosition(View view, int guidelineId) {
            Guideline guideline = view.findViewById(guidelineId);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            return params.guidePercent;
        }

        public float getPosition() {
            return position;
        }

        public void setPosition(float position) {
            this.position = position;
        }

        public float getBasePosition() {
            return basePosition;
        }

        public int getGuidelineId() {
            return guidelineId;
        }

        public boolean isRightSide() {
            return rightSide;
        }
    }

    /**
     * Asks for count values, each between min and max inclusive; the no-arg constructor leaves all
     * three at 0, so such a range adds no values.
     */
    public static class WeightRange {
        private int count;
        private int min;
        private int max;

        public WeightRange() {

        }

        public WeightRange(int count, int min, int max) {
            this.count = count;
            this.min = min;
            this.max = max;
        }

        public int getCount() {
            return count;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }

    /**
     * Level data: the caller sets ranges and cellCount, then generate fills values and sum; before
     * that getValues returns null and getSum 0.
     */
    public static class ScalesLevel {
        private int sum;
        private int cellCount;
        private List<WeightRange> ranges;
        private List<Integer> values;

        public int getSum() {
            return sum;
        }

        public void setCellCount(int cellCount) {
            this.cellCount = cellCount;
        }

        public void setRanges(List<WeightRange> ranges) {
            this.ranges = ranges;
        }

        public List<Integer> getValues() {
            return values;
        }

        public int getCellCount() {
            return cellCount;
        }

        /**
         * Draws the values range by range in list order, then picks two distinct positions and
         * makes sum their total, so clicking exactly those two weights balances the scales.
         * cellCount must not exceed values.size(), since setupWeights reads that many.
         */
        public void generate() {
            values = new ArrayList<>();
            for (WeightRange range : ranges) {
                for (int i = 0; i < range.getCount(); i++) {
                    // max + 1 - min counts the integers from min to max, e.g. 4 for 2..5, and min
                    // is the offset added to the draw.
                    values.add(RandomHelper.nextIntBelow(range.getMax() + 1 - range.getMin()) + range.getMin());
                }
            }
            HashSet<Integer> targets = new HashSet<>();
            for (int i = 0; i < 2; i++) {
                int position;
                // Redraws until the position is new, so the two picks differ; e.g. values [3, 7,
                // 4] with picks 0 and 2 give sum 7.
                do {
                    position = RandomHelper.nextIntBelow(cellCount);
                } while (targets.contains(position));
                targets.add(position);
            }

            sum = 0;
            // HashSet iteration order does not matter for a sum.
            for (int target : targets) {
                sum += values.get(target);
            }
        }
    }
}

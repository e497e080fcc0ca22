// Stand-in for com.github.florent37.viewanimator.AnimationBuilder (ViewAnimator library, not served):
// adds property animations of its views to a step; timing, repeat and listeners set the whole step.
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.Interpolator;

public class AnimationBuilder {
    private final ViewAnimator step;
    private final View[] views;

    AnimationBuilder(ViewAnimator step, View[] views) {
        this.step = step;
        this.views = views;
    }

    private AnimationBuilder property(String name, float... values) {
        for (View view : views) {
            step.animators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    public AnimationBuilder duration(long duration) {
        step.duration = duration;
        return this;
    }

    public AnimationBuilder startDelay(long startDelay) {
        step.startDelay = startDelay;
        return this;
    }

    public AnimationBuilder repeatCount(int repeatCount) {
        step.repeatCount = repeatCount;
        return this;
    }

    public AnimationBuilder repeatMode(int repeatMode) {
        step.repeatMode = repeatMode;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        step.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start listener) {
        step.startListener = listener;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        step.stopListener = listener;
        return this;
    }

    public AnimationBuilder alpha(float... values) {
        return property("alpha", values);
    }

    public AnimationBuilder rotation(float... values) {
        return property("rotation", values);
    }

    public AnimationBuilder translationX(float... values) {
        return property("translationX", values);
    }

    public AnimationBuilder translationY(float... values) {
        return property("translationY", values);
    }

    public AnimationBuilder scale(float... values) {
        property("scaleX", values);
        return property("scaleY", values);
    }

    /** Moves the views' x and y along the path. */
    public AnimationBuilder path(Path path) {
        final PathMeasure measure = new PathMeasure(path, false);
        for (final View view : views) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, measure.getLength());
            final float[] point = new float[2];
            animator.addUpdateListener(animation -> {
                measure.getPosTan((float) animation.getAnimatedValue(), point, null);
                view.setX(point[0]);
                view.setY(point[1]);
            });
            step.animators.add(animator);
        }
        return this;
    }

    public AnimationBuilder fadeIn() {
        return alpha(0f, 0.25f, 0.5f, 0.75f, 1f);
    }

    public AnimationBuilder fadeOut() {
        return alpha(1f, 0.75f, 0.5f, 0.25f, 0f);
    }

    public AnimationBuilder pulse() {
        return scale(1f, 1.1f, 1f);
    }

    public AnimationBuilder tada() {
        scale(1f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1f);
        return rotation(0f, -3f, -3f, 3f, -3f, 3f, -3f, 3f, -3f, 0f);
    }

    /** More views in the same step. */
    public AnimationBuilder andAnimate(View... views) {
        return new AnimationBuilder(step, views);
    }

    /** A new step that starts when this one ends. */
    public AnimationBuilder thenAnimate(View... views) {
        return step.thenAnimate(views);
    }

    public ViewAnimator start() {
        return step.start();
    }
}

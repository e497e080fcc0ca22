/*
 * Animates the cells of the loop and pipe puzzle grids, each a FrameLayout whose first child holds
 * the drawn content. The rotation methods run a ValueAnimator over that child's rotation, ending
 * on the cell model's angle, and then set the child to that exact angle. The model must therefore
 * already hold the new angle when they are called. The tint methods start a rotation and a color
 * animation side by side, and flashCells colors a list of pipe cells and reports back through one
 * callback. Every color comes from app resources, read through App's context.
 */
package com.jalsario.brain.puzzles.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.github.florent37.viewanimator.AnimationListener;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.ColorRectView;
import com.jalsario.brain.puzzles.model.loop.GameCell;

import java.util.List;

public class CellAnimator {

    /**
     * Turns the content a quarter turn clockwise, ending on gameCell's current angle, over 250 ms.
     * For an angle of 180 the view moves from 90 to 180. The end action is called without a null
     * check, so it must not be null, and it runs even when the child is not an ImageView and
     * nothing visibly turns.
     */
    public static void rotateCell(FrameLayout cell, GameCell gameCell, AnimationListener.Stop animationEndAction) {
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(gameCell.getAngle() - 90, gameCell.getAngle());
        rotateAnimator.setDuration(250);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The child is fetched again on each frame rather than once, so a child swapped in
                // mid-animation is the one that turns; non-image children are left alone.
                View content = cell.getChildAt(0);
                if (content instanceof ImageView) {
                    content.setRotation((float) animation.getAnimatedValue());
                }
            }
        });
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clicks on the cell are switched off as soon as the animation starts.
                cell.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                View content = cell.getChildAt(0);
                if (content instanceof ImageView) {
                    // Setting the exact model angle before the end action runs removes any gap
                    // left by the last interpolated frame.
                    content.setRotation(gameCell.getAngle());
                }
                animationEndAction.onStop();
            }

            // Nothing happens on cancel itself, but ValueAnimator.cancel still calls
            // onAnimationEnd afterwards, so the snap and the end action run then.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotateAnimator.start();
    }

    /**
     * Turns a loop cell's image from movedTo's angle to movedFrom's angle while fading its tint:
     * toward correct_answer when winState is true, toward no_answer otherwise. Both animators last
     * 250 ms, start together and have no end callback. If the first child is not an ImageView, the
     * method returns before either one starts.
     */
    public static void rotateCellAndTint(FrameLayout cell, GameCell movedFrom, GameCell movedTo, boolean winState) {
        View content = cell.getChildAt(0);
        ImageView image = null;
        if (content instanceof ImageView) {
            image = (ImageView) content;
        }

        if (image == null) {
            return;
        }
        // Unlike rotateCell, the two models set the span, so it can be any size or direction: from
        // 270 to 0 the image turns three quarters counter-clockwise.
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(movedTo.getAngle(), movedFrom.getAngle());
        rotateAnimator.setDuration(250);
        final ImageView target = image;
        rotateAnimator.addUpdateListener(animation -> {
            target.setRotation((float) animation.getAnimatedValue());
        });
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.setRotation(movedFrom.getAngle());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotateAnimator.start();

        // Both resource colors are read once, here; the ArgbEvaluator then blends each channel per
        // frame, so halfway through, every channel sits midway between the two colors.
        ValueAnimator colorAnimator = new ValueAnimator();
        if (winState) {
            colorAnimator.setIntValues(ContextCompat.getColor(App.getAppContext(), R.color.no_answer), ContextCompat.getColor(App.getAppContext(), R.color.correct_answer));
        } else {
            colorAnimator.setIntValues(ContextCompat.getColor(App.getAppContext(), R.color.correct_answer), ContextCompat.getColor(App.getAppContext(), R.color.no_answer));
        }
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(animation -> {
            // ColorRectView is tested before ImageView so that it gets its own setColorFilter; any
            // other kind of view gets no tint.
            View v = cell.getChildAt(0);
            if (v != null) {
                if (v instanceof ColorRectView) {
                    ((ColorRectView) v).setColorFilter((Integer) animation.getAnimatedValue());
                } else if (v instanceof ImageView) {
                    ((ImageView) v).setColorFilter((Integer) animation.getAnimatedValue());
                }
            }
        });
        colorAnimator.setDuration(250);
        colorAnimator.start();
    }

    /**
     * Pipe-model form of rotateCell: the same quarter turn into the model's angle, but in 150 ms,
     * without switching off clicks, and allowing a null end action. The first child is cast to
     * ImageView unchecked, so any other child type throws ClassCastException.
     */
    public static void rotatePipeCell(FrameLayout cell, com.jalsario.brain.puzzles.model.pipes.GameCell gameCell, AnimationListener.Stop animationEndAction) {
        ImageView pipe = (ImageView) cell.getChildAt(0);
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(gameCell.getAngle() - 90, gameCell.getAngle());
        rotateAnimator.setDuration(150);
        rotateAnimator.addUpdateListener(animation -> {
            pipe.setRotation((float) animation.getAnimatedValue());
        });
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pipe.setRotation(gameCell.getAngle());
                if (animationEndAction != null) {
                    animationEndAction.onStop();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotateAnimator.start();
    }

    /**
     * Pipe-model form of rotateCellAndTint, with the same 250 ms timing, the same angle span and
     * the same winState colors.
     */
    public static void rotatePipeCellAndTint(FrameLayout cell, com.jalsario.brain.puzzles.model.pipes.GameCell movedFrom,
            com.jalsario.brain.puzzles.model.pipes.GameCell movedTo, boolean winState) {
        View content = cell.getChildAt(0);
        ImageView image = null;
        if (content instanceof ImageView) {
            image = (ImageView) content;
        }

        if (image == null) {
            return;
        }
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(movedTo.getAngle(), movedFrom.getAngle());
        rotateAnimator.setDuration(250);
        final ImageView target = image;
        rotateAnimator.addUpdateListener(animation -> {
            target.setRotation((float) animation.getAnimatedValue());
        });
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.setRotation(movedFrom.getAngle());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotateAnimator.start();

        ValueAnimator colorAnimator = new ValueAnimator();
        if (winState) {
            colorAnimator.setIntValues(ContextCompat.getColor(App.getAppContext(), R.color.no_answer), ContextCompat.getColor(App.getAppContext(), R.color.correct_answer));
        } else {
            colorAnimator.setIntValues(ContextCompat.getColor(App.getAppContext(), R.color.correct_answer), ContextCompat.getColor(App.getAppContext(), R.color.no_answer));
        }
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(animation -> {
            View v = cell.getChildAt(0);
            if (v != null) {
                if (v instanceof ColorRectView) {
                    ((ColorRectView) v).setColorFilter((Integer) animation.getAnimatedValue());
                } else if (v instanceof ImageView) {
                    ((ImageView) v).setColorFilter((Integer) animation.getAnimatedValue());
                }
            }
        });
        colorAnimator.setDuration(250);
        colorAnimator.start();
    }

    /**
     * Flashes the listed pipe cells from no_answer to finish_answer over 750 ms, one animator per
     * cell, all started in one loop pass so they run together. Only the animator for the last
     * index calls the end action: with three cells, the one for index 2. An empty list starts
     * nothing and never calls it.
     */
    public static void flashCells(List<com.jalsario.brain.puzzles.model.pipes.GameCell> cells, AnimationListener.Stop animationEndAction) {
        for (int i = 0; i < cells.size(); i++) {
            View content = cells.get(i).getCellImage().getChildAt(0);
            ImageView image = null;
            if (content instanceof ImageView) {
                image = (ImageView) content;
            }

            if (image == null) {
                return;
            }
            ValueAnimator colorAnimator = new ValueAnimator();
            final ImageView target = image;
            colorAnimator.setIntValues(ContextCompat.getColor(App.getAppContext(), R.color.no_answer), ContextCompat.getColor(App.getAppContext(), R.color.finish_answer));
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.addUpdateListener(animation -> {
                target.setColorFilter((Integer) animation.getAnimatedValue());
            });
            colorAnimator.setDuration(750);
            // i is copied into an effectively final local so the listener can capture it.
            // cells.size() is read again when each animation ends, so a list that changes size
            // meanwhile shifts which index triggers the end action.
            int index = i;
            colorAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (index == cells.size() - 1) {
                        animationEndAction.onStop();
                    }
                }
            });
            colorAnimator.start();
        }
    }
}

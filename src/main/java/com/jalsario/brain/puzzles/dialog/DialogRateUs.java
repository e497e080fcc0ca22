/*
 * Rating dialog with five star buttons and a close button. Tapping a star lights that star and
 * every star below it, then reports the rating after 500 ms. Closing the dialog reports 0. onRated
 * reports at most once per dialog: it logs the star count and tells the RateListener whether the
 * rating was positive (more than 3 stars) or negative.
 */
package com.jalsario.brain.puzzles.dialog;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.EventLogger;
import com.jalsario.brain.puzzles.util.SoundManager;

import java.util.List;

public class DialogRateUs extends BaseDialog {

    @BindViews({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    List<ImageView> stars;
    @BindView(R.id.background)
    ImageView background;

    private final RateListener listener;
    private int selectedStars;
    private boolean rated;

    public DialogRateUs(Context context, RateListener listener) {
        super(context);
        setCancelable(false);

        this.listener = listener;

        // Tags hold 1-based star values (star1 gets 1, star5 gets 5), which onStarClick reads back
        // as the rating.
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).setTag(i + 1);
        }

        EventLogger.logEvent(EventLogger.AnalyticsEvent.RateScreenShown);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_rate_us;
    }

    @Override
    protected boolean shouldDimBackground() {
        return false;
    }

    @OnClick(R.id.rateCloseBtn)
    void onCloseClick() {
        onRated(0);
        dismiss();
    }

    @OnClick({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    void onStarClick(View v) {
        SoundManager.playSound(SoundManager.SoundType.TAP);
        selectedStars = (int) v.getTag();
        for (ImageView star : stars) {
            // Fills the stars up to the chosen one. For example, choosing 3 selects the stars
            // tagged 1, 2 and 3 and deselects 4 and 5.
            star.setSelected((int) star.getTag() <= selectedStars);
        }

        // The delay lets the filled stars show before the dialog closes. selectedStars is read
        // only when the runnable runs, so a second tap inside the 500 ms changes the rating that
        // gets sent.
        background.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRated(selectedStars);
                dismiss();
            }
        }, 500);
    }

    private void onRated(int stars) {
        // Only the first call gets past this guard; later star taps or a close click after a
        // rating has been reported do nothing here.
        if (rated) {
            return;
        }
        rated = true;
        EventLogger.logEvent(EventLogger.AnalyticsEvent.RatingGiven, Pair.create("stars_string", String.valueOf(stars)));
        if (listener != null) {
            // 4 or 5 stars count as positive. 0 (from close) through 3 go to onNegativeRating.
            if (stars > 3) {
                listener.onPositiveRating(stars);
            } else {
                listener.onNegativeRating();
            }
        }
        background.postDelayed(this::dismiss, 200);
    }

    public interface RateListener {
        void onNegativeRating();

        void onPositiveRating(int stars);
    }
}

/*
 * Shows a game's tutorial as swipeable image pages with a caption, page dots and a button that
 * reads next or finish. Each page change updates the caption and the button label. The button
 * advances one page, or on the last image calls the callback's onContinue and dismisses. Back
 * press closes the dialog and calls onExit instead.
 */
package com.jalsario.brain.puzzles.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.BaseGameActivity;
import com.jalsario.brain.puzzles.adapter.TutorialAdapter;
import com.jalsario.brain.puzzles.model.GameInfo;

import me.relex.circleindicator.CircleIndicator3;

public class ImageTutorialDialog extends BaseDialog {

    @BindView(R.id.tutorialViewPager)
    ViewPager2 viewPager;

    @BindView(R.id.tutorialBtn)
    TextView tutorialBtn;

    @BindView(R.id.tutorialText)
    TextView text;

    @BindView(R.id.tutorialDots)
    CircleIndicator3 tutorialDots;

    @BindView(R.id.tutorialRoot)
    ViewGroup root;

    private final GameInfo gameInfo;
    private final BaseGameActivity.TutorialListener callback;

    public ImageTutorialDialog(Context context, GameInfo gameInfo, BaseGameActivity.TutorialListener callback) {
        super(context);
        this.gameInfo = gameInfo;
        this.callback = callback;
        root.setBackgroundResource(gameInfo.getBackgroundResId());
        TutorialAdapter adapter = new TutorialAdapter(gameInfo.getImages());

        viewPager.setPageTransformer(new ScalePageTransformer());
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Captions are indexed by page position, so the texts list needs an entry for
                // every image page or this lookup throws.
                text.setText(gameInfo.getTexts().get(position));
                // With 3 texts, pages 0 and 1 show next and page 2 shows finish.
                if (position >= gameInfo.getTexts().size() - 1) {
                    tutorialBtn.setText(R.string.finish);
                } else {
                    tutorialBtn.setText(R.string.next);
                }
            }
        });
        viewPager.setAdapter(adapter);
        tutorialDots.setViewPager(viewPager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_image_tutorial;
    }

    @Override
    protected boolean shouldDimBackground() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The superclass runs first so the dialog closes, then the exit is reported.
        super.onBackPressed();
        callback.onExit();
    }

    @OnClick(R.id.tutorialBtn)
    void onBtnClick() {
        // On the last image (index size - 1) the tutorial ends; otherwise it moves one page
        // forward, which fires onPageSelected to refresh the caption and label.
        if (viewPager.getCurrentItem() == gameInfo.getImages().size() - 1) {
            callback.onContinue();
            dismiss();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    /**
     * Shrinks and fades pages as they leave the center: scale is 1 minus the offset, floored at
     * 0.85, and alpha maps scale 0.85..1 onto 0.5..1.
     */
    public static class ScalePageTransformer implements ViewPager2.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            float MIN_SCALE = 0.85f;
            float MIN_ALPHA = 0.5f;
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            // Pages more than one width away are hidden, and so are NaN positions, which fail the
            // <= test.
            if (position < -1.0f || !(position <= 1.0f)) {
                view.setAlpha(0.0f);
            } else {
                float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Example: position 0.1 on a 1000x2000 page gives scale 0.9, vertMargin 100,
                // horzMargin 50, translationX -50 + 50 = 0, and alpha 0.5 + 0.05 / 0.15 * 0.5 ≈
                // 0.667.
                float vertMargin = pageHeight * (1 - scale) / 2;
                float horzMargin = pageWidth * (1 - scale) / 2;

                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                view.setScaleX(scale);
                view.setScaleY(scale);

                view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            }
        }
    }
}

/*
 * Runs a money-counting game: the player taps coin and note views to build a total in cents toward
 * a goal. setGoal stores the target and zeroes the total, showSuccessCells writes both texts and
 * attaches the tap handlers, and each tap adds its denomination through addAmount. Hitting the
 * goal exactly reports progress 0 to the GameListener, while going past it reports finished;
 * showCells and stopAnimations show and hide the denominations.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;

import java.util.List;
import java.util.Locale;

public class CafeGrid extends FrameLayout implements GameGrid {

    @BindView(R.id.goal)
    TextView goal;
    @BindView(R.id.amount)
    TextView amount;

    @BindView(R.id.cent_25)
    View cent25;
    @BindView(R.id.cent_50)
    View cent50;
    @BindView(R.id.dollar_1)
    View dollar1;
    @BindView(R.id.dollar_2)
    View dollar2;
    @BindView(R.id.dollar_5)
    View dollar5;
    @BindView(R.id.dollar_10)
    View dollar10;
    @BindView(R.id.dollar_20)
    View dollar20;
    @BindView(R.id.dollar_50)
    View dollar50;
    @BindView(R.id.dollar_100)
    View dollar100;

    /**
     * Both in cents; currentAmount only grows through taps until setGoal zeroes it.
     */
    private int goalAmount;
    private int currentAmount;

    private GameListener gridListener;

    public CafeGrid(Context context) {
        super(context);
        initViews();
    }

    /**
     * Whole dollars print without decimals, others with two: 500 gives "$5" and 1250 gives
     * "$12.50". Locale.US keeps a point as the decimal separator.
     */
    private String formatAmount(int amountCents) {
        if (amountCents % 100 == 0) {
            return String.format(Locale.US, "$%d", amountCents / 100);
        }
        return String.format(Locale.US, "$%.2f", amountCents / 100.0);
    }

    private void notifyListenerAmount(int level) {
        if (gridListener != null) {
            gridListener.onProgress(level);
        }
    }

    private void addAmount(int additionalAmount) {
        // The text is updated before the check. Example with goal 375: taps of 100, 100, 100, 50
        // and 25 reach 375 and report progress 0; one more 25 makes 400 and finishes. Totals below
        // the goal report nothing.
        currentAmount += additionalAmount;

        amount.setText(formatAmount(currentAmount));
        if (currentAmount > goalAmount) {
            onGoalReached();
        } else if (currentAmount == goalAmount) {
            notifyListenerAmount(0);
        }
    }

    private void initViews() {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.view_game_cafe, this, true);
        ButterKnife.bind(this, v);
    }

    private void onGoalReached() {
        if (gridListener != null) {
            gridListener.onFinished();
        }
    }

    /**
     * Click handlers are attached only here, so taps before showSuccessCells add nothing. setGoal must
     * come first for the texts to show the new values.
     */
    @Override
    public void showSuccessCells() {
        amount.setText(formatAmount(currentAmount));
        goal.setText(formatAmount(goalAmount));

        // setOnClickListener replaces any earlier handler, so calling this again does not
        // double-count a tap. Handlers stay attached after the goal is met, so further taps keep
        // adding.
        cent25.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(25);
            }
        });
        cent50.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(50);
            }
        });
        dollar1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(100);
            }
        });
        dollar2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(200);
            }
        });
        dollar5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(500);
            }
        });
        dollar10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(1000);
            }
        });
        dollar20.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(2000);
            }
        });
        dollar50.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(5000);
            }
        });
        dollar100.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(10000);
            }
        });

    }

    @Override
    public void setSuccessBackground(int resId) {

    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {

    }

    @Override
    public void showCells() {

        cent25.setVisibility(VISIBLE);
        cent50.setVisibility(VISIBLE);

        dollar1.setVisibility(VISIBLE);
        dollar2.setVisibility(VISIBLE);
        dollar5.setVisibility(VISIBLE);
        dollar10.setVisibility(VISIBLE);
        dollar20.setVisibility(VISIBLE);
        dollar50.setVisibility(VISIBLE);
        dollar100.setVisibility(VISIBLE);
    }

    /**
     * Goal is in cents. Resetting the total does not refresh the text; showSuccessCells does.
     */
    public void setGoal(int goal) {
        goalAmount = goal;
        currentAmount = 0;
    }

    @Override
    public void enableCells() {

    }

    @Override
    public void showHint() {

    }

    @Override
    public int pickSuccessCell() {
        return 0;
    }

    @Override
    public void stopAnimations() {

        // GONE hides the denominations and also stops them receiving taps until showCells shows
        // them again.
        cent25.setVisibility(GONE);
        cent50.setVisibility(GONE);

        dollar1.setVisibility(GONE);
        dollar2.setVisibility(GONE);
        dollar5.setVisibility(GONE);
        dollar10.setVisibility(GONE);
        dollar20.setVisibility(GONE);
        dollar50.setVisibility(GONE);
        dollar100.setVisibility(GONE);
    }

    @Override
    public void enableSuccessCells() {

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
    public void disableCells() {

    }

    @Override
    public void hideCells() {

    }

    @Override
    public void buildGrid() {
        System.err.println("buildGrid");
    }

    @Override
    public void setCellTypes(int cellTypes) {

    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {

    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {

    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        // Read at each tap; with none set, reaching or passing the goal is silent.
        gridListener = gridEventsListener;
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {

    }
}

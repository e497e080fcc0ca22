/*
 * Runs the timed proportions puzzle: each round builds a new EquationView from random distinct
 * values and random multipliers whose count depends on the step number. The player types up to
 * four digits on an on-screen keypad and submits them to the view's checkAnswer. The view reports
 * back through GameListener: a progress report ends the round, and onFinished stops the timer,
 * reveals the solution and shows the fail dialog after a delay. The 30 s timer is started only on
 * the first round of a session.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.RandomHelper;
import com.jalsario.brain.puzzles.game.grid.EquationView;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.GameListener;

import java.util.ArrayList;
import java.util.List;

public class ProportionsGameActivity extends BaseTimeGameActivity implements GameListener {

    @BindView(R.id.answerText)
    TextView answerText;

    /**
     * Builds count rows of two values each, joined by PLUS. The first row holds values[0] twice,
     * and each later row pairs neighbouring values, each entry with its own multiplier.
     */
    private void generateParams(EquationView equationView, int index) {
        // Step 1 gives 3 rows; every other step gives 4.
        int count = index == 1 ? 3 : (index == 2 ? 4 : 4);
        // Upper bound for multipliers grows with the step: 3, 4, then 5 from step 3 on.
        int startRandom = index == 1 ? 3 : (index == 2 ? 4 : 5);
        List<Integer> values = new ArrayList<>();
        List<Integer> multipliers = new ArrayList<>();

        // Values are distinct by rejection; the third value is drawn with bound 14 and the others
        // with bound 9.
        while (values.size() < count) {
            final int value = RandomHelper.nextIntBelow(values.size() == 2 ? 14 : 9) + 1;
            if (!values.contains(value)) {
                values.add(value);
            }
        }

        // Draws 2 * count - 1 multipliers, rejecting any draw equal to the one just added, so no
        // two neighbours repeat.
        while (multipliers.size() < 2 * count - 1) {
            final int value = RandomHelper.nextIntBelow(startRandom) + 1;
            if (!multipliers.isEmpty() && multipliers.get(multipliers.size() - 1) == value) {
                continue;
            }
            multipliers.add(value);
        }

        // A leading 1 makes 2 * count multipliers, two per row; the first row's first multiplier
        // is always 1.
        multipliers.add(0, 1);

        List<EquationView.EquationRow> rows = new ArrayList<>();
        List<Integer> rowValues = new ArrayList<>();
        List<Integer> rowMultipliers = new ArrayList<>();
        List<EquationView.Operator> rowOperators = new ArrayList<>();


        rowValues.add(values.get(0));
        rowValues.add(values.get(0));
        rowMultipliers.add(multipliers.get(0));
        rowMultipliers.add(multipliers.get(1));
        rowOperators.add(EquationView.Operator.PLUS);

        EquationView.EquationRow equationRow = new EquationView.EquationRow(rowValues, rowMultipliers, rowOperators);

        // j starts at 2 and advances by two per pass, once in the body and once in the update.
        // Each row before the last is added at the top of the next pass, and the last one after
        // the loop. For count 3: row 0 uses v0, v0 with m0, m1; row 1 uses v0, v1 with m2, m3; row
        // 2 uses v1, v2 with m4, m5.
        for (int i = 0, j = 2; i < count - 1; i++, j++) {
            rows.add(equationRow);

            List<Integer> nextValues = new ArrayList<>();
            List<Integer> nextMultipliers = new ArrayList<>();
            List<EquationView.Operator> operators = new ArrayList<>();

            nextValues.add(values.get(i));
            nextValues.add(values.get(i + 1));

            nextMultipliers.add(multipliers.get(j++));
            nextMultipliers.add(multipliers.get(j));
            operators.add(EquationView.Operator.PLUS);

            equationRow = new EquationView.EquationRow(nextValues, nextMultipliers, operators);
        }

        rows.add(equationRow);
        equationView.setGameParams(rows);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_proportions;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        ImageView topDecoration = findViewById(R.id.topDecoration);
        ImageView bottomDecoration = findViewById(R.id.bottomDecoration);

        topDecoration.setImageResource(R.drawable.ui_top_decoration_top);
        bottomDecoration.setImageResource(R.drawable.ui_top_decoration_bottom);
    }

    @OnClick(R.id.clearButton)
    void onClearClick() {
        answerText.setText("0");
    }

    /**
     * Input is capped at four characters, and a lone "0" is replaced rather than kept as a prefix,
     * e.g. "0" then 7 gives "7". Tapping zero on "0" leaves "0".
     */
    @OnClick({R.id.digitOne, R.id.digitTwo, R.id.digitThree, R.id.digitFour, R.id.digitFive, R.id.digitSix, R.id.digitSeven,
            R.id.digitEight, R.id.digitNine, R.id.digitZero})
    void onDigitClick(TextView textView) {
        if (answerText.getText().toString().length() < 4) {
            if (answerText.getText().toString().equals("0")) {
                answerText.setText("");
            }
            answerText.append(textView.getText().toString());
        }
    }


    /**
     * The four-digit cap keeps parseInt in int range, and the display starts at "0", so the empty
     * check only guards an unexpected blank.
     */
    @OnClick(R.id.submitButton)
    void onSubmitClick() {
        String answer = answerText.getText().toString().trim();
        if (!TextUtils.isEmpty(answer)) {
            ((EquationView) gameView).checkAnswer(Integer.parseInt(answer));
        }
    }

    /**
     * Each round first hides the hint and enables the cells, then turns hints on.
     */
    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new GridStateListener());
        steps.add(new BaseGameActivity.EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    /**
     * Each round gets a fresh EquationView with a hidden hint and a display reset to "0".
     */
    @Override
    protected void nextRound() {
        EquationView equationView = new EquationView(this);
        generateParams(equationView, roundController.getSteps());
        equationView.setGridEventsListener(this);
        equationView.hideHint();
        answerText.setText("0");

        // The timer gets 30 s and an 8 s freeze only when the step equals startLevel, so later
        // rounds continue on the time already left.
        if (roundController.getSteps() == startLevel) {
            timeLeft = 30000L;
            startTimer();
            freezeDuration = 8000L;
        }

        gameContainer.addView(equationView);
        gameView = equationView;
        gameSession.start();
    }

    /**
     * Any progress report from the view loads ads and ends the round.
     */
    @Override
    public void onProgress(int progress) {
        loadAds();
        onRoundEnd();
    }

    @Override
    protected void onTimeUp() {

    }

    /**
     * The view is frozen and its solution shown before the fail dialog. The delayed dialog is
     * skipped if the activity is finishing, since the posted task can outlive it.
     */
    @Override
    public void onFinished() {

        stopTimer();
        showIncorrectHint();
        gameView.disableCells();
        gameView.showSuccessCells();
        gameView.stopAnimations();
        new Handler().postDelayed(() -> {
            if (!this.isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }

    /**
     * First round step: with zero delay, it hides the hint and enables the cells.
     */
    private class GridStateListener implements TimedStep {

        @Override
        public void perform() {
            gameView.hideHint();
            gameView.enableCells();
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }
}

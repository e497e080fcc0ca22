/*
 * Runs a cutting puzzle: each round takes a level from LevelManager by step and adds a hidden
 * CutterGameView. Loading is retried until it succeeds, and then view updates and the step
 * sequence start. The player gets three turns per round, counted down through
 * CutterListener.onTurnUsed and shown in the turns label. Round start, viewport finish, and
 * falling below 100 percent progress with no turns left all lead to retryOrFinish, which ends the
 * round if pendingResult is not negative and otherwise shows the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.CutterGameView;
import com.jalsario.brain.puzzles.model.cutter.CutterJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class CutterGameActivity extends BaseGameActivity {

    private CutterGameView cutterView;
    private CutterJsonLevel level;
    /**
     * Starts at 0 and is set to -1 by the listener callbacks before they call retryOrFinish, which
     * picks the fail dialog for negative values.
     */
    private int pendingResult;
    private boolean cutting;
    private int turnsLeft;
    /**
     * Becomes true only after a successful loadLevel, and lets onResume restart updates only once
     * a level is in place.
     */
    private boolean levelLoaded;

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        level = LevelManager.getInstance().getCutterLevel(roundController.getSteps());

        final CutterGameView view = new CutterGameView(this);
        view.setVisibility(View.INVISIBLE);
        gameContainer.addView(view);
        cutterView = view;

        // Retry until the view is able to load the level
        gameContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                if (view.loadLevel(level)) {
                    view.startUpdates();
                    levelLoaded = true;
                    gameSession.start();

                    // The tutorial hand is shown only on level 170 and only until
                    // saveTutorialShown records it. The four coordinates from the view are passed
                    // in order.
                    if (levelNumber == 170 && !isTutorialShown()) {
                        int pos[] = view.getTutorailCoords();
                        showTutorialHand(pos[0], pos[1], pos[2], pos[3]);
                    }
                } else {
                    view.postDelayed(this, 100);
                }
            }
        }, 500);

        // Reset each round before the listeners can report a used turn.
        turnsLeft = 3;
        view.setListeners(new ViewportListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onRegionChanged(float fromX, float fromY, float toX, float toY) {

            }

            @Override
            public void onFinished() {
                view.setRunning(false);
                retryOrFinish();
            }
        }, new CutterListener() {
            @Override
            public void onRoundStart() {
                pendingResult = -1;
                cutting = false;

                view.postDelayed(() -> retryOrFinish(), 500);
            }

            @Override
            public void onRoundProgress(int progress) {
                // Out of turns below 100 percent: updates stop and, 500 ms later, retryOrFinish
                // runs with pendingResult at -1.
                if (progress < 100 && turnsLeft <= 0) {
                    view.stopUpdates();
                    pendingResult = -1;
                    cutting = false;

                    view.postDelayed(() -> retryOrFinish(), 500);
                }

                // Any progress report hides the tutorial hand and records it as shown.
                hideTutorialHand();
                saveTutorialShown(true);
            }

            @Override
            public void onTurnUsed() {
                turnsLeft--;
                updateTurnsText();
            }
        });

        updateTurnsText();
    }

    @Override
    protected void cancelRound() {
        super.cancelRound();
        // Uses up one hint before asking the view to apply it.
        LevelManager.getInstance().addHints(-1);

        cutterView.useHint();
    }

    private void retryOrFinish() {
        if (pendingResult >= 0) {
            pendingResult = 0;
            gameContainer.removeAllViews();
            onRoundEnd();
        } else {
            showFailDialog();
        }
    }

    @Override
    protected void onPause() {
        // Updates stop before the base pause so the view is not left running while the activity is
        // paused.
        cutterView.stopUpdates();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (levelLoaded) {
            cutterView.startUpdates();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_cutter;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    private void updateTurnsText() {
        // Shows the remaining turns, which may drop below zero if further turns are reported.
        turns.setText(String.valueOf(turnsLeft));
    }

    @BindView(R.id.movesCount)
    TextView turns;

    public interface CutterListener {
        void onRoundStart();

        void onRoundProgress(int progress);

        void onTurnUsed();
    }
}

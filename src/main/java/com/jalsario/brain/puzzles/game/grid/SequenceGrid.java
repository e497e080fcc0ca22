/*
 * Shows one number-sequence puzzle per level with an on-screen keypad and reports the typed answer
 * to a GameListener. setGameParams fills in the question, the expected answer and the hint text
 * for a level, and the digit, clear and submit handlers then edit and check answerText. A correct
 * submit calls onProgress(0) and a wrong one calls onFinished. enableCells and disableCells toggle
 * the view's enabled flag, which blocks submitting but not typing. The GameGrid methods about
 * cells, drawables and animations do nothing here, and the count queries return zero.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.dialog.DialogSequenceHint;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;

import java.util.List;

public class SequenceGrid extends FrameLayout implements GameGrid {

  @BindView(R.id.questionBox)
  ImageView questionBox;
  @BindView(R.id.answerText)
  TextView answerText;
  @BindView(R.id.taskText)
  TextView taskText;
  @BindView(R.id.levelHint)
  TextView levelHint;
  @BindView(R.id.imageTask)
  ImageView imageTask;
  @BindView(R.id.nextText)
  TextView nextText;
  /**
   * Receives the result of each submit. It may stay null, and then a submit only runs the check.
   */
  private GameListener listener;
  /**
   * Both stay zero until setGameParams is called with a level from 1 to 9; any other level leaves
   * them unchanged.
   */
  private int hintResId;
  private int answer;

  public SequenceGrid(Context context) {
    super(context);
    initViews();
  }

  private void initViews() {
    View view = LayoutInflater.from(getContext())
        .inflate(R.layout.view_game_sequence, this, true);
    ButterKnife.bind(this, view);
  }

  @Override
  public void setGridEventsListener(GameListener listener) {
    this.listener = listener;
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
  public void setSuccessBackground(int resId) {

  }

  @Override
  public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {

  }

  @Override
  public void enableCells() {
    setEnabled(true);
  }

  @Override
  public void rotateView(int angle, int duration, View view, TickListener tickListener) {

  }

  @Override
  public void showHint() {
    // Opens a new dialog on each call, using the hint text chosen by setGameParams.
    new DialogSequenceHint(getContext(), hintResId)
        .show();
  }

  @Override
  public int pickSuccessCell() {
    return 0;
  }

  @Override
  public void showSuccessCells() {

  }

  @Override
  public void stopAnimations() {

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

  }

  @Override
  public void disableCells() {
    setEnabled(false);
  }

  @Override
  public void showCells() {

  }

  @Override
  public void enableSuccessCells() {

  }

  @Override
  public void hideCells() {

  }

  @Override
  public void buildGrid() {

  }

  @OnClick({
      R.id.oneBtn,
      R.id.twoBtn,
      R.id.threeBtn,
      R.id.fourBtn,
      R.id.fiveBtn,
      R.id.sixBtn,
      R.id.sevenBtn,
      R.id.eightBtn,
      R.id.nineBtn,
      R.id.zeroBtn})
  void onDigitClick(TextView textView) {
    // Caps entry at five characters, so the largest value is 99999 and parseInt in onSubmitClick
    // stays well inside int. A lone "0" acts as a placeholder and is replaced: with text "0",
    // pressing 7 gives "7", and pressing 0 gives "0" again, so leading zeros never build up.
    if(answerText.getText().toString().length() < 5) {
      if(answerText.getText().toString().equals("0")) {
        answerText.setText("");
      }
      answerText.append(textView.getText().toString());
    }
  }

  @OnClick(R.id.clearBtn)
  void onClearClick() {
    // Resets to the "0" placeholder that onDigitClick replaces on the next digit.
    answerText.setText("0");
  }

  @OnClick(R.id.submitBtn)
  void onSubmitClick() {
    // Typing and clearing still work while the view is disabled; only checking the answer is
    // blocked.
    if(!isEnabled()) return;
    // The entry is compared as a number, so it is parsed and not matched as a string.
    if(Integer.parseInt(answerText.getText().toString().trim()) == answer) {
      notifyCorrectAnswer();
    } else {
      notifyWrongAnswer();
    }
  }

  private void notifyWrongAnswer() {
    if(listener != null) listener.onFinished();
  }

  private void notifyCorrectAnswer() {
    if(listener != null) listener.onProgress(0);
  }

  /**
   * Must run before any submit or hint, since it supplies answer and hintResId. For example, level
   * 1 adds the two previous terms, 5 + 8 = 13, and level 4 doubles and adds one, 95 × 2 + 1 = 191.
   */
  public void setGameParams(int level) {
    switch (level) {
      case 1:
        levelHint.setText(R.string.sequence_level_hint);
        taskText.setText("1, 1, 2, 3, 5, 8,...");
        answer = 13;
        hintResId = R.string.sequence_level_1_hint;
        break;
      case 2:
        levelHint.setText(R.string.sequence_level_hint);
        taskText.setText("7, 4, 1, 8, 5, 2, 9, 6,...");
        answer = 3;
        hintResId = R.string.sequence_level_2_hint;
        break;
      case 3:
        levelHint.setText(R.string.sequence_level_hint);
        taskText.setText("1, 10, 3, 9, 5, 8, 7, 7, 9, 6,...");
        answer = 11;
        hintResId = R.string.sequence_level_3_hint;
        break;
      case 4:
        levelHint.setText(R.string.sequence_level_hint);
        taskText.setText("5, 11, 23, 47, 95,...");
        answer = 191;
        hintResId = R.string.sequence_level_4_hint;
        break;
      case 5:
        levelHint.setText(R.string.sequence_level_hint);
        taskText.setText("77, 49, 36, 18,...");
        answer = 8;
        hintResId = R.string.sequence_level_5_hint;
        break;
      case 6:
        levelHint.setText(R.string.sequence_level_hint);
        taskText.setText("23, 26, 32, 44, 68, 116,...");
        answer = 212;
        hintResId = R.string.sequence_level_6_hint;
        break;
      case 7:
        levelHint.setText(R.string.sequence_level_hint);
        taskText.setText("4, 7, 12, 21, 38,...");
        answer = 71;
        hintResId = R.string.sequence_level_7_hint;
        break;
      case 8:
        levelHint.setText(R.string.sequence_level_hint);
        taskText.setText("972 ,875, 788, 710, 639,...");
        answer = 576;
        hintResId = R.string.sequence_level_8_hint;
        break;
      case 9:
        // Level 9 shows its question as an image, hiding the text question, the question box and
        // the next label.
        levelHint.setText(R.string.sequence_level_9_level_hint);
        taskText.setVisibility(GONE);
        questionBox.setVisibility(GONE);
        nextText.setVisibility(GONE);
        imageTask.setVisibility(VISIBLE);
        answer = 87;
        hintResId = R.string.sequence_level_9_hint;
        imageTask.setImageResource(2131231896);
        break;

    }
  }
}

/*
 * Drives the escape tutorial hand: each move shows it between the given points, and a reset hides
 * it and stores the tutorial as shown.
 */
package com.jalsario.brain.puzzles.activity.game;

class EscapeActivityListener implements EscapeGameActivity.GridMoveListener {
	final EscapeGameActivity activity;

	EscapeActivityListener(EscapeGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMove(float startX, float startY, float endX, float endY) {
		activity.showTutorialHand(startX, startY, endX, endY);
	}

	@Override
	public void onReset() {
		activity.hideTutorialHand();
		activity.saveTutorialShown(true);
	}
}

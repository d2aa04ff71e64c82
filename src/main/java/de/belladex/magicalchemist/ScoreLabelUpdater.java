/*
 * Mode 0 writes the current score into the score label and refits its font only when the text has
 * grown too big. Any other mode runs the score label animation instead.
 */
package de.belladex.magicalchemist;

public final class ScoreLabelUpdater implements Runnable {
	public final int mode;
	public final LayerScore score;

	public ScoreLabelUpdater(LayerScore score, int mode) {
		this.mode = mode;
		this.score = score;
	}

	@Override
	public void run() {
		switch (mode) {
			default:
				score.scoreLabelAnim();
				break;
			case 0:
				score.scoreLabel.setText(String.valueOf(score.score));
				score.scoreLabel.fitFontSizeIfBigger(true, true);
				break;
		}
	}
}

/*
 * Adapts the static ScreenCheckScores.undoAndLeave, called with the stored screen and localScore
 * flag, to a Callable. call always returns false once that method returns.
 */
package de.belladex.magicalchemist;

import java.util.concurrent.Callable;

public final class ScoreCheckCallable implements Callable {
	public final ScreenCheckScores screen;
	public final boolean localScore;

	public ScoreCheckCallable(ScreenCheckScores screen, boolean localScore) {
		this.screen = screen;
		this.localScore = localScore;
	}

	@Override
	public Object call() {
		ScreenCheckScores.undoAndLeave(screen, localScore);
		return false;
	}
}

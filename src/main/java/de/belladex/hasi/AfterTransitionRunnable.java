package de.belladex.hasi;

/**
 * The action GameAbstract hands out as afterTransitionAction. It runs once a fade-in has ended and
 * finishes the transition through ScreenActionRunnable type 0.
 */
class AfterTransitionRunnable implements Runnable {
	public final GameAbstract game;

	public AfterTransitionRunnable(GameAbstract game) {
		this.game = game;
	}

	@Override
	public void run() {
		new ScreenActionRunnable(this, 0).run();
	}
}

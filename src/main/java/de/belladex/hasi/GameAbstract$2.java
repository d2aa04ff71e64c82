package de.belladex.hasi;

/**
 * The action GameAbstract hands out as afterTransitionAction. It runs once a fade-in has ended and
 * finishes the transition through ScreenActionRunnable type 0.
 */
class GameAbstract$2 implements Runnable {
	public final GameAbstract this$0;

	public GameAbstract$2(GameAbstract game) {
		this.this$0 = game;
	}

	@Override
	public void run() {
		new ScreenActionRunnable(this, 0).run();
	}
}

package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

/**
 * Response handler of the score submission; the reply goes to DispatchRunnable type 3 on the
 * render thread.
 */
class SaveResponseListener implements Net.HttpResponseListener {
	public final ScreenCheckScoresAbstract screen;

	public SaveResponseListener(ScreenCheckScoresAbstract screen) {
		this.screen = screen;
	}

	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		final String response = httpResponse.getResultAsString();

		//save
		Gdx.app.postRunnable(new DispatchRunnable(3, this, response));
	}

	@Override
	public void cancelled() {
		Gdx.app.postRunnable(new DispatchRunnable(3, this, null));
	}

	@Override
	public void failed(Throwable t) {
		Gdx.app.postRunnable(new DispatchRunnable(3, this, null));
	}
}

package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

/**
 * Response handler of the online position query; the reply goes to DispatchRunnable type 2 on the
 * render thread. A cancel caused by leaving the screen is dropped.
 */
class PositionResponseListener implements Net.HttpResponseListener {
	public final ScreenCheckScoresAbstract screen;

	public PositionResponseListener(ScreenCheckScoresAbstract screen) {
		this.screen = screen;
	}

	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		final String response = httpResponse.getResultAsString();

		//show results
		Gdx.app.postRunnable(new DispatchRunnable(2, this, response));
	}

	@Override
	public void cancelled() {
		if (!screen.cancelled)
			Gdx.app.postRunnable(new DispatchRunnable(2, this, null));
	}

	@Override
	public void failed(Throwable t) {
		Gdx.app.postRunnable(new DispatchRunnable(2, this, null));
	}
}

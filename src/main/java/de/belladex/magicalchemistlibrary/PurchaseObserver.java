package de.belladex.magicalchemistlibrary;

import android.os.Handler;

/**
 * Receives the billing results on the activity's handler and shows the result dialog, which also
 * sets app.premium to the result.
 */
public class PurchaseObserver {
	private final MagicAlchemistLibraryActivity activity;
	private final Handler handler;

	public PurchaseObserver(MagicAlchemistLibraryActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void onPurchaseStateChange(String productId, final boolean purchased) {
		handler.post(new Runnable() {
			public void run() {
				activity.showResultDialog(purchased);
			}
		});
	}
}

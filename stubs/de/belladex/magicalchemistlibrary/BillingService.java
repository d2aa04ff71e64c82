package de.belladex.magicalchemistlibrary;

import android.app.Activity;

/**
 * The game's boundary to the store's in-app billing service (the store itself is not part of this
 * program). It answers unpaid: billing is not available, a purchase ends unpaid and a restore
 * finds no purchase; the registered PurchaseObservers are told so.
 */
public class BillingService {
	private Activity activity;

	public void attach(Activity activity) {
		this.activity = activity;
	}

	public boolean isAvailable() {
		return false;
	}

	public void requestPurchase(String productId) {
		PurchaseObserverRegistry.purchaseStateChanged(productId, false);
	}

	public void restoreTransactions() {
		PurchaseObserverRegistry.purchaseStateChanged(activity.getResources().getString(StringIds.adFreeProduct), false);
	}

	public void dispose() {
		activity = null;
	}
}

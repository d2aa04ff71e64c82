// Stand-in for the store's in-app billing service (billing; not rebuilt). It answers unpaid:
// billing is not available, a purchase ends unpaid and the registered PurchaseObservers are told
// so; a restore finds no purchase, so it reports nothing.
package de.belladex.magicalchemistlibrary;

import android.app.Activity;

public class BillingService {

	public void attach(Activity activity) {
	}

	public boolean isAvailable() {
		return false;
	}

	public void requestPurchase(String productId) {
		PurchaseObserverRegistry.purchaseStateChanged(productId, false);
	}

	public void restoreTransactions() {
	}

	public void dispose() {
	}
}

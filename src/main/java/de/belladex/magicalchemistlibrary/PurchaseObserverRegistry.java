/*
 * A static list guarded by the class lock; registering an observer twice keeps one entry, and
 * results reach observers in registration order.
 */
package de.belladex.magicalchemistlibrary;

import java.util.ArrayList;
import java.util.List;

/** The PurchaseObservers that billing results go to; the activity registers while started. */
public class PurchaseObserverRegistry {
	private static final List<PurchaseObserver> observers = new ArrayList<PurchaseObserver>();

	public static synchronized void register(PurchaseObserver observer) {
		if (!observers.contains(observer)) observers.add(observer);
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		observers.remove(observer);
	}

	/**
	 * Runs on the caller's thread under the lock; each observer then posts to its own handler.
	 */
	public static synchronized void purchaseStateChanged(String productId, boolean purchased) {
		for (PurchaseObserver observer : observers) observer.onPurchaseStateChange(productId, purchased);
	}
}

/*
 * Stand-in for gdx-pay's Google Play billing manager (gdx-pay-android-googlebilling; billing service,
 * not served), written from the project's calls against gdx-pay's PurchaseManager interface. It
 * installs and answers unpaid: a purchase ends in an error through the observer and a restore
 * finds nothing. Only a test in this package may set paid; a purchase then succeeds and a restore
 * returns what was bought.
 */
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchaseManagerGoogleBilling implements PurchaseManager {
    static boolean paid;

    private final List<Transaction> owned = new ArrayList<>();
    private PurchaseObserver observer;

    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        if (!paid) {
            observer.handlePurchaseError(new GdxPayException("Billing is not available"));
            return;
        }
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        transaction.setPurchaseTime(new Date());
        owned.add(transaction);
        observer.handlePurchase(transaction);
    }

    @Override
    public void purchaseRestore() {
        observer.handleRestore(owned.toArray(new Transaction[0]));
    }

    /**
     * No store answers here, so no item has a local name or price.
     */
    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}

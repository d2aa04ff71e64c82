/*
 * Adapts gdx-pay purchase callbacks to the game's purchase handling. The observer turns purchase
 * outcomes into a PurchasesAbstract result. Restored transactions are appended to the purchases
 * list before restorePurchases runs.
 */
package de.belladex.hasi;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public class PurchasesAbo {

    /**
     * Not set by the constructor; it must be assigned before the observer receives callbacks that
     * use it.
     */
    public SingletonAbstract singleton;
    final public PurchaseManager purchaseManager;

    public PurchasesAbo(PurchaseManager purchaseManager) {
        this.purchaseManager = purchaseManager;
    }

    public final PurchaseObserver observer = new PurchaseObserver() {
        @Override
        public void handleInstall() {  }

        @Override
        public void handleInstallError(Throwable e) {  }

        @Override
        public void handlePurchase(Transaction t) {
            PurchasesAbstract.setPurchaseResult(singleton.getPurchases().processTransaction(t, false));
        }

        @Override
        public void handlePurchaseError(Throwable e) {
            // An owned item is detected from the exception's text rather than its type.
            if (e.toString().contains("ItemAlreadyOwnedException")) {
                PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.OWNED);
            } else {
                PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.ERROR);
            }
        }

        @Override
        public void handlePurchaseCanceled() {
            PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.CANCEL);
        }

        @Override
        public void handleRestore(Transaction[] transactions) {
            // Appended first so the restored transactions are in the list when restorePurchases
            // runs.
            singleton.getPurchases().transactions.addAll(transactions);
            singleton.getPurchases().restorePurchases();
        }

        @Override
        public void handleRestoreError(Throwable e) {
            PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.ERROR_RESTORE);
        }
    };
}

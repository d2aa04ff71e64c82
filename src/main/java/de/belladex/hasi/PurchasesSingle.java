/*
 * Wraps a gdx-pay PurchaseManager and supplies a PurchaseObserver that turns store callbacks into
 * results for PurchasesAbstract. Restore, purchase and error callbacks reach the purchases object
 * through singleton, which is not set by the constructor and must be assigned before the store
 * fires any callback. Outcomes are reported through the static
 * PurchasesAbstract.setPurchaseResult.
 */
package de.belladex.hasi;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public class PurchasesSingle
{
	public SingletonAbstract singleton;

	public final PurchaseManager purchaseManager;

	//************************************************************************************************
	//public methods
	//************************************************************************************************

	public PurchasesSingle(PurchaseManager pPurchaseManager)
	{
		purchaseManager = pPurchaseManager;
	}

	//************************************************************************************************
	//observer
	//************************************************************************************************

	public final PurchaseObserver observer = new PurchaseObserver()
	{
		@Override
		public void handleInstall()
		{
		}

		@Override
		public void handleInstallError(Throwable e)
		{
		}

		@Override
		public void handleRestore(Transaction[] transactions)
		{
			// Restored transactions are appended to the shared list first, so either restore path
			// below can see them.
			singleton.getPurchases().transactions.addAll(transactions);
			if (singleton.getPurchases().isAboAvailable())
				singleton.getPurchases().startRestoreAbo();
			else
				singleton.getPurchases().restorePurchases();
		}

		@Override
		public void handleRestoreError(Throwable e)
		{
			PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.ERROR_RESTORE);
		}

		@Override
		public void handlePurchase(Transaction transaction)
		{
			PurchasesAbstract.setPurchaseResult(singleton.getPurchases().processTransaction(transaction, false));
		}

		@Override
		public void handlePurchaseError(Throwable e)
		{
			String s = e.toString();
			// The match is on the exception text, not its type, so an already-owned item is
			// reported as OWNED instead of ERROR.
			if (s.contains("ItemAlreadyOwnedException") || s.contains("Item is already owned"))
				PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.OWNED);
			else
			{
				PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.ERROR);
				// Only the generic error branch keeps the system message for display.
				singleton.getPurchases().setSystemErrorMessage(e.getMessage());
			}
		}

		@Override
		public void handlePurchaseCanceled()
		{
			PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.CANCEL);
		}
	};
}

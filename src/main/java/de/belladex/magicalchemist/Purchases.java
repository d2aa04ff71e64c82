/*
 * Maps store transactions to game purchase options and applies their in-game effects before the
 * base class processes them. It also restores owned options from a "§"-separated list and grants
 * default options by game version. Purchase requests go through a parental gate when its status is
 * on.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.Transaction;

import de.belladex.hasi.DataSet;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.SingletonAbstract;

public class Purchases extends PurchasesAbstract {
    public final Singleton singleton = Singleton.getInstance();

    public Purchases(PurchaseManager p1, PurchaseManager p2, String fileName) {
        super(p1, p2, fileName);
    }

    @Override
    public final PurchaseResults processTransaction(Transaction transaction, boolean restoring) {
        PurchaseResults ret = PurchaseResults.NONE;

        PurchaseOptions purchaseOption = null;
        // Unknown shop identifiers return NONE without reaching the base processing.
        DataSet dataSet = singleton.purchasesData.getSetByShopId(transaction.getIdentifier());

        if (dataSet != null)
            purchaseOption = dataSet.option;

        if (purchaseOption == null)
            return ret;

        switch (purchaseOption) {
            case DONATION_1:
            case DONATION_2:
                // Donations add 150 undos only below 150, so 149 becomes 299 while 150 stays 150;
                // this also applies when restoring.
                if (singleton.getPlayfieldDataStd().undoSystem.undoCounter < 150) {
                    UndoSystem undoSystem = singleton.getPlayfieldDataStd().undoSystem;
                    undoSystem.singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.BOUGHTUNDO);
                    undoSystem.undoCounter += 150;
                }
                break;

            case HALLOWEEN:
                if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN)
                    setPurchase(PurchaseOptions.BACKGROUND2, true);
                break;
            case UNDO:
                // Every new UNDO purchase adds 150 with no cap, and restores grant nothing, so the
                // counter is not credited twice.
                if (!restoring) {
                    UndoSystem undoSystem = singleton.getPlayfieldDataStd().undoSystem;
                    undoSystem.singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.BOUGHTUNDO);
                    undoSystem.undoCounter += 150;
                }
                break;
        }

        // Runs for every recognized option after the effects above.
        return super.processTransaction(transaction, restoring);
    }

    @Override
    public void load(String localSettings) {
        if (!localSettings.isEmpty()) {
            String[] cuts = localSettings.split("§");

            for (String cut : cuts) {
                // Each saved piece is granted by its option name.
                setPurchase(cut, true);
            }
        }

        if (isAdfree()) {
            PrefsAbstract.pendingRestore = false;

            if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN)
                setPurchase(PurchaseOptions.BACKGROUND2, true);
        }

        // STYLE0 and BACKGROUND0 are granted whatever the saved data holds.
        setPurchase(PurchaseOptions.STYLE0, true);
        setPurchase(PurchaseOptions.BACKGROUND0, true);

        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC) {
            setPurchase(PurchaseOptions.STYLE1, true);
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME) {
            setPurchase(PurchaseOptions.BACKGROUND2, true);
        }
    }

    @Override
    public void setPurchaseNames() {
        singleton.getStyles().setPurchaseNames();
    }

    @Override
    public void startRequestPurchase(PurchaseOptions purchaseOption) {
        // While the gate is on, the request is handed to the gate; startRequestPurchaseNoCheck
        // skips this check.
        if (singleton.parentalGate.getStatus()) {
            singleton.parentalGate.showGate(purchaseOption);
        } else {
            super.startRequestPurchase(purchaseOption);
        }
    }

    @Override
    public void startRequestPurchaseNoCheck(PurchaseOptions purchaseOption) {
        // Calls the base request directly and never shows the parental gate.
        super.startRequestPurchase(purchaseOption);
    }
}

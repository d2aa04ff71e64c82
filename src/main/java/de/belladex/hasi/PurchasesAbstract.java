/*
 * Tracks in-app purchases through two purchase managers: one for single items and one for
 * subscriptions. It records purchases on the DataSet entries held by the singleton's
 * PurchasesData. A purchase or restore is started by scheduling a timer task one second ahead.
 * That task resets the static currentResult to NONE, starts the handleResult polling loop and only
 * then calls the store. handleResult re-schedules itself every second until currentResult changes,
 * then shows the matching message box. processTransaction maps a store transaction back to a
 * PurchaseOptions value through its shop id and marks it purchased. init must run before any other
 * method, because every lookup goes through singleton.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import java.util.Calendar;
import java.util.Date;

public abstract class PurchasesAbstract {

    /**
     * Passed in at construction and not read by any method here.
     */
    public final String storeName;
    public final PurchasesSingle singlePurchases;
    public final PurchasesAbo aboPurchases;
    /**
     * Assigned only in init; every other method dereferences it, so calls made before init fail.
     */
    public SingletonAbstract singleton;
    /**
     * Holds the text shown after a failed purchase; the value "slow" is a sentinel that
     * handleResult checks to choose the timeout message.
     */
    public String systemErrorMessage;
    /**
     * Holds the most recently scheduled task: either the delayed start or the next poll of
     * handleResult. purchaseActive and dispose both read it.
     */
    public Timer.Task purchaseTask;
    /**
     * Static and polled by handleResult; NONE means no answer yet, so it must be reset to NONE
     * before each new request.
     */
    public static PurchaseResults currentResult;
    /**
     * Counts handleResult polls since the last start task reset it to zero.
     */
    public int attempts;

    /**
     * Buffer of transactions consumed by restorePurchases; startRestore empties it before asking
     * the store, so only results of the current restore are applied.
     */
    public final Array<Transaction> transactions = new Array<>(16);

    /**
     * Several methods build these constants by name, e.g. "STYLE" + index, so renaming a constant
     * breaks those lookups. STYLE runs 0 to 10 but BACKGROUND only 0 to 9.
     */
    public enum PurchaseOptions {
        ADFREE, UNDO, GRAPHICSPACK, ABO, ABOYEAR,
        STYLE0, STYLE1, STYLE2, STYLE3, STYLE4, STYLE5, STYLE6, STYLE7, STYLE8, STYLE9, STYLE10,
        BACKGROUND0, BACKGROUND1, BACKGROUND2, BACKGROUND3, BACKGROUND4, BACKGROUND5,
        BACKGROUND6, BACKGROUND7, BACKGROUND8, BACKGROUND9,

        PROMOTION_STYLE1, PROMOTION_STYLE2, PROMOTION_STYLE3, PROMOTION_STYLE4, PROMOTION_STYLE5,
        PROMOTION_STYLE6, PROMOTION_STYLE7, PROMOTION_STYLE8, PROMOTION_STYLE9, PROMOTION_STYLE10,
        LEVEL, COMBINED, BUYALL,
        DONATION_1, DONATION_2, HALLOWEEN
    }


    /**
     * spm serves single items and apm serves subscriptions; dispose and getPrice check each
     * manager for null before use.
     */
    public PurchasesAbstract(PurchaseManager spm, PurchaseManager apm, String sn) {
        singlePurchases = new PurchasesSingle(spm);
        aboPurchases = new PurchasesAbo(apm);
        storeName = sn;
        systemErrorMessage = "";
    }


    public static void setPurchaseResult(PurchaseResults r) {
        currentResult = r;
    }


    /**
     * Finds the DataSet whose shop id equals the transaction identifier; an unknown id returns
     * NONE with nothing marked. Subscriptions and ADFREE are handled in the switch, and any other
     * option is classified afterwards by the list it sits in. With restore true, prefs are not
     * saved here because restorePurchases saves once after its loop.
     */
    public PurchaseResults processTransaction(Transaction t, boolean restore) {

        PurchaseResults result = PurchaseResults.NONE;

        String id = t.getIdentifier();
        DataSet s = singleton.purchasesData.getSetByShopId(id);
        PurchaseOptions option = null;

        if (s != null) {
            option = s.option;
        }

        if (option == null) {
            return result;
        }

        switch (option) {

            case ABO:
            case ABOYEAR:

                PrefsAbstract p = singleton.getPrefs();

                Date purchaseTime = t.getPurchaseTime();
                if (purchaseTime != null) {
                    // expiry: purchase time plus the subscription period and 48 hours
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(purchaseTime);
                    calendar.add(Calendar.MONTH, option == PurchaseOptions.ABOYEAR ? 12 : 6);
                    calendar.add(Calendar.HOUR, 48);
                    // Stored as epoch milliseconds; without a purchase time the previous expiry
                    // stays in place, but the option is still marked purchased.
                    p.aboExpire = calendar.getTime().getTime();
                }

                setPurchase(option, true);
                // Positions are re-initialised after subscription or ad-free purchases, the two
                // cases that make isAdfree true.
                singleton.getPositions().init();

                result = PurchaseResults.OK_ABO;
                break;

            case ADFREE:
                setPurchase(PurchaseOptions.ADFREE, true);
                singleton.getPositions().init();
                result = PurchaseResults.OK_ADFREE;
                break;

            case UNDO:
                // An UNDO transaction is never marked purchased, and during a restore it yields
                // NONE, so restoring does not repeat its success message.
                if (!restore) {
                    result = PurchaseResults.OK_UNDO;
                }
                break;

        }

        // Reached for every option not handled above. A STYLE3 transaction, for example, is found
        // in the STYLE list and gives OK_STYLE. An option in none of the three lists stays NONE.
        if (result == PurchaseResults.NONE && option != PurchaseOptions.UNDO) {

            if (singleton.purchasesData.getSetByEnum(DataSet.Modus.STYLE, option) != null) {
                result = PurchaseResults.OK_STYLE;
                setPurchase(option, true);
            } else if (singleton.purchasesData.getSetByEnum(DataSet.Modus.STYLE_PROMOTION, option) != null) {
                result = PurchaseResults.OK_STYLE;
                setPurchase(option, true);
            } else if (singleton.purchasesData.getSetByEnum(DataSet.Modus.BACKGROUND, option) != null) {
                result = PurchaseResults.OK_BACKGROUND;
                setPurchase(option, true);
            }
        }

        if (!restore) {
            singleton.getPrefs().saveData();
        }

        return result;
    }


    /**
     * Polling loop; each call counts one attempt. A start task resets attempts to 0, so the 51st
     * call pushes the count to 51 and forces ERROR with the "slow" sentinel, about fifty seconds
     * after the request.
     */
    public final void handleResult(final boolean restore) {

        attempts++;

        if (attempts > 50) {
            currentResult = PurchaseResults.ERROR;
            systemErrorMessage = "slow";
        }

        switch (currentResult) {

            case NONE:
                // Still no result: poll again in one second. Each re-schedule replaces
                // purchaseTask, so dispose cancels the pending poll.
                purchaseTask = Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        handleResult(restore);
                    }
                }, 1);
                break;

            case OK_ADFREE:
                singleton.getMessageBox().showInfoOkWithReceiver("message_purchase_ok", "purchased");
                break;

            case OK_ABO:
                singleton.getMessageBox().showInfoOkWithReceiver("message_purchase_ok", "purchased");
                break;

            case OK_STYLE:
                singleton.getMessageBox().showInfoOkWithReceiver("message_purchase_ok_style", "purchased");
                break;

            case OK_BACKGROUND:
                singleton.getMessageBox().showInfoOkWithReceiver("message_purchase_ok_background", "purchased");
                break;

            case OK_UNDO:
                singleton.getMessageBox().showInfoOkWithReceiver("message_purchase_ok", "purchasedundo");
                break;

            case RESTORE_NOTHINGFOUND:
                singleton.getMessageBox().showInfoOk("message_purchase_restore_nothingfound");
                break;

            case OK_RESTORE:
                singleton.getMessageBox().showInfoOkWithReceiver("message_purchase_restore_ok", "purchased");
                break;

            case ERROR_RESTORE:
                singleton.getMessageBox().showInfoOk("message_purchase_restore_error");
                break;

            case ERROR:
                if (restore) {
                    singleton.getMessageBox().showInfoOk("message_purchase_restore_error");
                } else {
                    // The "slow" sentinel gets its own message; any other text is appended below
                    // the localised error.
                    if (systemErrorMessage.equals("slow")) {
                        singleton.getMessageBox().showInfoOk("message_purchase_error_slow");
                    } else {
                        singleton.getMessageBox().showInfoOk(singleton.getLocalString("message_purchase_error") + "\n\n" + systemErrorMessage);
                    }
                }
                break;

            case CANCEL:
                singleton.getMessageBox().showInfoOk("message_purchase_cancel");
                break;

            case OWNED:
                // An already-owned item starts a full restore, which opens its own polling loop
                // with restore set to true.
                startRestore();
                break;

            default:
                break;
        }

    }


    /**
     * With an active subscription all styles count as available, so nothing is reset. Otherwise a
     * selected style or background index that is not purchased falls back to index 0.
     */
    public final void checkStylePurchases() {
        if (!singleton.getPurchases().isAboBought()) {

            //DEINSTALLIERTE GRAFIKPAKETE RESETTEN
            if (!singleton.getPurchases().getPurchaseStyle(PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO))) {
                PrefsAbstract.styleCounts.put(PrefsAbstract.StyleOptions.IMAGO, 0);
            }

            if (!singleton.getPurchases().getPurchaseBackground(PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND))) {
                PrefsAbstract.styleCounts.put(PrefsAbstract.StyleOptions.BACKGROUND, 0);
            }
        }
    }


    /**
     * Cancels the pending poll first so that no task runs against managers that are already
     * disposed.
     */
    public final void dispose() {

        if (purchaseTask != null) {
            purchaseTask.cancel();
        }

        if (singlePurchases.purchaseManager != null) {
            singlePurchases.purchaseManager.dispose();
        }

        if (aboPurchases.purchaseManager != null) {
            aboPurchases.purchaseManager.dispose();
        }

    }


    /**
     * Subscription options query the subscription manager. A missing shop id, a missing or
     * uninstalled manager, or an empty price all give the localised placeholder. Spaces and
     * non-breaking spaces are stripped, so "4,99 €" becomes "4,99€".
     */
    public final String getPrice(PurchasesAbstract.PurchaseOptions o) {

        PurchaseManager pm = singlePurchases.purchaseManager;
        if (o == PurchasesAbstract.PurchaseOptions.ABO || o == PurchasesAbstract.PurchaseOptions.ABOYEAR) {
            pm = aboPurchases.purchaseManager;
        }

        String s = getShopId(o);

        if (s.isEmpty()) {
            return singleton.getLocalString("purchase_no_price");
        }

        if (pm != null && pm.installed() && pm.getInformation(s) != null) {
            s = pm.getInformation(s).getLocalPricing();
            if (s != null && !s.isEmpty()) {
                return s.replace("\u00A0", "").replace(" ", "").trim();
            } else {
                return singleton.getLocalString("purchase_no_price");
            }
        } else {
            return singleton.getLocalString("purchase_no_price");
        }
    }


    /**
     * Looks up by the constant's name; returns false when purchase data is not loaded or the
     * option has no DataSet.
     */
    public final boolean getPurchase(PurchaseOptions o) {
        String s = o.toString();

        if (singleton.purchasesData != null) {
            DataSet set = singleton.purchasesData.getSetByEnumString(s);
            if (set != null) {
                return set.purchased;
            }
        }
        return false;
    }


    /**
     * valueOf throws for names that do not exist, so index 10 returns null here;
     * getPurchaseOptionStyle accepts 10 because STYLE10 exists.
     */
    public PurchaseOptions getPurchaseOptionBackground(int index) {
        String s = "BACKGROUND" + index;
        PurchaseOptions option = null;
        try {
            option = PurchaseOptions.valueOf(s);
        } catch (Exception ignored) {
        }
        return option;
    }


    public PurchaseOptions getPurchaseOptionStyle(int index) {
        String s = "STYLE" + index;

        PurchaseOptions option = null;
        try {
            option = PurchaseOptions.valueOf(s);
        } catch (Exception ignored) {
        }
        return option;
    }


    public PurchaseOptions getPurchaseOption(String text) {
        PurchaseOptions option = null;

        try {
            option = PurchaseOptions.valueOf(text);
        } catch (Exception ignored) {
        }
        return option;
    }


    public final boolean getPurchaseBackground(int background) {
        String s = "BACKGROUND" + background;

        if (singleton.purchasesData != null) {
            DataSet data = singleton.purchasesData.getSetByEnumString(s);
            if (data != null) {
                return data.purchased;
            }
        }
        return false;
    }


    public final boolean getPurchaseStyle(int index) {
        String s = "STYLE" + index;

        if (singleton.purchasesData != null) {
            DataSet data = singleton.purchasesData.getSetByEnumString(s);
            if (data != null) {
                return data.purchased;
            }
        }
        return false;
    }


    /**
     * Both size getters assume the list for that mode exists; PurchasesData creates all four in
     * its constructor.
     */
    public final int getPurchasesBackgroundSize() {
        return singleton.purchasesData.setsByModus.get(DataSet.Modus.BACKGROUND).size;
    }


    public final int getPurchasesStyleSize() {
        return singleton.purchasesData.setsByModus.get(DataSet.Modus.STYLE).size;
    }


    public final int getPurchasesSize() {
        return singleton.purchasesData.getSize();
    }


    public String getSaveString() {
        return singleton.purchasesData.getSaveString();
    }


    public final String getShopId(PurchasesAbstract.PurchaseOptions option) {
        String optionString = option.toString();
        String shopId = singleton.purchasesData.getShopIdByEnumString(optionString);
        return shopId;
    }


    public final void init() {
        // Takes the singleton from the running application listener, which must be a GameAbstract.
        // It then lets the subclass register its product names.
        singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        setPurchaseNames();
    }


    public final boolean isAboAvailable() {
        return singleton.purchasesData.getSetByEnum(PurchaseOptions.ABO) != null || singleton.purchasesData.getSetByEnum(PurchaseOptions.ABOYEAR) != null;
    }


    public final boolean isAboBought() {
        return getPurchase(PurchaseOptions.ABO) || getPurchase(PurchaseOptions.ABOYEAR);
    }


    public final boolean isAdfree() {
        // A subscription implies ad-free even if ADFREE itself was never bought.
        return getPurchase(PurchaseOptions.ADFREE) || isAboBought();
    }


    public final boolean isTrial() {
        return PrefsAbstract.pendingRestore;
    }


    public abstract void load(String save);


    public final boolean purchaseActive() {
        // True during both the one-second delay before a request and each pending poll.
        return purchaseTask != null && purchaseTask.isScheduled();
    }


    /**
     * Applies every buffered transaction without saving, then saves once. It sets the result that
     * the restore poll is waiting for, and empties the buffer either way.
     */
    public void restorePurchases() {
        if (transactions.size == 0) {
            currentResult = PurchaseResults.RESTORE_NOTHINGFOUND;
        } else {
            for (Transaction t : transactions) {
                processTransaction(t, true);
            }
            singleton.getPrefs().saveData();
            currentResult = PurchaseResults.OK_RESTORE;
        }
        transactions.clear();
    }


    /**
     * Silently ignores options without a DataSet, unlike the String overload, which reports them.
     */
    public final void setPurchase(PurchasesAbstract.PurchaseOptions o, boolean b) {
        DataSet data = singleton.purchasesData.getSetByEnum(o);
        if (data != null) {
            data.purchased = b;
        }
    }

    public final void setPurchaseStyle(int index, boolean b) {
        setPurchase("STYLE" + index, b);
    }


    public abstract void setPurchaseNames();


    public final void setPurchase(String name, boolean value) {
        DataSet data = singleton.purchasesData.getSetByEnumString(name);
        if (data != null) {
            data.purchased = value;
        } else {
            SingletonAbstract.errorMessage("SETTINGPURCHASESERRROR: " + name + " : " + value);
        }
    }


    public void setSystemErrorMessage(String s) {
        systemErrorMessage = s;
    }


    /**
     * Shows a non-dismissable wait box, then runs the request a second later. Inside the task the
     * poll starts before the store call, so a result set synchronously by the call is picked up on
     * the next poll. An uninstalled manager sets ERROR, which that same poll then shows.
     */
    public void startRequestPurchase(final PurchasesAbstract.PurchaseOptions option) {
        final String shopId = singleton.getPurchases().getShopId(option);

        if (shopId.isEmpty()) {
            SingletonAbstract.errorMessage("startRequestPurchase");
            return;
        }

        systemErrorMessage = "(no message received)";
        singleton.getMessageBox().showInfoNoTouch("message_please_wait");

        purchaseTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {

                PurchasesAbstract.setPurchaseResult(PurchaseResults.NONE);

                attempts = 0;
                handleResult(false);

                if (shopId == null || shopId.isEmpty()) {
                    return;
                }

                PurchaseManager pm = singlePurchases.purchaseManager;

                // Chooses the subscription manager by matching the shop id against both
                // subscription ids.
                if (shopId.equals(singleton.purchasesData.getShopIdByEnum(PurchasesAbstract.PurchaseOptions.ABO))
                        || shopId.equals(singleton.purchasesData.getShopIdByEnum(PurchasesAbstract.PurchaseOptions.ABOYEAR))) {
                    pm = aboPurchases.purchaseManager;
                }

                if (pm.installed()) {
                    pm.purchase(shopId);
                } else {
                    currentResult = PurchaseResults.ERROR;
                }
            }
        }, 1);
    }


    public final void startRestore() {

        singleton.getMessageBox().showInfoNoTouch("message_please_wait");

        // Mirrors startRequestPurchase with restore set to true. An OWNED result also reaches
        // here, and a missing or uninstalled manager ends in the restore error message.
        purchaseTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                currentResult = PurchaseResults.NONE;
                attempts = 0;
                handleResult(true);
                transactions.clear();

                PurchaseManager pm = singlePurchases.purchaseManager;
                if (pm != null && pm.installed()) {
                    pm.purchaseRestore();
                } else {
                    currentResult = PurchaseResults.ERROR;
                }
            }
        }, 1);

    }


    /**
     * Asks for a subscription restore without a wait box or polling, so its outcome is not shown
     * through handleResult.
     */
    public final void startRestoreAbo() {
        PurchaseManager pm = aboPurchases.purchaseManager;
        if (pm != null && pm.installed()) {
            pm.purchaseRestore();
        }
    }


    public void startRequestPurchaseNoCheck(PurchaseOptions o) {

    }


    /**
     * NONE is the only value that keeps handleResult polling; every other value ends the loop, and
     * a value without a case shows nothing.
     */
    public enum PurchaseResults {

        NONE,
        OK_ADFREE, OK_ABO, OK_STYLE, OK_BACKGROUND, OK_UNDO, OK_RESTORE,
        ERROR, ERROR_RESTORE,
        CANCEL,
        OWNED,
        RESTORE_NOTHINGFOUND
    }


}

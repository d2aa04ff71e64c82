/*
 * Handles a tap on a purchasable style, with mode 0 setting the primary start style and any other
 * mode the secondary one. While the button pane is being panned nothing happens and TRUE is
 * returned. Otherwise the result is FALSE.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

public final class ScreenPurchaseTask implements Callable {
    public final int mode;
    public final ScreenPurchaseAbstract screen;
    public final DataSet dataSet;

    public ScreenPurchaseTask(ScreenPurchaseAbstract screenPurchaseAbstract, DataSet dataSet, int i) {
        this.mode = i;
        this.screen = screenPurchaseAbstract;
        this.dataSet = dataSet;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                ScreenPurchaseAbstract screenPurchaseAbstract = this.screen;
                if (screenPurchaseAbstract.buttonScrollPane.isPanning()) {
                    return Boolean.TRUE;
                }
                SingletonAbstract singletonAbstract = screenPurchaseAbstract.singleton;
                DataSet dataSet = this.dataSet;

                // The style opens when its own option is bought or when the subscription flag is
                // set. The data set's number then becomes the start style on the styles screen.
                if (singletonAbstract.getPurchases().getPurchase(dataSet.option) || singletonAbstract.getPurchases().isAboBought()) {
                    ScreenStylesAbstract.startStyle = dataSet.nr;
                    screenPurchaseAbstract.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_STYLES);
                } else {
                    // Not yet owned, so a purchase request for this option is started instead of
                    // opening the screen.
                    singletonAbstract.getPurchases().startRequestPurchase(dataSet.option);
                }
                return Boolean.FALSE;
            default:
                ScreenPurchaseAbstract screenPurchaseAbstract2 = this.screen;
                if (screenPurchaseAbstract2.buttonScrollPane.isPanning()) {
                    return Boolean.TRUE;
                }
                SingletonAbstract singletonAbstract2 = screenPurchaseAbstract2.singleton;
                DataSet dataSet2 = this.dataSet;

                // Same ownership check as mode 0, but the number goes to the secondary start
                // style.
                if (singletonAbstract2.getPurchases().getPurchase(dataSet2.option) || singletonAbstract2.getPurchases().isAboBought()) {
                    ScreenStylesAbstract.startStyleSecondary = dataSet2.nr;
                    screenPurchaseAbstract2.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_STYLES);
                } else {
                    singletonAbstract2.getPurchases().startRequestPurchase(dataSet2.option);
                }
                return Boolean.FALSE;
        }
    }
}

package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.ExtendedButtonPurchase;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;
import de.belladex.hasi.ScreenPurchaseAbstract;

/**
 * The shop of this game: the shop of the base class plus the undo pack.
 */
public class ScreenPurchase extends ScreenPurchaseAbstract {

    public ScreenPurchase(GameAbstract game) {
        super(game);
        Singleton instance = Singleton.getInstance();
        final Group headline = instance.getHelper().createCompactHeadline();
        stage.addActor(instance.getHelper().createDimmedBackground());
        stage.addActor(headline);

        initLayer(headline.getY());
    }

    /**
     * The undo pack follows ad-free; buying it first shows the undo message, whose OK buys it.
     */
    @Override
    public void prepareLayer() {
        if (!singleton.getPurchases().getShopId(PurchaseOptions.UNDO).isEmpty()) {
            purchaseButtons.put(PurchaseOptions.UNDO, new ExtendedButtonPurchase(
                    singleton.getLocalString("menu_purchase_undo"), PurchaseOptions.UNDO,
                    new TutorialOrPurchaseCallable(this, 1)));
        }
    }
}

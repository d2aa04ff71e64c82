/*
 * Mode 0 advances the tutorial: it hides the OK button, plays a click, moves to the next step
 * constant, starts its animation and returns true. Any other mode decides whether a
 * purchase-screen tap goes ahead. It returns false only when the scroll pane is not panning and no
 * subscription is bought. In that case it also shows an undo hint if undo is unbought and its
 * button alpha is at least 0.9.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.SingletonAbstract;

import java.util.concurrent.Callable;

public final class TutorialOrPurchaseCallable implements Callable {
	public final int mode;
	public final Object target;

	public TutorialOrPurchaseCallable(Object target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public Object call() {
		switch (mode) {
			case 0:
				LayerTutorial layerTutorial = (LayerTutorial) target;
				layerTutorial.showOkButton(false);
				layerTutorial.s.getSounds().playButtonSound();
				// Steps are walked in declaration order. The current step must not be the last
				// constant, or values()[ordinal + 1] throws.
				layerTutorial.step = LayerTutorial.Steps.values()[layerTutorial.step.ordinal() + 1];
				layerTutorial.playStepAnimation();
				return true;
			default:
				ScreenPurchase screenPurchase = (ScreenPurchase) target;
				if (!screenPurchase.buttonScrollPane.isPanning()) {
					SingletonAbstract singleton = screenPurchase.singleton;
					if (!singleton.getPurchases().isAboBought()) {
						if (!singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.UNDO) && !(((Group) screenPurchase.purchaseButtons.get(PurchasesAbstract.PurchaseOptions.UNDO)).getColor().a < 0.9f))
							singleton.getMessageBox().showInfoOkWithReceiver("message_menu_purchase_undo", "undo");
						return false;
					}
				}
				return true;
		}
	}
}

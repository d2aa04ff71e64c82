/*
 * Builds the shop screen: subscription and ad-free buttons in the constructor, then style and
 * background set buttons in initLayer. All of them are held in an ordered map from purchase option
 * to button, so insertion order becomes display order. initLayer runs after construction; it
 * interleaves section headlines, places the list in a scroll pane and adds restore, home and hint
 * widgets. refreshPurchaseStates marks bought items and greys out the other subscription, and
 * messageReceiver reruns it or starts purchases depending on the message string. Static pending
 * fields carry a scroll target and an expired-subscription notice into the next instance.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;

public abstract class ScreenPurchaseAbstract extends ScreenAbstract {
	
	/**
	 * Scroll target for the next initLayer call; -1 means none, and initLayer resets all three to
	 * -1 after using them.
	 */
	public static int pendingPackIndex = -1;
	public static int pendingButtonIndex = -1;
	public static int pendingPageIndex = -1;
	/** Wird gesetzt wenn das Abo abgelaufen ist. Der naechste
	 * ScreenPurchaseAbstract-Konstruktor zeigt dann eine Infomeldung. */
	public static boolean aboExpiredPending = false;

	public ExtendedButtonLabel restoreButton;
	public ScrollPane buttonScrollPane;
	public final OrderedMap<PurchaseOptions, Group> purchaseButtons;
	
	public ScreenPurchaseAbstract(GameAbstract game) {
		super(game, SceneType.SCENE_PURCHASE);

		// Abo-expired-Nachricht: wenn aboExpiredPending gesetzt ist, diese jetzt anzeigen
		if (aboExpiredPending) {
			// Cleared before the message is shown, so the notice appears in one instance only.
			aboExpiredPending = false;
			singleton.getMessageBox().showInfoOkBlockTouch(
					singleton.getLocalString("abo_expired"));
		}

        // The size is only a capacity hint; OrderedMap keeps insertion order, so the buttons added
        // here come first, in this order.
        purchaseButtons = new OrderedMap(singleton.getPurchases().getPurchasesSize());

		// Each of these buttons is added only when the shop id for its option is non-empty; the
		// callable index 0, 1 or 2 tells them apart.
		if (!singleton.getPurchases().getShopId(PurchaseOptions.ABO).isEmpty()) {
            purchaseButtons.put(PurchaseOptions.ABO, new ExtendedButtonPurchase(
                    singleton.getLocalString("menu_purchase_abo_6"), PurchaseOptions.ABO,
                    new PurchaseCheckCallable(this, 0)));
        }

		if (!singleton.getPurchases().getShopId(PurchaseOptions.ABOYEAR).isEmpty()) {
            purchaseButtons.put(PurchaseOptions.ABOYEAR, new ExtendedButtonPurchase(
                    singleton.getLocalString("menu_purchase_abo_12"), PurchaseOptions.ABOYEAR,
                    new PurchaseCheckCallable(this, 1)));
        }

		if (!singleton.getPurchases().getShopId(PurchaseOptions.ADFREE).isEmpty()) {
            purchaseButtons.put(PurchaseOptions.ADFREE, new ExtendedButtonPurchase(
                    singleton.getLocalString("menu_purchase_adfree"), PurchaseOptions.ADFREE,
                    new PurchaseCheckCallable(this, 2)));
        }


	}	// end constructor

    public final void refreshPurchaseStates() {
        // Undo and both subscriptions are skipped here; any other item, including style and
        // background sets, is marked when it was bought itself or when isAboBought reports true.
        for (ObjectMap.Entry<PurchaseOptions, Group> entry : purchaseButtons) {
            if (entry.key == PurchaseOptions.UNDO
                    || entry.key == PurchaseOptions.ABO
                    || entry.key == PurchaseOptions.ABOYEAR) {
                continue;
            }
            if (singleton.getPurchases().getPurchase((PurchaseOptions) entry.key)
                    || singleton.getPurchases().isAboBought()) {
                markPurchased(entry.value);
            }
        }
        if (singleton.getPurchases().isAboBought()) {
            // When isAboBought is true, the UNDO entry is marked as well.
            Group undoButton = (Group) purchaseButtons.get(PurchaseOptions.UNDO);
            markPurchased(undoButton);
        }
        // ABO takes precedence over ABOYEAR. The bought one is marked, and the other one, if
        // purchasesData has a set for it, is dimmed to 0.3 alpha and made untouchable so taps no
        // longer reach it.
        if (singleton.getPurchases().getPurchase(PurchaseOptions.ABO)) {
            markPurchased((Group) purchaseButtons.get(PurchaseOptions.ABO));
            if (singleton.purchasesData.getSetByEnum(PurchaseOptions.ABOYEAR) != null) {
                ((Group) purchaseButtons.get(PurchaseOptions.ABOYEAR))
                        .getColor().a = 0.3f;
                ((Group) purchaseButtons.get(PurchaseOptions.ABOYEAR))
                        .setTouchable(Touchable.disabled);
            }
        } else if (singleton.getPurchases().getPurchase(PurchaseOptions.ABOYEAR)) {
            markPurchased((Group) purchaseButtons.get(PurchaseOptions.ABOYEAR));
            if (singleton.purchasesData.getSetByEnum(PurchaseOptions.ABO) != null) {
                ((Group) purchaseButtons.get(PurchaseOptions.ABO)).getColor().a = 0.3f;
                ((Group) purchaseButtons.get(PurchaseOptions.ABO)).setTouchable(Touchable.disabled);
            }
        }
    }

	/**
	 * Checks the button and hides its child named price; the group must be an ExtendedButton that
	 * contains such a child.
	 */
	public static void markPurchased(Group serviceButton) {
		((ExtendedButton) serviceButton).changeChecked(true);
		Actor priceLabel = serviceButton.findActor("price");
		priceLabel.setVisible(false);
	}

    // Hook für Unterklassen, wird vor dem Aufbau der Buttons aufgerufen
    public void prepareLayer() {
    }

    /**
     * Runs the subclass hook first, then adds the set buttons, applies purchase states and builds
     * the scrolling list at the given height.
     */
    public final void initLayer(float heightScrollPane) {
        prepareLayer();
		// Style-Set-Buttons erstellen
        for (DataSet purchaseSet : singleton.purchasesData.setsByModus.get(DataSet.Modus.STYLE)) {
            purchaseButtons.put(purchaseSet.option, new ExtendedButtonPurchase(
                    singleton.getLocalString("menu_purchase_style" + purchaseSet.name), purchaseSet.option, new ScreenPurchaseTask(this, purchaseSet, 0)));
        }
        
        // Background-Set-Buttons erstellen
        for (DataSet purchaseSet : singleton.purchasesData.setsByModus.get(DataSet.Modus.BACKGROUND)) {
            purchaseButtons.put(purchaseSet.option, new ExtendedButtonPurchase(
                    singleton.getLocalString("menu_purchase_background" + purchaseSet.name), purchaseSet.option, new ScreenPurchaseTask(this, purchaseSet, 1)));
        }
        
        // gekaufte Set markieren
        refreshPurchaseStates();

		// Button-Group vorbereiten
        Array<Actor> buttonPacks = new Array<Actor>(singleton.getPurchases().getPurchasesSize());

		// Hinweis
		ExtendedLabel restoreHint = new ExtendedLabel(singleton.getLocalString("purchase_hint_restore"), singleton.getFonts().getClearTextStyle(), ButtonsAbstract.textBounds.width
				- SingletonAbstract.unit * 1, 0, singleton.getFonts().getClearFontScale(), true, Align.left);
		restoreHint.shrinkSize();
		// The restore hint is always the first list entry.
		buttonPacks.add(restoreHint);
		
		// Width of the first button in map order, used for the subscription info label; at least
		// one button is required, since first() on an empty key array throws.
		final float buttonWidth = ((Group)purchaseButtons.get((PurchaseOptions) purchaseButtons.orderedKeys().first())).getWidth();
        for (ObjectMap.Entry<PurchaseOptions, Group> entry : purchaseButtons) {
            // A headline goes before the ADFREE button, the ABO button, the first style set and
            // the first background set; ABOYEAR and later set buttons follow without one. ABO also
            // gets an info label below its headline.
            if (entry.key == PurchaseOptions.ADFREE) {
                buttonPacks.add(singleton.getButtons().createStandardHeadline(singleton.getLocalStringCheck("menu_purchase_headline_adfree"), true));
            } else if (entry.key == PurchaseOptions.ABO) {
                buttonPacks.add(singleton.getButtons().createStandardHeadline(singleton.getLocalStringCheck("menu_purchase_headline_abo"), true));
                ExtendedLabel aboInfoLabel = new ExtendedLabel(singleton.getLocalString("menu_purchase_abo_info"), singleton.getFonts()
                        .getClearTextStyle(), buttonWidth, singleton.getFonts().getClearFontScale(), true, Align.left);
                aboInfoLabel.setColor(singleton.getAssets().getTextColor());
                buttonPacks.add(aboInfoLabel);
            } else if (!singleton.purchasesData.setsByModus.get(DataSet.Modus.STYLE).isEmpty()
                    && entry.key == singleton.purchasesData.setsByModus.get(DataSet.Modus.STYLE).first().option) {
                buttonPacks.add(singleton.getButtons().createStandardHeadline(
                        singleton.getLocalStringCheck("menu_purchase_headline_graphicsets"), true));
            } else if (singleton.purchasesData.setsByModus.get(DataSet.Modus.BACKGROUND).size > 0
                    && entry.key == singleton.purchasesData.setsByModus.get(DataSet.Modus.BACKGROUND).first().option) {
                buttonPacks.add(singleton.getButtons().createStandardHeadline(
                        singleton.getLocalStringCheck("menu_purchase_headline_backgrounds"), true));
            }
            buttonPacks.add(entry.value);
		}
		
		// buildButtonGroup returns the scroll pane at index 0 and its content group at index 1;
		// both are added to the stage.
		Actor[] buttonGroup = singleton.getButtons().buildButtonGroup(heightScrollPane, buttonPacks);
		buttonScrollPane = (ScrollPane)buttonGroup[0];
		Group contentGroup = (Group)buttonGroup[1];


		stage.addActor(buttonScrollPane);
		stage.addActor(contentGroup);
		// ende buttonpacks
		

		restoreButton = singleton.getButtons().createLabelButton(singleton.getLocalString("menu_purchase_restore"));
		restoreButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// A restore button dimmed below 0.9 alpha ignores the touch without restoring;
				// true is returned either way, so the touch is consumed.
				if (restoreButton.getColor().a < 0.9f) // Ausgrauen ignorieren
					return true;
				// Wiederherstellen
				singleton.getPurchases().startRestore();
				return true;
			}
		});
		
		final ExtendedButton homeButton = singleton.getButtons().getHomeButton();
		stage.addActor(restoreButton);
		stage.addActor(homeButton);
		ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[] { restoreButton, homeButton });
		// Once both buttons sit at the edges, the hint fills the gap between them with a 1.5-unit
		// margin. For example, a restore right edge of 20, a home x of 80 and a unit of 1 give a
		// width of 58.5 starting at 21.5, vertically centered on the restore button.
		float hintWidth = homeButton.getX() - restoreButton.getRight() - SingletonAbstract.unit * 1.5f;
		float hintXpos = restoreButton.getRight() + SingletonAbstract.unit * 1.5f;
		ExtendedLabel hintLabel = new ExtendedLabel(singleton.getLocalString("purchase_hint"), singleton.getFonts().getClearTextStyle(), hintWidth,
                restoreButton.getHeight() - SingletonAbstract.unit, singleton.getFonts().getClearFontScale(), true, Align.left);
		hintLabel.setPosition(hintXpos, restoreButton.getHeight() / 2 + restoreButton.getY() - hintLabel.getHeight() / 2);
        hintLabel.fitFontSizeIfBigger(false, true);
        stage.addActor(hintLabel);

		// direkt zum neuen Pack springen
		singleton.scrollToButtonPack(pendingPackIndex, pendingButtonIndex, pendingPageIndex, buttonScrollPane, purchaseButtons);
		// Resetting after the jump makes it happen once; a later instance without new pending
		// values gets -1.
		pendingPackIndex = -1;
		pendingButtonIndex = -1;
		pendingPageIndex = -1;

	}

    @Override
    public void messageReceiver(String result) {
        // Null or empty results are ignored. undo#OK must match exactly, while the others only
        // need to occur in the string, and the first matching branch wins; a text holding both
        // purchased#OK and abo6hint#OK only refreshes the states.
        if (result == null || result.isEmpty()) {
            return;
        }
        if (result.equals("undo#OK")) {
            singleton.getPurchases().startRequestPurchase(PurchaseOptions.UNDO);
        } else if (result.contains("purchased#OK")) {
            refreshPurchaseStates();
        } else if (result.contains("abo6hint#OK")) {
            singleton.getPurchases().startRequestPurchase(PurchaseOptions.ABO);
        } else if (result.contains("abo12hint#OK")) {
            singleton.getPurchases().startRequestPurchase(PurchaseOptions.ABOYEAR);
        }
    }
}

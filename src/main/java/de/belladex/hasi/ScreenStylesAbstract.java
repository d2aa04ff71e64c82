package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;

/**
 * Style chooser: one group per style set and per background set, each with its name, a preview
 * for styles and a button named "BUTTONSTART". An owned set (or any set with a subscription)
 * starts a new game with it; any other set's button shows the price and starts a game with it in
 * the test phase (SingletonAbstract.initialized), which ends in the shop.
 */
public abstract class ScreenStylesAbstract extends ScreenAbstract {

	/**
	 * Style and background set to scroll to when the screen opens, -1 for none. initLayer
	 * consumes and resets them.
	 */
	public static int startStyle = -1;
	public static int startStyleSecondary = -1;

	public ScrollPane scrollPane;
	public final ObjectMap<PurchaseOptions, Group> styleGroups;
	/**
	 * What the sand painting button is built for: this screen.
	 */
	public final ScreenStylesAbstract sandPaintingContext;

	public ScreenStylesAbstract(GameAbstract game) {
		super(game, SceneType.SCENE_STYLES);
		// the sets are seen: the menu's NEW STYLE badge goes
		singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWSTYLE, true);
		singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWBACKGROUND, true);
		styleGroups = new ObjectMap<>();
		sandPaintingContext = this;
	}

	/**
	 * The preview objects of a style set, drawn as bought or as for sale.
	 */
	public abstract Group getPreviewObjects(int purchaseKey, float width, float height, boolean buy);

	/**
	 * -1 keeps the current style or background.
	 */
	public abstract void startGame(int imagoStyle, int backgroundStyle);

	public static void setButtonPressed(ExtendedButton button, boolean pressed) {
		button.changeChecked(pressed);
	}

	/**
	 * Marks the start button of the chosen style set and clears the others.
	 */
	public void selectStyle(int nr) {
		for (DataSet set : singleton.purchasesData.setsByModus.get(DataSet.Modus.STYLE)) {
			setButtonPressed((ExtendedButton) styleGroups.get(set.option).findActor("BUTTONSTART"), set.nr == nr);
		}
	}

	public final void initLayer(float heightScrollPane) {
		Array<Actor> groups = new Array<>();
		addSetGroups(groups, DataSet.Modus.STYLE, "menu_purchase_headline_graphicsets", "menu_purchase_style");
		addSetGroups(groups, DataSet.Modus.BACKGROUND, "menu_purchase_headline_backgrounds", "menu_purchase_background");

		// Element 0 is the scroll pane and element 1 its border layer.
		Actor[] buttonGroup = singleton.getButtons().buildButtonGroup(heightScrollPane, groups);
		scrollPane = (ScrollPane) buttonGroup[0];
		stage.addActor(scrollPane);
		stage.addActor(buttonGroup[1]);

		final ExtendedButton homeButton = singleton.getButtons().getHomeButton();
		final ExtendedButton inAppPurchasesButton = singleton.getButtons().getInAppPurchasesButton();
		ButtonsAbstract.distributeButtonsEdges(inAppPurchasesButton, homeButton);
		stage.addActor(homeButton);
		stage.addActor(inAppPurchasesButton);

		selectStyle(PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO));

		singleton.scrollToButtonPack(-1, startStyle, startStyleSecondary, scrollPane, styleGroups);
		// Reset so a later build does not jump again.
		startStyle = -1;
		startStyleSecondary = -1;
	}

	/**
	 * A headline, then one group per set of this modus. The names come from the shop texts
	 * nameKey + set name, "title#comment".
	 */
	public final void addSetGroups(Array<Actor> groups, DataSet.Modus modus, String headlineKey, String nameKey) {
		Array<DataSet> sets = singleton.purchasesData.setsByModus.get(modus);
		if (sets.isEmpty()) return;

		groups.add(singleton.getButtons().createStandardHeadline(singleton.getLocalStringCheck(headlineKey), true));
		for (DataSet set : sets) {
			Group group = createSetGroup(set, modus == DataSet.Modus.STYLE, singleton.getLocalString(nameKey + set.name).split("#")[0]);
			styleGroups.put(set.option, group);
			groups.add(group);
		}
	}

	public final Group createSetGroup(final DataSet set, boolean style, String name) {
		final boolean owned = singleton.getPurchases().getPurchase(set.option) || singleton.getPurchases().isAboBought();
		final float width = ButtonsAbstract.textBounds.width;

		final ExtendedButtonLabel button = singleton.getButtons().createLabelButton(owned ? singleton.getLocalString("menu_newgame") : singleton.getPurchases().getPrice(set.option));
		button.setName("BUTTONSTART");
		if (owned && style) {
			button.callable = new StartGameCallable(this, button, set);
		} else {
			button.callable = () -> {
				// A touch that ends a scroll drag counts as panning, not as a button press.
				if (scrollPane.isPanning()) return true;
				SingletonAbstract.initialized = !owned;
				setButtonPressed(button, true);
				startGame(style ? set.nr : -1, style ? -1 : set.nr);
				return false;
			};
		}

		ExtendedLabel title = singleton.getButtons().createStandardHeadline(singleton.getStringCheck(name), false);
		Group preview = style ? getPreviewObjects(set.nr, width, ButtonsAbstract.bottomButtonSize * 1.5f, !owned) : null;
		float contentHeight = preview == null ? 0 : preview.getHeight();

		// The title runs along the top; the preview sits below it on the left, the button on the
		// right.
		Group group = new Group();
		group.setTransform(false);
		group.setSize(width, title.getHeight() + Math.max(contentHeight, button.getHeight()));
		title.setPosition(0, group.getHeight() - title.getHeight());
		group.addActor(title);
		if (preview != null) {
			preview.setPosition(0, 0);
			group.addActor(preview);
		}
		button.setPosition(width - button.getWidth(), 0);
		group.addActor(button);
		return group;
	}
}

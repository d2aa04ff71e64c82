/*
 * Shows a scrollable list of gameplay tips under a compact headline, with home and in-app purchase
 * buttons. Each Tips constant names a localized string of the form title#text. The constructor
 * loads them all into an insertion-ordered map, drops the ad tips that do not apply to the game
 * version, and then turns each remaining entry into a text group. buildButtonGroup returns the
 * scroll pane and its button group as a two-element array, in that order.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

class ScreenTips extends ScreenAbstract {
    public final Singleton instance;

    public ScreenTips(GameAbstract game) {
        super(game, ScreenAbstract.SceneType.SCENE_TIPS);
        instance = Singleton.getInstance();
        final Group menuGroup = instance.getHelper().createCompactHeadline();
	    stage.addActor(instance.getHelper().createDimmedBackground());
	    stage.addActor(menuGroup);
	    
	    final Tips[] tips = Tips.values();
	    // OrderedMap keeps the list in enum declaration order.
	    final ObjectMap<Tips, String> actualTips = new OrderedMap<>(16);
	    String value;
	
	    for (Tips tip : tips) {
		    value = singleton.getLocalString(tip.key).trim();
		    actualTips.put(tip, value);
	    }
	    
	    // Of the three ad tips, the kids version keeps only the no-ads tip; every other version
	    // keeps ADS and ADS_TURNOFF instead.
	    if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
		    actualTips.remove(Tips.ADS);
		    actualTips.remove(Tips.ADS_TURNOFF);
	    } else
	    	actualTips.remove(Tips.ADS_NOADS);
	    

        final Array<Actor> listElements = new Array<>(actualTips.size);

        for (ObjectMap.Entry<Tips, String> entry : actualTips) {
            value = entry.value;
            // each tip text has the form "title#text"
            String[] split = value.split("#");
            // Entries without exactly one separator are reported and skipped: "Undo#Tap the arrow"
            // gives two parts, while "A#B#C" gives three and "Undo#" gives one, since split drops
            // trailing empty strings.
            if (split.length != 2) {
                SingletonAbstract.errorMessage(entry.key + " : " + entry.value);
                continue;
            }

            String title = split[0].trim();
            String text = split[1].trim();

	        Group paragraphCustomGroup = instance.getButtons().createTextGroupWithClearText(title + "#" + text + "\n", 1.2f,
			        false, true);
            listElements.add(paragraphCustomGroup);

            // Labels take the asset headline color, which Halloween and Xmas override with gold;
            // Xmas also colors the comment actor white.
            paragraphCustomGroup.findActor("label").setColor(instance.getAssets().getHeadlineColor());
            if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN)
                paragraphCustomGroup.findActor("label").setColor(DefinedColors.gold);
            else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS) {
                paragraphCustomGroup.findActor("label").setColor(DefinedColors.gold);
                paragraphCustomGroup.findActor("comment").setColor(DefinedColors.white);
            }
        }

	    Actor[] actors = singleton.getButtons().buildButtonGroup(menuGroup.getY(), listElements);
	    final ScrollPane scrollPane = (ScrollPane)actors[0];
	    final Group buttonsGroup = (Group)actors[1];
	    
        stage.addActor(scrollPane);
        stage.addActor(buttonsGroup);

	    final ExtendedButton homeButton = singleton.getButtons().getHomeButton();
	    final ExtendedButton inAppPurchasesButton = singleton.getButtons().getInAppPurchasesButton();
	    // Both buttons go through distributeButtonsEdges for placement before they are added to
	    // the stage.
	    ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{inAppPurchasesButton, homeButton});
	    stage.addActor(homeButton);
	    stage.addActor(inAppPurchasesButton);
    }
	
	/**
	 * Each key is the localization key of one tip, and declaration order is display order.
	 */
	public enum Tips {
		NEWGAME("tips_newgame"),
		ADS_NOADS("tips_ads_noads"),
		INAPPSALES("tips_inappsales"),
		UNDO("tips_undo"),
		ZOOMP_PLAYFIELD("tips_zoom_playfield"),
		ZOOM_IMAGO("tips_zoom_imago"),
		DIFFICULTY("tips_difficulty"),
		DIFFICULTY_KIDS("tips_difficulty_kids"),
		GRAVITYGAME("tips_gravitygame"),
		ADS("tips_ads"),
		ADS_TURNOFF("tips_ads_turnoff"),
		HIGHSCORES("tips_highscores"),
		POINTSCALCULATION("tips_pointscalculation"),
		SUPPORT("tips_support")
		;
		
		public final String key;
		
		Tips(String key) {
			this.key = key;
		}
	}
}

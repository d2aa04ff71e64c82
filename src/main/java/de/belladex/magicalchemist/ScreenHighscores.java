/*
 * Builds the whole highscores screen in the constructor. It adds a headline over a dimmed
 * background, a bottom row of list buttons (local, country, global, online, home) plus a gravity
 * toggle, and previous/next page buttons. It also adds a title label and a border layer whose
 * inner gap sets the bounds of the native text view that shows the list. Each button carries its
 * own index, 0 to 6, through ButtonIndexListener. The FORKIDS version drops the online button and
 * lays out four slots instead of five. goOnline records an achievement and opens the online
 * highscore page in the browser.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ButtonIndexListener;
import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.ScreenHighscoresAbstract;
import de.belladex.hasi.SingletonAbstract;

class ScreenHighscores extends ScreenHighscoresAbstract {
	public final Singleton gameSingleton;

	public ScreenHighscores(GameAbstract g) {
		super(g);
		this.gameSingleton = Singleton.getInstance();

		// Two unit heights, used as the height of the title label.
		final float border = SingletonAbstract.unitHeight * 2f;
		int oneRow;

		final float buttonHeight = ButtonsAbstract.bottomButtonSize;

		Group grpHighscores = gameSingleton.getHelper().createCompactHeadline();
		Group grpBlackMatter = gameSingleton.getHelper().createDimmedBackground();

		stage.addActor(grpBlackMatter);
		stage.addActor(grpHighscores);

		//move the sun into the highscores group, behind its other children
		if(SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
			// The local origin is converted into the headline group's coordinates so the sun keeps
			// its screen spot after reparenting. Adding it before the first child draws it behind
			// everything else in the group.
			Actor sun = grpBlackMatter.findActor("SUNGROUPFORKIDS");
			if(sun != null) {
				Vector2 pos = sun.localToActorCoordinates(grpHighscores, new Vector2());
				sun.setPosition(pos.x, pos.y);
				grpHighscores.addActorBefore( grpHighscores.getChildren().first(), sun);
			}
		}
	
		// The top edge used for the page buttons and the border layer: screen height minus the top
		// inset and one bottom button size.
		float totalHeight = SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop - buttonHeight;
		float topButtonTop = buttonHeight - SingletonAbstract.unit/3f;
		
		// Slots per bottom row: five with the online button, four for FORKIDS without it.
		oneRow = SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.FORKIDS ? 5 : 4;
	
		// Each slot's width, capped by the button size, is divided by the rendered width of the
		// "Country" string so that text fits. Example: safeWidth 1000 over 5 slots gives 200,
		// capped to a button size of 150; a 300 px wide string then gives a scale of 0.5.
		float fontScale = Math.min(SingletonAbstract.safeWidth / oneRow, ButtonsAbstract.bottomButtonSize);

		fontScale /= new GlyphLayout(singleton.getFonts().getStandardTextStyle().font, singleton.getStringCheck("Country")).width;
		
		localButton = singleton.getButtons().createLabelButtonFontscale(singleton.getLocalString("button_local"), fontScale, new ButtonIndexListener(this, 0));
		countryButton = singleton.getButtons().createLabelButtonFontscale(singleton.getLocalString("button_country"), fontScale, new ButtonIndexListener(this, 1));
		globalButton = singleton.getButtons().createLabelButtonFontscale(singleton.getLocalString("button_global"), fontScale, new ButtonIndexListener(this, 2));
		// The gravity button is sized from half the bottom button size rather than from the shared
		// font scale.
		gravityButton = singleton.getButtons().createLabelButton(singleton.getLocalString("button_gravity"), ButtonsAbstract.bottomButtonSize / 2f, new ButtonIndexListener(this, 3));
		ExtendedButtonLabel onlineButton = singleton.getButtons().createLabelButtonFontscale(singleton.getLocalString("button_online"), fontScale, new ButtonIndexListener(this, 4));
		
		ExtendedButton btnHome = singleton.getButtons().getHomeButton();

		if (SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.FORKIDS)
			ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{localButton, countryButton, globalButton, onlineButton, btnHome});
		else
			ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{localButton, countryButton, globalButton, btnHome});

		
		nextButton = singleton.getButtons().createLabelButtonFontscale("0000\n>>\n0000", singleton.getFonts().getClearFontScale(), singleton.getFonts().getClearTextStyle(), new ButtonIndexListener(this, 5));
		prevButton = singleton.getButtons().createLabelButtonFontscale("0000\n<<\n0000", singleton.getFonts().getClearFontScale(), singleton.getFonts().getClearTextStyle(), new ButtonIndexListener(this, 6));
		
		// fontScale is reused here as the ratio of button height to the height of the three-line
		// label. It is applied only when below 1, so the text shrinks to fit but never grows.
		// Example: height 90 over label 120 gives 0.75.
		fontScale = nextButton.getHeight() / nextButton.label.getLabelBounds().height;
		if(fontScale < 1f) {
			nextButton.label.setFontScale( fontScale );
			prevButton.label.setFontScale( fontScale );
		}
		
		//width lost by scaling the page buttons down
		final float shift = (prevButton.getWidth() - prevButton.getWidth()*0.85f);
		nextButton.setButtonScale(0.85f);
		prevButton.setButtonScale(0.85f);

		ButtonsAbstract.distributeButtonsEdges(totalHeight, new ExtendedButton[]{prevButton, nextButton});
		prevButton.setX(prevButton.getX() - shift);
		nextButton.setX(nextButton.getX() + shift);
		
		float labelBottom;
		float labelTop;
		
		float bottomCo = ButtonsAbstract.bottomButtonSize + SingletonAbstract.safeInsetBottom;
		
		Group borderLayer = singleton.getButtons().createBorderLayer(totalHeight, bottomCo);
		// labelTop is the stage y of the first border child's bottom edge. labelBottom is the
		// stage y of the second child's top edge. The list sits between them.
		labelTop = borderLayer.localToStageCoordinates(new Vector2(0, borderLayer.getChild(0).getY())).y;
		labelBottom = borderLayer.localToStageCoordinates(new Vector2(0, borderLayer.getChild(1).getTop())).y;
		
		// Half the first child's height lets the text view bounds reach into the borders; FORKIDS
		// uses no overlap.
		float labelOffset = borderLayer.getChild(0).getHeight() / 2f;
		if(SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS)
			labelOffset = 0f;
			
		// Fitting the font to this wide sample fixes the label's size for the longest expected
		// title; the text is then cleared.
		titleLabel = new ExtendedLabel("Local 00000 - 00000", singleton.getFonts().getClearTextStyle(), SingletonAbstract.layoutWidth, border, singleton.getFonts().getClearFontScale(), false);
		titleLabel.fitFontSizeIfBigger(false, true);
		titleLabel.shrinkHeight();
		titleLabel.setText("");
		titleLabel.setPosition(LayoutUtils.labelRightEdge(titleLabel, 2f, SingletonAbstract.screenWidth / 2f), totalHeight + SingletonAbstract.unit/2f );
		
		//scale grouphighscores if too big..
		totalHeight = SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop - grpHighscores.getY() - grpHighscores.getHeight();
		float maxWidth = SingletonAbstract.screenWidth - ButtonsAbstract.bottomButtonSize * 2f;
		float maxHeight = topButtonTop - totalHeight - SingletonAbstract.unit / 2f - titleLabel.getHeight();
		if (grpHighscores.getWidth() > maxWidth || grpHighscores.getHeight() > maxHeight) {

			// One uniform factor keeps the aspect ratio. Example: ratios 0.9 and 0.8 give 0.8. The
			// top origin makes it shrink toward its top edge, and transform must be on for a
			// Group's scale to affect its children.
			float scale = Math.min(maxWidth / grpHighscores.getWidth(), maxHeight / grpHighscores.getHeight());

			grpHighscores.setOrigin(Align.top);
			grpHighscores.setTransform(true);
			grpHighscores.setScale(scale);
		}

		float offset = labelOffset;

		// Stage coordinates: x and width come from scrollBounds, and y and height cover the gap
		// plus the offset on each side. Example: labelBottom 200, labelTop 800 and offset 20 give
		// y 180 and height 640.
		Rectangle rect = new Rectangle(ButtonsAbstract.scrollBounds.x, labelBottom - offset ,  ButtonsAbstract.scrollBounds.width,  offset * 2f + labelTop - labelBottom);
		singleton.nativeTextView.setBounds( rect);
		singleton.nativeTextView.resetFontsize();
		
		stage.addActor(borderLayer);
		stage.addActor(titleLabel);

		stage.addActor(localButton);
		stage.addActor(countryButton);
		stage.addActor(globalButton);
		stage.addActor(nextButton);
		stage.addActor(prevButton);

		stage.addActor(btnHome);
		if (SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.FORKIDS)
			stage.addActor(onlineButton);

		// The stage position of localButton's bottom-right corner. Subtracting width/1.25 makes
		// the gravity button overlap that corner by 80% of its own width.
		Vector2 localButtonPosition = localButton.localToStageCoordinates(new Vector2(localButton.getWidth(), 0f));

		gravityButton.checkImage.setScale(0.8f);
		
		gravityButton.setPosition(localButtonPosition.x - gravityButton.getWidth()/1.25f , localButtonPosition.y );
		stage.addActor(gravityButton);
		
		updatePageButtons(ListModus.LOCAL);

	}

	@Override
	public void goOnline() {
		gameSingleton.getAchievements().add( Achievements.REQUIREMENTLOCAL.ONLINELHIGHSCORESVIEWED );
		// The version string and the country option are passed as query parameters.
		Gdx.net.openURI("https://scores.example/online-highscores/index.php?v=" + ScreenCheckScoresAbstract.getVersionString() + "&c=" + singleton.getCountryManager().getOptionCountry());
	}


}

/*
 * Builds the options screen's widgets: a centered OK button, music and sound volume sliders that
 * write straight into PrefsAbstract, a code entry field embedded in an options button, consent and
 * country buttons, a country picker layer and a language toggle. Everything is created in the
 * constructor and kept in fields. The slider listeners apply a volume change at once, and goBack
 * re-applies the resulting music and sound state before leaving. optionsScrollPane is read by the
 * country and language handlers, so it must be assigned before either is tapped.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.concurrent.Callable;

public abstract class ScreenOptionsAbstract extends ScreenAbstract {
	
	public final ExtendedButtonLabel okButton; 
	public Group scrollContentGroup, contentGroup;
	public final ExtendedLabel volumeHeadline;
	public ScrollPane optionsScrollPane;
	public final int choiceCount;
	public final boolean isDachCountry;
	public final float buttonWidth;
	public final ExtendedButtonSlider musicSlider, soundSlider;
	public final ExtendedButtonOptions codeButton, consentButton, countryButton;
	public final Group languageToggleGroup;
	public final TextField codeTextField;
	public Image blackFadeImage;
	public Vector2 savedCodeFieldPosition;
	public final LayerCountryMenu countryMenu;

	public ScreenOptionsAbstract(GameAbstract game) {
		super(game, SceneType.SCENE_OPTIONS);
		
		// Counts the '#'-separated names in the localized music choice string, e.g. "a#b#c" gives
		// 3.
		choiceCount = singleton.getLocalString("optionsbackgroundmusicchoicenames").split("#").length;
		// preload sounds
        AssetsSoundsAbstract sa = singleton.getSounds();
		// Loads each registered sound id in turn, blocks until the asset manager has finished,
		// then disposes it again, so the constructor returns only after every sound has been
		// loaded once.
		for (ObjectMap.Entry<Integer, ?> entry : sa.soundIds) {
			sa.startLoading(entry.key);
            sa.singleton.getAssets().waitUntilLoadingFinished();
			sa.disposeSound(entry.key);
		}
		
		CountryManager cm = singleton.getCountryManager();
		
		// True when the current or home country code is DEU, AUT or CHE, or when the registered
		// country is DEU; the registered country is compared with DEU only.
		isDachCountry = (cm.country.equals("DEU") || cm.registeredCountry.equals("DEU") || cm.homeCountry.equals("DEU"))
		|| (cm.country.equals("AUT") || cm.homeCountry.equals("AUT")) 
		|| (cm.country.equals("CHE") || cm.homeCountry.equals("CHE"));

        // Side length shared by the options buttons, e.g. a bottom button size of 14 gives 10.
        buttonWidth = ButtonsAbstract.bottomButtonSize/1.4f;

		// okButton
		okButton = singleton.getButtons().createLabelButton(singleton.getLocalString("ok"), ButtonsAbstract.bottomButtonSize, new ScreenOptionsTask(this, 0));
		// Centers the OK button horizontally and rests it on the bottom safe inset.
		okButton.setPosition(SingletonAbstract.screenWidth/2-okButton.getWidth()/2, SingletonAbstract.safeInsetBottom);
		
		volumeHeadline = singleton.getButtons().createStandardHeadline(singleton.getLocalString("optionsvolume"), 1, 0, true);

		// musicSlider
		musicSlider = new ExtendedButtonSlider(singleton.getLocalString("optionsbackgroundmusic"), new float[] { 0, 1, 0.05f, PrefsAbstract.musicVolume }, new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ProgressBar slider = musicSlider.findActor("slider");
				float newValue = slider.getValue();
				// Returns early when the slider reports the stored value, so an unchanged value
				// neither restarts nor stops the music.
				if (PrefsAbstract.musicVolume == newValue)
					return;
				// A value of zero stops the music and any other value starts it; the comment label
				// shows the rounded percentage, e.g. 0.35 becomes 35%.
				PrefsAbstract.musicVolume = newValue;
				// Musik ein- oder ausschalten
				if (PrefsAbstract.musicVolume == 0)
					singleton.getSounds().stopMusic(PrefsAbstract.stage);
				else
					singleton.getSounds().playMusic();
				((ExtendedLabel)musicSlider.findActor("comment")).setText((int) Math.round(PrefsAbstract.musicVolume * 100) + "%");
			}
		});
		// Shows the starting volume before any change event arrives.
		musicSlider.label.setText((int) Math.round(PrefsAbstract.musicVolume * 100) + "%");

		// soundSlider
		soundSlider = new ExtendedButtonSlider(singleton.getLocalString("optionssounds"), new float[] { 0, 1, 0.05f, PrefsAbstract.soundVolume },
				new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						ProgressBar slider = soundSlider.findActor("slider");
						float newValue = slider.getValue();

						if (PrefsAbstract.soundVolume == newValue)
							return;
						// Plays the button sound after storing the value, so it is heard at the
						// new volume.
						PrefsAbstract.soundVolume = newValue;
						singleton.getSounds().playButtonSound();
						((ExtendedLabel)soundSlider.findActor("comment")).setText((int) Math.round(PrefsAbstract.soundVolume * 100) + "%");
					}
				});
		soundSlider.label.setText((int) Math.round(PrefsAbstract.soundVolume * 100) + "%");

		// code-Button
		codeButton = new ExtendedButtonOptions(singleton.getLocalString("optionscode"), buttonWidth, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Tapping the code option gives the embedded text field keyboard focus, which
                // fires the focus listener below.
                stage.setKeyboardFocus(codeTextField);
                return false;
            }
        });

		// Border background sized to the button, clear-text font, white text that turns gold while
		// focused, and a one-unit white square as cursor.
		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.background = new NinePatchDrawable(singleton.getAssets().getNinePatch("border_round", codeButton.getWidth() - 4 * SingletonAbstract.unit, SingletonAbstract.unit * 3));
		style.font = singleton.getFonts().getClearTextStyle().font;
		style.fontColor = Color.WHITE;
		style.focusedFontColor = DefinedColors.gold;
		style.disabledFontColor = Color.WHITE;
		Sprite background = new Sprite(singleton.getAssets().getRegion("white"));
		background.setSize(SingletonAbstract.unit * 1, SingletonAbstract.unit * 1);
		style.cursor = new SpriteDrawable(background);
		codeTextField = new TextField("", style);
		codeTextField.setMaxLength(20);
		codeTextField.setAlignment(Align.center);
		// Width is the smaller of the button width and 30 units, minus 8 units; e.g. a 40-unit
		// button gives 22 units. The field sits half a unit right of a buttonWidth-wide area and
		// is vertically centered on it.
		codeTextField.setSize(Math.min(codeButton.getWidth(), SingletonAbstract.unit * 30) - 8 * SingletonAbstract.unit, SingletonAbstract.unit * 3);
		codeTextField.setPosition(buttonWidth+SingletonAbstract.unit/2, buttonWidth/2-codeTextField.getHeight() / 2);
		codeButton.addActor(codeTextField);

		codeTextField.setTextFieldListener(new OptionsFieldListener(this));
		codeTextField.addListener(new FocusListener() {
			
			@Override
			public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
				// Only gaining focus is handled: the field is lifted out of the button onto the
				// stage above a black overlay that fades in over half a second, then slides to the
				// screen center over one second.
				if (focused) {
					blackFadeImage = new Image(singleton.getAssets().getRegion("black"));
					blackFadeImage.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
					blackFadeImage.setColor(0, 0, 0, 0);
					// Keeps only the first, button-local position, so a later focus gain while the
					// field already sits on the stage does not overwrite it.
					if (savedCodeFieldPosition == null) {
						savedCodeFieldPosition = new Vector2(codeTextField.getX(), codeTextField.getY());
					}
					Vector2 newVector = new Vector2(codeTextField.getX(), codeTextField.getY());
					// Converts the button-local position to stage coordinates before re-parenting,
					// so the move starts from where the field was drawn.
					Vector2 absPos = codeButton.localToStageCoordinates(newVector);
					codeTextField.setPosition(absPos.x, absPos.y);
					stage.addActor(blackFadeImage);
					stage.addActor(codeTextField);
					blackFadeImage.addAction(Actions.fadeIn(.5f));
					codeTextField.addAction(Actions.moveTo(SingletonAbstract.screenWidth / 2 - codeTextField.getWidth() / 2, SingletonAbstract.screenHeight / 2, 1));
					stage.setKeyboardFocus(codeTextField);
				}
			}
			
		});

		// consent-Button
		consentButton = new ExtendedButtonOptions(singleton.getLocalString("optionsconsent"), buttonWidth, new ScreenOptionsTask(this, 1));

		// country button
		countryButton = new ExtendedButtonOptions(singleton.getLocalString("optionscountry"), buttonWidth, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // While the scroll pane is panning, the tap is treated as part of the drag: it
                // returns true and the menu stays closed.
                if (optionsScrollPane.isPanning()==true)
                    return true;
                // Menü zur Auswahl des eigenen Landes
                countryMenu.setCoutryLayerVisible(true);
                return false;
			}
		});

		// Layer country
        countryMenu = new LayerCountryMenu((ExtendedLabel) countryButton.findActor("comment"));
        this.addActor(countryMenu);
		
		// languageToggleGroup
		languageToggleGroup = singleton.getButtons().createToogleButton(singleton.getLocalString("optionslanguage"), "english#deutsch", buttonWidth);
		// Handles at most three toggles, named toogle0 to toogle2, and stops at the first one
		// missing; with the two language names given, two listeners are added.
		for (int i = 0; i < 3; i++) {
			Group subGroup = (Group)languageToggleGroup.findActor("toogle" + i);
			if (subGroup == null)
				break;
			subGroup.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true; // true is always necessary to have touchUp branch
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if (optionsScrollPane.isPanning()==true)
						return;
					// Each toggle calls the same switch regardless of which one was tapped, and
					// nothing happens while the scroll pane pans.
					singleton.switchLanguage();
				}
			});
		}

		// Checks toggle 1 when the option language is DEU, otherwise toggle 0.
		String country = singleton.getCountryManager().getOptionLanguage();
		((ExtendedButton) languageToggleGroup.findActor("toogle" + (country.equals("DEU") ? 1 : 0))).changeChecked(true);
	}

	/**
	 * Before leaving, a zero music volume calls switchMusic with 0 and a positive one with the
	 * stored stage; sounds are reloaded only when the sound volume is positive.
	 */
	@Override
	public void goBack() {
		// restore music for the current stage
		if (PrefsAbstract.musicVolume == 0) 
			singleton.getSounds().switchMusic(0);
		else if (PrefsAbstract.musicVolume > 0) 
			singleton.getSounds().switchMusic(PrefsAbstract.stage);
		if (PrefsAbstract.soundVolume > 0) 
			singleton.getSounds().loadSounds(true);
		super.goBack();
	}
}

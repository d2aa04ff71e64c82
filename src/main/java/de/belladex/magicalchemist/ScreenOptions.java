package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenOptionsAbstract;

/**
 * Options screen: the volumes, code, consent, country and language of the base class, plus the
 * game settings that Prefs keeps and nothing else sets (music track, difficulty, motion control,
 * big object, portrait lock). Every choice is a toggle row; a tap sets the setting at once.
 */
public class ScreenOptions extends ScreenOptionsAbstract {

    public static final int MUSIC = 0, DIFFICULTY = 1, MOTION = 2, BIGOBJECT = 3, LOCKSCREEN = 4;

    public final Singleton gameSingleton = Singleton.getInstance();
    /**
     * The difficulty levels in the order of their toggles.
     */
    public final Array<Difficulty.LEVEL> levels = new Array<>(4);

    public ScreenOptions(GameAbstract game) {
        super(game);
        final Group headline = gameSingleton.getHelper().createCompactHeadline();
        stage.addActor(gameSingleton.getHelper().createDimmedBackground());
        stage.addActor(headline);

        final Prefs prefs = gameSingleton.getPrefs();
        StringBuilder levelNames = new StringBuilder();
        for (ObjectMap.Entry<Difficulty.LEVEL, Difficulty> entry : Difficulty.getLevel(Singleton.GAMEMODE.NORMAL)) {
            if (levels.size > 0) levelNames.append('#');
            levelNames.append(entry.value.label);
            levels.add(entry.key);
        }
        // Toggle 0 is "on", toggle 1 "off".
        final String onOff = singleton.getLocalString("optionsonoff");

        Array<Actor> options = new Array<>(16);
        options.add(volumeHeadline, musicSlider, soundSlider);
        options.add(createChoice("optionsmusicchoice", singleton.getLocalString("optionsbackgroundmusicchoicenames"), Math.min(PrefsAbstract.stage, choiceCount) - 1, MUSIC));
        options.add(createChoice("optionsdifficulty", levelNames.toString(), levels.indexOf(prefs.difficulty, true), DIFFICULTY));
        options.add(createChoice("optionsmotion", onOff, prefs.motionEnabled ? 0 : 1, MOTION));
        options.add(createChoice("optionsbigobject", onOff, prefs.boVisible ? 0 : 1, BIGOBJECT));
        options.add(createChoice("optionslockscreen", onOff, PrefsAbstract.aboCheckDone ? 0 : 1, LOCKSCREEN));
        options.add(codeButton, consentButton, countryButton, languageToggleGroup);

        Actor[] actors = singleton.getButtons().buildButtonGroup(headline.getY(), options);
        optionsScrollPane = (ScrollPane) actors[0];
        contentGroup = (Group) actors[1];
        scrollContentGroup = (Group) optionsScrollPane.getActor();
        stage.addActor(optionsScrollPane);
        stage.addActor(contentGroup);
        stage.addActor(okButton);
        // The country list opens over everything else.
        countryMenu.toFront();
    }

    /**
     * A toggle row with one toggle per '#'-separated name; checked marks the current value.
     */
    public final Group createChoice(String key, String names, int checked, final int option) {
        Group group = singleton.getButtons().createToogleButton(singleton.getLocalString(key), names, buttonWidth);
        for (int i = 0; ; i++) {
            Actor toggle = group.findActor("toogle" + i);
            if (toggle == null)
                break;
            ((ExtendedButton) toggle).changeChecked(i == checked);
            final int index = i;
            toggle.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true; // true is needed to get touchUp
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // A touch that ends a scroll drag changes nothing.
                    if (optionsScrollPane.isPanning())
                        return;
                    choose(option, index);
                }
            });
        }
        return group;
    }

    public final void choose(int option, int index) {
        final Prefs prefs = gameSingleton.getPrefs();
        switch (option) {
            case MUSIC:
                // Tracks are counted from 1.
                PrefsAbstract.stage = index + 1;
                singleton.getSounds().playMusic();
                break;
            case DIFFICULTY:
                // A new difficulty wipes the standard board.
                if (levels.get(index) != prefs.difficulty)
                    gameSingleton.getPlayfieldDataStd().setDifficulty(levels.get(index));
                break;
            case MOTION:
                prefs.motionEnabled = index == 0;
                break;
            case BIGOBJECT:
                prefs.boVisible = index == 0;
                break;
            case LOCKSCREEN:
                PrefsAbstract.aboCheckDone = index == 0;
                singleton.getAdHandler().setToPortrait();
                break;
        }
    }
}

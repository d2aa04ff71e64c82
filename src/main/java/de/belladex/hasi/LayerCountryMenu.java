/*
 * A full-screen overlay, hidden at first, lists every country in CountryManager.countries as
 * tappable labels in a scroll pane, with an OK button at the bottom. Selecting a label with a tap
 * rather than a scroll drag marks it red and stores its code as the country option. It then writes
 * the country's name into the label passed to the constructor and slides the overlay down out of
 * view. setCoutryLayerVisible(true) marks the stored option again, scrolls it near the middle and
 * slides the overlay up from below the screen.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class LayerCountryMenu extends Group {

    public final SingletonAbstract singleton;

    public static final int DEFAULT_INDEX = 0;

    public final ScrollPane countryScroll;
    public final ExtendedLabel selectedLabel;

    public final ExtendedImage highlight;

    public LayerCountryMenu(ExtendedLabel selectedLabel) {
        singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();

        // Covers the whole screen; with transform off, children draw without the group's own
        // matrix.
        setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        setTransform(false);
        setVisible(false);
        Image background = new Image(singleton.getAssets().getRegion("black"));
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.MINDSENSUS) {
            background = new Image(singleton.getAssets().getRegion("background"));
        }
        background.setBounds(0, 0, getWidth(), getHeight());

        // One line of the clear font tall; scrollToCountry resizes and moves it to the chosen item
        // and shows it only for MINDSENSUS.
        highlight = new ExtendedImage(singleton.getAssets().getRegion("white"));
        highlight.setBounds(0, 0, SingletonAbstract.screenWidth, singleton.getFonts().getClearTextStyle().font.getLineHeight());
        highlight.setVisible(false);

        this.selectedLabel = selectedLabel;
        Array<Actor> childActors = new Array<>(CountryManager.countries.size);
        for (int index = 0; index < CountryManager.countries.size; index++) {
            // Labels follow the map's key order, and each carries its country code as user object
            // so scrollToCountry can find it.
            String countryName = (CountryManager.countries.orderedKeys().size > index) ? CountryManager.countries.get(CountryManager.countries.orderedKeys().get(index)) : null;

            final String countryCode = (CountryManager.countries.orderedKeys().size > index) ? CountryManager.countries.orderedKeys().get(index) : null;

            ExtendedLabel labelCountry = new ExtendedLabel(countryName, singleton.getFonts().getClearTextStyle(), singleton.getFonts().getClearFontScale(), false);
            labelCountry.setUserObject(countryCode);
            labelCountry.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // A touch that ends a scroll drag selects nothing.
                    if (!countryScroll.isPanning()) {
                        scrollToCountry(countryCode);
                        // Reads back the code scrollToCountry just stored.
                        String optionCountry = singleton.getCountryManager().getOptionCountry();
                        String countryName = CountryManager.countries.containsKey(optionCountry) ? CountryManager.countries.get(optionCountry) : null;

                        LayerCountryMenu.this.selectedLabel.setText(countryName);
                        setCoutryLayerVisible(false);
                    }
                }
            });
            childActors.add(labelCountry);
        }

        Actor[] scrollLabels = singleton.getButtons().buildButtonGroup(SingletonAbstract.screenHeight, 0, childActors, false, true);
        countryScroll = (ScrollPane) scrollLabels[0];

        Group countryScrollGroup = (Group) countryScroll.getActor();
        // Inserted at index 0 so it draws beneath the country labels.
        countryScrollGroup.addActorAt(0, highlight);

        Actor ok = singleton.getButtons().createLabelButton(singleton.getLocalString("ok"), ButtonsAbstract.bottomButtonSize, new MenuCallable(this, 0));
        ok.setPosition(SingletonAbstract.screenWidth / 2 - ok.getWidth() / 2, SingletonAbstract.safeInsetBottom);
        addActor(background);
        addActor(countryScroll);
        addActor(ok);

        String optionCountry = singleton.getCountryManager().getOptionCountry();
        String countryName = CountryManager.countries.containsKey(optionCountry) ? CountryManager.countries.get(optionCountry) : null;
        // Shows the stored option's name, or null when the code is not in the map.
        this.selectedLabel.setText(countryName);
    }

    public final float scrollToCountry(String countryCode) {
        Group countryScrollGroup = (Group) countryScroll.getActor();
        Iterator<Actor> it = countryScrollGroup.getChildren().iterator();

        float y = 0;
        while (it.hasNext()) {
            Actor item = it.next();
            // Every child, the highlight included, is reset to white before the match turns red,
            // so only one entry stays marked.
            item.setColor(DefinedColors.white);
            if (countryCode.equals(item.getUserObject())) {
                item.setColor(DefinedColors.red);
                y = item.getY();

                if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.MINDSENSUS) {
                    highlight.setHeight(item.getHeight());
                    highlight.setPosition(item.getX(), item.getY());
                    highlight.setVisible(true);
                }
            }
        }
        // Stored even when no label matched.
        singleton.getCountryManager().optionCountry = countryCode;
        // Scroll position is measured from the top while actor y is from the bottom; content 2000
        // tall, item at y 500 and pane 800 tall give 2000 - 500 - 400 = 1100. With no match y
        // stays 0.
        return countryScroll.getActor().getHeight() - y - countryScroll.getHeight() / 2;
    }

    public void setCoutryLayerVisible(boolean show) {
        if (show) {
            float scrollToY = scrollToCountry(singleton.getCountryManager().getOptionCountry());
            // Layout comes first so the content size is current before scrolling;
            // updateVisualScroll then jumps straight there without the animated scroll.
            countryScroll.layout();
            countryScroll.setScrollY(scrollToY);
            countryScroll.updateVisualScroll();

            setVisible(true);
            // Starts one screen height below and slides up over half a second.
            setPosition(0, -getHeight());
            toFront();

            addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut));
            return;
        }
        // Hidden only after sliding off, so it stops drawing and taking touches once out of view.
        addAction(Actions.sequence(Actions.moveTo(0, -getHeight(), 0.5f, Interpolation.sineIn), Actions.hide()));
    }
}

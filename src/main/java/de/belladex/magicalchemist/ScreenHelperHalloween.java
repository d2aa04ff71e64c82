/*
 * Builds Halloween backgrounds and the title headline group. Every headline path ends in
 * buildHeadline, which fills in default sizes and splits the height into title, letter row and
 * gap. It fits the title image, places one or two sun images over it and a red letter row under
 * it, and centres the group near the top of the screen.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.styles.GameBackgroundHalloweenStandard;

class ScreenHelperHalloween extends ScreenHelper {

    public ScreenHelperHalloween() {}

    @Override
    public final GameBackgroundHalloweenStandard createDimmedBackground() {
        GameBackgroundHalloweenStandard background = new GameBackgroundHalloweenStandard();
        // The dimmed variant differs only by a dim of 0.4.
        background.setDim(0.4f);
        return background;
    }

    @Override
    public final GameBackgroundHalloweenStandard createBackground() {
        return new GameBackgroundHalloweenStandard();
    }

    @Override
    public final Group createHeadline() {
        // Letters at full opacity, with default width and height.
        return createScaledHeadline(1);
    }

    @Override
    public final Group createScaledHeadline(float letterAlpha) {
        return buildHeadline(letterAlpha, -1, -1, false, false);
    }

    @Override
    public final Group buildHeadline(float letterAlpha, float width, float height, boolean compact, boolean game) {

        // -1 picks the defaults: the safe width less two units, and a height of 8.5 units.
        if (width == -1)
            width = SingletonAbstract.safeWidth - SingletonAbstract.unit * 2;
        if (height == -1)
            height = SingletonAbstract.unit * 8.5f;

        // With a letter row, the height splits into a third for the letters, a 7.5th for the gap
        // and the rest for the title, so height 85 gives 28.3, 11.3 and 45.3. A letterAlpha of -1
        // gives the title all of it.
        float headlineHeight = letterAlpha != -1 ? height / 3 : 0;
        float compactHeadlineHeight = letterAlpha != -1 ? height / 7.5f : 0;
        float mainHeadlineHeight = height - headlineHeight - compactHeadlineHeight;

        float unscaledWidth = width, unscaledHeight = mainHeadlineHeight + headlineHeight + compactHeadlineHeight;
        float scale = Math.min(width / unscaledWidth, height / unscaledHeight);

        float scaledWidth = width * scale;
        mainHeadlineHeight *= scale;
        headlineHeight *= scale;
        compactHeadlineHeight *= scale;

        ExtendedImage headline = new ExtendedImage(singleton.getAssets().getRegion("magic_alchemist"));
        ExtendedImage sun = new ExtendedImage(singleton.getAssets().getRegion("background_sonne_game"));
		ExtendedImage sunXl = null;
		// The second sun exists only for game headlines; it copies the first sun's size before
		// that sun is resized below, and sizeSun looks it up by name.
		if (game) {
            sunXl = new ExtendedImage(singleton.getAssets().getRegion("background_sonne2"));
            sunXl.setSize(sun.getWidth(), sun.getHeight());
            sunXl.setOrigin(Align.center);
            sunXl.values.setBlend(true);
            sunXl.setName("headlineSun2");
        }

        // Fits the title image inside the width (shrunk by 1.05 outside the game) and the title
        // height, keeping its aspect; a 400 by 100 image in 380 by 45.3 outside the game scales by
        // 0.453.
        float headlineScale = Math.min(scaledWidth / (game ? 1f : 1.05f) / headline.getWidth(), mainHeadlineHeight / headline.getHeight());
        headline.setSize(headline.getWidth() * headlineScale, headline.getHeight() * headlineScale);
        headline.setName("headline");

        // The sun's edge is an eighth of the layout width in game and a third otherwise, so 90 or
        // 240 at a layout width of 720.
        float sunScale = SingletonAbstract.layoutWidth / (game ? 8f : 3f);
        sun.setSize(sunScale, sunScale);
        sun.setOrigin(Align.center);
        sun.values.setBlend(true);
		sun.setTouchable(Touchable.disabled);
        sun.setName("headlineSun");

		Group headByFont = new Group();
		headByFont.setTransform(false);
		headByFont.setBounds(0, compactHeadlineHeight / 2, width, headlineHeight);
		headByFont.setName("headlineSubGroup");

		// Compact headlines keep the letter row's height but add no letters.
		if (letterAlpha != -1 && !compact) {
			Label.LabelStyle style = singleton.getFonts().getStandardTextStyle();
			final int letterCount = 9;
			final String[] letters = new String[]{"H", "A", "L", "L", "O", "W", "E", "E", "N"};
			// Nine slots, each a 9.5th of the title width, starting half the row left of centre; a
			// 190-wide title in a 380-wide group puts letters at 100, 120 and so on up to 260.
			float letterSpacing = headline.getWidth() / (letterCount + 0.5f);
			float letterPos = width / 2 - letterCount / 2f * letterSpacing;
			for (int i = 0; i < letterCount; i++) {
				final ExtendedLabel l = new ExtendedLabel(letters[i], style, letterSpacing, headlineHeight, false);
				l.setFontScale(l.getFontScale(), l.getFontScale() * .75f);
				l.fitFontSize();
				l.shrinkHeight();
				l.setColor(1, 0, 0, letterAlpha);
				l.setPosition(letterSpacing * i + letterPos, 0);
				headByFont.addActor(l);

			}
			// The row's height follows the first letter's height after fitting.
			headByFont.setHeight(headByFont.getChildren().first().getHeight());
		}

        Group g = new Group();
        g.setTransform(false);
		g.setSize(width, headline.getHeight() + headByFont.getHeight() + compactHeadlineHeight);
        g.setOrigin(Align.topRight);
        // The group is centred horizontally, with its top a tenth of its height below the safe top
        // inset; its initial y is kept as the user object.
        g.setPosition(SingletonAbstract.screenWidth / 2 - g.getWidth() / 2, SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop - g.getHeight() * 1.1f);
		g.setUserObject(g.getY());
		headline.setPosition(width / 2 - headline.getWidth() / 2, g.getHeight() - headline.getHeight());
        // The sun's centre sits 1/2.74 of the way across the title, at half its height.
        final float sunX = headline.getX() + headline.getWidth() / (game ? 2.74f : 2.74f), sunY = headline.getY() + headline.getHeight() / 2;
		sun.setPosition(sunX - sun.getWidth() / 2, sunY - sun.getHeight() / 2);
        g.addActor(headline);
        g.addActor(headByFont);
        g.addActor(sun);
        if (sunXl != null) {
            sunXl.setPosition(sunX - sunXl.getWidth() / 2, sunY - sunXl.getHeight() / 2);
            g.addActor(sunXl);
        }
        return g;
    }

    @Override
    public final Group createCompactHeadline() {
        return buildHeadline(0, -1, -1, true, false);
    }
}

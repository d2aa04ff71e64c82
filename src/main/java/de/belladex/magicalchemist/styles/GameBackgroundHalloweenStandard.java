/*
 * Builds the standard halloween scene: a moon with a glow, a tree, a sparks emitter and grass,
 * plus a scatter of tinted twinkle images kept clear of the moon. All layout is computed once in
 * the constructor from the screen size; when a screen is given, the tree is centred on the
 * playfield. The starting positions of the moon and glow are stored so playfieldToBlack can move
 * both by the same offset, based on the max form value, and tint them. setDim scales every child's
 * colour, and zoomAnimation slides the whole group and hands it to the bats.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.Bats;
import de.belladex.magicalchemist.GameBackgroundAbstract;
import de.belladex.magicalchemist.ScreenGameInterface;
import de.belladex.magicalchemist.Singleton;

public class GameBackgroundHalloweenStandard extends GameBackgroundAbstract {

    /**
     * Used as the index argument for the emitter's scale and size setters.
     */
    public static final int ZERO_INDEX = 0;
    public final ScreenGameInterface screen;
    /**
     * Starting points that playfieldToBlack adds its offsets to, so repeated calls move the moon
     * and glow to absolute targets instead of piling up offsets.
     */
    public final Vector2 moonPosition;
    public final Vector2 moonlightPosition;
    public final Image moonlight;
    public final Image moon;

    public GameBackgroundHalloweenStandard() {
        // A null screen makes the constructor lay the scene out from the screen size alone instead
        // of from the playfield.
        this(null);
    }

    public GameBackgroundHalloweenStandard(ScreenGameInterface screen) {

        setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);

        this.screen = screen;

        TextureAtlas.AtlasRegion moonRegion = singleton.getAssets().getRegion("background_std_moon");
        moon = new Image(moonRegion);

        TextureAtlas.AtlasRegion moonLightRegion = singleton.getAssets().getRegion("background_std_moonlight");
        moonlight = new Image(moonLightRegion);

        TextureAtlas.AtlasRegion treeRegion = singleton.getAssets().getRegion("background_std_tree");
        Image tree = new Image(treeRegion);

        TextureAtlas.AtlasRegion grassRegion = singleton.getAssets().getRegion("background_std_grass");
        Image grass = new Image(grassRegion);

        tree.setName("TREE");

        // Fixed fractions of the screen and layout size give the tree's default place and width;
        // landscape screens shrink the width to 78 %.
        float x = SingletonAbstract.screenWidth / 4.008016F;
        float y = SingletonAbstract.screenHeight / 5.2018113F;
        float width = SingletonAbstract.layoutWidth / 1.4718615F;

        if (SingletonAbstract.landscape) {
            width *= 0.78f;
        }

        float height = 1.1528604F * width;

        if (screen != null) {
            // With a screen, the tree is centred horizontally on the playfield's normal position
            // and size.
            x = singleton.getPositions().getPlayfield().normal().x + singleton.getPositions().getPlayfield().sizeNormal().x / 2f - width / 2f;
        }

        tree.setBounds(x, y, width, height);

        height = SingletonAbstract.screenHeight / 2.1782231F;
        grass.setBounds(0, 0, SingletonAbstract.screenWidth, height);

        // The moon is about 1.26 times as wide as the tree, slightly taller than it is wide, and
        // shares the tree's bottom edge.
        width = tree.getWidth() * 1.2572082F;
        height = 1.0257655F * width;
        x = tree.getX() - 22.14f;
        y = tree.getY();

        moonPosition = new Vector2(x, y);

        moon.setBounds(moonPosition.x, moonPosition.y, width, height);
        moon.setOrigin(Align.center);
        // The glow is 160 % of the moon's size and centred on it: a 100-wide moon gets a 160-wide
        // glow starting 30 to its left.
        float lightWidth = moon.getWidth() * 160 / 100f;
        float lightHeight = moon.getHeight() * 160 / 100f;
        x = moon.getX() - (lightWidth - moon.getWidth()) / 2f;
        y = moon.getY() - (lightHeight - moon.getHeight()) / 2f;

        moonlightPosition = new Vector2(x, y);

        moonlight.setBounds(moonlightPosition.x, moonlightPosition.y, lightWidth, lightHeight);

        float topSpace = SingletonAbstract.unit;
        // The emitter area starts a sixth of the tree's height above the tree's bottom edge. It
        // reaches the playfield's normal height, or without a screen, six units below the top of
        // the screen.
        y = tree.getY() + tree.getHeight() / 6f;
        float emitterHeight;

        if (screen != null) {
            emitterHeight = singleton.getPositions().getPlayfield().sizeNormal().y - y;
        } else {
            emitterHeight = SingletonAbstract.screenHeight - topSpace * 6 - y;
        }

        Emitter emitter = new Emitter("halloween_sparks");
        emitter.setPosition(SingletonAbstract.screenWidth / 2f, y + emitterHeight / 2);
        emitter.setXScale(ZERO_INDEX, SingletonAbstract.unit / 4f, SingletonAbstract.unit / 2.5f);
        emitter.setEmitterSize(ZERO_INDEX, SingletonAbstract.screenWidth - topSpace * 2, emitterHeight);
        emitter.start();

        // Every second, forever, a StyleEffectRunnable runs with index 1 and this emitter.
        Action a1 = Actions.delay(1f);
        Action a2 = Actions.run(new StyleEffectRunnable(1, emitter));
        SequenceAction a3 = Actions.sequence(a1, a2);
        emitter.addAction(Actions.forever(a3));

        // The order of addition sets the draw order: the glow behind the moon, then the tree and
        // sparks, with the grass in front.
        addActor(moonlight);
        addActor(moon);
        addActor(tree);
        addActor(emitter);
        addActor(grass);

        float padding = SingletonAbstract.unit * 2f;

        final Vector2 tempVector = new Vector2();
        Rectangle moonRectangle = new Rectangle(moon.getX(), moon.getY(), moon.getWidth(), moon.getHeight());
        // libGDX ellipses take their centre as x and y, so this is an exclusion zone around the
        // moon's centre, padding wider and taller than the moon.
        Ellipse ellipse = new Ellipse(moonRectangle.x + moonRectangle.width / 2f - padding / 2f,
                moonRectangle.y + moonRectangle.height / 2f - padding / 2f,
                moonRectangle.width + padding, moonRectangle.height + padding);

        // spawn areas left of, right of and above the moon
        Rectangle spawn1 = new Rectangle(SingletonAbstract.unit, SingletonAbstract.unit * 4f + moonRectangle.y + padding * 2f,
                moonRectangle.x - padding * 2f,
                SingletonAbstract.screenHeight - moonRectangle.y - SingletonAbstract.unit * 6 - padding * 2f
        );

        Rectangle spawn2 = new Rectangle(moonRectangle.x + moonRectangle.width, spawn1.y,
                SingletonAbstract.screenWidth - moonRectangle.x - moonRectangle.width - padding * 2f,
                spawn1.height
        );

        Rectangle spawn3 = new Rectangle(moonRectangle.x - padding, moonRectangle.y + moonRectangle.height,
                Math.min(SingletonAbstract.screenWidth - moonRectangle.x, moonRectangle.width),
                SingletonAbstract.screenHeight - moonRectangle.y - moonRectangle.height - padding - SingletonAbstract.unit * 4f);

        final Array<Rectangle> allRectangles = new Array<>(3);
        final FloatArray startPercentage = new FloatArray(3);
        final FloatArray endPercentage = new FloatArray(3);
        float totalArea = 0;

        // Only areas with a positive size are kept. Start and end values are running totals used
        // for a weighted pick: areas 100, 50 and 0 give ranges [0,100) and [100,150) with a total
        // of 150.
        for (int i = 0; i < 3; i++) {
            Rectangle nextSpawn = spawn1;

            if (i == 1) {
                nextSpawn = spawn2;
            } else if (i == 2) {
                nextSpawn = spawn3;
            }

            float nextArea = nextSpawn.area();

            if (nextSpawn.area() > 0) {
                allRectangles.add(nextSpawn);
                startPercentage.add(totalArea);
                totalArea += nextArea;
                endPercentage.add(totalArea);
            }
        }

        // A fixed seed makes the twinkle positions, sizes and colours repeat for a given screen
        // size; rotation still uses MathUtils' own generator.
        RandomXS128 random = new RandomXS128(7728);

        float surfaceArea = SingletonAbstract.screenWidth * SingletonAbstract.screenHeight;
        // This is about 20 twinkles, minus the share of the screen the moon covers: a moon
        // covering 10 % of the screen gives 18.
        int meteorsToSpawn = Math.round(20 / surfaceArea * (Math.round(surfaceArea - moonRectangle.area())));

        final Color[] colors = {DefinedColors.white, DefinedColors.white, DefinedColors.white, DefinedColors.limeGreen, DefinedColors.white, DefinedColors.firebrick};

        x = spawn1.x;
        // The x values step evenly from spawn1's left edge to spawn2's right edge, one step per
        // twinkle.
        final float xChange = (spawn2.x + spawn2.width) / meteorsToSpawn;

        for (int i = 0; i < meteorsToSpawn; i++) {
            // y is random within spawn1's band, leaving 5 units free at its top.
            y = spawn1.y + (spawn1.height - SingletonAbstract.unit * 5f) * random.nextFloat();
            tempVector.set(x, y);
            x += xChange;

            // positions covered by the moon are moved into a weighted random spawn area
            if (ellipse.contains(tempVector)) {

                Rectangle previousSpawn = spawn1;
                // A point in [0, totalArea) selects an area with probability proportional to its
                // size. spawn1 is borrowed to hold the chosen area and restored afterwards, so
                // later y values still use the original band.
                float spawnLeft = random.nextFloat() * totalArea;

                for (int o = 0; o < allRectangles.size; o++) {

                    if (spawnLeft >= startPercentage.get(o) && spawnLeft < endPercentage.get(o)) {
                        spawn1 = allRectangles.get(o);
                    }
                }

                tempVector.set(spawn1.x + random.nextFloat() * spawn1.width, spawn1.y + random.nextFloat() * spawn1.height);
                spawn1 = previousSpawn;
            }

            float unitSize = SingletonAbstract.unit / 5f;
            // Sizes range from 1 to 3 times a fifth of a unit.
            float size = unitSize * (1 + random.nextFloat() * 2);

            TextureAtlas.AtlasRegion twinkleRegion = singleton.getAssets().getRegion("emitter_spark_grey");
            Image twinkle = new Image(twinkleRegion);
            twinkle.setColor(DefinedColors.white);
            twinkle.setBounds(tempVector.x, tempVector.y, size, size);
            twinkle.setOrigin(Align.center);
            twinkle.setRotation(MathUtils.random(0, 360));
            // Four of the six entries are white, so about two thirds of the twinkles stay white,
            // with lime green and firebrick a sixth each.
            twinkle.setColor(colors[random.nextInt(6)]);

            addActor(twinkle);
        }
    }

    @Override
    public void playfieldToBlack(boolean isMultiplayer, boolean immediate) {

        float duration = immediate ? 0 : 5;

        Singleton singleton = this.singleton;
        // Example: form 4 gives 3/11 ≈ 0.27, and any form from 8 upward (7/11 ≈ 0.64) is capped at
        // 0.6.
        float brightness = MathUtils.clamp((singleton.getPlayfieldData().getMaxform() - 1) * (1f / 11f), 0, 0.6f);

        float moonMovementTotal = 5 * SingletonAbstract.unit * (1f / 11f);
        // Each form above 1 moves the moon up by 5/11 of a unit, so form 12 lifts it by 5 units.
        // endX is then replaced by endY/1.33, about 3.76 units at form 12.
        float endX = (singleton.getPlayfieldData().getMaxform() - 1) * moonMovementTotal;
        float endY = (singleton.getPlayfieldData().getMaxform() - 1) * moonMovementTotal;
        endX = endY / 1.33f;

        // The glow gets the same offset as the moon, added to its own starting point, so the two
        // stay centred on each other.
        float endX2 = endX;
        float endY2 = endY;

        moon.clearActions();
        moonlight.clearActions();

        // At form 12 the moon and glow stay in place; both fade to black over 2 s, then to
        // orange-red and green over 10 s, whatever the value of immediate.
        if (singleton.getPlayfieldData().getMaxform() == 12) {

            moon.addAction(Actions.sequence(Actions.color(DefinedColors.black, 2f, Interpolation.fade),
                    Actions.color(DefinedColors.orangeRed, 10f, Interpolation.fade)
            ));
            moonlight.addAction(Actions.sequence(
                    Actions.color(DefinedColors.black, 2f, Interpolation.fade),
                    Actions.color(DefinedColors.green, 10f, Interpolation.fade)
            ));
        } else {
            endX += moonPosition.x;
            endY += moonPosition.y;

            moon.addAction(Actions.parallel(Actions.moveTo(endX, endY, duration, Interpolation.sineOut),
                    Actions.color(new Color(1, 1f - brightness, 1f - brightness, 1), duration)));

            endX2 += moonlightPosition.x;
            endY2 += moonlightPosition.y;

            moonlight.addAction(Actions.parallel(Actions.moveTo(endX2, endY2, duration, Interpolation.sineOut),
                    Actions.color(new Color(1, 1f - brightness * 0.5f, 1f - brightness * 0.5f, 1), duration)));
        }
    }

    /**
     * Multiplies the RGB of each direct child by dim and keeps its alpha. Calls compound, so two
     * calls with 0.5 leave a quarter, and any colour action still running can overwrite the
     * result.
     */
    public void setDim(float dim) {

        Color c = new Color();

        for (Actor actor : getChildren()) {
            c.set(actor.getColor());
            actor.setColor(c.r * dim, c.g * dim, c.b * dim, c.a);
        }
    }

    @Override
    public void zoomAnimation(float endday, Vector2 startPosition) {

        // The distance from the moon's starting y to the playfield's y, plus one object size,
        // gives the group's target height. The group moves there over endday, and the bats are
        // initialised with the same target.
        float startY = singleton.getPositions().getPlayfield().pos().y - moonPosition.y;
        float endY = startY + singleton.getPositions().getObjectSize();

        addAction(Actions.moveTo(0, endY, endday, Interpolation.sine));
        ((Bats) screen.getBats()).init(this, new Vector2(0, endY));
        ((Bats) screen.getBats()).animateZoom(endday);
    }
}

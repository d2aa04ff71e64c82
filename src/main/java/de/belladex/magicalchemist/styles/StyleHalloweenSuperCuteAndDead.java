/*
 * Configures a second Halloween style: per-form scale and offset for AlchemistObject, plus a pool
 * of animated tear drops. initDrops must run before gameOver. It builds 18 hidden CuteDrop actors,
 * resets nextDropIndex, and stores the repeating spawn action in dropAction, which gameOver then
 * finishes. When a drop starts falling it moves by its moveY while stretching, and it then hands
 * itself to DropAnimationStarter.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.LayoutUtils;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.LayerObjectsAbstract;
import de.belladex.magicalchemist.Singleton;

public class StyleHalloweenSuperCuteAndDead extends DataAbstractLocalStyles {
    
    /**
     * Scale pairs indexed by formIndex, with 14 entries for forms 0 to 13. Every entry after index
     * 0 goes through LayoutUtils.scaledVector with two further factors. Index 0 is never applied,
     * because AlchemistObjectSetTexture skips form 0.
     */
    public final Vector2[] scaleFactors = new Vector2[] { 
            new Vector2(0f, 0f),
            LayoutUtils.scaledVector(1f, 0.97461927f,1f,1f),
            LayoutUtils.scaledVector(0.60227275f, 1f,1.3f,1f),
            LayoutUtils.scaledVector(0.9637527f, 1f,0.86f,0.86f),
            LayoutUtils.scaledVector(0.99068683f, 1f,1f,1f),
            LayoutUtils.scaledVector(1f, 0.87775064f,0.925f,0.925f),
            LayoutUtils.scaledVector(0.9294513f, 1f,1.025f,1.025f),
            LayoutUtils.scaledVector(1f, 0.98421055f,0.9f,0.9f),
            LayoutUtils.scaledVector(0.8639053f, 1f,1f,1f),
            LayoutUtils.scaledVector(0.9338747f, 1f,1f,0.9f),
            LayoutUtils.scaledVector(0.7572614f, 1f,1.06f,1.06f),
            LayoutUtils.scaledVector(1f, 0.7585366f,1f,1.2f),
            LayoutUtils.scaledVector(1f, 0.9198113f,1f,1f),
            LayoutUtils.scaledVector(0.63002366f, 1f,1f,1f) };

    /**
     * Groups of points with coordinates between 0 and 1, one group per index from 0 to 12, each
     * holding one to four points. Index 0 holds only the origin.
     */
    public final Vector2[][] dropPositions = new Vector2[][] {
        new Vector2[]{new Vector2(0,0)},
        new Vector2[]{new Vector2(0.398437500000000f, 0.636718750000000f),
                new Vector2(0.523437500000000f, 0.636718750000000f)},
            new Vector2[]{new Vector2(0.437500000000000f, 0.519531250000000f),
                new Vector2(0.753906250000000f, 0.500000000000000f)},
        new Vector2[]{new Vector2(0.292968750000000f, 0.886718750000000f)},
        new Vector2[]{new Vector2(0.214843750000000f, 0.687500000000000f),
                new Vector2(0.433593750000000f, 0.695312500000000f)},
            new Vector2[]{new Vector2(0.445312500000000f, 0.714843750000000f),                    
                new Vector2(0.132812500000000f, 0.484375000000000f),
                new Vector2(0.269531250000000f, 0.484375000000000f)},
            new Vector2[]{new Vector2(0.511718750000000f, 0.769531250000000f),
                new Vector2(0.710937500000000f, 0.757812500000000f)},
            new Vector2[]{new Vector2(0.238281250000000f, 0.539062500000000f),
                new Vector2(0.578125000000000f, 0.515625000000000f)},
            new Vector2[]{new Vector2(0.355468750000000f, 0.757812500000000f),
                new Vector2(0.609375000000000f, 0.812500000000000f),
                new Vector2(0.312500000000000f, 0.589843750000000f),
                new Vector2(0.550781250000000f, 0.625000000000000f)},
            new Vector2[]{new Vector2(0.691406250000000f, 0.441406250000000f),
                new Vector2(0.964843750000000f, 0.324218750000000f)},
            new Vector2[]{new Vector2(0.742187500000000f, 0.656250000000000f)},
            new Vector2[]{new Vector2(0.183593750000000f, 0.460937500000000f),
                new Vector2(0.277343750000000f, 0.457031250000000f)},
            new Vector2[]{new Vector2(0.136718750000000f, 0.597656250000000f),
                new Vector2(0.429687500000000f, 0.570312500000000f)},
        };

    /**
     * Position of the next drop to hand out; initDrops resets it to 0.
     */
    public int nextDropIndex;
    /**
     * Forever action set by initDrops. gameOver calls finish on it so that no further spawn cycles
     * run.
     */
    public RepeatAction dropAction;
    /**
     * Pool with capacity 18, matching the number of drops that initDrops creates.
     */
    public final Array<CuteDrop> drops = new Array<CuteDrop>(18);
    public final IntArray dropIndices = new IntArray(18);

    public final Vector2 scratchVector1 = new Vector2();
    public final Vector2 scratchVector2 = new Vector2();
    
    public StyleHalloweenSuperCuteAndDead(int styleIndex) {
        super(styleIndex);
        Color color = DefinedColors.defaultColor;
        Color color1 = DefinedColors.defaultColor;
    }
    
    @Override
    public void AlchemistObjectSetTexture(boolean spawnIn, AlchemistObject gameObject, int spawnType) {
        super.AlchemistObjectSetTexture(spawnIn, gameObject, spawnType);
        gameObject.values.shadow.create(0.5f);
        final int formIndex = gameObject.formIndex;
        if (formIndex > 0) {
            final Vector2 curForm = scaleFactors[formIndex];
            gameObject.setScaleFactor(curForm.x, curForm.y);
        }

        // Most offsets move y by a fraction of size. Size 128 gives -8 for forms 3, 5 and 11,
        // about -4.57 for form 7, about -5.82 for form 9 and +8 for form 10. Form 12 moves x by +8
        // instead.
        if (formIndex == 3) {
            final float factor164 = -gameObject.size / 16f;
            gameObject.setPosShift(0f, factor164);
        } else if (formIndex == 5) {
            final float factor167 = -gameObject.size / 16f;
            gameObject.setPosShift(0f, factor167);
        } else if (formIndex == 7) {
            gameObject.setPosShift(0f, -gameObject.size / 28f);
        } else if (formIndex == 9) {
            gameObject.setPosShift(0f, -gameObject.size / 22f);
        } else if (formIndex == 10) {
            gameObject.setPosShift(0f, gameObject.size / 16f);
        } else if (formIndex == 11) {
            final float factor172 = -gameObject.size / 16f;
            gameObject.setPosShift(0f, factor172);
        } else if (formIndex == 12) {
            final float factor173 = gameObject.size / 16f;
            gameObject.setPosShift(factor173, 0f);
        }        
    }
    
    @Override
    public void gameOver() {
        // Stops spawning, then drops every visible drop that is not yet falling. Its pending
        // actions are cleared, and halving duration (for example 1.2 s to 0.6 s) makes the fall
        // that startFalling builds twice as fast.
        dropAction.finish();
        for (CuteDrop drop : drops) {
            if (drop.isVisible() && !drop.falling) {
                drop.clearActions();
                drop.duration /= 2f;
                drop.startFalling();
            }
        }
    }

    /**
     * Rebuilds the pool: both arrays are cleared, then 18 new invisible drops are made. Size
     * follows the object size, so 100 gives drops 30 wide and about 8.49 high (100 × 0.28286603 ×
     * 0.3). The top origin makes any scaling pivot at the drop's top edge.
     */
    public void initDrops(LayerObjectsAbstract layer) {
        final Array<CuteDrop> drops = this.drops;
        drops.clear();
        dropIndices.clear();
        final Singleton singleton = this.singleton;
        final float dropWidth = singleton.getPositions().getObjectSize() * 0.3f;
        final float dropHeight = singleton.getPositions().getObjectSize() * 0.28286603f * 0.3f;
        for (int index = 0; index < 18; index++) {
            final CuteDrop drop = new CuteDrop();
            drop.setSize(dropWidth, dropHeight);
            drop.setOrigin(Align.top);
            drop.setVisible(false);
            drops.add(drop);
        }
        // Counting restarts from the first new drop; after this the forever spawn action is stored
        // in dropAction.
        nextDropIndex = 0;
        // spawns new drops every 0.1 seconds
        layer.addAction(dropAction = Actions.forever(Actions.sequence(Actions.delay(0.1f),
                Actions.run(new CuteDropSpawner(1, this, layer)))));
    }

    /**
     * Tear drop actor tied to the enclosing style instance. startFalling reads moveY, duration,
     * scaleX and scaleY, so those must be set before it is called. falling marks a drop that
     * gameOver must leave alone.
     */
    public class CuteDrop extends ExtendedImage {
        public float baseX, moveY, duration;
        public float scaleX, scaleY;
        public boolean falling;
        public AlchemistObject owner;
        public int frameIndex;
        public final StyleHalloweenSuperCuteAndDead style = StyleHalloweenSuperCuteAndDead.this;
        
        /**
         * Each drop gets its own Animation over the "cutetears" regions at 0.05 s per frame in
         * NORMAL mode, so it plays through once. CuteDropRemover is registered as its
         * animation-end callable.
         */
        private CuteDrop() {
            super(new Animation<TextureAtlas.AtlasRegion>(0.05f,
                    StyleHalloweenSuperCuteAndDead.this.singleton.getAssets().getRegions("cutetears"),
                    Animation.PlayMode.NORMAL));
            setAnimationEndCallable(new CuteDropRemover(this));
            this.owner = null;
            frameIndex = 0;
        }

        public final void startFalling() {
            // falling is set first so that gameOver skips this drop, and clearActions drops
            // anything still pending. The move and the stretch to 1.2 times scaleY then run in
            // parallel over the same duration, after which DropAnimationStarter runs with 0.
            falling = true;
            toFront();
            clearActions();
            CuteDrop thisDrop = this;
            addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.moveBy(0f, moveY, duration, Interpolation.sineIn), 
                            Actions.scaleTo(scaleX, scaleY * 1.2f, duration)), 
                    Actions.run(new DropAnimationStarter(thisDrop, 0))));
        }

    }
}

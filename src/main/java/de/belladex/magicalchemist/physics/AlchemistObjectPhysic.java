/*
 * Ties one playing cell's image to an optional Box2D circle body. The constructor sizes a group
 * from the element number, adds an optional style background and a pooled AlchemistObject, and
 * creates a dynamic body only for GAME cells. Positions flow both ways: setPosition pushes the
 * actor's centre into the body, and act copies the body's centre and angle back each frame.
 * ScreenGamePhysics.scale converts between actor units and world units, and remove returns the
 * pooled object and destroys the body.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.Singleton;

/**
 * Combines the physics body with the playing cells
 */
public class AlchemistObjectPhysic extends Group {
    public AlchemistObject alchemistObject;
    public Body body;
    /**
     * Taken from the numberProtons argument, and passed by the contact listener to identify both
     * cells when they fuse.
     */
    public final int objectIndex;
    public final ExtendedImage background;
    public final Vector2 tempVector = new Vector2();
    /**
     * Reused by getStageCoords, so each call overwrites the vector returned by the previous one.
     */
    public final Vector2 stageCoordsTemp = new Vector2();
    /**
     * When set, act deactivates the body and stops syncing it, and the contact listener skips
     * fusion for this cell.
     */
    public boolean physicsDisabled;
    /**
     * Cleared by the contact listener when this cell touches a cell of a different form.
     */
    public boolean contactPending;
    public int contactCount;

    public AlchemistObjectPhysic(final World world, final int numberProtons, final AlchemistObject.Choices choices, int atomicNumber, float x, float y, float angle) {
        float backgroundSize = getRadius(atomicNumber);
        // The inner image takes 1.8 of the radius, 90 percent of the diameter, so a background
        // ring stays visible around it.
        float size = backgroundSize * 1.8f;
        objectIndex = numberProtons;

        physicsDisabled = false;
        contactPending = false;
        contactCount = 0;

        if (choices == AlchemistObject.Choices.PREVIEW) {
            // Preview cells use half the width of the first preview slot instead of an
            // element-dependent radius.
            backgroundSize = Singleton.getInstance().getPositions().getPreviewObject(0).size().x / 2f;
            size = backgroundSize * 1.8f;
        }

        float diameter = backgroundSize * 2f;
        setSize(diameter, diameter);
        setOrigin(Align.center);
        setTouchable(Touchable.disabled);
        background = getBackground(getWidth(), getHeight());

        // Without a background the image fills the whole diameter; with one it uses the smaller
        // size.
        alchemistObject = AlchemistObject.obtain(background == null ? diameter : size, 0, 0, choices, atomicNumber, -1, 0, 0);
        alchemistObject.changeTexture();
        // Centres the image in the group: with radius 10 and image size 18, the shift is 10 - 9 =
        // 1 on each axis.
        alchemistObject.addPosShift((backgroundSize - alchemistObject.size / 2f), (backgroundSize - alchemistObject.size / 2f));
        alchemistObject.setScreenPosition();
        alchemistObject.setVisible(true);
        alchemistObject.values.shadow.delete();          //release the unused resource
        alchemistObject.index = numberProtons;

        // Only GAME cells get a body; every other kind keeps body null, so setPosition, act and
        // hasActions treat it as a plain actor.
        if (alchemistObject.choices == AlchemistObject.Choices.GAME) {
            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            body = world.createBody(bodyDef);
            body.setUserData(this);

            CircleShape circleShape = new CircleShape();
            // The radius in actor units is divided by the scale to give world units.
            circleShape.setRadius(backgroundSize / ScreenGamePhysics.scale);

            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = circleShape;
            fixtureDef.density = 7.85f;
            fixtureDef.friction = 0.1f;
            fixtureDef.restitution = 0.2f;
            body.createFixture(fixtureDef);   // assign the shape

            // Gravity acts twice as strongly on these bodies, and the fixture uses low friction
            // and a small bounce.
            body.setGravityScale(2f);
            // The native shape can be disposed of once createFixture has copied it into the
            // fixture.
            circleShape.dispose();
        }

        // The angle arrives in radians. It is set before setPosition because setPosition passes
        // getRotation into the body transform.
        setRotation(angle / MathUtils.degreesToRadians);
        setPosition(x, y);

        // Added before the image so the background is drawn behind it.
        if (background != null)
            addActor(background);
        addActor(alchemistObject);
    }

    /**
     * Re-centres the current image with a shift taken from the group width, resets its screen
     * position to zero and fades it in from full transparency.
     */
    public void setPreviewPos() {
        alchemistObject.changeTexture();
        alchemistObject.addPosShift((getWidth() / 2f - alchemistObject.size / 2f), (getWidth() / 2f - alchemistObject.size / 2f));
        alchemistObject.setScreenPosition(new Vector2());
        alchemistObject.setAlpha(0);
        alchemistObject.setVisible(true);
        alchemistObject.fadeIn(0.15f,0.2f);
    }

    /**
     * Returns the group's centre in stage coordinates, written into the shared stageCoordsTemp.
     */
    public Vector2 getStageCoords() {
        float cx = getWidth() / 2;
        float cy = getHeight() / 2;
        return localToStageCoordinates(stageCoordsTemp.set(cx, cy));
    }

    @Override
    public void setPosition(float x, float y) {
        // The body is placed at the actor's centre rather than its lower-left corner, and its
        // velocity is zeroed so a moved body does not keep its old momentum.
        super.setPosition(x, y);
        Body body = this.body;
        if (body != null) {
            body.setLinearVelocity(0, 0);
            body.setTransform(((x + getWidth() / 2f) / ScreenGamePhysics.scale), ((y + getHeight() / 2) / ScreenGamePhysics.scale), getRotation() * MathUtils.degreesToRadians);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (physicsDisabled) {
            Body body = this.body;
            // The isActive check means the body is deactivated only once, not on every frame.
            if (body != null && body.isActive())
                body.setActive(false);
        } else if (isVisible()) {
            Body body = this.body;
            if (body != null) {
                // The body position is the centre, so half the size is subtracted to get the
                // actor's corner; invisible cells are not synced.
                setX(body.getPosition().x * ScreenGamePhysics.scale - getWidth() / 2f);
                setY(body.getPosition().y * ScreenGamePhysics.scale - getHeight() / 2f);
                setRotation(body.getAngle() * MathUtils.radiansToDegrees);
            }
        }
    }

    @Override
    public boolean hasActions() {
        // Reports only whether the body is awake and ignores scene2d actions; a cell without a
        // body always returns false.
        Body body = this.body;
        if (body == null) {
            return false;
        }

        return body.isAwake();
    }

    @Override
    public boolean remove() {
        if (alchemistObject != null)
            AlchemistObject.free(alchemistObject);

        if (body != null) {
            body.getWorld().destroyBody(body);
            // Nulling the field makes later setPosition, act and hasActions calls skip the
            // destroyed body.
            body = null;
        }

        return super.remove();
    }

    /**
     * Resizes this group for a new element and swaps in a freshly pooled NEWOBJECT image, sized 2r
     * or 1.8r when a background exists, and centred by shifting it r - size/2.
     */
    public void setNewObjectPos(int atomicNumber) {
        float radius = getRadius(atomicNumber);
        float size = radius * 2f;
        setSize(size, size);
        setOrigin(Align.center);
        float backgroundSize = radius * 1.8f;
        if (background != null) {
            size = backgroundSize;
            background.setSize(getWidth(), getHeight());
        }
        if (alchemistObject != null) {
            alchemistObject.remove();
            AlchemistObject.free(alchemistObject);
        }
        alchemistObject = AlchemistObject.obtain(size, 0, 0, AlchemistObject.Choices.NEWOBJECT, atomicNumber, -1, 0, 0);
        alchemistObject.changeTexture();
        alchemistObject.addPosShift((radius - alchemistObject.size / 2f), (radius - alchemistObject.size / 2f));
        alchemistObject.setScreenPosition();
        alchemistObject.setVisible(true);
        alchemistObject.values.shadow.delete();          //release the unused resource
        addActor(alchemistObject);
    }

    /**
     * Returns the gravity background of the style chosen for the IMAGO option, sized to the given
     * bounds, or null when that style has none.
     */
    public static ExtendedImage getBackground(float width, float height) {
        ExtendedImage gravityBackground;

        gravityBackground = Singleton.getInstance().getStyles().getObjectStyle((Integer) PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO)).getGravityBackground();
        if (gravityBackground != null) {
            gravityBackground.setBounds(0, 0, width, height);
            gravityBackground.setOrigin(Align.center);
        }
        return gravityBackground;
    }

    /**
     * Determine the radius
     *
     * @param protons the element number
     * @return the radius
     */
    public static float getRadius(int protons) {
        // Measures from the playfield width.
        return getRadius(Singleton.getInstance().getPositions().getPlayfield().size(false).x, protons);
    }

    public static float getRadius(float playfieldSize, int i) {
        float radius = playfieldSize / 14.0f;
        float radiusEnd = playfieldSize / 1.82F;
        // Grows linearly from playfield/14 at element 0 to playfield/1.82 at element 12 and then
        // halves the result. With a width of 364: start 26, end 200, step 14.5, so element 0 gives
        // 13, element 4 gives 42 and element 12 gives 100.
        return ((radiusEnd - radius) / 12.0f * i + radius) / 2f;
    }
}

/*
 * Handles Box2D contacts between cells; only beginContact does any work. It reads the
 * AlchemistObjectPhysic stored as each body's user data. While the game is not over and both cells
 * are active, cells with the same formIndex fuse at the first contact point without a sound. Cells
 * of different forms clear their pending flags, and every other contact plays a sound scaled by
 * the impact speed.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import de.belladex.magicalchemist.ScreenGameBase;
import de.belladex.magicalchemist.Singleton;

public class GameContactListener implements ContactListener {
    public final ScreenGamePhysics physics;
    public final Vector2 tmpVelocity;

    public GameContactListener(ScreenGamePhysics physics) {
        Singleton.getInstance();
        this.tmpVelocity = new Vector2();
        this.physics = physics;
    }

    @Override
    public void beginContact(Contact contact) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        // Bodies without user data give null, which skips fusion but still plays a sound with a
        // null cell.
        AlchemistObjectPhysic objectAUserObject = (AlchemistObjectPhysic) fixtureA.getBody().getUserData();
        AlchemistObjectPhysic objectBUserObject = (AlchemistObjectPhysic) fixtureB.getBody().getUserData();

        final ScreenGameBase screenGame = physics;
        if (!screenGame.gameOverState && objectAUserObject != null && objectBUserObject != null) {

            if (!objectAUserObject.physicsDisabled && !objectBUserObject.physicsDisabled) {

                // objects of the same kind fuse
                if (objectAUserObject.alchemistObject.formIndex == objectBUserObject.alchemistObject.formIndex) {

                    // Fusion gets both objectIndex values and the first world contact point, and
                    // the return means no contact sound is played.
                    screenGame.layerObjects.objectsFusion(objectAUserObject.objectIndex, objectBUserObject.objectIndex, contact.getWorldManifold().getPoints()[0]);

                    return;
                } else if (objectAUserObject.contactPending || objectBUserObject.contactPending) {
                    objectAUserObject.contactPending = false;
                    objectBUserObject.contactPending = false;
                }
            }
            playContactSound2(fixtureA, fixtureB, objectAUserObject, objectBUserObject);
        } else
            playContactSound2(fixtureA, fixtureB, objectAUserObject, objectBUserObject);
    }

    public final void playContactSound2(Fixture a, Fixture b, AlchemistObjectPhysic ao, AlchemistObjectPhysic bo) {
        Vector2 velocity = b.getBody().getLinearVelocity();
        // Relative velocity is b minus a, so its length is the impact speed: with a at (1,0) and b
        // at (-2,0) it is (-3,0), length 3. The shared vector avoids creating a new one on every
        // contact.
        tmpVelocity.set(velocity).sub(a.getBody().getLinearVelocity());
        Singleton.getInstance().getSounds().playContactSound(tmpVelocity.len(), ao, bo);
    }


    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold manifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}

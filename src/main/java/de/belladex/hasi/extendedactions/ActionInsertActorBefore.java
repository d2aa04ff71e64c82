package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Moves the acting actor into the target's parent, just below the target.
 */
public class ActionInsertActorBefore extends Action {
    @Override
    public boolean act(float delta) {
        Actor before = target;
        Group parent = before.getParent();
        if (parent != null) parent.addActorBefore(before, actor);
        return true;
    }
}

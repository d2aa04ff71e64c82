/*
 * Blends the RGB colour of each actor in actors toward endColor over the action's duration,
 * starting from copies taken in begin. setActor fills actors with only the target, and reset drops
 * both arrays. A pooled instance therefore needs setActor again before it runs.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ActionSetColor extends TemporalAction {
    public Actor[] actors;
    public final Color endColor = new Color();
    public Color[] startColors;

    @Override
    public final void begin() {
        int i = 0;
        while (true) {
            if (i < actors.length) {
                // Copies are taken so that later changes to the actors' own Color objects do not
                // alter the start values; startColors must be at least as long as actors.
                startColors[i] = new Color(actors[i].getColor());
                i++;

            } else {
                return;
            }
        }
    }

    @Override
    public final void update (float percent) {
        int i = 0;
        while (true) {
            if (i < actors.length) {
                // Percent 0 restores the full start colour and percent 1 sets the full endColor,
                // alpha included; only in between is alpha held at the start value.
                if (percent == 0.0f) {
                    Color start = startColors[i];
                    actors[i].setColor(start.r, start.g, start.b, start.a);

                } else {
                    if (percent == 1.0f) {
                        actors[i].setColor(endColor);

                    } else {
                        Color start = startColors[i];
                        // For example, a start red of 0.2, an end red of 1.0 and percent 0.5 give
                        // a red of 0.6.
                        float red = start.r + ((endColor.r - start.r)*percent);
                        float green = start.g + ((endColor.g - start.g)*percent);
                        float blue = start.b + (percent*(endColor.b - start.b));
                        float alpha = (start.a + ((endColor.a - start.a)*percent)) ;
                        actors[i].getColor().set(red, green, blue, alpha);
                        // The alpha value is kept at its start value
                        actors[i].getColor().a = start.a;

                    }
                }
                i++;

            } else {
                return;
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.actors = null;
        this.startColors = null;
    }

    @Override
    public void setActor(Actor actor) {
        super.setActor(actor);
        // A null target leaves actors and startColors unchanged.
        if (this.target != null) {
            this.actors = new Actor[]{this.target};
            this.startColors = new Color[this.actors.length];
        }
    }
}

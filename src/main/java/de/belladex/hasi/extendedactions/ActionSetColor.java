package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Blends the colour of each actor from its colour at begin() to endColor. actors holds only the
 * target, and startColors has the same length.
 */
public class ActionSetColor extends TemporalAction {
    public Actor[] actors;
    public final Color endColor = new Color();
    public Color[] startColors;

    @Override
    public final void begin() {
        int i = 0;
        while (true) {
            Actor[] actorArr = this.actors;
            if (i < actorArr.length) {
                Color[] colorArr = this.startColors;
                // The colour is copied so the start values stay fixed while the actor's own colour
                // changes.
                colorArr[i] = new Color(actorArr[i].getColor());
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
            Actor[] actorArr = this.actors;
            if (i < actorArr.length) {
                // At percent 0 the exact start colours are restored, and at percent 1 endColor is
                // applied whole.
                if (percent == 0.0f) {
                    Actor actor = actorArr[i];
                    Color color = this.startColors[i];
                    actor.setColor(color.r, color.g, color.b, color.a);

                } else {
                    Color color2 = this.endColor;
                    if (percent == 1.0f) {
                        actorArr[i].setColor(color2);

                    } else {
                        Color color3 = actorArr[i].getColor();
                        float f = color2.r;
                        Color[] colorArr = this.startColors;
                        Color color4 = colorArr[i];
                        float f2 = color4.r;
                        // For example, a start red of 0.2, an end red of 1.0 and percent 0.5 give
                        // 0.6.
                        float red = f2 + ((f - f2)*percent);
                        float f3 = color2.g;
                        Color color5 = this.startColors[i];
                        float f4 = color5.g;
                        float green = f4 + ((f3 - f4)*percent);
                        float f5 = color2.b;
                        Color color6 = this.startColors[i];
                        float f6 = color6.b;
                        float blue = f6 + (percent*(f5 - f6));
                        float f7 = color2.a;
                        float f8 = colorArr[i].a;
                        float max = (f8 + ((f7 - f8)*percent)) ;
                        color3.set(red, green, blue, max);
                        // The alpha value is kept at its start value
                        this.actors[i].getColor().a = this.startColors[i].a;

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
        // Dropping the arrays keeps a pooled instance from holding on to actors.
        this.actors = null;
        this.startColors = null;
    }

    @Override
    public void setActor(Actor actor) {
        super.setActor(actor);
        if (this.target != null) {
            // Only set for a non-null target; begin() needs actors to be set.
            this.actors = new Actor[]{this.target};
            this.startColors = new Color[this.actors.length];
        }
    }
}

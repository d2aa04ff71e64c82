/*
 * Runs one deferred UI step on the sand-painting screen, chosen by the action code. Code 0 loads
 * example 1 or 2, depending on the payload string. It then hides the message group passed as the
 * actor, sets the speed slider to 2 and asks for a purchase when no sand purchase index is
 * recorded. Any other code treats payload and actor as alchemist objects: the payload takes the
 * actor's form for its texture, then gets a random form index and fades in.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.MessageGroup;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.LayerObjects;

public final class SandPaintingActionRunnable implements Runnable
{

    private static final int LOADEXAMPLE = 0;

    public final int action;
    public final Object target;
    public final Object payload;
    public final Actor actor;

    public SandPaintingActionRunnable(Object target, Object payload, Actor actor, int action) {

        super();
        this.action = action;
        this.target = target;
        this.payload = payload;
        this.actor = actor;
    }

    @Override
    public void run()
    {
        switch (action)
        {
            case LOADEXAMPLE:
            {
                int exampleID;

                // Only the exact string "SANDHELP_LOAD1" selects example 1; any other string
                // selects example 2.
                exampleID = ((String) payload).equals("SANDHELP_LOAD1") ? 1 : 2;

                ScreenSandPaintingAbstract sspa = (ScreenSandPaintingAbstract) target;
                sspa.sandSim.examples.loadExample(exampleID);
                ((MessageGroup) actor).hide();
                sspa.controlPanel.speedSlider.setValue(2);

                // A purchase index of -1 means no sand purchase is recorded, so the buy prompt is
                // shown after the example loads.
                if (sspa.sandPurchaseIndex == -1)
                    sspa.showBuyMessage();

                break;
            }

            default:
            {
                int typeID = LayerObjects.NONE;

                AlchemistObject newObject = (AlchemistObject) payload;

                // The texture is refreshed with the actor's form before formIndex is overwritten,
                // so the visible image comes from the actor, not from the random form set below.
                newObject.formIndex = ((AlchemistObject) actor).formIndex;
                newObject.changeTexture();

                // The alpha starts at 0 so the 0.2 second fade-in added below runs from fully
                // transparent.
                newObject.setAlpha(0);

                newObject.formIndex = ((LayerObjects) target).singleton.getPlayfieldDataStd()
                        .getRandomForm();
                newObject.addAction(Actions.fadeIn(.2f));

                break;
            }
        }
    }
}

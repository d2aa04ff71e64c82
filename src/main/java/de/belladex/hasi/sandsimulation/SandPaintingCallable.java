/*
 * Handles the sand-painting screen's control buttons, with the mode number picking the behaviour.
 * Modes 0 to 7 each have a branch, and any other value toggles the left menu. Several branches do
 * not act at once. They queue scene2d action sequences whose later steps are SandPaintingRunnable,
 * SandPaintingSpeedRunnable or SandPaintingHideMessage instances, so the effect finishes after the
 * delays. Every branch returns false.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.MessageGroup;
import de.belladex.hasi.SingletonAbstract;

import java.util.concurrent.Callable;

public final class SandPaintingCallable implements Callable
{
    /**
     * The screen whose menus, slider, message box and canvas every mode reads and changes.
     */
    public final ScreenSandPaintingAbstract painting;
    public final int mode;

    public SandPaintingCallable(ScreenSandPaintingAbstract painting, int mode) {
        super();
        this.mode = mode;
        this.painting = painting;
    }

    @Override
    public Object call()
    {
        switch (mode)
        {
            case 0:
            {
                // Sand is selected only when no pan gesture is in progress, so a drag that ends on
                // the button does not change the material. Both currentMaterial and
                // currentMaterialValue are stored before selectMaterial receives them.
                if (!painting.gestureDetector.isPanning()) //ansonsten empty
                    painting.selectMaterial(painting.currentMaterial = SandSimAbstract.Materials.SAND,
                            painting.currentMaterialValue = painting.singleton.getButtons().sandValue);

                return false;
            }
            case 1:
            {
                painting.messageReceiver("SANDBUY_SHOW");

                return false;
            }
            case 2:
            {
                // The open flag is flipped before the slide starts, so the flag already reflects
                // the target state while the menu is still moving.
                painting.rightMenuOpen = !painting.rightMenuOpen;

                // Clearing pending actions stops a slide that is still running, so two moveTo
                // actions never fight over the menu's position.
                painting.rightMenu.clearActions();
                // When opening, the menu's right edge lines up with the screen's right edge, for
                // example screenWidth 1080 and menu width 300 give x = 780. When closing, it moves
                // to x = screenWidth, just off-screen. After the 0.5 second slide, the icon
                // rotates to 0° when opening and to -180° when closing.
                if (painting.rightMenuOpen)
                    painting.rightMenu.addAction(Actions.sequence(Actions.moveTo(
                            SingletonAbstract.screenWidth - painting.rightMenu.getWidth(),
                            painting.rightMenu.getY(), 0.5f,
                            Interpolation.sineIn), Actions.run(new SandPaintingRunnable(painting, SandPaintingRunnable.ON_OPEN_DRAWER))));
                else
                    painting.rightMenu.addAction(Actions.sequence(Actions.moveTo(SingletonAbstract.screenWidth,
                                    painting.rightMenu.getY(), 0.5f,
                                    Interpolation.sineIn),
                            Actions.run(new SandPaintingRunnable(painting, SandPaintingRunnable.ON_CLOSE_DRAWER))));

                return false;
            }
            case 3:
            {
                painting.clearSandCanvas();
                return false;
            }
            case 4:
            {
                painting.singleton.getMessageBox().askQuestionThree("sandpainting_info");
                return false;
            }
            case 5:
            {
                // The current slider value is cut to an int and kept so it can be restored, and
                // the slider is then set to 0 while the change is applied.
                int v = (int) painting.controlPanel.speedSlider.getValue();
                painting.controlPanel.speedSlider.setValue(0);

                float waitingTime = .4f;

                MessageGroup msg = painting.singleton.getMessageBox().showInfo(painting.singleton.getLocalString(
                        "message_please_wait"));

                // The timeline is: wait 0.4 s, run the speed runnable with v and mode 0, wait
                // another 0.4 s, then restore the slider to v and hide the wait message. The whole
                // sequence takes 0.8 s.
                SequenceAction sequence = Actions.sequence(Actions.delay(waitingTime),
                        Actions.run(new SandPaintingSpeedRunnable(painting, v, 0)),
                        Actions.delay(waitingTime), Actions.run(new SandPaintingHideMessage(painting, v, msg)));

                painting.stage.addAction(sequence);

                return false;
            }
            case 6:
            {
                // The speed is set to 0 before the load. After 0.4 s, LOAD2 loads the saved
                // painting and asks whether to apply its stored speed.
                painting.controlPanel.speedSlider.setValue(0);
                SingletonAbstract singleton = painting.singleton;
                singleton.getMessageBox().showInfo(singleton.getLocalString(
                        "message_please_wait"));

                SequenceAction sequence = Actions.sequence(Actions.delay(.4f),
                        Actions.run(new SandPaintingRunnable(painting, SandPaintingRunnable.LOAD2)));
                painting.stage.addAction(sequence);

                return false;
            }
            case 7:
            {
                // The active screen is paused for the whole sequence. CLOSEDRAWER runs after 1 s
                // and hides the menus and controls, then asks the ad handler to share an image.
                // After another 1 s, ON_FINISH_LOAD2 falls through to the runnable's default case,
                // which unpauses, hides all messages and shows everything again.
                painting.singleton.getMessageBox().showInfoNoTouch("please_wait");
                ((GameAbstract) Gdx.app.getApplicationListener()).activeScreen.setPause(true);

                SequenceAction sequence = Actions.sequence(Actions.delay(1), Actions.run(new SandPaintingRunnable(painting,
                        SandPaintingRunnable.CLOSEDRAWER)), Actions.delay(1), Actions.run(new SandPaintingRunnable(
                        painting, SandPaintingRunnable.ON_FINISH_LOAD2)));

                // The sequence is attached to the message box actor, not to the stage as in the
                // other modes.
                painting.singleton.getMessageBox().addAction(sequence);

                return false;
            }
            default:
            {
                // The left menu slides between x = -width when closed and x = 0 when open. When
                // closing, the icon rotates to 0° after the slide. When opening, it rotates to
                // -180°.
                painting.leftMenuOpen = !painting.leftMenuOpen;

                painting.leftMenu.clearActions();
                if (!painting.leftMenuOpen)
                    painting.leftMenu.addAction(Actions.sequence(
                            Actions.moveTo(-painting.leftMenu.getWidth(), 0,
                                    0.5f, Interpolation.sineIn),
                            Actions.run(new SandPaintingRunnable(painting, SandPaintingRunnable.OPEN_DRAWER_PLAIN))));
                else
                {
                    painting.leftMenu.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f
                            , Interpolation.sineIn), Actions.run(new SandPaintingRunnable(painting, SandPaintingRunnable.ON_CLOSE_DRAWER_PLAIN))));
                }

                return false;
            }
        }
    }
}

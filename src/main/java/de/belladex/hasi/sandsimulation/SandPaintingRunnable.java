/*
 * Performs one follow-up step of the sand-painting screen, selected by action code. These steps
 * are mostly queued at the end of menu slides and timed sequences. They rotate the left and right
 * menu icons, trigger firstWrite, load a saved painting and offer to restore its speed, or hide
 * and later restore the on-screen controls around sharing an image. CLOSEDRAWER and the default
 * case form a pair: the first hides four actors and pauses nothing itself, and the default case
 * unpauses the active screen and makes them visible again.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.SingletonAbstract;

public final class SandPaintingRunnable implements Runnable
{
    /**
     * The codes run from 0 to 7. No case matches ON_FINISH_LOAD2 (7), so it reaches the default
     * branch, as does any unknown code.
     */
    static final int ON_FRISTWRITE = 0;
    static final int ON_OPEN_DRAWER = 1;
    static final int ON_CLOSE_DRAWER = 2;
    static final int OPEN_DRAWER_PLAIN = 4;
    static final int CLOSEDRAWER = 6;
    static final int LOAD2 = 3;
    static final int ON_FINISH_LOAD2 = 7;
    static final int ON_CLOSE_DRAWER_PLAIN = 5;
    public final ScreenSandPaintingAbstract painting;
    public final int action;

    public SandPaintingRunnable(ScreenSandPaintingAbstract sspa, int action) {

        super();
        this.action = action;
        painting = sspa;
    }

    @Override
    public void run()
    {
        switch (action)
        {
            case ON_OPEN_DRAWER:
                painting.rightMenuButton.icon.addAction(Actions.rotateTo(0, 0.5f, Interpolation.swingOut));
                break;
            case ON_CLOSE_DRAWER:
                painting.rightMenuButton.icon.addAction(Actions.rotateTo(-180, 0.5f, Interpolation.swingOut));
                break;
            case ON_FRISTWRITE:
                painting.firstWrite();
                break;
            case LOAD2:
            {
                // load returns the last sand speed value, which replaces %SPEED% in the localized
                // prompt. Answering yes applies it through the speed runnable with mode 1, and
                // answering no does nothing.
                int lastSandValue = painting.sandSim.load();
                SingletonAbstract singleton = painting.singleton;
                String message = singleton.getLocalString("sandpainting_loadstart").replace("%SPEED%",
                        lastSandValue + "");
                singleton.getMessageBox().askQuestionYesNO(message,
                        new SandPaintingSpeedRunnable(painting, lastSandValue, 1),
                        () -> {});
                break;
            }
            case OPEN_DRAWER_PLAIN:
                painting.leftMenuButton.icon.addAction(Actions.rotateTo(0, 0.5f, Interpolation.swingOut));
                break;
            case ON_CLOSE_DRAWER_PLAIN:
                painting.leftMenuButton.icon.addAction(Actions.rotateTo(-180, 0.5f, Interpolation.swingOut));
                break;
            case CLOSEDRAWER:
            {
                // The menus, left menu button and controls stay hidden until the default branch
                // makes them visible again.
                painting.leftMenu.setVisible(false);
                painting.rightMenu.setVisible(false);
                painting.leftMenuButton.setVisible(false);
                painting.controls.setVisible(false);

                painting.singleton.getAdHandler().shareImage(painting.singleton.getLocalString("app_name"), false);
                break;
            }
            default:
            {
                ((GameAbstract) Gdx.app.getApplicationListener()).activeScreen.setPause(false);

                painting.singleton.getMessageBox().hideAll();

                painting.leftMenu.setVisible(true);
                painting.rightMenu.setVisible(true);
                painting.leftMenuButton.setVisible(true);
                painting.controls.setVisible(true);
            }
        }
    }
}

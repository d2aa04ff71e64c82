/*
 * Deferred scene action chosen by type. Type 0 changes the game's screen, and type 1 either fades
 * in a scene or finishes the current screen's transition. Any other type shakes an object in the
 * Halloween skulls style by a random amount. The meaning of target, scene and flag depends on
 * type.
 */
package de.belladex.hasi;

import com.badlogic.gdx.math.MathUtils;

import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.styles.StyleHalloweenSkulls;

public final class SceneRunnable implements Runnable {
    public final Object target;
    public final boolean flag;
    public final Object scene;
    public final int type;

    public SceneRunnable(int type, Object target, Object scene, boolean flag) {
        this.type = type;
        this.target = target;
        this.scene = scene;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ((GameAbstract)target).changeScreen((ScreenAbstract.SceneType)scene, flag);
                break;
            case 1:
                GameAbstract sceneSwitchGame = (GameAbstract)target;
                if (flag) {
                    sceneSwitchGame.fadeIn((ScreenAbstract.SceneType)scene);
                } else {
                    sceneSwitchGame.currentScreen.screenTransitionFinish();
                }
                break;
            default:
                StyleHalloweenSkulls styleHalloweenSkulls = (StyleHalloweenSkulls)target;
                // The amount is drawn uniformly from 0 to 5 on each run, and flag is passed
                // through to shake unchanged.
                float r = MathUtils.random(0f, 5f);
                styleHalloweenSkulls.shake((AlchemistObject)scene, r, flag);
        }
    }

    /**
     * Shortcut for type 1: active true fades in the given scene, while false finishes the current
     * screen's transition and ignores scene.
     */
    public SceneRunnable(GameAbstract target, ScreenAbstract.SceneType scene, boolean active) {
        this.type = 1;
        this.target = target;
        this.flag = active;
        this.scene = scene;
    }
}

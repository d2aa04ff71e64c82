package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;

/**
 * Developer screen (SCENE_TEST) of another version of the game; this version reaches it by no
 * route, so it is an empty screen that the back key leaves.
 */
public class ScreenTest extends ScreenAbstract {

    public ScreenTest(GameAbstract game) {
        super(game, SceneType.SCENE_TEST);
    }
}

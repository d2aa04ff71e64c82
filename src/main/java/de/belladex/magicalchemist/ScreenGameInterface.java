/*
 * Lists what other code can ask of a game screen: its stage, touch state, bats, score and emitter
 * layers, top bar, sidebar, big object, playfield zoom and undo.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public interface ScreenGameInterface {

    Stage getStage();

    void setScreenTouchable(boolean value);

    boolean isTouchable();

    Actor getBats();

    LayerScore getLayerScore();

    LayerEmitter getLayerEmitter();

    TopBar getTopbar();

    Sidebar getSidebar();

    BigObject getBigObject();

    void zoomPlayfield(boolean value);

    void undo();
}

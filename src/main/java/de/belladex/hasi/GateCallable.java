/*
 * Runs one of two parental gate actions by kind: kind 0 leaves for the menu scene with a
 * transition, and any other kind clears the typed answer and redraws the empty input field. Both
 * return FALSE.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

public final class GateCallable implements Callable {
    public final int kind;
    public final ParentalGate gate;

    public GateCallable(ParentalGate gate, int kind) {
        this.kind = kind;
        this.gate = gate;
    }

    @Override
    public final Object call() {
        ParentalGate parentalGate = this.gate;
        int i = this.kind;
        switch (i) {
            case 0:
                parentalGate.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_MENU);
                return Boolean.FALSE;
            default:
                parentalGate.input = "";
                parentalGate.showInput("");
                return Boolean.FALSE;
        }
    }
}

/*
 * Runnable that carries out one undo-system action chosen by mode: restart the game for the
 * current mode, reset the counter, or show the remaining count.
 */
package de.belladex.magicalchemist;

public final class UndoTask implements Runnable {

    public final int mode;
    public final UndoSystem system;

    public UndoTask(UndoSystem system, int mode) {
        this.mode = mode;
        this.system = system;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Gravity mode restarts a gravity game and any other mode a new normal game; both
                // calls receive false.
                if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) {
                    system.singleton.startGravityGame(false);
                } else {
                    system.singleton.startNewGame(false);
                }
                break;

            case 1:
                system.resetCounter();
                break;

            // Any mode above 1 refreshes the label from undoCounter, so 3 is shown as "3".
            default:
                // Show the remaining undo count
                system.label.setText(String.valueOf(system.undoCounter));
                break;
        }
    }
}

package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.IntMap;

import de.belladex.hasi.ExtendedLabel;

public class UndoSystem {

    public final Singleton singleton;

    public ExtendedLabel label;
    public final UndoTask resetAction;
    public final StringBuilder stateBuilder;
    public final IntMap<Integer> savedStates;


    public int undoCounter;
    public String savedState;
    public boolean loaded;

    public UndoSystem() {
        singleton = Singleton.getInstance();

        resetAction = new UndoTask(this, 0);

        stateBuilder = new StringBuilder();

        savedStates = new IntMap<>(2);
        savedStates.put(0, -1);
        savedStates.put(1, -1);

        // Three undos to start. 3 is also the level checkCounter and resetCounter treat as full.
        undoCounter = 3;

        savedState = "";

        loaded = false;
    }


    // Restores the saved playfield state and spends one undo unless the subscription is bought
    public final void undo() {
        // savedState is cleared afterwards, so a second undo needs a new save. With the
        // subscription the counter is not spent. label must already be set by TopBar.
        singleton.getPlayfieldDataStd().load(savedState);

        loaded = true;
        savedState = "";
        spendUndo();
    }

    // Spends one undo of the counter both game modes share
    public final void spendUndo() {
        if (!singleton.getPurchases().isAboBought())
            undoCounter--;
        label.setText(String.valueOf(undoCounter));
        singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.UNDO);
    }


    // Returns true if a new game may start right away; otherwise resets the counter or asks first
    public boolean checkCounter() {

        // A full counter lets the game start at once. Otherwise the counter is reset or the player
        // is asked, and the start is refused either way.
        if (undoCounter < 3) {
            if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY ? singleton.getPlayfieldDataStd().checkPlayfield() : singleton.getPlayfieldDataGravity().isPlayfieldEmpty())
                resetCounter();
            else
                singleton.getMessageBox().askQuestionYesNO("undo_reset_question", new UndoTask(this, 1), resetAction);
            return false;
        } else
            return true;
    }

    public void resetCounter() {
        singleton.getPlayfieldDataStd().resetPlayfield();
        singleton.getPlayfieldDataGravity().initGame();
        // The counter is only ever raised to 3 here, never lowered.
        if (undoCounter < 3)
            undoCounter = 3;
        resetAction.run();
    }


}

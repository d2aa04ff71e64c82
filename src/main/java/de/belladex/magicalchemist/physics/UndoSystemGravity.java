package de.belladex.magicalchemist.physics;

import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.Singleton;

/**
 * Undo for the gravity mode. It keeps one snapshot of the gravity board (written by
 * ScreenGamePhysics before each drop) and the preview form of that drop. The undo counter is the
 * one of the standard undo system, so both modes share it.
 */
public class UndoSystemGravity {

    public final Singleton singleton;

    /**
     * PlayfieldDataGravity.getSaveString() of the board before the last drop, "" when none.
     */
    public String savedState;
    /**
     * Cleared with the undo data.
     */
    public boolean changed;
    /**
     * Set by undo: the next drop takes savedForm back as the preview form.
     */
    public boolean restorePending;
    public int savedForm;

    public UndoSystemGravity() {
        singleton = Singleton.getInstance();
        savedState = "";
        savedForm = -1;
    }

    /**
     * Restores the snapshot and spends one shared undo unless the subscription is bought. The
     * snapshot is used up, so a second undo needs a new drop.
     */
    public final void undo() {
        // load clears the undo data of the board, so the snapshot is taken out first.
        String state = savedState;
        singleton.getPlayfieldDataGravity().load(state);

        restorePending = true;
        savedState = "";

        singleton.getPlayfieldDataStd().undoSystem.spendUndo();
    }

    public boolean dataAvailable() {
        return !savedState.isEmpty();
    }

    /**
     * A snapshot exists and the shared counter has an undo left.
     */
    public boolean undoPossible() {
        return dataAvailable() && singleton.getPlayfieldDataStd().undoSystem.undoCounter > 0;
    }

    /**
     * Format "savedForm:restorePending@savedState", as getSaveString writes it. An empty string
     * keeps the current values.
     */
    public void load(String data) {
        if (data.isEmpty()) return;
        try {
            int at = data.indexOf('@');
            String[] head = data.substring(0, at).split(":");
            savedForm = Integer.parseInt(head[0]);
            restorePending = Boolean.parseBoolean(head[1]);
            savedState = data.substring(at + 1);
        } catch (Exception e) {
            SingletonAbstract.errorMessage("ERROR: loadundogravity: " + e.getLocalizedMessage());
        }
    }

    public String getSaveString() {
        return savedForm + ":" + restorePending + "@" + savedState;
    }
}

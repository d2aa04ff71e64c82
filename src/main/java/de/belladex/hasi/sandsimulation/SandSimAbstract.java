package de.belladex.hasi.sandsimulation;

/**
 * The sand simulation behind the sand painting screen of another version of the game; only the
 * members its callers use. A version that paints supplies the simulation.
 */
public abstract class SandSimAbstract {

    public enum Materials {SAND}

    // the built-in example paintings
    public Examples examples;

    /**
     * Loads the saved painting and returns the sand value it was saved with.
     */
    public abstract int load();

    /**
     * Runs the given number of simulation steps at once.
     */
    public abstract void fastForward(int steps);

    public interface Examples {
        void loadExample(int id);
    }
}

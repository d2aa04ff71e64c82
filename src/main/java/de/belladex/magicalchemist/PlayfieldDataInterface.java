package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.IntMap;

/**
 * What the screens read from the board of the current game mode (standard or gravity), see
 * Singleton.getPlayfieldData().
 */
public interface PlayfieldDataInterface {

    int[] getAlchemistScores();

    int getScore();

    IntMap<Integer> getFusionArray();

    void setFusion(int fusion);

    int getMaxform();
}

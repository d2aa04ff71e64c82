/*
 * Abstract style base that adds a game background factory and looks up object styles among the
 * purchasable style sets, using the IMAGO count stored in the preferences to choose the current
 * one.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.DataSet;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.StylesAbstract;

public abstract class StylesAbstractLocal extends StylesAbstract{

    public abstract GameBackgroundAbstract getGameBackground(int motionSpeed, ScreenAbstract currentScreen);

    public DataAbstractLocalStyles getCurrentObjectStyle() {
        return getObjectStyle((Integer) PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO));
    }

    public DataAbstractLocalStyles getObjectStyle(int nr) {
        return ((DataAbstractLocalStyles) singleton.purchasesData.getSetByNr(DataSet.Modus.STYLE, nr).data);
    }
}

/*
 * Registry of purchasable items, stored as DataSet records in four lists keyed by Modus (STD,
 * STYLE, BACKGROUND, STYLE_PROMOTION). Registration methods add a record only if its option is not
 * already in that list; duplicates are logged and dropped. Lookups search by option, option name,
 * shop id or number, returning null or an empty shop id when nothing matches. getSaveString
 * serialises the purchased flags as option names.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class PurchasesData {

    /**
     * Snapshot of the four keys taken in the constructor; getSetByEnum walks lists in this order,
     * which ObjectMap does not tie to insertion order.
     */
    public final Array<DataSet.Modus> modes;
    public final ObjectMap<DataSet.Modus, Array<DataSet>> setsByModus;


    public PurchasesData() {
        setsByModus = new ObjectMap<>(4);
        Array<DataSet> s1 = new Array<>();
        Array<DataSet> s2 = new Array<>();
        Array<DataSet> s3 = new Array<>();
        Array<DataSet> s4 = new Array<>();

        setsByModus.put(DataSet.Modus.STD, s1);
        setsByModus.put(DataSet.Modus.STYLE, s2);
        setsByModus.put(DataSet.Modus.BACKGROUND, s3);
        setsByModus.put(DataSet.Modus.STYLE_PROMOTION, s4);

        // Taken after all four puts so that the snapshot covers every mode.
        modes = setsByModus.keys().toArray();
    }


    //BACKGROUND
    public void changeBackgroundShopId(int background, String s) {
        // An index without a constant gives null. The loop then only replaces the shop id of the
        // first matching background, and does nothing if there is no match.
        PurchasesAbstract.PurchaseOptions o = getPurchaseOptionBackground(background);

        for (DataSet set : setsByModus.get(DataSet.Modus.BACKGROUND)) {
            if (set.option == o) {
                set.shopId = s;
                break;
            }
        }
    }

    //STD
    public void changeStdShopId(PurchasesAbstract.PurchaseOptions o, String s) {

        for (DataSet set : setsByModus.get(DataSet.Modus.STD)) {
            if (set.option == o) {
                set.shopId = s;
                break;
            }
        }
    }


    //STYLE
    public void changeStyleShopId(int style, String s) {
        PurchasesAbstract.PurchaseOptions o = getPurchaseOptionStyle(style);

        for (DataSet set : setsByModus.get(DataSet.Modus.STYLE)) {
            if (set.option == o) {
                set.shopId = s;
                break;
            }
        }
    }


    /**
     * Unlike the PurchasesAbstract version, it logs unknown indices before returning null.
     */
    public PurchasesAbstract.PurchaseOptions getPurchaseOptionBackground(int index) {
        String s = "BACKGROUND" + index;
        PurchasesAbstract.PurchaseOptions option = null;
        try {
            option = PurchasesAbstract.PurchaseOptions.valueOf(s);
        } catch (Exception ignored) {
            Gdx.app.log(":::::", ":::ERROR:getPurchaseOptionBackground: " + index);
        }
        return option;
    }


    public PurchasesAbstract.PurchaseOptions getPurchaseOptionStyle(int style) {
        String s = "STYLE" + style;
        PurchasesAbstract.PurchaseOptions option = null;
        try {
            option = PurchasesAbstract.PurchaseOptions.valueOf(s);
        } catch (Exception ignored) {
            Gdx.app.log(":::::", ":::ERROR:getPurchaseOptionStyle: " + style);
        }
        return option;

    }


    /**
     * Appends the name of each purchased option followed by "§". For example, ADFREE and STYLE3
     * purchased give "ADFREE§STYLE3§", and nothing purchased gives an empty string. Order follows
     * map iteration.
     */
    public String getSaveString() {

        StringBuilder purchasesSaveText = new StringBuilder("");

        for (DataSet.Modus mode : setsByModus.keys()) {

            int size = setsByModus.get(mode).size;

            for (int i = 0; i < size; i++) {
                if (setsByModus.get(mode).get(i).purchased) {
                    purchasesSaveText.append(setsByModus.get(mode).get(i).option.toString());
                    purchasesSaveText.append("§");
                }
            }
        }

        return purchasesSaveText.toString();

    }


    /**
     * Returns the first match across all lists, so an option registered under two modes resolves
     * to whichever list is visited first.
     */
    public DataSet getSetByEnum(PurchasesAbstract.PurchaseOptions option) {
        for (int i = 0; i < modes.size; i++) {
            DataSet.Modus mode = modes.get(i);

            for (int j = 0; j < setsByModus.get(mode).size; j++) {
                if (setsByModus.get(mode).get(j).option == option) {
                    return setsByModus.get(mode).get(j);
                }
            }
        }
        return null;
    }


    /**
     * Unknown names return null instead of throwing, so callers can pass built strings such as
     * "STYLE" + index.
     */
    public DataSet getSetByEnumString(String enumAsString) {
        PurchasesAbstract.PurchaseOptions option;
        try {
            option = PurchasesAbstract.PurchaseOptions.valueOf(enumAsString);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return getSetByEnum(option);
    }


    public DataSet getSetByNr(DataSet.Modus mode, int nr) {
        for (int j = 0; j < setsByModus.get(mode).size; j++) {
            if (setsByModus.get(mode).get(j).nr == nr) {
                return setsByModus.get(mode).get(j);
            }
        }
        return null;
    }


    /**
     * Logs and returns null when no list holds the id; processTransaction then treats the
     * transaction as unrecognised.
     */
    public DataSet getSetByShopId(String id) {
        for (DataSet.Modus mode : setsByModus.keys()) {
            for (int j = 0; j < setsByModus.get(mode).size; j++) {
                if (setsByModus.get(mode).get(j).shopId.equals(id)) {
                    return setsByModus.get(mode).get(j);
                }
            }
        }
        SingletonAbstract.errorMessage("getSetByShopIdNULL: " + id);
        return null;
    }


    /**
     * The empty string stands for "not registered", and callers test for it with isEmpty.
     */
    public String getShopIdByEnum(PurchasesAbstract.PurchaseOptions option) {

        DataSet set = getSetByEnum(option);
        if (set != null) {
            return set.shopId;
        } else {
            return "";
        }
    }


    public String getShopIdByEnumString(String enumAsString) {

        DataSet set = getSetByEnumString(enumAsString);

        if (set != null) {
            return set.shopId;
        } else {
            return "";
        }
    }


    /**
     * Counts STD, STYLE and BACKGROUND records only; STYLE_PROMOTION entries are not included.
     */
    public final int getSize() {
        return setsByModus.get(DataSet.Modus.STD).size + setsByModus.get(DataSet.Modus.STYLE).size + setsByModus.get(DataSet.Modus.BACKGROUND).size;
    }


    /**
     * s1 is passed to the factory last and s2 third. Registering the same background index again
     * only logs, and keeps the first record.
     */
    public void setBackground(String s1, int background, String s2) {

        PurchasesAbstract.PurchaseOptions o = getPurchaseOptionBackground(background);

        for (DataSet set : setsByModus.get(DataSet.Modus.BACKGROUND)) {
            if (set.option == o) {
                Gdx.app.log(":::::", ":::ERROR PurchasesData/setBackground: DataSet Exists: " + s1 + "/" + s2 + "/" + set.shopId);
                return;
            }
        }

        DataSet d = DataSet.Background(o, background, s2, s1);
        setsByModus.get(DataSet.Modus.BACKGROUND).add(d);
    }


    public void setStd(PurchasesAbstract.PurchaseOptions o, String id) {
        for (DataSet set : setsByModus.get(DataSet.Modus.STD)) {
            if (set.option == o) {
                Gdx.app.log(":::::", ":::ERROR PurchasesData/setStd: DataSet Exists: " + o + " : " + id + " : " + set.shopId);
                return;
            }
        }
        DataSet d = DataSet.Std(o, id);
        setsByModus.get(DataSet.Modus.STD).add(d);
    }


    /**
     * s1 appears only in the duplicate log; s2, s3 and dataAbstractStyles go to the STYLE record.
     */
    public void setStyle(String s1, int style, String s2, String s3, DataAbstractStyles dataAbstractStyles) {

        PurchasesAbstract.PurchaseOptions o = getPurchaseOptionStyle(style);

        for (DataSet set : setsByModus.get(DataSet.Modus.STYLE)) {
            if (set.option == o) {
                Gdx.app.log(":::::", ":::ERROR PurchasesData/setStyle: DataSet Exists: " + s1 + "/" + s2 + "/" + set.shopId);
                return;
            }
        }

        DataSet d = DataSet.Style(o, style, s2, s3, dataAbstractStyles);
        setsByModus.get(DataSet.Modus.STYLE).add(d);
    }


    /**
     * Searches a single list, which lets processTransaction tell styles, promotions and
     * backgrounds apart for the same option.
     */
    public DataSet getSetByEnum(DataSet.Modus mode, PurchasesAbstract.PurchaseOptions option) {
        for (int j = 0; j < setsByModus.get(mode).size; j++) {
            if (setsByModus.get(mode).get(j).option == option) {
                return setsByModus.get(mode).get(j);
            }
        }
        return null;
    }
}

package de.belladex.hasi;

/**
 * One purchasable entry of PurchasesData: its option, the shop id the store knows it by, its
 * registered name and number, and whether it is owned.
 */
public class DataSet {

    public enum Modus {STD, STYLE, BACKGROUND, STYLE_PROMOTION}

    public final PurchasesAbstract.PurchaseOptions option;
    public final String name;
    public final int nr;
    public final DataAbstractStyles data;
    public String shopId;
    public boolean purchased;

    private DataSet(PurchasesAbstract.PurchaseOptions option, int nr, String name, DataAbstractStyles data) {
        this.option = option;
        this.nr = nr;
        this.name = name;
        this.shopId = name;
        this.data = data;
    }

    public static DataSet Std(PurchasesAbstract.PurchaseOptions option, String shopId) {
        return new DataSet(option, 0, shopId, null);
    }

    public static DataSet Background(PurchasesAbstract.PurchaseOptions option, int nr, String name, String key) {
        return new DataSet(option, nr, name, null);
    }

    public static DataSet Style(PurchasesAbstract.PurchaseOptions option, int nr, String name, String key, DataAbstractStyles data) {
        return new DataSet(option, nr, name, data);
    }
}

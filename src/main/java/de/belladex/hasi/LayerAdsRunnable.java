/*
 * Deferred action on an ad layer: type 0 hides the banner through showBanner(false), and any other
 * type moves the layer to its next ad image through cycleAdImage.
 */
package de.belladex.hasi;

public final class LayerAdsRunnable implements Runnable {
    public final int type;
    public final LayerAds layer;

    public LayerAdsRunnable(LayerAds layer, int type) {
        this.type = type;
        this.layer = layer;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                layer.showBanner(false);
                break;
            default:
                layer.cycleAdImage();
        }
    }

}

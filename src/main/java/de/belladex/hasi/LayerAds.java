/*
 * Shows an in-house banner while the platform ad banner has not loaded, and removes it once that
 * banner is loaded or ads are stopped. showBanner first creates or refreshes the platform banner;
 * unless it reports LOADED, it builds a group over the banner position holding a shuffled ad image
 * and a short advertisement label. cycleAdImage steps through the shuffled names and schedules a
 * LayerAdsRunnable after 20 seconds. A tap on the image opens a link looked up per platform.
 * startMoneyMaking and stopMoneyMaking return at once for ad-free or trial purchases.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

public final class LayerAds {

    public final ScreenAbstract screen;
    public final SingletonAbstract singleton;

    public Group adGroup;
    public ExtendedImage adImage;
    public Array<String> adNames;

    /**
     * Index into adNames of the image shown; it is kept across showBanner calls and advanced
     * before each display.
     */
    public int adIndex;

    public LayerAds(ScreenAbstract screen) {
        singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        this.screen = screen;
        adIndex = 0;
    }

    public final void cycleAdImage() {
        // Wraps to 0 past the end; with nine names index 8 goes to 0.
        adIndex++;
        if (adIndex >= adNames.size) {
            adIndex = 0;
        }
        TextureAtlas.AtlasRegion region = singleton.getAssets().getRegion(adNames.get(adIndex));
        // A name with no atlas region is skipped by moving on to the next one.
        if (region == null) {
            cycleAdImage();
            return;
        }
        adImage.setBounds(0, 0, adGroup.getWidth(), adGroup.getHeight());
        adImage.setAlign(Align.bottom);
        adImage.setRotation(0);
        // A rotated atlas region gets bounds with width and height swapped that start at the
        // group's top edge, right alignment and a -90 degree turn.
        if (region.rotate) {
            adImage.setBounds(0, adGroup.getHeight(), adGroup.getHeight(), adGroup.getWidth());
            adImage.setAlign(Align.right);
            adImage.setRotation(-90);
        }
        adImage.setRegion(region);
        // Brought in front of the screen stage's other actors.
        adGroup.toFront();
        adGroup.addAction(Actions.sequence(Actions.delay(20), Actions.run(new LayerAdsRunnable(this, 1))));
    }

    public final void showBanner(boolean toggleInhouseBanner) {
        // Assumes the handler's banner is an AndroidAdBanner; the cast fails for any other type.
        AndroidAdBanner banner = (AndroidAdBanner) singleton.getAdHandler().banner;
        boolean isNew = banner.adView == null;
        if (!banner.destroyed) {
            if (isNew) {
                banner.createView();
            } else {
                // View work is posted to the activity's UI thread, which Android requires for
                // views.
                banner.activity.runOnUiThread(new AdBannerTask(banner, 4));
            }
        }

        // A loaded platform banner takes precedence: the in-house group is removed when ads may be
        // shown, and nothing else is scheduled.
        if (AdBanner.bannerState == AdHandler.BannerStates.LOADED) {
            if (singleton.getAdHandler().canShowAds()) {
                hideInHouseAd();
            }
            return;
        }

        if (toggleInhouseBanner) {
            if (adGroup == null) {
                adGroup = new Group();
            }
            adGroup.setTransform(false);
            // clear drops earlier children, actions and listeners, so a repeated call replaces the
            // old image and any pending runnables.
            adGroup.clear();

            Rectangle bannerPos = singleton.getPositions().getBannerAdPosition();
            adGroup.setBounds(bannerPos.x, bannerPos.y, bannerPos.width, bannerPos.height);

            adNames = new Array<>(new String[]{"ad-animalkingdom", "ad-halloween", "ad-classic", "ad-mindsensus", "ad-shuffle", "ad-springtime", "ad-underthesea", "ad-xmas", "ad-z101"});
            adNames.shuffle();

            // Without a region for the first shuffled name no image is built and the group is not
            // added to the stage.
            if (singleton.getAssets().getRegion(adNames.get(0)) != null) {
                adImage = new ExtendedImage(singleton.getAssets().getRegion(adNames.get(0)));
                adImage.setScaling(Scaling.fit);
                adImage.setTouchable(Touchable.enabled);
                adImage.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        return true;
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        Application.ApplicationType appType = Gdx.app.getType();
                        // Any platform other than Android or iOS counts as Desktop, so the
                        // localized key is the ad name plus the platform name, e.g.
                        // ad-xmas-Desktop.
                        if (appType != Application.ApplicationType.Android && appType != Application.ApplicationType.iOS) {
                            appType = Application.ApplicationType.Desktop;
                        }
                        String packageName = singleton.getLocalString(adNames.get(adIndex) + "-" + appType);
                        // Android values containing the tested package prefix and iOS values
                        // without http become store links; other values are opened as they are.
                        if (appType == Application.ApplicationType.Android && packageName.contains("com.example.")) {
                            packageName = "https://play.google.com/store/apps/details?id=" + packageName;
                        } else if (appType == Application.ApplicationType.iOS && !packageName.contains("http")) {
                            packageName = "https://apps.apple.com/app/id" + packageName;
                        }
                        Gdx.net.openURI(packageName);
                    }
                });
                // The image starts invisible and fades in after 2 seconds, while the label fades
                // out from the same moment and removes itself.
                adImage.setAlpha(0);
                adImage.addAction(Actions.sequence(Actions.delay(2), Actions.fadeIn(1f)));

                ExtendedLabel adLabel = new ExtendedLabel(singleton.getLocalString("advertisement"), singleton.getFonts().getClearTextStyle(), adGroup.getWidth(), adGroup.getHeight(), singleton.getFonts().getClearFontScale() / 2, false);
                adLabel.setAlignment(Align.top);
                adLabel.setTouchable(Touchable.disabled);
                if (SingletonAbstract.landscape) {
                    adLabel.setY(adLabel.getLabelBounds().height);
                }
                adLabel.addAction(Actions.sequence(Actions.delay(2), Actions.fadeOut(0.5f), Actions.removeActor()));

                screen.stage.addActor(adGroup);

                adGroup.setColor(1, 1, 1, 0);
                adGroup.setVisible(true);
                adGroup.addAction(Actions.fadeIn(0.3f));

                // The first cycle advances adIndex before display, so on a fresh instance the
                // image built from index 0 is replaced by index 1's region.
                cycleAdImage();

                adGroup.addActor(adImage);
                adGroup.addActor(adLabel);
            }
        }

        if (adGroup != null) {
            // Scheduled whenever a group exists, including one built on an earlier call and not
            // attached this time.
            adGroup.addAction(Actions.sequence(Actions.delay(4), Actions.run(new LayerAdsRunnable(this, 0))));
        }
    }

    public void hideInHouseAd() {
        if (adGroup != null) {
            adGroup.clearActions();
            adGroup.setVisible(false);
            adGroup.remove();
        }
    }

    public void startMoneyMaking(boolean forceInhouseAds) {
        // Ad-free and trial purchases get no ads.
        if (singleton.getPurchases().isAdfree() || singleton.getPurchases().isTrial()) {
            return;
        }
        // The banner appears only once the ad counter reaches the SHOW_BANNER threshold.
        if (PrefsAbstract.adCount >= PrefsAbstract.ADCONDS.SHOW_BANNER.threshold) {
            showBanner(true);
        }
    }

    public void stopMoneyMaking() {
        if (singleton.getPurchases().isAdfree() || singleton.getPurchases().isTrial()) {
            return;
        }
        hideInHouseAd();
        AndroidAdBanner banner = (AndroidAdBanner) singleton.getAdHandler().banner;
        banner.activity.runOnUiThread(new AdBannerTask(banner, 0));
    }
}

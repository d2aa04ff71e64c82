/*
 * Runnable that performs one of eight jobs chosen by type: building and attaching a banner AdView,
 * loading an interstitial, and handling the position, save and name-input replies for the
 * check-scores screen. The remaining jobs initialize Mobile Ads and set the text or layout of a
 * native text view. Because target and argument are plain Objects, each caller must pair the type
 * with the matching classes, or the cast throws ClassCastException.
 */
package de.belladex.hasi;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.Rectangle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class DispatchRunnable implements Runnable {
    /**
     * Target is the object the job acts on, and argument is its input (an ad unit id, a server
     * reply, a configuration, text or a rectangle), depending on type.
     */
    public final Object target;
    public final Object argument;
    public final int type;

    public DispatchRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (type) {
            // Builds the banner from its stored position, deriving the ad size from the position
            // width. The view starts GONE, so it is hidden when added. setLayerType(2) is
            // View.LAYER_TYPE_HARDWARE.
            case 0:
                AndroidAdBanner banner = (AndroidAdBanner) target;
                Rectangle position = banner.position;
                AdSize size = banner.getAdSize(position.width);
                banner.adView = new AdView(banner.activity);
                banner.adView.setAdUnitId((String) argument);
                banner.adView.setAdSize(size);
                banner.adView.setVisibility(View.GONE);
                banner.adView.setLayerType(2, null);
                banner.adView.setAdListener(banner.adListener);

                RelativeLayout.LayoutParams param;
                // In landscape the banner gets the exact pixel size of the position rectangle and
                // sits at the right edge. In portrait it spans the parent width with wrap-content
                // height. Both cases are pinned to the bottom.
                if (SingletonAbstract.landscape) {
                    param = new RelativeLayout.LayoutParams((int) position.width, (int) position.height);
                    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }

                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                banner.layout.addView(banner.adView, param);
                // AdBannerTask with type 5 is queued on the UI thread only after the view has been
                // added to the layout.
                banner.activity.runOnUiThread(new AdBannerTask(banner, 5));
                return;
            // Starts an asynchronous interstitial load with an empty AdRequest.
            // AndroidInterstitialLoadCallback receives either the loaded ad or the failure for
            // this interstitial.
            case 1:
                AndroidAdInterstitial interstitial = (AndroidAdInterstitial) target;
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAdLoadCallback callback = new AndroidInterstitialLoadCallback(interstitial);
                InterstitialAd.load(interstitial.activity, (String) argument, adRequest, callback);
                break;
            case 2:
                ScreenCheckScoresAbstract checkScores = ((PositionResponseListener) target).screen;
                String positionText = (String) argument;
                // A null reply is handled like a failure, through handleNameResponse with an empty
                // string.
                if (positionText == null) {
                    ScreenCheckScoresAbstract.handleNameResponse(checkScores, "");
                } else {
                    // format: global#country, optionally followed by #globalVersion#countryVersion
                    String[] positionArray = positionText.split("#");
                    // A non-number or a missing field is caught and handled like a null reply.
                    // Example: "12#3" gives global 12 and country 3. "12#3#40#5" also sets the
                    // version ranks to 40 and 5. "12#3#40" throws on index 3 and ends in
                    // handleNameResponse.
                    try {
                        checkScores.globalRank = Integer.parseInt(positionArray[0]);
                        checkScores.countryRank = Integer.parseInt(positionArray[1]);
                        if (positionArray.length > 2) {
                            checkScores.globalVersionRank = Integer.parseInt(positionArray[2]);
                            checkScores.countryVersionRank = Integer.parseInt(positionArray[3]);
                        }
                        // The status is set only after every field has parsed, so a failed parse
                        // never marks the position as received.
                        checkScores.requestStatus = ScreenCheckScoresAbstract.RequestStatus.GOT_ONLINEPOSITION;
                    } catch (Exception e) {
                        ScreenCheckScoresAbstract.handleNameResponse(checkScores, "");
                        return;
                    }
                    checkScores.showScoreText();
                }
                return;
            // Only the exact reply "ok" counts as saved: it sets the static nameSaved flag and
            // schedules the next screen. Any other non-null reply goes to handleNameResponse as
            // the message, and null goes as an empty string.
            case 3:
                checkScores = ((SaveResponseListener) target).screen;
                String nameSent = (String) argument;
                if (nameSent == null) {
                    ScreenCheckScoresAbstract.handleNameResponse(checkScores, "");
                } else {
                    if (nameSent.equals("ok")) {
                        ScreenCheckScoresAbstract.nameSaved = true;
                        checkScores.scheduleNextScreen(true);
                    } else {
                        ScreenCheckScoresAbstract.handleNameResponse(checkScores, nameSent);
                    }

                }
                return;
            case 4:
                checkScores = ((NameInputListener) target).screen;
                // The reply is applied only while the screen's scene type is still
                // SCENE_CHECKSCORES; otherwise nothing changes.
                if (checkScores.sceneType == ScreenAbstract.SceneType.SCENE_CHECKSCORES) {
                    String callbackValue = (String) argument;
                    // The entered name is cleaned before it is stored in PrefsAbstract.playerName.
                    // Scores are shown only if cleaning left the name unchanged and isNameStored
                    // accepts it. Otherwise handleNameResponse gets "noname".
                    PrefsAbstract.playerName = LocalHighscores.cleanName(callbackValue);
                    checkScores.showNoPosition();
                    if (PrefsAbstract.playerName.equals(callbackValue) && ScreenCheckScoresAbstract.isNameStored(checkScores, PrefsAbstract.playerName)) {
                        // A scoreGravity of -1 selects the plain score text; any other value
                        // builds the gravity variant.
                        if (ScreenCheckScoresAbstract.scoreGravity != -1) {
                            checkScores.buildScoreTextGravity();
                        } else {
                            checkScores.showScoreText();
                        }
                    } else {
                        ScreenCheckScoresAbstract.handleNameResponse(checkScores, "noname");
                    }
                }
                return;
            case 5:
                AndroidAdHandler handler = (AndroidAdHandler) target;
                RequestConfiguration newConf = (RequestConfiguration) argument;

                // The request configuration is set globally before initialize, so it is already in
                // place when AdInitListener starts the interstitial load.
                MobileAds.setRequestConfiguration(newConf);
                AdInitListener listener = new AdInitListener(handler);

                MobileAds.initialize(handler.activity, listener);
                break;
            case 6:
                AndroidNativeTextView nativeTextView = (AndroidNativeTextView) target;
                String text = (String) argument;
                // From Android N the text goes through Html.fromHtml first. Older versions get the raw
                // string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    nativeTextView.textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    nativeTextView.textView.setText(text);
                }

                // stopNestedScroll exists only from Lollipop on. After it, the scroll view jumps
                // back to the top so the new text is shown from its start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    nativeTextView.scrollView.stopNestedScroll();
                }

                nativeTextView.scrollView.scrollTo(0, 0);
                break;
            // Places the scroll view from a rectangle given with a bottom-up y axis. The top
            // margin is screenHeight minus y minus height, which flips y for Android's top-down
            // layout, and the width loses half a unit. Example: screenHeight 1000, y 100 and
            // height 300 give topMargin 600, and unit 40 gives extraSpace 20, so width 500 becomes
            // 480.
            default:
                nativeTextView = (AndroidNativeTextView) target;
                position = (Rectangle) argument;
                int extraSpace = Math.round(SingletonAbstract.unit / 2.0F);
                FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(Math.round(position.width - extraSpace), Math.round(position.height));
                param1.leftMargin = Math.round(position.x);
                param1.topMargin = Math.round(SingletonAbstract.screenHeight - position.y - position.height);
                nativeTextView.scrollView.setLayoutParams(param1);
                break;
        }

    }
}

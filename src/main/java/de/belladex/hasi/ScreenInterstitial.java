/*
 * Shows a waiting screen while an interstitial ad is loaded or shown, and switches to the static
 * nextScene once the ad is done or the wait runs out. After the entry transition,
 * screenTransitionFinish sets a five-second countdown and calls handleAdState. handleAdState reads
 * the shared AdInterstitial.state and either closes at once or schedules a stage action that
 * checks again after a delay. Waiting states take their delay off the countdown, and
 * updateCountdownText shows the time left as a row of dots. closeAd resumes music and changes
 * screen.
 */
package de.belladex.hasi;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public final class ScreenInterstitial extends ScreenAbstract {
    /**
     * Being static, this target is shared by all instances and kept between visits. closeAd reads
     * it each time it leaves.
     */
    public static SceneType nextScene = SceneType.SCENE_MENU;

    /**
     * Centred label that stays hidden until updateCountdownText first fills it.
     */
    public final ExtendedLabel label;
    /**
     * Seconds left before the screen gives up waiting.
     */
    public float countdown;
    public final GameAbstract game2;

    public ScreenInterstitial(GameAbstract game) {
        super(game, SceneType.SCENE_INTERSTITIAL);
        this.game2 = game;

        // Smaller header at half the clear font scale, placed two label heights below the top safe
        // inset.
        ExtendedLabel l1 = new ExtendedLabel(singleton.getLocalString("advertisement"), singleton.getFonts().getClearTextStyle(), singleton.getFonts().getClearFontScale() / 2f, false);
        l1.setPosition(LayoutUtils.labelRightEdge(l1, 2, SingletonAbstract.screenWidth / 2f), SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop - l1.getHeight() * 2);
        stage.addActor(l1);

        label = new ExtendedLabel(singleton.getLocalString("advertisement"), singleton.getFonts().getClearTextStyle(), singleton.getFonts().getClearFontScale(), false);
        label.setPosition(LayoutUtils.labelRightEdge(label, 2, SingletonAbstract.screenWidth / 2f), SingletonAbstract.screenHeight / 2f);
        label.setVisible(false);
        stage.addActor(label);
    }

    @Override
    public void screenTransitionFinish() {
        super.screenTransitionFinish();
        // Worked example for LOADING: each check takes 1 off in the case and 1 more at the bottom,
        // so 5 goes to 3 and then 1. On the third check it drops to -1 and the screen closes.
        countdown = 5f;
        handleAdState();
    }

    public final void handleAdState() {
        float delay;

        switch(AdInterstitial.state){
            case ISHOWING:
                // A zero delay skips the countdown check, so the screen keeps checking with no
                // timeout while the ad is showing.
                delay = 0f;
                break;
            case HASBEENSHOWN:
                PrefsAbstract.adCount = PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold - 1;
                game2.getSingleton().getAdHandler().interstitial.close();
                closeAd();
                return;
            case FORCENEXTSCREEN:
            case NOT_SET:
                game2.getSingleton().getAdHandler().interstitial.close();
                closeAd();
                return;
            case LOADING:
                countdown -= 1f;
                updateCountdownText();
                delay = 1f;
                break;
            case LOADING_ERROR:
                updateCountdownText();
                delay = 1f;
                break;
            case LOADED:
                // The ad is started on the Android activity's UI thread, not the render thread.
                // Checks then repeat every 0.2 s, about twenty of them before the countdown ends.
                AndroidAdInterstitial androidAdInterstitial = (AndroidAdInterstitial) game2.getSingleton().getAdHandler().interstitial;
                androidAdInterstitial.activity.runOnUiThread(new InterstitialRunnable(androidAdInterstitial, 0));
                delay = 0.2f;
                break;
            default:
                delay = 0.2f;
                break;
        }

        if (delay != 0f) {
            countdown -= delay;

            // Under one second left, the wait ends with the same adCount value as after a shown
            // ad.
            if (countdown < 1f){
                label.clearActions();
                PrefsAbstract.adCount = PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold - 1;
                // Turning the error into FORCENEXTSCREEN makes any later handleAdState call close
                // at once, through the case above.
                if (AdInterstitial.state == AdHandler.InterstitialStates.LOADING_ERROR) AdInterstitial.state = AdHandler.InterstitialStates.FORCENEXTSCREEN;
                closeAd();
                return;
            }
        }

        // check the ad state again after the delay
        SequenceAction delayAction = Actions.sequence(Actions.delay(delay), Actions.run(new ScreenActionRunnable(this, 9)));
        stage.addAction(delayAction);
    }

    /**
     * Clears the label's pending actions so no scheduled re-check is still attached to it, then
     * resumes music and switches to nextScene without a transition.
     */
    public final void closeAd(){
        label.clearActions();
        game2.getSingleton().getSounds().playMusic();
        game2.setNewScreen(nextScene, false);
    }

    public final void updateCountdownText() {
        // Example: countdown 2.3 rounds up to 3, giving "..."; the array of 3 NUL characters has
        // each one replaced by a dot. The value never drops below one dot.
        int rounded = MathUtils.ceil(countdown);
        rounded = Math.max(1, rounded);
        String points = new String(new char[rounded]).replace("\0", ".");
        String text = singleton.getLocalString("interstitial_countdown") + "\n" + points;
        // Under 1.5 seconds left, the failure text replaces the countdown.
        String text2 = countdown < 1.5f ? singleton.getLocalString("interstitial_failed") : text;

        label.setVisible(true);
        label.setText(text2);
    }

    @Override
    public void changeOrientation(SceneType newScene) {
        super.changeOrientation(sceneType);
    }
}

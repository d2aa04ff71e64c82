/*
 * Runs one of many single-step screen actions, picked by type, with target cast to the class that
 * case needs. They cover scene transitions, screenshots, in-app review, messages, parental input,
 * score requests, interstitial state, loading progress and scrolling. The pairing of type and
 * target class is set only by the callers, and a mismatch fails the cast.
 */
package de.belladex.hasi;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import de.belladex.magicalchemist.ScreenCheckScores;

public final class ScreenActionRunnable implements Runnable {
    public final Object target;
    public final int type;

    public ScreenActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // The transition flag is cleared first. With no current screen, the menu is shown
                // instead of finishing a transition.
                GameAbstract sceneSwitchGame = ((AfterTransitionRunnable)target).game;
                sceneSwitchGame.transition = false;
                ScreenAbstract screenAbstract = sceneSwitchGame.currentScreen;
                if (screenAbstract != null) {
                    screenAbstract.screenTransitionFinish();
                } else {
                    sceneSwitchGame.showScreen(ScreenAbstract.SceneType.SCENE_MENU, false);
                }

                return;
            case 1:
                // The screenshot is named "menu_" plus the option language, and the app exits
                // right after saving it.
                ScreenShotFactory.saveScreenshotNew("menu_" + ((MenuScreenshotTask)target).screenLoading.singleton.getCountryManager().getOptionLanguage());
                Gdx.app.exit();
                break;
            case 2:
                // Starts an asynchronous review request. ReviewConsentListener launches the review
                // flow on this activity once the request succeeds.
                Activity activity = (Activity)target;
                ReviewManager manager = ReviewManagerFactory.create(activity);
                Task request = manager.requestReviewFlow();
                ReviewConsentListener listener = new ReviewConsentListener(manager,activity);
                request.addOnCompleteListener(listener);
                break;
            case 3:
                MessageGroup messageGroup = (MessageGroup)target;
                messageGroup.singleton.getMessageBox().invokeNextMessage(messageGroup);
                break;
            case 4:
                ((MessageStageAbstract)target).clearActions();
                // Clearing the actions and resetting the static messageOpen flag together leaves
                // no message marked as open.
                MessageStageAbstract.messageOpen = false;
                break;
            case 5:
                ((ParentalGate)target).showInput("");
                break;
            case 6:
                ((ScreenAbstract)target).goBack();
                break;
            case 7:
                // If the request was still in SAVE_POSITION, the localized online hint is added on
                // a new line of the info text. In every case the status becomes FINISH and the
                // four buttons are shown.
                ScreenCheckScoresAbstract scoreScreen = (ScreenCheckScoresAbstract)target;
                String addInfoText = "";
                if (scoreScreen.requestStatus == ScreenCheckScoresAbstract.RequestStatus.SAVE_POSITION) {
                    addInfoText = "\n" + scoreScreen.singleton.getLocalString("online_hint");
                }
                scoreScreen.requestStatus = ScreenCheckScoresAbstract.RequestStatus.FINISH;
                scoreScreen.showButtons(scoreScreen.extraButton, scoreScreen.infoButton, scoreScreen.submitButton, scoreScreen.okButton);
                scoreScreen.setInfoText(addInfoText);
                break;
            case 8:
                ScreenCheckScores showScores = (ScreenCheckScores)target;
                // The next request follows the status: SAVE_POSITION saves the score, and any
                // other status requests the position.
                if (showScores.requestStatus == ScreenCheckScoresAbstract.RequestStatus.SAVE_POSITION) {
                    showScores.saveScore();
                } else {
                    showScores.requestPosition();
                }
                break;
            case 9:
                ScreenAbstract.SceneType nextScene = ScreenInterstitial.nextScene;
                ((ScreenInterstitial)target).handleAdState();
                break;
            case 10:
                ((ScreenLoadingAbstract)target).updateProgress(0.0F);
                break;
            // A scroll Y of 0 puts the styles list back at its top.
            default:
                ((ScreenStylesAbstract)target).scrollPane.setScrollY(0f);
        }
    }

}

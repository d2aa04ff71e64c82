package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import java.util.concurrent.Callable;

import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenConsentAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * Consent screen with three choices: the consent form of the ad service, playing on without
 * consent, or buying ad-free. Afterwards it goes on to the scene it was opened for.
 */
public class ScreenConsent extends ScreenConsentAbstract {

    public ScreenConsent(GameAbstract game, ScreenAbstract.SceneType sceneType) {
        super(game);
        startScene = sceneType;
        Singleton instance = Singleton.getInstance();
        final Group headline = instance.getHelper().createCompactHeadline();
        stage.addActor(instance.getHelper().createDimmedBackground());
        stage.addActor(headline);

        firstGroup = createOptionRow(singleton.getLocalString("consent-option-form"), new ConsentChoice(0));
        secondGroup = createOptionRow(singleton.getLocalString("consent-option-play"), new ConsentChoice(1));
        thirdGroup = createOptionRow(singleton.getLocalString("consent-option-adfree"), new ConsentChoice(2));

        Array<Actor> rows = new Array<>(3);
        rows.add(firstGroup, secondGroup, thirdGroup);
        Actor[] actors = singleton.getButtons().buildButtonGroup(headline.getY(), rows);
        scrollPane = (ScrollPane) actors[0];
        stage.addActor(scrollPane);
        stage.addActor(actors[1]);

        ExtendedButton homeButton = singleton.getButtons().getHomeButton();
        homeButton.setPosition(SingletonAbstract.screenWidth / 2f - homeButton.getWidth() / 2f, SingletonAbstract.safeInsetBottom);
        stage.addActor(homeButton);
    }

    /**
     * Plays on with the scene the screen was opened for, without the consent.
     */
    @Override
    public void startGame() {
        super.startGame();
        showStartScene();
    }

    /**
     * A choice dims the rows until its question is answered ("E_CANCEL" brings them back).
     */
    public final class ConsentChoice implements Callable<Boolean> {
        public final int choice;

        public ConsentChoice(int choice) {
            this.choice = choice;
        }

        @Override
        public Boolean call() {
            // A touch that ends a scroll drag is no choice.
            if (scrollPane.isPanning())
                return true;
            for (Group group : new Group[]{firstGroup, secondGroup, thirdGroup}) {
                group.getColor().a = 0.5f;
                group.setTouchable(Touchable.disabled);
            }
            switch (choice) {
                case 0:
                    singleton.getAdHandler().showUMP();
                    continueAfterConsent();
                    break;
                case 1:
                    messageReceiver("NOCONSENT_PLAY");
                    break;
                default:
                    messageReceiver("SHOW_INAPPBUYS");
                    break;
            }
            return false;
        }
    }
}

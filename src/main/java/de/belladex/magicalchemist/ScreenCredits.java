/*
 * Builds the credits screen from a background, a headline, and a scroll pane and group made by
 * buildButtonGroup relative to the headline. The version label and home button are then brought to
 * the front so they draw above those. Opening the developer store also records an achievement.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenCreditsAbstract;

class ScreenCredits extends ScreenCreditsAbstract {

    public final Singleton gameState = Singleton.getInstance();
    public ScreenCredits(GameAbstract game) {
        super(game);

        Actor headline = gameState.getHelper().createHeadline();
        stage.addActor(gameState.getHelper().createBackground());
        stage.addActor(headline);
        Actor[] actorArray = singleton.getButtons().buildButtonGroup(headline.getY(), creditGroups);
        // Expects the scroll pane at index 0 and the group at index 1; otherwise the casts throw.
        ScrollPane  scrollPane = (ScrollPane) actorArray[0];
        Group group = (Group) actorArray[1];
        stage.addActor(scrollPane);
        stage.addActor(group);
        versionLabel.toFront();
        homeButton.toFront();
    }

    /** Also unlocks the CLICKEDALLMYGAMES achievement. */
    @Override
    public final void openDeveloperStore() {
        gameState.getAchievements().add(Achievements.REQUIREMENTLOCAL.CLICKEDALLMYGAMES);
        super.openDeveloperStore();
    }
 }

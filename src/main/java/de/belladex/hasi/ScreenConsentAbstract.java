/*
 * Runs the consent screen between the ad consent flow and the scene the app should open next.
 * continueAfterConsent checks the consent status and chooses to retry, ask, wait or go on to
 * startScene. Replies from message boxes come back as key strings through messageReceiver, which
 * retries, counts down a start-anyway offer, restores the option groups or opens the purchase
 * screen. The three option groups are fields that messageReceiver restores, so they must be set
 * before an "E_CANCEL" message arrives.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.Callable;

public abstract class ScreenConsentAbstract extends ScreenAbstract {
   /**
    * The scene that showStartScene opens once consent is settled. Only the two game scenes are
    * honoured; any other value leads to the menu.
    */
   public static SceneType startScene = SceneType.SCENE_MENU;

   /**
    * How many one-second ticks the start-anyway countdown runs before its final step.
    */
   public int repeatCount = 20;

   public ScrollPane scrollPane;
   public Group firstGroup;
   public Group secondGroup;
   public Group thirdGroup;

   public ScreenConsentAbstract(GameAbstract game) {
      super(game, SceneType.SCENE_CONSENT);

   }

   /**
    * Builds one row with a tappable box on the left and a wrapped label beside it, with both
    * aligned to the row's top. For example, a label 60 high and a box 40 high give a row height of
    * 60, the box at y 20 and the label at y 0.
    */
   public final Group createOptionRow(String text, Callable callable) {
      float size = ButtonsAbstract.bottomButtonSize / 1.25f;
      // The label gets the text width less the box and a gap of one unit, so the row fits within
      // the text bounds.
      float labelWidth = ButtonsAbstract.textBounds.width - size - SingletonAbstract.unit;

      Actor optionBox = singleton.getButtons().createImageButton(size, callable);
      ExtendedLabel labelOne = new ExtendedLabel(text, singleton.getFonts().getClearTextStyle(), labelWidth, singleton.getFonts().getClearFontScale());
      // Only the box takes touches, so a tap on the text does not trigger the callable.
      labelOne.setTouchable(Touchable.disabled);

      float h = Math.max(labelOne.getHeight(), size);
      optionBox.setPosition(0, h - optionBox.getHeight());

      labelOne.setAlignment(Align.left);
      labelOne.setPosition(size + SingletonAbstract.unit / 2f, h - labelOne.getHeight());

      Group group = new Group();
      group.setTransform(false);
      group.setBounds(0, 0, SingletonAbstract.layoutWidth, h);
      group.addActor(labelOne);
      group.addActor(optionBox);
      return group;
   }

   /**
    * Decides what happens once the consent flow reports back. NOTSET means no answer yet, so the
    * flow is run again after a tenth of a second. ERROR asks the user how to go on. ERRORIDFA does
    * nothing here. Any other status opens the start scene.
    */
   public final void continueAfterConsent() {
      if (singleton.getAdHandler().ump.getStatus() == AdHandler.UMPStatus.NOTSET) {
         SequenceAction sequence =  Actions.sequence(
                           Actions.delay(0.1f),
                           Actions.run(new ConsentFlowRunnable(this, 0))
         );
         stage.addAction(sequence);
      } else if (singleton.getAdHandler().ump.getStatus() == AdHandler.UMPStatus.ERROR) {
         singleton.getMessageBox().askQuestionThree("consent-message-error-ask");
      } else if (singleton.getAdHandler().ump.getStatus() != AdHandler.UMPStatus.ERRORIDFA) {
         //am ende alles gut, kann weiter gehen.
         showStartScene();
      }
   }

   /**
    * Closes the messages and goes on to the game the screen was opened for, else to the menu.
    */
   public final void showStartScene() {
      singleton.getMessageBox().hideAll();

      if (startScene == ScreenAbstract.SceneType.SCENE_GAME) {
         game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_GAME);
      } else if (startScene == ScreenAbstract.SceneType.SCENE_GAME_GRAVITY) {
         game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_GAME_GRAVITY);
      } else {
         game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_MENU);
      }
   }

   @Override
   public void messageReceiver(String text) {
      // A null or empty reply is ignored; keys not listed in the switch also fall through without
      // effect.
      if (text == null || text.isEmpty()) {
         return;
      }

      MessageGroup messageBox = null;
      String startText = null;
      switch (text) {
         // Retry: shows a wait notice that cannot be touched, then restarts the flow after two
         // seconds with the other runnable mode.
         case "E_AGAIN":
            singleton.getMessageBox().showInfoNoTouch("please_wait");
            stage.addAction(Actions.sequence(
                              Actions.delay(2.0f),
                              Actions.run(new ConsentFlowRunnable(this, 1))
            ));
            break;
         case "NOCONSENT_PLAY":
         case "E_PLAY":
            // Takes the text after the first '#' in the part before the first '§' of the localized
            // message. The call throws if that part has no '#'.
            startText = singleton.getLocalString("consent-message-startanyway").split("§")[0].split("#")[1];

            messageBox = singleton.getMessageBox().askQuestionOne("consent-message-startanyway");
            // The countdown runnable runs once a second for repeatCount ticks, and then runs once
            // more in its final mode.
            stage.addAction(
                              Actions.sequence(
                                                Actions.repeat(repeatCount,
                                                               Actions.sequence(
                                                                                 Actions.run(new ConsentRepeatRunnable(this, messageBox, startText, 0)),
                                                                                 Actions.delay(1.0f))
                                                ),
                                                Actions.run(new ConsentRepeatRunnable(this, messageBox, startText, 1))
                              ));

            break;
         case "E_CANCEL":
            // Cancel makes the three option groups fully opaque and touchable again.
            firstGroup.getColor().a = 1f;
            firstGroup.setTouchable(Touchable.enabled);
            secondGroup.getColor().a = 1f;
            secondGroup.setTouchable(Touchable.enabled);
            thirdGroup.getColor().a = 1f;
            thirdGroup.setTouchable(Touchable.enabled);
            break;
         case "SHOW_INAPPBUYS":
            // Preselects pack 1 before the purchase screen opens.
            ScreenPurchaseAbstract.pendingPackIndex = 1;
            game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
            break;
      }
   }

   /**
    * Sets the ad counter one below the consent-asking threshold.
    */
   public void startGame() {
      // With repeatCount at 20, the countdown above lasts about 20 seconds.
      PrefsAbstract.adCount = PrefsAbstract.ADCONDS.ASK_CONSENT.threshold - 1;
   }
}

/*
 * Builds and shows modal message panels as scene2d groups, each with an optional title, a body
 * text and a button row, on a Stage of their own. Every entry point funnels into
 * createAndShowMessage: it looks the text up as a localisation key, splits it at "#" into title
 * and body, sizes and places the panel, adds buttons by ButtonStatus and starts the intro
 * animations. The groups list holds the live panels; hideOtherMessages, hide and hideAll shrink
 * it, and hideAll also schedules a stage-level ScreenActionRunnable. The static messageOpen flag
 * is shared by all instances and set whenever a message is shown or scheduled.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

import de.belladex.hasi.extendedactions.ExtendedActions;

import java.util.Iterator;
import java.util.Locale;

public abstract class MessageStageAbstract extends Stage {
   public static boolean messageOpen;

   /**
    * Resolved once per instance from the running application listener, so that listener must be a
    * GameAbstract by the time a stage is built, or the cast throws ClassCastException.
    */
   public final SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();

   /**
    * Picks the button row: NONE has no row, OK and YESNO build localised buttons, while ONE, DUO
    * and THREEWAY read one, two or three label/parameter pairs from the messageButton array.
    */
   public enum ButtonStatus {
      NONE,

      OK,

      YESNO,

      ONE,

      DUO,
      THREEWAY
   }


   public final Label.LabelStyle labelStyle;
   public String title;
   public String subtitle;

   /**
    * Groups shown or waiting to be shown, compared by identity on removal; hideOtherMessages(null)
    * empties it.
    */
   public final Array<MessageGroup> groups;
   public boolean disposed = false;

   /**
    * Passed as size limits to every MessageGroup this stage creates.
    */
   public final float maxHeight;
   public final float maxWidth;

   public MessageStageAbstract(final Viewport viewport, final Batch batch, final Label.LabelStyle labelStyle, String title,
                               String subtitle) {
      super(viewport, batch);
      this.labelStyle = labelStyle;
      if (title == null) title = "";
      if (subtitle == null) subtitle = "";
      this.title = title;
      this.subtitle = subtitle;

      groups = new Array<>(3);

      // The scaled value is capped at 1.5 times the unscaled one; e.g. unit 40, unitScaled 80,
      // line height 30 gives 3.0 and 6.0, so maxHeight = min(6.0, 4.5) = 4.5.
      float defaultMaxHeight = SingletonAbstract.unit * 2.25f / labelStyle.font.getLineHeight();
      float defaultMaxHeightScaled = SingletonAbstract.unitScaled * 2.25f
               / labelStyle.font.getLineHeight();
      maxHeight = Math.min(defaultMaxHeightScaled, defaultMaxHeight * 1.5f);
      // Landscape keeps 12 units of margin, portrait 4, capped at 1.5 times the screen height;
      // e.g. layoutWidth 1920, unit 40, landscape, screenHeight 1080 gives min(1440, 1620) = 1440.
      float val1 = SingletonAbstract.layoutWidth
               - SingletonAbstract.unit * (SingletonAbstract.landscape ? 12 : 4);
      float val2 = SingletonAbstract.screenHeight * 1.5f;
      maxWidth = Math.min(val1, val2);
   }

   /**
    * Starts the group fully transparent and fades it in over 0.3 s, pops the panel up from 0.8
    * scale, overshoots title and underline to 1.1 and settles them, and grows the body from 80% of
    * textScale, so textScale must already be set.
    */
   public void animateIn(final MessageGroup messageGroup) {
      messageGroup.setColor(0, 0, 0, 0);
      messageGroup.addAction(Actions.fadeIn(0.3f));

      Actor panel = messageGroup.panel;
      panel.setScale(0.8f);
      panel.addAction(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut));

      messageGroup.underline.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.3f, Interpolation.sineOut),
               Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.swingOut)));
      messageGroup.titleLabel.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.sineOut),
               Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut)));

      float scale = messageGroup.textScale;
      messageGroup.messageLabel.addAction(Actions.sequence(
               Actions.scaleTo(0.8f * scale, 0.8f * scale),
               Actions.scaleTo(scale, scale, 0.6f, Interpolation.swingOut)));

      // Brings the newest group above any other panel still on the stage.
      messageGroup.toFront();

   }

   /**
    * Clears only the root's actions, which is where the stage's own addAction calls land: the
    * delayed MessageRunnable and the hideAll fade. Actions on single actors are kept.
    */
   public void clearActions() {
      this.getRoot().clearActions();
   }

   public void askQuestionDuo(final String message) {
      askQuestions(message, MessageStageAbstract.ButtonStatus.DUO);
   }

   public MessageGroup askQuestionOne(final String message) {
      return askQuestions(message, MessageStageAbstract.ButtonStatus.ONE);
   }

   public void askQuestionThree(final String message) {
      askQuestions(message, MessageStageAbstract.ButtonStatus.THREEWAY);
   }

   public void askQuestionYesNO(final String text, final Runnable yesRunnable, final Runnable noRunnable) {
      createAndShowMessage(text, -1, -1, -1, MessageStageAbstract.ButtonStatus.YESNO, null, false, true, "",
               1.0f, yesRunnable, noRunnable);
   }

   /**
    * Localises the text, or uses it as given if the lookup is empty, then splits at "§": the first
    * part is the message and each later part is "label#parameter". E.g. "Q#Pick§Red#r§Blue#b"
    * gives message "Q#Pick" and buttons {"Red","r","Blue","b"}. Every later part needs a "#",
    * otherwise split2[1] throws ArrayIndexOutOfBoundsException.
    */
   public MessageGroup askQuestions(final String questions, final MessageStageAbstract.ButtonStatus typeEnum) {
      String realMessage = singleton.getLocalString(questions);
      if (realMessage.isEmpty()) realMessage = questions;
      String[] stringArray = realMessage.split("§");
      String[] messageButton = new String[(stringArray.length - 1) * 2];
      int index = 0;
      for (int i = 1; i < stringArray.length; i++) {
         String[] split2 = stringArray[i].trim().split("#");
         messageButton[index] = split2[0].trim();
         messageButton[index + 1] = split2[1].trim();
         index += 2;
      }
      return createAndShowMessage(stringArray[0], -1f, -1f, -1.0f, typeEnum, messageButton, false, true, "", 1.0f,
               null, null);
   }

   /**
    * Returns the group that was created; a positive invokeDelay only schedules a MessageRunnable
    * with the same settings and returns a group that is in groups but not on the stage.
    */
   public MessageGroup createAndShowMessage(String formattedText, float invokeDelay, float screenInvokeDelay,
                                            float yPosition, MessageStageAbstract.ButtonStatus buttonStatus, String[] messageButton, boolean allowCloseWithButton,
                                            boolean dimmBackground, String id, float labelScale,
                                            Runnable yesRunnable, Runnable noRunnable) {
      // hideAll queues a fade on the stage root, and the clearActions right after it cancels that
      // fade again, so only the groups are hidden while the stage stays up for the delayed
      // message.
      if (invokeDelay > 0) {
         hideAll();
         clearActions();
         messageOpen = true;
      }
      MessageGroup messageGroup = new MessageGroup(labelStyle, maxWidth, maxHeight);
      groups.add(messageGroup);
      if (invokeDelay > 0) {
         this.addAction(Actions.sequence(Actions.delay(invokeDelay),
                  Actions.run(new MessageRunnable(this, formattedText, screenInvokeDelay, yPosition,
                           buttonStatus, messageButton, allowCloseWithButton, dimmBackground, id, labelScale))));
         return messageGroup;
      }
      this.addActor(messageGroup);

      SingletonAbstract s = messageGroup.singleton;
      // The text is first tried as a localisation key; an empty result means it is literal text.
      String localString = s.getLocalString(formattedText);
      if (!localString.isEmpty()) {
         formattedText = localString;
      }
      // Format "title#body", e.g. "Hi#  there" gives title "Hi" and body "there"; text after a
      // second "#" is dropped. With no "#" the body stays "text", which selects the title-less
      // layout below.
      String[] split = formattedText.split("#");

      String title = split[0];
      String message = "text"; // "text" marks a message without title
      if (split.length > 1) {
         // "<NOTRIM>" anywhere in the text keeps the body's whitespace; the marker is removed only
         // from the body part.
         if (!formattedText.contains("<NOTRIM>")) message = split[1].trim();
         else message = split[1].replace("<NOTRIM>", "");
      }
      // Writes the id into the message box's title field, not onto the title label.
      s.getMessageBox().title = id;

      // Resets actions and visibility on every part so the layout and animations below start from
      // a known state.
      messageGroup.clearActions();
      Actor panel = messageGroup.panel;
      panel.clearActions();
      messageGroup.underline.clearActions();
      messageGroup.titleLabel.clearActions();
      ExtendedLabel messageLabel = messageGroup.messageLabel;
      messageLabel.clearActions();
      Actor dimmer = messageGroup.dimmer;
      dimmer.clearActions();
      messageGroup.titleLabel.setVisible(true);
      messageGroup.underline.setVisible(true);
      panel.setVisible(true);
      messageGroup.closeButton.setVisible(false);
      // The dimmer depends only on allowCloseWithButton: at 60% black when the message cannot be
      // closed by its button, invisible and transparent otherwise.
      dimmer.setVisible(!allowCloseWithButton);
      dimmer.setColor(0, 0, 0, !allowCloseWithButton ? 0.6f : 0);

      messageGroup.titleLabel.setText(title);
      messageLabel.setText(message);

      messageLabel.setScale(labelScale);
      messageGroup.textScale = labelScale;
      float titleHeight = messageGroup.titleLabel.getHeight();
      // A body of "text" in any case hides title and underline, shows the first part as the body
      // and zeroes titleHeight so the panel height does not count the title.
      if (message.toLowerCase(Locale.US).equals("text")) {
         messageGroup.titleLabel.setVisible(false);
         messageGroup.underline.setVisible(false);
         messageLabel.setText(title);
         titleHeight = 0;
      }
      // Panel height is at least 6 units; e.g. unit 40, body 120, title 50, bottomButtonSize 160
      // gives 160 + 120 + 50 + 80 = 410, above the 240 minimum.
      float buttonHeight = buttonStatus == MessageStageAbstract.ButtonStatus.NONE ? 0
               : ButtonsAbstract.bottomButtonSize / 2;
      float panelHeight = Math.max(SingletonAbstract.unit * 6,
               SingletonAbstract.unit * 4 + (messageLabel.getHeight() + titleHeight) + buttonHeight);
      panel.setHeight(panelHeight);
      panel.setOrigin(Align.center);
      messageGroup.frame.setHeight(panel.getHeight());

      messageGroup.titleLabel.setOrigin(Align.bottom);
      // Setting the bottom at height minus two thirds of the title height leaves the top third of
      // the title above the panel edge.
      messageGroup.titleLabel.setY(panel.getHeight() - titleHeight / 1.5f);

      // Without a title the body is centred vertically; otherwise it sits 1.5 scaled units below
      // the title's bottom.
      if (!messageGroup.titleLabel.isVisible()) {
         messageLabel.setY(panel.getHeight() / 2 - messageLabel.getHeight() / 2f);
      } else {
         messageLabel.setY(messageGroup.titleLabel.getY() - SingletonAbstract.unitScaled * 1.5f
                  - messageLabel.getHeight());
      }

      // The underline is the title's text width plus 4 scaled units, centred on the panel and on
      // the title's middle height; the bottom origin is what animateIn scales around.
      messageGroup.underline
               .setWidth(SingletonAbstract.unitScaled * 4 + messageGroup.titleLabel.getLabelBounds().width);
      messageGroup.underline.setPosition(panel.getWidth() / 2 - messageGroup.underline.getWidth() / 2,
               messageGroup.titleLabel.getY() + messageGroup.titleLabel.getHeight() / 2
                        - messageGroup.underline.getHeight() / 2);
      messageGroup.underline.setOrigin(Align.bottom);

      // -1 centres the panel between the safe insets; any other negative value gives the top edge,
      // so -900 with a 400-high panel puts the bottom at 500; zero or more is used as the bottom.
      float y = yPosition;
      if (y == -1f) y = SingletonAbstract.safeInsetBottom
               + (SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop
                        - SingletonAbstract.safeInsetBottom) / 2
               - panel.getHeight() / 2;
      else {
         if (y < 0) y = -y - panel.getHeight();
      }
      panel.setY(y);

      Array<ExtendedButtonLabel> buttons = new Array<>(3);

      // The click parameter is messageButton[0] plus "#OK", "#YES" or "#NO", e.g. "quit#YES"; with
      // a null array it is "#OK" and so on.
      if (buttonStatus == MessageStageAbstract.ButtonStatus.OK) {
         String parameter = "";
         if (messageButton != null) parameter = messageButton[0];
         ExtendedButtonLabel okButton = messageGroup.addButton(s.getLocalString("ok"), parameter + '#' + "OK",
                  null);
         buttons.add(okButton);
      } else if (buttonStatus == MessageStageAbstract.ButtonStatus.YESNO) {
         String parameter = "";
         if (messageButton != null) parameter = messageButton[0];
         ExtendedButtonLabel yesButton = messageGroup.addButton(s.getLocalString("yes"), parameter + '#' + "YES",
                  yesRunnable);
         ExtendedButtonLabel noButton = messageGroup.addButton(s.getLocalString("no"), parameter + '#' + "NO",
                  noRunnable);
         buttons.add(yesButton, noButton);
      } else {
         if (buttonStatus == ButtonStatus.ONE || buttonStatus == ButtonStatus.DUO
                  || buttonStatus == ButtonStatus.THREEWAY) {
            // counter is 2, 4 or 6 for ONE, DUO and THREEWAY, so messageButton must hold at least
            // that many entries or the loop throws.
            int counter = ((buttonStatus == MessageStageAbstract.ButtonStatus.DUO) ? 2 : 0) + 2
                     + ((buttonStatus == MessageStageAbstract.ButtonStatus.THREEWAY) ? 4 : 0);
            // Tracks the smallest font scale among the new buttons and then applies it to every
            // button whose label text does not compare equal to "Ok" or "OK", so the labels match
            // in size.
            float mF = 9999;
            for (int i2 = 0; i2 < counter; i2 += 2) {
               ExtendedButtonLabel t = messageGroup.addButton(messageButton[i2], messageButton[i2 + 1], null);
               if (t.label.getFontScale() < mF) mF = t.label.getFontScale();
               buttons.add(t);
            }
            for (ExtendedButtonLabel t : buttons) {
               if (!(t.label.getText().equals("Ok") || t.label.getText().equals("OK"))) {
                  t.label.setFontScale(mF);
               }
            }
         } else {
            // Only NONE gets here. The close button goes to the panel's top-right corner with an
            // offset chosen by game version, and only when both close-by-button and dimming are
            // requested.
            if (allowCloseWithButton && dimmBackground) {
               switch (SingletonAbstract.gameVersion) {
                  default:
                     messageGroup.closeButton.setPosition(panel.getWidth() - messageGroup.closeButton.getWidth(),
                              panel.getHeight() - messageGroup.closeButton.getHeight() * 1.02f);
                     break;
                  case SWISSXPLOSION:
                     messageGroup.closeButton.setPosition(
                              panel.getWidth() - messageGroup.closeButton.getWidth() / 1.25f,
                              panel.getHeight() - messageGroup.closeButton.getHeight() / 1.25f);
                     break;
                  case HALLOWEEN:
                     messageGroup.closeButton.setPosition(
                              panel.getWidth() - messageGroup.closeButton.getWidth() * 0.8f,
                              panel.getHeight() - messageGroup.closeButton.getHeight() * 0.8f);
                     break;
               }
               messageGroup.closeButton.setTouchable(Touchable.enabled);
               messageGroup.closeButton.setVisible(true);
            } else if (screenInvokeDelay > 0) {
               // This runs before animateIn below, so clearing the group's actions here does not
               // drop its fade-in; ScreenActionRunnable(messageGroup, 3) then fires after
               // screenInvokeDelay.
               messageGroup.clearActions();
               messageGroup.addAction(Actions.sequence(Actions.delay(screenInvokeDelay),
                        Actions.run(new ScreenActionRunnable(messageGroup, 3))));
            }
         }
      }
      // The y of minus half the bottom button size pairs with the half button height that
      // panelHeight reserves for the row.
      if (buttonStatus != MessageStageAbstract.ButtonStatus.NONE) ButtonsAbstract.distributeButtons(
               panel.getWidth(), -ButtonsAbstract.bottomButtonSize / 2,
               buttons.toArray(ExtendedButton.class));

      // Each button starts at scale 0 with transform on, since scaling needs it. After 0.22 s it
      // is shown, brought to front and bounced to full size over 0.4 s, and then its own transform
      // flag is restored.
      for (ExtendedButtonLabel button : buttons) {
         boolean toScale = button.isTransform();
         button.clearActions();
         button.setScale(0);
         button.setTransform(true);
         button.addAction(Actions.sequence(Actions.delay(0.22f), Actions.show(), ExtendedActions.actionToFront(),
                  Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.bounceOut), ExtendedActions.actionSetTransform(toScale)));
      }

      // These calls go to the singleton's message box, which may be a different stage: it animates
      // the new group, keeps it as the only group, and cancels pending root actions such as a
      // hideAll fade-out.
      s.getMessageBox().animateIn(messageGroup);
      s.getMessageBox().hideOtherMessages(messageGroup);
      s.getMessageBox().clearActions();

      messageOpen = true;
      return messageGroup;
   }

   @Override
   public void dispose() {
      // The flag makes a second dispose call do nothing.
      if (!disposed) {
         disposed = true;
         super.dispose();
      }
   }

   /**
    * Once the last group is removed, the whole stage is hidden through hideAll.
    */
   public void hide(final MessageGroup messageGroup) {
      messageGroup.hide();
      groups.removeValue(messageGroup, true);
      if (groups.size == 0) {
         hideAll();
      }
   }

   /**
    * When the root is already invisible, the groups are not hidden and no ScreenActionRunnable is
    * queued; title and subtitle are cleared either way.
    */
   public void hideAll() {
      subtitle = "";
      title = "";
      clearActions();
      if (this.getRoot().isVisible()) {
         hideOtherMessages(null);
         this.addAction(
                  Actions.sequence(Actions.delay(0.4f), Actions.run(new ScreenActionRunnable(this, 4))));
      }
   }

   /**
    * Passing null hides and removes every group; removing through the iterator keeps it from
    * skipping entries.
    */
   public void hideOtherMessages(final MessageGroup messageGroup) {
      Iterator<MessageGroup> iter = groups.iterator();
      while (iter.hasNext()) {
         MessageGroup group = iter.next();
         if (group != messageGroup) {
            group.hide();
            iter.remove();
         }
      }
   }

   public void initGraphics(final MessageGroup messageGroup, final float glyphScale, final Label.LabelStyle labelStyle) {
   }

   /**
    * Hides the group but leaves it in groups, unlike hide.
    */
   public void invokeNextMessage(final MessageGroup messageGroup) {
      messageGroup.hide();
   }

   /**
    * No buttons and the dimmer stays hidden; closing with the button and dimming are both on, so
    * the close button is shown.
    */
   public MessageGroup showInfo(final String messageFile) {
      return createAndShowMessage(messageFile, -1.0f, -1.0f, -1.0f, MessageStageAbstract.ButtonStatus.NONE, null, true, true,
               "", 1.0f, null, null);
   }

   /**
    * Closing with the button is off, so the 60% dimmer shows, there is no close button and no
    * auto-close delay.
    */
   public MessageGroup showInfoNoTouch(final String messageFile) {
      return createAndShowMessage(messageFile, -1.0f, -1.0f, -1.0f, MessageStageAbstract.ButtonStatus.NONE, null, false, true,
               "", 1.0f, null, null);
   }

   public void showInfoOk(final String messageFile) {
      createAndShowMessage(messageFile, -1.0f, -1.0f, -1.0f, MessageStageAbstract.ButtonStatus.OK, null, true, true, "",
               1.0f, null, null);
   }

   /**
    * The id goes into the OK button's parameter as "id#OK"; the dimmer is shown because closing
    * with the button is off.
    */
   public void showInfoOkBlockTouch(final String messageFile, final String id) {
      createAndShowMessage(messageFile, -1.0f, -1.0f, -1.0f, MessageStageAbstract.ButtonStatus.OK, new String[]{id}, false,
               true, "", 1.0f, null, null);
   }

   public void showInfoOkWithReceiver(final String messageFile, final String id) {
      createAndShowMessage(messageFile, -1.0f, -1.0f, -1.0f, MessageStageAbstract.ButtonStatus.OK, new String[]{id},
               false, true, "", 1.0f, null, null);
   }

   /**
    * Same as the two-argument block-touch variant but with closing by button on, so the dimmer is
    * hidden.
    */
   public void showInfoOk(final String messageFile, final String id) {
      createAndShowMessage(messageFile, -1.0f, -1.0f, -1.0f, MessageStageAbstract.ButtonStatus.OK, new String[]{id}, true,
               true, "", 1.0f, null, null);
   }

   /**
    * A positive invokeDelay hides current messages and shows this one later through
    * MessageRunnable; yPosition follows the rules in createAndShowMessage.
    */
   public void showInfoOkBlockTouch(final String messageFile, final String id, final float yPosition,
                                    final float invokeDelay) {
      createAndShowMessage(messageFile, invokeDelay, -1.0f, yPosition, MessageStageAbstract.ButtonStatus.OK,
               new String[]{id}, false, true, "", 1.0f, null, null);
   }

   public void showInfoOkBlockTouch(final String messageFile) {
      createAndShowMessage(messageFile, -1.0f, -1.0f, -1.0f, MessageStageAbstract.ButtonStatus.OK, null, false, true,
               "", 1.0f, null, null);
   }
}

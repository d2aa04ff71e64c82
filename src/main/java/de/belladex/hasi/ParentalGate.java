/*
 * Shows a full-screen arithmetic check in one Group on game.stage: a random sum question, a 3x3
 * keypad of 1–9 with a bottom row of 0, "=" and "C", and a back button. showGate sets answer,
 * question, input and questionLabel, and showInput only works after showGate has created
 * questionLabel. The keypad and back callbacks get this gate and the purchase option, so the
 * checking and closing take place in them.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class ParentalGate {
   /**
    * Resolved once per instance; the running application listener must be a GameAbstract.
    */
   public final SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();

   public final GameAbstract game;

   public int answer;
   public String question;
   public ExtendedLabel questionLabel;
   public String input;

   public Group gateGroup;

   /**
    * initStatus runs before game is assigned, so it cannot use the game field.
    */
   public ParentalGate(final GameAbstract game) {
      initStatus();
      this.game = game;
   }

   /**
    * An empty input shows "?"; the "[GOLD]" colour markup tag colours the typed part differently
    * from the question.
    */
   public final void showInput(String input) {
      if (input.isEmpty()) input = "?";
      questionLabel.setText(question + " = " + "[GOLD]" + input);
   }

   public boolean getStatus() {
      return PrefsAbstract.loadedFlag;
   }

   public void initStatus() {
   }

   /**
    * MathUtils.random(int, int) includes both bounds, so answer ranges from 105 to 210.
    */
   public void showGate(final PurchasesAbstract.PurchaseOptions option) {
      input = "";
      int nr1 = MathUtils.random(5, 10);
      int nr2 = MathUtils.random(100, 200);
      answer = nr1 + nr2;
      question = singleton.getLocalString("parental_gate_question")
               .replace("%NR1%", nr1 + "")
               .replace("%NR2%", nr2 + "");

      String text = singleton.getLocalString("parental_gate");
      Label.LabelStyle labelStyle = singleton.getFonts().getStandardTextStyle();
      // The heading is fitted into the screen width minus 2 units and 5 scaled units of height,
      // with its top one unit below the top safe inset.
      float width = SingletonAbstract.screenWidth - SingletonAbstract.unit * 2;
      float height = SingletonAbstract.unitScaled * 5;
      ExtendedLabel parent_gate = ExtendedLabel.fitSize(text, labelStyle, width, height, false);
      parent_gate.setPosition(
               LayoutUtils.labelRightEdge(parent_gate, 2, SingletonAbstract.screenWidth / 2),
               SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop - parent_gate.getHeight()
                        - SingletonAbstract.unit);

      questionLabel = new ExtendedLabel(question, singleton.getFonts().getClearTextStyle(),
               1.75f * singleton.getFonts().getClearFontScale(), true);
      questionLabel.setPosition(
               LayoutUtils.labelRightEdge(questionLabel, 2, SingletonAbstract.screenWidth / 2),
               parent_gate.getY() - questionLabel.getHeight() - SingletonAbstract.unit * 2);
      showInput("");

      Actor sky = new Image(singleton.getAssets().getRegion("background_sky"));
      sky.setSize(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
      ExtendedButtonLabel back = singleton.getButtons()
               .createLabelButton(singleton.getLocalString("back"), ButtonsAbstract.bottomButtonSize,
                        new GateCallable(this, 0));
      back.setPosition(SingletonAbstract.screenWidth / 2 - back.getWidth() / 2,
               SingletonAbstract.safeInsetBottom + SingletonAbstract.unit);

      gateGroup = new Group();
      gateGroup.addActor(sky);
      gateGroup.addActor(parent_gate);
      gateGroup.addActor(questionLabel);
      gateGroup.addActor(back);

      float buttonSize = SingletonAbstract.unit * 6;
      // Three buttons and two gaps span 3 * buttonSize + 2 units, so starting 1.5 buttons plus one
      // unit left of centre centres the grid.
      float startX = SingletonAbstract.screenWidth / 2 - 1.5f * buttonSize - SingletonAbstract.unit;
      float startY = questionLabel.getY() - buttonSize - SingletonAbstract.unit * 2;
      float posX = startX;
      float posY = startY;
      // Keys 1–9 fill three rows of three, and the step after every third key returns to startX
      // and moves down a row. Key 0 is placed directly in column one of the fourth row and does
      // not advance posX. Then "=" advances to column two, and "C" lands in column three.
      for (int i = 0; i < 12; i++) {
         ExtendedButtonLabel button;
         if (i < 10) {
            button = singleton.getButtons().createLabelButton(i + "", buttonSize,
                     new ChoiceParentalCallable(i, 1, this));
            button.setPosition(posX, posY);
            if (i == 0) {
               button.setPosition(startX, posY - (SingletonAbstract.unit + buttonSize) * 3);
            }
         }
         else if (i == 10) {
            button = singleton.getButtons().createLabelButton("=", buttonSize, new ButtonCallable(2, this, option));
            posX += SingletonAbstract.unit + buttonSize;
            button.label.setColor(DefinedColors.lime);
            button.setPosition(posX, posY);
         } else {
            button = singleton.getButtons().createLabelButton("C", buttonSize, new GateCallable(this, 1));
            button.setPosition(posX, posY);
         }
         if (i != 0) {
            posX += SingletonAbstract.unit + buttonSize;
            if (i % 3 == 0) {
               posX = startX;
               posY -= SingletonAbstract.unit + buttonSize;
            }
         }
         gateGroup.addActor(button);
      }
      game.stage.addActor(gateGroup);
   }
}

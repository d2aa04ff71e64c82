/*
 * Builds a screen with a dimmed background and compact headline, then a group holding a question
 * label above a centred text field, followed by one purchase button per promotion style set; the
 * shared button-group builder lays these out below the headline, and a home button is centred on
 * the bottom safe inset. The answer field's listener is handed this screen, and messageReceiver
 * reacts to messages whose text starts with PROMOTIONRIGHT or PROMOTIONWRONG.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.DataSet;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonPurchase;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * Promotion screen of another version of the game: a question to answer in a text field
 * (PromotionAnswerListener), and the promotion style sets, which can be bought once the question
 * is answered right.
 */
public class ScreenPromotion extends ScreenAbstract {

    public final Group questionGroup;
    public final TextField answerField;
    /**
     * Starts false and is set to true only by a PROMOTIONRIGHT message.
     */
    public boolean answered;

    public ScreenPromotion(GameAbstract game) {
        super(game, SceneType.SCENE_PROMOTION);
        Singleton instance = Singleton.getInstance();
        final Group headline = instance.getHelper().createCompactHeadline();
        stage.addActor(instance.getHelper().createDimmedBackground());
        stage.addActor(headline);

        final float width = ButtonsAbstract.textBounds.width;
        ExtendedLabel question = new ExtendedLabel(singleton.getLocalString("promotion_question"), singleton.getFonts().getClearTextStyle(), width, singleton.getFonts().getClearFontScale());

        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        // The nine-patch is sized like the field itself at 838: half the text width and three
        // units high.
        style.background = new NinePatchDrawable(singleton.getAssets().getNinePatch("border_round", width / 2f, SingletonAbstract.unit * 3));
        style.font = singleton.getFonts().getClearTextStyle().font;
        style.fontColor = Color.WHITE;
        Sprite cursor = new Sprite(singleton.getAssets().getRegion("white"));
        cursor.setSize(SingletonAbstract.unit, SingletonAbstract.unit);
        style.cursor = new SpriteDrawable(cursor);
        answerField = new TextField("", style);
        // Input stops at 20 characters.
        answerField.setMaxLength(20);
        answerField.setAlignment(Align.center);
        answerField.setSize(width / 2f, SingletonAbstract.unit * 3);
        answerField.setTextFieldListener(new PromotionAnswerListener(this));

        questionGroup = new Group();
        questionGroup.setTransform(false);
        // Height is question plus field plus one unit of gap; with unit 10, a question 40 high and
        // the field 30 high, the group is 80 high, the question sits at y 40 and the field at y 0,
        // leaving a 10 gap.
        questionGroup.setSize(width, question.getHeight() + answerField.getHeight() + SingletonAbstract.unit);
        question.setPosition(0, questionGroup.getHeight() - question.getHeight());
        answerField.setPosition(width / 2f - answerField.getWidth() / 2f, 0);
        questionGroup.addActor(question);
        questionGroup.addActor(answerField);

        Array<Actor> list = new Array<>(12);
        list.add(questionGroup);
        // Adds one purchase button per style set of the promotion modus, each with a choice
        // callable for that set's option.
        for (DataSet set : singleton.purchasesData.setsByModus.get(DataSet.Modus.STYLE_PROMOTION)) {
            list.add(new ExtendedButtonPurchase(singleton.getLocalString("menu_purchase_style" + set.name), set.option,
                    new ScreenChoiceCallable(this, set.option, 1)));
        }
        // Both returned actors go on the stage in the order given.
        Actor[] actors = singleton.getButtons().buildButtonGroup(headline.getY(), list);
        stage.addActor(actors[0]);
        stage.addActor(actors[1]);

        ExtendedButton homeButton = singleton.getButtons().getHomeButton();
        homeButton.setPosition(SingletonAbstract.screenWidth / 2f - homeButton.getWidth() / 2f, SingletonAbstract.safeInsetBottom);
        stage.addActor(homeButton);
    }

    /**
     * A right answer opens the purchases; after a wrong one the question comes back.
     */
    @Override
    public void messageReceiver(String message) {
        // A null message is ignored; matching by prefix lets a message carry extra text after its
        // key.
        if (message == null) return;
        if (message.startsWith("PROMOTIONRIGHT")) {
            answered = true;
        } else if (message.startsWith("PROMOTIONWRONG")) {
            answerField.setText("");
            // show() makes the group visible again before its alpha is animated up to 1 over half
            // a second.
            questionGroup.addAction(Actions.sequence(Actions.show(), Actions.fadeIn(0.5f)));
        }
    }
}

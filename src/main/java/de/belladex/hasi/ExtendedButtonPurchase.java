/*
 * Builds one purchase row from a "title#comment" text. The row holds the title and comment on the
 * left, an image button on the right that receives the callable, and a price label fetched for the
 * given purchase option, centred over that button. The row height grows with the text, the option
 * is kept as the user object, and checking is passed on to the image button.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.Callable;

public class ExtendedButtonPurchase extends ExtendedButton {
    public ExtendedButtonImage image;

    @Override
    public void changeChecked(boolean checked) {
        this.image.changeChecked(checked);
    }

    public ExtendedButtonPurchase(String text, PurchasesAbstract.PurchaseOptions purchaseOptions, Callable<Boolean> callable) {
        final float width = ButtonsAbstract.textBounds.width;
        float titleHeight = (ButtonsAbstract.bottomButtonSize / 2.0f) * SingletonAbstract.unitRatio;
        Label.LabelStyle clearTextStyle = this.singleton.getFonts().getClearTextStyle();
        float clearFontScale = this.singleton.getFonts().getClearFontScale();
        float purchaseTextFactor = clearFontScale * 1.2f;
        String price = this.singleton.getPurchases().getPrice(purchaseOptions);
        // text must read "title#comment". "a#b#c" gives three parts, and "a#" gives one because
        // split drops trailing empty strings. Both return early, before any child is added or init
        // runs.
        String[] split = text.split("#");
        if (split.length != 2) {
            SingletonAbstract.errorMessage("createPurchaseButton");
            return;
        }
        // The comment is as wide as the row minus the button column and one more unit of gap, so
        // it never runs under the image button.
        ExtendedLabel comment = new ExtendedLabel(split[1], clearTextStyle, (width - ButtonsAbstract.bottomButtonSize) - SingletonAbstract.unit, 0.0f, clearFontScale, true, Align.top);
        comment.setAlignment(Align.left);
        comment.setColor(DefinedColors.gold);
        comment.shrinkSize();
        comment.setName("comment");
        ExtendedLabel title = new ExtendedLabel(split[0], clearTextStyle, width / 1.4f, titleHeight / 1.5f, purchaseTextFactor, false, Align.top);
        title.setAlignment(Align.left);
        ExtendedLabel priceLabel = ExtendedLabel.fitSize(price, this.singleton.getFonts().getClearTextStyle(), ButtonsAbstract.bottomButtonSize / 1.2f, ButtonsAbstract.bottomButtonSize / 1.2f, false);
        priceLabel.setTouchable(Touchable.disabled);
        priceLabel.setName("price");
        setTransform(false);
        // The height is whichever is larger, the button size or the stacked text. For example, a
        // button size of 100 with a title of 40 and a comment of 80 gives 120, while a comment of
        // 30 gives 100.
        setSize(width, Math.max(ButtonsAbstract.bottomButtonSize, title.getHeight() + comment.getHeight()));
        setTouchable(Touchable.enabled);
        setOrigin(Align.center);
        setUserObject(purchaseOptions);
        this.image = this.singleton.getButtons().createImageButton("nothing", callable);
        // The image button sits flush with the right edge and is centred vertically, however tall
        // the text made the row.
        this.image.setPosition(getWidth() - ButtonsAbstract.bottomButtonSize, (getHeight() / 2.0f) - (this.image.getHeight() / 2.0f));
        title.setPosition(0.0f, getHeight() - title.getHeight());
        comment.setPosition(0.0f, title.getY() - comment.getHeight());
        // The price label is centred horizontally on the image button's middle and vertically on
        // its centre line, so the two overlap.
        priceLabel.setPosition(LayoutUtils.labelRightEdge(priceLabel, 2.0f, this.image.getX() + (this.image.getWidth() / 2.0f)), this.image.getY() + (this.image.getHeight() / 2.0f) + ((-priceLabel.getHeight()) / 2.0f));
        addActor(this.image);
        addActor(title);
        addActor(priceLabel);
        addActor(comment);
        // For these three versions the title turns gold and the comment white, replacing the gold
        // set above. Every other version keeps the default title colour and a gold comment.
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC) {
            title.setColor(DefinedColors.gold);
            comment.setColor(DefinedColors.white);
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            title.setColor(DefinedColors.gold);
            comment.setColor(DefinedColors.white);
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SHUFFLE) {
            title.setColor(DefinedColors.gold);
            comment.setColor(DefinedColors.white);
        }
        // init gets no callable, and the row's own listeners are then removed, so touches act only
        // through the image button.
        init(null, getWidth(), getHeight());
        clearListeners();
    }
}

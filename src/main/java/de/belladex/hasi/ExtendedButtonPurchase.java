package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.Callable;

public class ExtendedButtonPurchase extends ExtendedButton {
    public ExtendedButtonImage image;

    @Override
    public void changeChecked(boolean z) {
        this.image.changeChecked(z);
    }

    public ExtendedButtonPurchase(String str, PurchasesAbstract.PurchaseOptions purchaseOptions, Callable<Boolean> callable) {
        final float f = ButtonsAbstract.textBounds.width;
        float f2 = (ButtonsAbstract.bottomButtonSize / 2.0f) * SingletonAbstract.unitRatio;
        Label.LabelStyle clearTextStyle = this.singleton.getFonts().getClearTextStyle();
        float clearFontScale = this.singleton.getFonts().getClearFontScale();
        float purchaseTextFactor = clearFontScale * 1.2f;
        String price = this.singleton.getPurchases().getPrice(purchaseOptions);
        // str must read "title#comment". "a#b#c" gives three parts, and "a#" gives one because
        // split drops trailing empty strings. Both return early, before any child is added or init
        // runs.
        String[] split = str.split("#");
        if (split.length != 2) {
            SingletonAbstract.errorMessage("createPurchaseButton");
            return;
        }
        // The comment wraps in the text width minus the image column and one unit of spacing.
        ExtendedLabel extendedLabel = new ExtendedLabel(split[1], clearTextStyle, (f - ButtonsAbstract.bottomButtonSize) - SingletonAbstract.unit, 0.0f, clearFontScale, true, 2);
        extendedLabel.setAlignment(Align.left);
        Color color = DefinedColors.gold;
        extendedLabel.setColor(color);
        extendedLabel.shrinkSize();
        extendedLabel.setName("comment");
        ExtendedLabel extendedLabel2 = new ExtendedLabel(split[0], clearTextStyle, f / 1.4f, f2 / 1.5f, purchaseTextFactor, false, 2);
        extendedLabel2.setAlignment(Align.left);
        // The price is fitted into a square of bottomButtonSize/1.2 so it can sit over the image.
        ExtendedLabel fitSize = ExtendedLabel.fitSize(price, this.singleton.getFonts().getClearTextStyle(), ButtonsAbstract.bottomButtonSize / 1.2f, ButtonsAbstract.bottomButtonSize / 1.2f, false);
        fitSize.setTouchable(Touchable.disabled);
        fitSize.setName("price");
        setTransform(false);
        // The height is at least one button size and grows to hold the title and comment stacked.
        setSize(f, Math.max(ButtonsAbstract.bottomButtonSize, extendedLabel2.getHeight() + extendedLabel.getHeight()));
        setTouchable(Touchable.enabled);
        setOrigin(Align.center);
        // The purchase option is kept on the actor itself.
        setUserObject(purchaseOptions);
        this.image = this.singleton.getButtons().createImageButton("nothing", callable);
        // The image sits against the right edge, vertically centred.
        this.image.setPosition(getWidth() - ButtonsAbstract.bottomButtonSize, (getHeight() / 2.0f) - (this.image.getHeight() / 2.0f));
        extendedLabel2.setPosition(0.0f, getHeight() - extendedLabel2.getHeight());
        // The comment sits directly under the title, which starts at the top edge.
        extendedLabel.setPosition(0.0f, extendedLabel2.getY() - extendedLabel.getHeight());
        // The price is centred on the image.
        fitSize.setPosition(LayoutUtils.labelRightEdge(fitSize, 2.0f, this.image.getX() + (this.image.getWidth() / 2.0f)), this.image.getY() + (this.image.getHeight() / 2.0f) + ((-fitSize.getHeight()) / 2.0f));
        // The image is added before the price so the price draws over it.
        addActor(this.image);
        addActor(extendedLabel2);
        addActor(fitSize);
        addActor(extendedLabel);
        // These three versions get a gold title and a white comment. Others keep the gold comment.
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC) {
            extendedLabel2.setColor(color);
            extendedLabel.setColor(DefinedColors.white);
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            extendedLabel2.setColor(color);
            extendedLabel.setColor(DefinedColors.white);
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SHUFFLE) {
            extendedLabel2.setColor(color);
            extendedLabel.setColor(DefinedColors.white);
        }
        init(null, getWidth(), getHeight());
        // Listeners are removed from the wrapper, so only the image button reacts.
        clearListeners();
    }
}

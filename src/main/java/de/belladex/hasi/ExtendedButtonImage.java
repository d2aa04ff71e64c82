package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.Callable;

/**
 * Square button: a background with the icon on top. The icon image is checkImage, and drawable is
 * its drawable, so both names change the shown icon. Checking shows the "button_checked" region in
 * place of the icon; the option and purchase buttons use the empty icon "nothing" for this.
 */
public class ExtendedButtonImage extends ExtendedButton {
    public final TextureAtlas.AtlasRegion icon;
    public final TextureRegionDrawable drawable;

    public ExtendedButtonImage(TextureAtlas.AtlasRegion image, TextureAtlas.AtlasRegion background, float size, Callable<Boolean> callable) {
        this.icon = image;
        this.bgImage = new ExtendedImage(background);
        this.bgImage.setName("BUTTON_BACKGROUND");
        this.bgImage.setBounds(0, 0, size, size);
        this.bgImage.setOrigin(Align.center);
        this.checkImage = new ExtendedImage(image);
        this.checkImage.setBounds(0, 0, size, size);
        this.checkImage.setOrigin(Align.center);
        this.drawable = (TextureRegionDrawable) this.checkImage.getDrawable();
        addActor(this.bgImage);
        addActor(this.checkImage);
        init(callable, size, size);
    }

    @Override
    public void changeChecked(boolean checked) {
        this.checkImage.setRegion(checked ? this.singleton.getAssets().getRegion("button_checked") : this.icon);
    }

    /**
     * A short shake that shows the click was refused; it ends where it started.
     */
    public void denyAnimation() {
        float d = SingletonAbstract.unit / 4;
        addAction(Actions.sequence(Actions.moveBy(d, 0, 0.05f), Actions.moveBy(-2 * d, 0, 0.1f), Actions.moveBy(d, 0, 0.05f)));
    }
}

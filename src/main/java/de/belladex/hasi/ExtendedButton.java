package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.Callable;

/**
 * Base of the buttons. A click runs the animation call, then the callable, then the second call.
 * A callable that returns TRUE has ignored or refused the click (for example while a list is
 * panning), and the second call is then skipped.
 */
public abstract class ExtendedButton extends Group {
    /**
     * Set in the field initializer, because the subclass constructors use it before init.
     */
    public final SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
    public ExtendedLabel label;
    public ExtendedImage bgImage;
    public ExtendedImage checkImage;
    public Callable<Boolean> callable;
    public Callable<Boolean> secondCall;
    public Runnable animationCall;
    public float buttonScale = 1;

    public abstract void changeChecked(boolean checked);

    /**
     * Buttons draw without transform, as the callers that animate a button's scale switch it on
     * only for the animation. While pressed, the background shrinks a little around its centre.
     */
    public void init(Callable<Boolean> onClick, float width, float height) {
        this.callable = onClick;
        setSize(width, height);
        setOrigin(Align.center);
        setTransform(false);
        setTouchable(Touchable.enabled);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!super.touchDown(event, x, y, pointer, button)) return false;
                if (bgImage != null) bgImage.setScale(0.9f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (bgImage != null) bgImage.setScale(1f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (animationCall != null) animationCall.run();
                try {
                    boolean refused = callable != null && Boolean.TRUE.equals(callable.call());
                    if (!refused && secondCall != null) secondCall.call();
                } catch (Exception e) {
                    SingletonAbstract.errorMessage("buttonCall: " + e);
                }
            }
        });
    }

    /**
     * The width including a label that sticks out on both sides, e.g. a label 1.25 times the
     * button size.
     */
    public float getMaxWidth() {
        return label == null ? getWidth() : Math.max(getWidth(), label.getWidth());
    }

    public float getButtonScale() {
        return buttonScale;
    }

    /**
     * The scale of the whole button; transform is on only while the scale is not 1, so it shows.
     */
    public void setButtonScale(float scale) {
        buttonScale = scale;
        setScale(scale);
        setTransform(scale != 1);
    }

    public boolean isSecondCall() {
        return secondCall != null;
    }

    public void setSecondCall(Callable<Boolean> secondCall) {
        this.secondCall = secondCall;
    }

    public boolean isAnimationCall() {
        return animationCall != null;
    }

    public void setAnimationCall(Runnable animationCall) {
        this.animationCall = animationCall;
    }
}

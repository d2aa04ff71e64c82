/*
 * Uses value in two ways. Type 0 sets the native TextView's text size to value pixels. Any other
 * type fades out an object's top image when its parent's rotation magnitude differs from value by
 * more than two degrees.
 */
package de.belladex.hasi;

import android.util.TypedValue;
import android.widget.TextView;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.magicalchemist.AlchemistObject;

public final class TextSizeFadeRunnable implements Runnable {
    public final Object target;
    public final float value;
    public final int type;

    public TextSizeFadeRunnable(Object target, float value, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }


    @Override
    public final void run() {
        switch (type) {
            case 0:
                TextView currentTextView = ((AndroidNativeTextView)target).textView;
                currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
                break;
            default:
                AlchemistObject removedObject = (AlchemistObject)target;
                // Absolute values make -90 and 90 count as equal. With value 90, a rotation of -91
                // gives a difference of 1 and nothing happens. A rotation of 95 gives 5, so the
                // top image's actions are replaced by a 0.2 s fade-out.
                if (Math.abs(Math.abs(removedObject.getParent().getRotation()) - value) > 2.0F) {
                    removedObject.topImage.clearActions();
                    removedObject.topImage.addAction(Actions.fadeOut(0.2F));
                }
        }


    }
}

// Stand-in for cocos2d-android's CCLabel (the engine is served by no registry): a text node. Its
// content size is the given dimensions, or the text measured with the named typeface and size.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
    public enum TextAlignment { LEFT, CENTER, RIGHT }

    private CharSequence text;
    private final String fontName;
    private final float fontSize;
    private final CGSize dimensions;

    public static CCLabel makeLabel(String text, String fontName, float fontSize) {
        return new CCLabel(text, null, TextAlignment.CENTER, fontName, fontSize);
    }

    public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
        return new CCLabel(text, dimensions, alignment, fontName, fontSize);
    }

    /**
     * The alignment argument is ignored here and no text is drawn, whereas cocos2d-android's
     * CCLabel renders the text into a texture, aligned within the given dimensions.
     */
    protected CCLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.dimensions = dimensions;
        setString(text);
    }

    public void setString(CharSequence text) {
        this.text = text;
        if (dimensions != null) {
            contentSize = CGSize.make(dimensions.width, dimensions.height);
        } else {
            Paint paint = new Paint();
            paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
            paint.setTextSize(fontSize);
            contentSize = CGSize.make((float) Math.ceil(paint.measureText(text.toString())), (float) Math.ceil(paint.getFontSpacing()));
        }
    }

    public CharSequence getString() {
        return text;
    }
}

// Stand-in for cocos2d-android's CCBitmapFontAtlas (the engine is served by no registry): a text
// node in a bitmap font (a BMFont .fnt text file of the assets). Its content size is the sum of the
// characters' xadvance by the font's lineHeight. Nothing is drawn.
package org.cocos2d.opengl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCBitmapFontAtlas extends CCNode {
    private static final Map<String, Map<Integer, Integer>> fonts = new HashMap<String, Map<Integer, Integer>>();
    private static final Pattern FIELD = Pattern.compile("(\\w+)=(-?\\d+)");

    private final Map<Integer, Integer> advances; // char id -> xadvance; key -1 holds the line height
    private CharSequence text;

    public static CCBitmapFontAtlas bitmapFontAtlas(CharSequence text, String fntFile) {
        return new CCBitmapFontAtlas(text, fntFile);
    }

    protected CCBitmapFontAtlas(CharSequence text, String fntFile) {
        advances = load(fntFile);
        setString(text);
    }

    private static synchronized Map<Integer, Integer> load(String fntFile) {
        Map<Integer, Integer> font = fonts.get(fntFile);
        if (font != null) return font;
        font = new HashMap<Integer, Integer>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(CCDirector.theApp.getAssets().open(fntFile), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null;) {
                Map<String, Integer> f = new HashMap<String, Integer>();
                for (Matcher m = FIELD.matcher(line); m.find();) f.put(m.group(1), Integer.valueOf(m.group(2)));
                if (line.startsWith("common ") && f.containsKey("lineHeight")) font.put(-1, f.get("lineHeight"));
                if (line.startsWith("char ") && f.containsKey("id") && f.containsKey("xadvance")) font.put(f.get("id"), f.get("xadvance"));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read bitmap font " + fntFile, e);
        }
        fonts.put(fntFile, font);
        return font;
    }

    public void setString(CharSequence text) {
        this.text = text;
        float width = 0;
        for (int i = 0; i < text.length(); i++) {
            Integer a = advances.get((int) text.charAt(i));
            if (a != null) width += a;
        }
        Integer lineHeight = advances.get(-1);
        contentSize = CGSize.make(width, lineHeight == null ? 0 : lineHeight);
    }

    public CharSequence getString() {
        return text;
    }
}

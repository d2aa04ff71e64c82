// Stand-in for cocos2d-android's CCSpriteFrameCache (the engine is served by no registry): reads the
// frames of a sprite sheet plist from the assets. Each entry of the "frames" dictionary names a
// frame; its "frame" (or "textureRect") string "{{x,y},{w,h}}" gives the rectangle. The texture is
// metadata/textureFileName, next to the plist (else the plist's name with ".png").
package org.cocos2d.nodes;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Loads each frame of a sprite sheet plist into one shared name-to-frame map, with every frame on
 * the one texture the sheet names. Unlike the engine, which also reads each frame's offset,
 * original size and rotation flag, this keeps only the rectangle, so trimmed or rotated frames
 * come back as plain rectangles of the texture.
 */
public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
    private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return shared;
    }

    public synchronized void addSpriteFrames(String plist) {
        Element root;
        try (InputStream in = CCDirector.theApp.getAssets().open(plist)) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setValidating(false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            root = f.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read sprite sheet " + plist, e);
        }
        Element dict = firstElement(root);
        Element framesDict = valueOf(dict, "frames");
        Element metadata = valueOf(dict, "metadata");
        Element textureName = metadata == null ? null : valueOf(metadata, "textureFileName");
        String dir = plist.lastIndexOf('/') < 0 ? "" : plist.substring(0, plist.lastIndexOf('/') + 1);
        String texturePath = textureName != null ? dir + textureName.getTextContent().trim()
                : plist.replaceAll("\\.plist$", ".png");
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(texturePath);
        for (Element key = firstElement(framesDict); key != null; key = nextElement(nextElement(key))) {
            Element frame = nextElement(key);
            Element rectValue = valueOf(frame, "frame");
            if (rectValue == null) rectValue = valueOf(frame, "textureRect");
            float[] n = numbers(rectValue.getTextContent());
            CGRect rect = new CGRect();
            rect.origin = CGPoint.make(n[0], n[1]);
            rect.size = CGSize.make(n[2], n[3]);
            frames.put(key.getTextContent().trim(), new CCSpriteFrame(texture, rect));
        }
    }

    public synchronized CCSpriteFrame spriteFrameByName(String name) {
        return frames.get(name);
    }

    private static float[] numbers(String text) {
        String[] parts = text.replaceAll("[{}\\s]", "").split(",");
        float[] n = new float[parts.length];
        for (int i = 0; i < parts.length; i++) n[i] = Float.parseFloat(parts[i]);
        return n;
    }

    /** The element after the &lt;key&gt; named key in a plist dictionary. */
    private static Element valueOf(Element dict, String key) {
        for (Element e = firstElement(dict); e != null; e = nextElement(e)) {
            if (e.getTagName().equals("key") && e.getTextContent().trim().equals(key)) return nextElement(e);
        }
        return null;
    }

    private static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    private static Element nextElement(Node node) {
        if (node == null) return null;
        Node n = node.getNextSibling();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }
}

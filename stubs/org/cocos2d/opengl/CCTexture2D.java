// Stand-in for cocos2d-android's CCTexture2D (the engine is served by no registry): an image file of
// the assets, of which only the pixel size is read (from the PNG header); nothing is uploaded or drawn.
package org.cocos2d.opengl;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;

public class CCTexture2D {
    private final int width, height;
    private boolean antiAlias;

    public CCTexture2D(String path) {
        try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
            DataInputStream data = new DataInputStream(in);
            byte[] signatureAndChunkHead = new byte[16]; // 8-byte signature, IHDR length and type
            data.readFully(signatureAndChunkHead);
            if (signatureAndChunkHead[1] != 'P' || signatureAndChunkHead[2] != 'N' || signatureAndChunkHead[3] != 'G') {
                throw new IllegalArgumentException("not a PNG image: " + path);
            }
            width = data.readInt();
            height = data.readInt();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read image " + path, e);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setAntiAliasTexParameters() {
        antiAlias = true;
    }
}

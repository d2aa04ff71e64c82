// Stand-in for cocos2d-android's CCGLSurfaceView (the engine is served by no registry): a plain
// SurfaceView on which nothing is drawn. Creating it makes its activity CCDirector.theApp; its
// touches go to CCDirector.
package org.cocos2d.opengl;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends SurfaceView {
    private int[] eglConfig;

    public CCGLSurfaceView(Context context) {
        super(context);
        CCDirector.theApp = (Activity) context;
    }

    /** Accepted and kept: red, green, blue, alpha, depth and stencil bits. */
    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        eglConfig = new int[] {red, green, blue, alpha, depth, stencil};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CCDirector.sharedDirector().dispatchTouch(event);
        return true;
    }
}

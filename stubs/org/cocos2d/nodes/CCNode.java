// Stand-in for cocos2d-android's CCNode (the engine is served by no registry). Plain: a node keeps
// its position, scale, rotation, opacity, colour, tag, visibility, children and content size;
// actions, timers (schedule) and update (scheduleUpdate) advance on CCDirector's tick while the
// node is in the running scene. Nothing is drawn.
package org.cocos2d.nodes;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNode {
    private CCNode parent;
    private List<CCNode> children;
    private int zOrder;
    private CGPoint position = CGPoint.zero();
    private float scaleX = 1, scaleY = 1, rotation;
    private int opacity = 255;
    private ccColor3B color = ccColor3B.ccc3(255, 255, 255);
    private int tag = -1;
    private boolean visible = true, running, updateScheduled;
    protected CGSize contentSize = CGSize.make(0, 0);
    private final List<CCAction> actions = new ArrayList<CCAction>();
    private final Map<String, float[]> timers = new LinkedHashMap<String, float[]>(); // {interval, elapsed}

    // ---- children ----
    public void addChild(CCNode child) {
        addChild(child, 0);
    }

    public void addChild(CCNode child, int z) {
        if (child.parent != null) child.parent.removeChild(child, false);
        if (children == null) children = new ArrayList<CCNode>();
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z) i++;
        child.zOrder = z;
        child.parent = this;
        children.add(i, child);
        if (running) child.onEnter();
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || children == null || !children.remove(child)) return;
        if (running) child.onExit();
        if (cleanup) child.cleanup();
        child.parent = null;
    }

    /** Detaches this node from its parent, or only cleans it up when it has none (a scene). */
    public void removeSelf() {
        if (parent != null) parent.removeChild(this, true);
        else cleanup();
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public CCNode getParent() {
        return parent;
    }

    // ---- transform ----
    public CGPoint getPosition() {
        return CGPoint.make(position.x, position.y);
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public void setPosition(float x, float y) {
        position = CGPoint.make(x, y);
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public float getScale() {
        return scaleX;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotation(float r) {
        rotation = r;
    }

    public float getRotation() {
        return rotation;
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    /** The content size times the scale, centred on the position. */
    public CGRect getBoundingBox() {
        CGRect r = new CGRect();
        r.size = CGSize.make(contentSize.width * Math.abs(scaleX), contentSize.height * Math.abs(scaleY));
        r.origin = CGPoint.make(position.x - r.size.width / 2, position.y - r.size.height / 2);
        return r;
    }

    /** The position in the scene: the sum of the positions up the parent chain. */
    public CGPoint getWorldPosition() {
        CGPoint p = getPosition();
        for (CCNode n = parent; n != null; n = n.parent) {
            p.x += n.position.x;
            p.y += n.position.y;
        }
        return p;
    }

    // ---- tag, visibility, RGBA ----
    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setOpacity(int o) {
        opacity = o;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setColor(ccColor3B c) {
        color = ccColor3B.ccc3(c.r, c.g, c.b);
    }

    public ccColor3B getColor() {
        return ccColor3B.ccc3(color.r, color.g, color.b);
    }

    // ---- actions ----
    public CCAction runAction(CCAction action) {
        action.startWithTarget(this);
        actions.add(action);
        return action;
    }

    public void stopAllActions() {
        actions.clear();
    }

    // ---- scheduling: sel(float) every interval seconds, update(float) every frame ----
    public void schedule(String selector, float interval) {
        float[] t = timers.get(selector);
        if (t != null) t[0] = interval;
        else timers.put(selector, new float[] {interval, 0});
    }

    public void unschedule(String selector) {
        timers.remove(selector);
    }

    public void scheduleUpdate() {
        updateScheduled = true;
    }

    public void unscheduleUpdate() {
        updateScheduled = false;
    }

    /** Called every frame after scheduleUpdate(). */
    public void update(float dt) {
    }

    /** Stops actions and timers, here and below. */
    public void cleanup() {
        stopAllActions();
        timers.clear();
        updateScheduled = false;
        if (children != null) for (CCNode c : new ArrayList<CCNode>(children)) c.cleanup();
    }

    // ---- lifecycle ----
    public void onEnter() {
        running = true;
        if (children != null) for (CCNode c : new ArrayList<CCNode>(children)) c.onEnter();
    }

    public void onEnterTransitionDidFinish() {
        if (children != null) for (CCNode c : new ArrayList<CCNode>(children)) c.onEnterTransitionDidFinish();
    }

    public void onExit() {
        if (children != null) for (CCNode c : new ArrayList<CCNode>(children)) c.onExit();
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** One frame: timers, update, actions, then the children. Called by CCDirector. */
    public void tick(float dt) {
        for (Map.Entry<String, float[]> e : new ArrayList<Map.Entry<String, float[]>>(timers.entrySet())) {
            float[] t = e.getValue();
            if (timers.get(e.getKey()) != t) continue;
            t[1] += dt;
            if (t[1] >= t[0]) {
                float elapsed = t[1];
                t[1] = 0;
                call(this, e.getKey(), new Class<?>[] {float.class}, elapsed);
            }
        }
        if (updateScheduled) update(dt);
        for (CCAction a : new ArrayList<CCAction>(actions)) {
            if (!actions.contains(a)) continue;
            a.step(dt);
            if (a.isDone()) actions.remove(a);
        }
        if (children != null) for (CCNode c : new ArrayList<CCNode>(children)) if (c.parent == this) c.tick(dt);
    }

    /**
     * Calls the public method {@code selector} with the given parameter types on target. A missing
     * method is logged and skipped; an exception thrown by the method is passed on.
     */
    public static void call(Object target, String selector, Class<?>[] types, Object... args) {
        Method m = null;
        for (Method candidate : target.getClass().getMethods()) {
            if (candidate.getName().equals(selector) && candidate.getParameterTypes().length == types.length) {
                m = candidate;
                if (java.util.Arrays.equals(candidate.getParameterTypes(), types)) break;
            }
        }
        if (m == null) {
            Log.w("cocos2d", "no method " + selector + " on " + target.getClass().getName());
            return;
        }
        try {
            m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Builds the spider-web frame beside the sidebar: a translucent web image plus string lines that
 * radiate from points on that image. Each WebLine gives a point in the image's 1855 by 1047
 * coordinate space, a scale, an angle, an alpha, and optionally a name and a length. Lines whose
 * start falls off screen are skipped, and lines with length 0 run out to the screen edge. The
 * named lines get extra placement or motion after construction.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.LineActor;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.SingletonAbstract;

class BorderWeb extends Group {
    public BorderWeb() {
        Singleton singleton = Singleton.getInstance();
        float width = singleton.getPositions().getSidebar().size().x;
        float height = singleton.getPositions().getNormalPlayfieldHeight();

        // Drawing skips this group's own transform, so rotating or scaling the group would not
        // carry over to its children.
        setTransform(false);
        // The width is the sidebar width plus gridSize.x cells of the normal cell size.
        setSize(width + Difficulty.getCurrentData().gridSize.x * LayoutUtils.normalPosition(singleton).x, height);
        setPosition(singleton.getPositions().getBorder().normal().x, singleton.getPositions().getBorder().normal().y);

        // web-border
        final Vector2 borderSize = new Vector2(SingletonAbstract.unit * 38, SingletonAbstract.unit * 38 * 0.56442046f);
        // This is a reference point inside the web image, given as fixed fractions of its size;
        // the image is placed so this point sits on the sidebar's right edge at the group's top.
        final Vector2 borderCenter = new Vector2(borderSize.x / 5.054496f, borderSize.y / 2.3163717f);
        final TextureAtlas.AtlasRegion webBorderRegion = singleton.getAssets().getRegion("web-border");
        Image webBorderImage = new Image(webBorderRegion);
        webBorderImage.setSize(borderSize.x, borderSize.y);
        webBorderImage.setPosition(
                singleton.getPositions().getSidebar().size().x - borderCenter.x,
                getHeight() - borderCenter.y
        );
        webBorderImage.setColor(1, 1, 1, 0.6f);

        // web-border-strings
        float scl = borderSize.x / 109;
        // Scales are relative to scl, the image width divided by 109. Every unnamed line, and
        // bottomBorder, has length 0 and so is extended to the screen edge.
        WebLine[] lines = {
                new WebLine(209, 1046, scl * 1.2f, 68, 0.8f),
                new WebLine(96, 1047, scl, 59, 0.6f),
                new WebLine(0, 554, scl, -7, 0.7f),
                new WebLine(0, 237, scl, -44.7f, 0.8f),
                new WebLine(298, 0, scl * 1.3f, -83.6f, 1f),
                new WebLine(765, 0, scl, -123.7f, 0.8f),
                new WebLine(1329, 0, scl, -148, 0.6f),
                new WebLine(1855, 111, scl, -160, 0.8f),
                new WebLine(1855, 589.5e0f, scl * 0.9f, -176.5f, 0.6f),
                new WebLine("leftBorder", 368, 598, scl * 0.8f, 90, 0.6f, singleton.getPositions().getNormalPlayfieldHeight()),
                new WebLine("bottomBorder", 368, 598, scl * 0.8f, 180, 0.6f, 0),
                new WebLine("rightBorder", 1855, 590, scl * 0.8f, 90, 0.6f, SingletonAbstract.screenHeight),
        };

        // strings don't draw when completely outside the screen (top, left, right, bottom)
        final Rectangle rectangle = new Rectangle(
                0,
                0,
                SingletonAbstract.screenWidth + scl * 1,
                SingletonAbstract.screenHeight
        );
        // The group's position turns group-local points into stage coordinates for the on-screen
        // test, and back again after clipping.
        final float offsetX = getX();
        final float offsetY = getY();
        // draw strings
        for (WebLine line : lines) {
            // x maps to borderSize.x * line.x / 1855, and y is flipped to borderSize.y * (1047 -
            // line.y) / 1047; for example, x = 765 lands about 0.41 of the width in. An x of 0 or
            // a y of 1047 divides by zero into float Infinity, which gives an offset of 0 rather
            // than an error.
            Vector2 end = new Vector2(
                    webBorderImage.getX() + (borderSize.x / (1855 / line.x)),  // calculate end position
                    webBorderImage.getY() + (borderSize.y / (1047 / (1047 - line.y)))
            );
            Vector2 visualEnd = end.cpy().add(offsetX, offsetY);

            if (rectangle.contains(visualEnd)) { // when the string is complete outside the screen, don't draw it
                // Example: an angle of 180 becomes 90, so the delta below is (length, 0) and the
                // line runs toward +x; an angle of 90 becomes 180 and the line runs toward -y.
                float angle = 360 - (line.angle + 90);
                // The start point is shifted perpendicular to the line's direction by line.scale /
                // 8.
                float sin = MathUtils.sinDeg(angle - 90) * line.scale / -8;
                float cos = MathUtils.cosDeg(angle - 90) * line.scale / -8;

                // For length 0 the marker is pushed out by the larger screen side; the end is then
                // replaced by SingletonAbstract.intersectLineRectangle's result for that segment
                // against the screen rectangle, moved back into group coordinates.
                float endMarkerSize = line.length != 0 ? line.length : Math.max(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
                final float endXDelta = MathUtils.sinDeg(angle) * endMarkerSize;
                final float endYDelta = MathUtils.cosDeg(angle) * endMarkerSize;

                final Vector2 endMarker = end.cpy().add(endXDelta, endYDelta);
                final Vector2 visualEndMarker = visualEnd.cpy().add(endXDelta, endYDelta);

                final Vector2 endWebLine = endMarker.cpy();
                if (line.length == 0) {
                    final Vector2 intersection = SingletonAbstract.intersectLineRectangle(visualEnd, visualEndMarker, rectangle);
                    endWebLine.set(intersection.sub(offsetX, offsetY));
                }

                LineActor line2 = new LineActor(singleton.getAssets().getRegion("web-border-string"), end.x + sin, end.y + cos, endWebLine.x, endWebLine.y, line.scale);
                line2.getColor().a = line.alpha;
                line2.setOrigin(Align.bottomLeft);

                if (line.name != null) {
                    line2.setName(line.name);
                }

                addActor(line2);
                // The web image is added only once some line passes the screen test, so if no line
                // is on screen the image never joins the group.
                addActor(webBorderImage);
            }
        }

        // animate rotation of the left border spiderweb line
        Actor found = findActor("leftBorder");
        if (found != null) {
            float rotation = found.getRotation();
            float startRotation = rotation - 0.4f;
            float endRotation = rotation + 0.4f;
            // The line swings to 0.4 degrees below its rotation, then to 0.4 above, 3 s per leg
            // with sine easing, forever.
            RotateToAction rotateToStart = Actions.rotateTo(startRotation, 3, Interpolation.sine);
            RotateToAction rotateToEnd = Actions.rotateTo(endRotation, 3, Interpolation.sine);
            final SequenceAction sequenceAction = Actions.sequence(rotateToStart, rotateToEnd);
            found.addAction(Actions.forever(sequenceAction));
        }
        found = findActor("bottomBorder");
        if (found != null) {
            // With the standard background the bottom line is removed; otherwise it is moved down
            // by its own height.
            if (PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND) == ObjectStylesHalloween.BackgroundNames.STANDARD.index) {
                found.remove();
            } else {
                found.setY(-found.getHeight());
            }
        }
        found = findActor("rightBorder");
        if (found != null) {
            // The y works out to screenHeight - getY(), so in stage coordinates this line starts
            // at the top of the screen, at the group's right edge.
            found.setPosition(getWidth(), found.getY() + SingletonAbstract.screenHeight - (found.getY() + getY()));
        }
    }

    /**
     * One web string: x and y are in the image's 1855 by 1047 space with y counted downward, angle
     * is in degrees, and length 0 means run to the screen edge.
     */
    public static class WebLine {
        public final float x;
        public final float y;
        public final float scale;
        public final float angle;
        public final float alpha;
        public final String name;
        public final float length;

        public WebLine(float x, float y, float scale, float angle, float alpha) {
            this("", x, y, scale, angle, alpha, 0);
        }

        public WebLine(String name, float x, float y, float scale, float angle, float alpha, float length) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.scale = scale;
            this.angle = angle;
            this.alpha = alpha;
            this.length = length;
        }
    }
}

package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A region stretched from (x1, y1) to (x2, y2) and turned to that direction; its thickness is the
 * region height times scale. The actor starts at (x1, y1), so with the origin at the bottom left
 * it turns about the start point.
 */
public class LineActor extends Actor {
    public final TextureAtlas.AtlasRegion region;

    public LineActor(TextureAtlas.AtlasRegion region, float x1, float y1, float x2, float y2, float scale) {
        this.region = region;
        setBounds(x1, y1, (float) Math.hypot(x2 - x1, y2 - y1), region.getRegionHeight() * scale);
        setRotation(MathUtils.atan2(y2 - y1, x2 - x1) * MathUtils.radiansToDegrees);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}

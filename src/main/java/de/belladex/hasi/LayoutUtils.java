/*
 * Stateless static helpers that compute layout values from actor sizes and scales. They also read
 * positions and texture regions through the game Singleton.
 */
package de.belladex.hasi;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.Singleton;

public abstract class LayoutUtils {

  /**
   * Example: height 100, scale 0.5 and offset 10 give 60.
   */
  public static float actorHeightOffset(Actor actor, float scale, float offset) {
    return actor.getHeight() * scale + offset;
  }

  public static float actorWidthOffset(Actor actor, float scale, float offset) {
    return actor.getWidth() * scale + offset;
  }

  /**
   * scl multiplies the new vector in place, so (2, 3) scaled by (4, 5) gives (8, 15).
   */
  public static Vector2 scaledVector(float x, float y, float sx, float sy) {
    return new Vector2(x, y).scl(sx, sy);
  }

  public static Vector2 normalPosition(Singleton singleton) {
    return singleton.getPositions().getStdObj().normal();
  }

  /**
   * Divides the label width by scale rather than multiplying: screen 800, width 100 and scale 2
   * give 750.
   */
  public static float labelRightEdge(ExtendedLabel label, float scale, float screen) {
    return screen - label.getWidth() / scale;
  }

  public static void initImageRegion(
      Singleton singleton, String key, AlchemistObjectTopImage image, boolean active) {
    image.init(singleton.getAssets().getRegion(key), active);
  }
}

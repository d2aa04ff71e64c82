/*
 * Times the span between start() and calculate() calls, drops ten warm-up calls, and every
 * sampleSize calls prints and returns the sample's average in milliseconds; start() must be called
 * before each calculate().
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Locale;

public class PerformanceTest {

   public double iterations;

   public double remaining;

   public long startNanos;

   public long startMillis;

   public long totalNanos;

   public long sampleNanos;

   public final double sampleSize;

   public PerformanceTest() {
      this(1);
   }

   public PerformanceTest(final int sampleSize) {
      startNanos = 0;
      totalNanos = 0;
      // Starting at -10 makes the first ten calculate calls return 0 without counting any time.
      iterations = -10;
      remaining = sampleSize;
      sampleNanos = 0;
      this.sampleSize = sampleSize;
      startMillis = 0;
   }

   public float calculate() {
      return calculate(null);
   }

   public void start() {
      startNanos = TimeUtils.nanoTime();
      if (startMillis == 0) startMillis = TimeUtils.millis();
   }

   public float calculate(final String message) {
      double local = sampleSize;
      iterations++;
      if (iterations <= 0) return 0;
      final long now = TimeUtils.timeSinceNanos(startNanos);
      totalNanos += now;
      sampleNanos += now;
      remaining--;
      // A size of 1 reports on every call. For example, size 4 with 8,000,000 ns gives 8e6 / 4 /
      // 1e6 = 2.0 ms, returned rounded to two decimals (1.23456 becomes 1.23). Every other call
      // returns 0.
      if (remaining == 0 || local == 1) {
         double value = (totalNanos / iterations) / 1000_000;
         double val2 = TimeUtils.timeSinceMillis(startMillis) / 1000.;
         double val3 = (sampleNanos / local) / 1000_000;
         if (message != null) {
            System.out.format(Locale.UK, "::::%d  : %s - %d/%d/%.2f | ms:%.5f | avg:%.5f%n",
                     Gdx.app.getGraphics().getFramesPerSecond(), message, (int) iterations, sampleNanos, val2, val3, value);
         }
         sampleNanos = 0;
         remaining = local;
         return Math.round(val3 * 100) / 100.0f;
      }
      return 0;
   }
}

package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;

/**
 * helper for frame buffers (FBOs) which may be resized depending on performance (i.e. "adaptive")
 * ... especially for using effects with shaders which is an expensive operation
 * <p>
 * no changes needed for filling the FBO :
 * rendering other stuff works as before, just before the FBO is "normally" rendered, include
 *  self.renderShaderStart(...);
 *  * draw other stuff not to be rendered inside FBO
 *  self.renderShaderEnd(...);
 */
public class ShaderBuffer {
    /**
     * The shader must declare a float uniform named time, because renderShaderStart writes it on
     * every rendered frame.
     */
    public final ShaderProgram shader;
    public final int minLevel;
    public final boolean dynamicScale;
    public final boolean keepAspect;
    public final boolean animated;
    public int level;
    public int maxLevel;
    public final IntMap levelCounts;
    public int levelCounter;
    public int levelStep;
    public int skipFrames;
    public final ExtendedImage image;
    public FrameBuffer frameBuffer;
    public float time;
    public float timeStep;
    public int frameCount;
    public float frameAccumulator;
    public float frameDuration;
    public float frameTimer;
    public final Texture texture;
    public boolean reuseBuffer; //recreate the buffer without copying its previous content
    public float frameThreshold;
    public float targetFrames;

    public ShaderBuffer(int size,
                        ShaderProgram shader,
                        float shaderTime,
                        float shaderTimeStep,
                        String noiseTex,
                        boolean dynamicScale,
                        boolean keepAspect) {
        this(size, size, shader, shaderTime, shaderTimeStep, noiseTex, dynamicScale, keepAspect, 128, 2048);
    }

    public ShaderBuffer(int size,
                        ShaderProgram shader,
                        float shaderTime,
                        float shaderTimeStep,
                        String noiseTex,
                        boolean dynamicScale,
                        boolean keepAspect,
                        int minLevel,
                        int maxLevel) {
        this(size, size, shader, shaderTime, shaderTimeStep, noiseTex, dynamicScale, keepAspect, minLevel, maxLevel);
    }

    public ShaderBuffer(int width, int height,
                        ShaderProgram shader,
                        float shaderTime,
                        float shaderTimeStep,
                        String noiseTex) {
        this(width, height, shader, shaderTime, shaderTimeStep, noiseTex, false, false, 128, 1024);
    }

    public ShaderBuffer(int width, int height,
                        ShaderProgram shader,
                        float shaderTime,
                        float shaderTimeStep,
                        String noiseTex,
                        boolean dynamicScale,
                        boolean keepAspect,
                        int minLevel,
                        int maxLevel) {
        this.time = shaderTime;
        this.timeStep = shaderTimeStep;
        //small performance buffer
        this.minLevel = minLevel;
        //high quality buffer
        this.maxLevel = maxLevel;
        setFPS(60);
        this.dynamicScale = dynamicScale;
        this.keepAspect = keepAspect;
        // level starts at the unclamped width. The adaptive step later clamps it into [minLevel,
        // maxLevel].
        this.level = width;
        //counter of performance/quality trials, starts with some positive value
        this.levelCounter = 3;
        //initial step width to find new level
        this.levelStep = 64;
        this.reuseBuffer = true;
        this.animated = true;
        this.skipFrames = 2;
        levelCounts = new IntMap<Integer>();
        //create a buffer, that is set to proper size
        if (dynamicScale) resizeBuffer(width);
        else frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, width, height, false);
        image = new ExtendedImage(new TextureRegion(frameBuffer.getColorBufferTexture()));
        image.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        this.shader = shader;
        texture = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getLoadTexture(noiseTex);
    }

    /**
     * recreates the frame buffer for the given level
     */
    public final void resizeBuffer(int newLevel) {
        int width, height;
        if (keepAspect) {
            width = newLevel;
            // Level is the short side. For example, layout 1080x1920 with level 512 gives 512x910,
            // which becomes 910x512 in landscape.
            height = MathUtils.round(newLevel * ((float) SingletonAbstract.layoutHeight / SingletonAbstract.layoutWidth));
            if (SingletonAbstract.landscape) {
                //swap width and height at landscape, since that stands for the quantity of the width
                int temp = height;
                height = width;
                width = temp;
            }
        } else {
            width = newLevel;
            height = newLevel;
        }

        if (reuseBuffer) {
            if (frameBuffer != null) frameBuffer.dispose();
            frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, width, height, false);
        } else {
            // The old buffer is kept until its pixels are drawn into the new one, and it is
            // disposed only afterwards. This path needs image to sit on a stage, because it
            // borrows that stage's batch.
            FrameBuffer newBuffer = new FrameBuffer(Pixmap.Format.RGB888, width, height, false);
            if (image != null) {//already running game
                //render old pixels, copy image content
                ExtendedImage lastImage = new ExtendedImage(new TextureRegion(frameBuffer.getColorBufferTexture()));
                // The negative height flips the copy vertically, which undoes the upside-down
                // frame buffer texture.
                lastImage.setBounds(0, SingletonAbstract.screenHeight, SingletonAbstract.screenWidth, -SingletonAbstract.screenHeight);
                Batch b = image.getStage().getBatch();
                newBuffer.begin();
                b.begin();
                b.draw(lastImage.getRegion(), 0, 0);
                lastImage.draw(b, 1);
                b.end();
                newBuffer.end();
            }
            if (frameBuffer != null) frameBuffer.dispose();
            frameBuffer = newBuffer;
        }
        // Points image at the new texture, since the old one has just been disposed.
        if (image != null) image.setRegion(new TextureRegion((frameBuffer.getColorBufferTexture())));
    }

    /**
     * Only the frame buffer is freed. The shader and the noise texture from the assets are left
     * alone. Afterwards renderShaderStart returns false.
     */
    public void dispose() {
        if (frameBuffer != null) {
            frameBuffer.dispose();
            frameBuffer = null;
        }
    }

    public ExtendedImage getImage() {
        return image;
    }

    /**
     * Only valid after renderShaderStart returned true. It closes the batch and frame buffer
     * opened there, after drawing the noise texture full screen through the shader.
     */
    public void renderShaderEnd(Batch batch) {
        // Draw the texture
        batch.draw(texture, 0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight, 0, 0,
                texture.getWidth(), texture.getHeight(), false, false);

        // Reset the batch
        batch.setShader(null);
        batch.end();

        // Finish the frame buffer
        frameBuffer.end();

        // Increase the shader time
        if (animated) {
            time += timeStep;

            // Resets time to 0 once it passes 1000 or drops below 0, so a negative timeStep also
            // restarts from 0.
            if (time < 0 || time > 1000) {
                time = 0;
            }
        }
    }

    public boolean renderShaderStart(Batch batch, float delta) {
        if (frameBuffer == null) return false; //not initialized

        // frameCount includes skipped calls, so it counts display frames, not shader renders.
        frameCount++;
        frameAccumulator = frameAccumulator + delta;
        frameTimer += delta;
        // Returns false when the frame is skipped, and renderShaderEnd must then not be called.
        if (frameTimer < frameDuration) return false;

        //ensure a minimum delta
        frameTimer -= frameDuration;
        // If enough time passed, check the frame rate.
        if (dynamicScale && !(frameAccumulator < frameThreshold)) {
            //increase or decrease resolution of buffer
            final boolean tryLargerSize = (frameCount >= targetFrames);
            frameAccumulator = 0;
            frameCount = 0;
            levelCounter += (tryLargerSize ? 1 : -1);
            boolean skipResize = false;
            // The first two measured windows never grow the buffer, but a slow window may still
            // shrink it.
            if (skipFrames > 0) {
                skipFrames--;
                skipResize = tryLargerSize;
            }
            if (!skipResize) {
                if (levelCounter > 60) {
                    levelCounter = 60;
                } else {
                    int lastLevel = this.level;
                    // Growing needs levelCounter above 4. From the start value 3 that takes two
                    // good windows, and after any resize resets it to 0 it takes five.
                    if (levelCounter > 4) {
                        //using increments by levelStep
                        levelCounts.put(lastLevel, (int) levelCounts.get(lastLevel, 0) + 1);
                        if ((int) levelCounts.get(level, 0) > 1) {
                            levelCounts.put(level, 2);
                        }
                        if ((int) levelCounts.get(level + levelStep, 0) >= 0) {
                            //continue with the next level
                            this.level = level + levelStep;
                        }
                    } else if (levelCounter < -4) {
                        levelCounter = -4;
                        levelCounts.put(lastLevel, (int) levelCounts.get(lastLevel, 0) - 1);
                        if ((int) levelCounts.get(level) < -1) {
                            //mark level as too slow and cap the maximum level
                            levelCounts.put(level, -2);
                            // maxLevel is only ever lowered in this class.
                            if (maxLevel > level) maxLevel = level;
                        }
                        //using decrements by levelStep
                        level = level - levelStep;
                        //...and continue with smaller steps
                        levelStep = 32;
                    }
                    // Caps the buffer at the short screen side. For example, layoutWidth 1080
                    // turns a maxLevel of 2048 into 1080.
                    maxLevel = MathUtils.clamp(maxLevel, minLevel, SingletonAbstract.layoutWidth);
                    level = MathUtils.clamp(level, minLevel, maxLevel);
                    //recreate frame buffer, if level changed
                    if (level != lastLevel) {
                        // Zero restarts the trial count, so the new size is measured before the
                        // next change.
                        levelCounter = 0;
                        resizeBuffer(level);
                    }
                }
            }
        }
        frameBuffer.begin();
        batch.begin();
        // The shader is set after begin, so it is bound when the time uniform is written.
        batch.setShader(shader);
        shader.setUniformf("time", time);
        return true;
    }


    public void setFPS(int fps) {
        // frameTimer starts full, so the next renderShaderStart call renders at once.
        frameDuration = frameTimer = 1f / fps;
        //measure over half a second
        frameThreshold = 0.5f;
        //restart accumulated values ... just in case
        frameAccumulator = 0;
        frameCount = 0;
        // For example, 60 Hz gives 30 frames per half second. A reported rate of 0 makes every
        // window count as fast.
        targetFrames = Gdx.graphics.getDisplayMode().refreshRate * frameThreshold;
    }
}

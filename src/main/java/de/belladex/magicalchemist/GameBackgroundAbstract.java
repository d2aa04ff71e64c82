/*
 * Base for full-screen game backgrounds. It provides empty hooks for game, touch and object
 * events, a shader loader, and release of the shader buffer when the background leaves its stage.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import de.belladex.hasi.ShaderBuffer;
import de.belladex.hasi.Shaders;
import de.belladex.hasi.SingletonAbstract;

public abstract class GameBackgroundAbstract extends Group {

    public ShaderBuffer shaderBuffer;
    public final Singleton singleton = Singleton.getInstance();

    public void playfieldToBlack(boolean toBlack, boolean fast) {
    }

    public GameBackgroundAbstract() {
        setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        // Children are drawn without a pushed transform, so rotating or scaling the group itself
        // has no effect.
        setTransform(false);
        Vector2 bgShaderPos = new Vector2();
    }

    public void sizeSun(boolean minimize) {
    }

    public void initGame() {
    }

    /**
     * lädt den Shader und setzt seine Start-Uniforms
     *
     * @param shaderName
     */
    public ShaderProgram loadShader(String shaderName) {
        ShaderProgram shaderProgramm = Shaders.getShaderProgramm(shaderName);
        // A null program is passed on unchanged, with no uniforms set.
        if (shaderProgramm == null) return null;

        float screenRatio = (float) SingletonAbstract.screenWidth / SingletonAbstract.screenHeight;
        // The program must be bound before its uniforms are set. ratio is width over height, so
        // 1920 by 1080 gives about 1.78.
        shaderProgramm.bind();
        shaderProgramm.setUniformf("time", 0);
        shaderProgramm.setUniformf("ratio", screenRatio);
        shaderProgramm.setUniformf("resolutionMin", SingletonAbstract.layoutWidth);
        return shaderProgramm;
    }

    public void renderShader(Batch brush, float parentAlpha) {
    }

    public void showFusionSpecial(boolean halo, float x, float y, int halo2, int crownCircle, int crownZ, float x0) {
    }

    public void touchDown(Vector3 touchPos) {
    }

    public void touchDragged(Vector3 touchPos) {
    }

    public void touchUp(Vector3 touchPos) {
    }

    public void objectMove(Vector2 toPos, float alpha) {
    }

    public void objectDown() {
    }

    public void gameOver() {
    }

    public void zoomAnimation(float alpha, Vector2 playfieldUnit) {
    }

    @Override
    public final void setStage(Stage stage) {
        // Only leaving a stage, meaning null after having one, disposes. Moving to another stage
        // does not.
        if (stage == null && getStage() != null)
            dispose();
        super.setStage(stage);
    }

    /**
     * Releases only the shader buffer, and only if one was created.
     */
    public void dispose() {
        if (shaderBuffer != null) shaderBuffer.dispose();
    }
}

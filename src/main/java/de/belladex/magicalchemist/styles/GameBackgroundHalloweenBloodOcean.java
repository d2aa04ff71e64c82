/*
 * Builds a shader background with a faint, slowly turning moon on top, and fades the whole group
 * in over 4 s after a 1 s delay. The constructor places the moon and creates the ShaderBuffer
 * through the overridden loadShader, which first uploads 32 direction vectors. It then passes the
 * moon's centre and size to the shader in screen-centred units. Each render sends progress, which
 * climbs toward maxform − 1, to the shader as a fraction from 0 to 1.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.ShaderBuffer;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.Bats;
import de.belladex.magicalchemist.GameBackgroundAbstract;
import de.belladex.magicalchemist.ScreenGameInterface;

public class GameBackgroundHalloweenBloodOcean extends GameBackgroundAbstract {

	public final ScreenGameInterface screen;
	public final ExtendedImage moon;
	public float progress;

	public GameBackgroundHalloweenBloodOcean(ScreenGameInterface screen) {
		this.screen = screen;
		float size = 10 * SingletonAbstract.unit;
		// Default portrait placement, relative to the top bar's undo button; landscape
		// replaces both coordinates below.
		float posX = screen.getTopbar().undoButton.getX() - 0.9f * size;
		float posY = singleton.getPositions().getTopBar().pos().y - 1.1f * size;

		// This is the lowest allowed y: the playfield top minus two object sizes plus one unit. A
		// lower portrait position is raised to it, and landscape overwrites the result anyway.
		float highestY = singleton.getPositions().getPlayfield().pos().y + singleton.getPositions().getPlayfield().size().y - singleton.getPositions().getObjectSize() * 2f + SingletonAbstract.unit;
		if (highestY > posY) {
			posY = highestY;
		}
		if (SingletonAbstract.landscape) {
			posX = screen.getTopbar().screenshotButton.getX() - size - SingletonAbstract.unit / 10f;
			posY = SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop - singleton.getPositions().getTopBar().size().y / 2f - size;
		}

		moon = new ExtendedImage(singleton.getAssets().getRegion("bloodocean_moon"));
		moon.setSize(size, size);
		moon.setOrigin(Align.center);
		moon.setPosition(posX, posY);
		moon.setColor(1, 1, 1, .2f);
		// Alpha 0.2 keeps the moon faint, and one full turn takes 180 seconds.
		moon.addAction(Actions.forever(Actions.rotateBy(360, 180)));

		progress = singleton.getPlayfieldData().getMaxform() - 1;
		
		int t_size = SingletonAbstract.layoutWidth < 1024 ? 256 : 384;
		shaderBuffer = new ShaderBuffer(t_size, loadShader("bloodocean_shader"), MathUtils.random(0, 20), 0.01f, "white16.png", true, true, 128, SingletonAbstract.layoutWidth);
		addActor(shaderBuffer.getImage());

		// Moves the moon centre into coordinates that put the screen centre at 0. y is
		// centre/height − 0.5, and x is (centre/width − 0.5) divided by height/width. Example:
		// width 1000, height 2000 and centre x 750 give (0.75 − 0.5) / 2 = 0.125.
		float dist = (float) SingletonAbstract.screenHeight / (float) SingletonAbstract.screenWidth;
		float moonSize = (moon.getWidth() + 5) / dist;
		float x = (moon.getX() + moon.getWidth() / 2) / dist / SingletonAbstract.screenWidth - .5f / dist;
		float y = (moon.getY() + moon.getHeight() / 2) / SingletonAbstract.screenHeight - .5f;

		Vector2 sunPos = new Vector2(x, y);

		shaderBuffer.shader.setUniformf("sunpos", sunPos);
		shaderBuffer.shader.setUniformf("sunSize", moonSize / SingletonAbstract.screenWidth);

		addActor(moon);

		getColor().a = 0;
		addAction(Actions.sequence(Actions.delay(1), Actions.alpha(1, 4)));
	}

	@Override
	public ShaderProgram loadShader(String key) {
		Vector2 vec = new Vector2(1, 0);
		float m[] = new float[64];
		// This is a column-major pure rotation (0.362358² + 0.932039² ≈ 1), so each multiply turns
		// the unit vector by the same fixed angle. The loop stores 32 successive directions, the
		// first already rotated once, as 64 floats.
		Matrix3 mat = new Matrix3(new float[] { .362358f, .932039f, 0, -.932039f, .362358f, 0, 0, 0, 0 });

		for (int i = 0; i < 64; i += 2) {
			vec.mul(mat);
			m[i] = vec.x;
			m[i + 1] = vec.y;
		}
		ShaderProgram shader = super.loadShader(key);
		shader.setUniform2fv("wavDirCache", m, 0, 64);
		return shader;
	}

	@Override
	public void renderShader(Batch batch, float parentAlpha) {
		
		if(!shaderBuffer.renderShaderStart(batch, parentAlpha)) {
			return;
			
		}
		
		// 0.083333336 is 1/12, so progress 6 sends 0.5 and anything from 12 up is clamped to 1.
		float clamped = MathUtils.clamp(progress * 0.083333336f, 0, 1);
		shaderBuffer.shader.setUniformf("progress", clamped);
		
		shaderBuffer.renderShaderEnd(batch);
		
		// Progress only grows, at 0.01 per frame that passes renderShaderStart, so a rise of
		// maxform from 7 to 8 takes about 100 such frames.
		if (progress < singleton.getPlayfieldData().getMaxform() - 1) {
			progress += .01f;
		}
	}

	@Override
	public void zoomAnimation(float zoom, Vector2 pos) {
		// Only the zoom-0 call hands the moon to the bats, while animateZoom runs for every zoom
		// value.
		if (zoom == 0)
			((Bats) screen.getBats()).initBloodOcean(moon);
		((Bats) screen.getBats()).animateZoom(zoom);
	}
}

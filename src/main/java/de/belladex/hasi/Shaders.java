package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Batch shaders: "shaders/" + name + ".frag" with the shared vertex shader "shaders/batch.vert".
 * Each program is compiled once and shared; libGDX rebuilds it after a context loss.
 */
public final class Shaders {
	public static final ObjectMap<String, ShaderProgram> programs = new ObjectMap<>(4);

	private Shaders() {
	}

	/**
	 * Paints every texel in the shadow colour, with the texel's alpha. The colour can be changed
	 * later through the uniform shadowColorRGBA.
	 */
	public static ShaderProgram getShadow(Color color) {
		ShaderProgram shader = getShaderProgramm("shadow");
		shader.bind();
		shader.setUniformf("shadowColorRGBA", color);
		return shader;
	}

	/**
	 * @return the program, or null if no shader of that name exists
	 */
	public static ShaderProgram getShaderProgramm(String name) {
		ShaderProgram shader = programs.get(name);
		if (shader == null) {
			FileHandle fragment = Gdx.files.internal("shaders/" + name + ".frag");
			if (!fragment.exists()) return null;

			shader = new ShaderProgram(Gdx.files.internal("shaders/batch.vert"), fragment);
			if (!shader.isCompiled()) SingletonAbstract.errorMessage("shader " + name + ": " + shader.getLog());
			programs.put(name, shader);
		}
		return shader;
	}
}

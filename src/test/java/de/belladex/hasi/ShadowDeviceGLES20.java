/*
 * Device stand-in for the tests: answers the GLES20 queries of libGDX's Android backend as a
 * GLES 2.0 driver would (shaders compile and link, framebuffers are complete, objects get fresh
 * ids, logs and the names of active attributes and uniforms are empty). Nothing is drawn.
 * Registered in robolectric.properties.
 */
package de.belladex.hasi;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class ShadowDeviceGLES20 {

    /**
     * Last id handed out, shared by shaders, programs, textures, buffers, framebuffers and
     * renderbuffers. It is pre-incremented, so the first id is 1 and 0, GL's "no object", is never
     * handed out.
     */
    private static int lastId;

    @Implementation
    protected static int glCreateShader(int type) {
        return ++lastId;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++lastId;
    }

    @Implementation
    protected static void glGenTextures(int n, int[] ids, int offset) {
        freshIds(n, ids, offset);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] ids, int offset) {
        freshIds(n, ids, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] ids, int offset) {
        freshIds(n, ids, offset);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, int[] ids, int offset) {
        freshIds(n, ids, offset);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Every pname reads 1 (GL_TRUE), so compile and link status pass. The value is an absolute
        // put at the buffer's position and does not move that position.
        params.put(params.position(), 1);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), 1);
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return "";
    }

    @Implementation
    protected static void glGetActiveAttrib(int program, int index, int bufsize, int[] length, int lengthOffset, int[] size, int sizeOffset,
                                            int[] type, int typeOffset, byte[] name, int nameOffset) {
        // Each active attribute gets an empty name with one element. The type and name arrays are
        // left as they are.
        length[lengthOffset] = 0;
        size[sizeOffset] = 1;
    }

    @Implementation
    protected static void glGetActiveUniform(int program, int index, int bufsize, int[] length, int lengthOffset, int[] size, int sizeOffset,
                                             int[] type, int typeOffset, byte[] name, int nameOffset) {
        length[lengthOffset] = 0;
        size[sizeOffset] = 1;
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        // Every framebuffer reports complete, so framebuffer set-up never fails.
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    @Implementation
    protected static String glGetString(int name) {
        // GL_VERSION reads as ES 2.0, and vendor, renderer, extensions and every other name are
        // empty. GlThreadDriver's GL10 proxy also answers glGetString through this.
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
    }

    /**
     * Fills n slots from offset with consecutive ids. For example, with n = 2, offset 0 and lastId
     * 5, the ids become 6 and 7 and lastId ends at 7.
     */
    private static void freshIds(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            ids[offset + i] = ++lastId;
        }
    }
}

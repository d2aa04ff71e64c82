#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float time;
uniform float ratio;
uniform float resolutionMin;
uniform vec2 sunpos;
uniform float sunSize;
uniform vec2 wavDirCache[32];
uniform float progress;

// A sea of waves in the wave directions, reddening with progress, lit by the moon.
void main() {
    vec2 p = (v_texCoords - 0.5) * vec2(ratio, 1.0);
    float wave = 0.0;
    for (int i = 0; i < 32; i++) {
        wave += sin(dot(p, wavDirCache[i]) * 40.0 + time * float(i + 1)) / 32.0;
    }
    float moon = 1.0 - smoothstep(sunSize, sunSize + 2.0 / max(resolutionMin, 1.0), distance(p, sunpos));
    vec3 sea = mix(vec3(0.05, 0.1, 0.2), vec3(0.5, 0.0, 0.03), progress) * (0.8 + wave * 0.4);
    vec3 color = mix(sea + texture2D(u_texture, v_texCoords).rgb * 0.1, vec3(1.0, 0.95, 0.8), moon);
    gl_FragColor = vec4(color, 1.0) * v_color;
}

#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float time;
uniform float ratio;
uniform float resolutionMin;
uniform int isLowEnd;

// Blood running down a window: dark texture with red streaks.
void main() {
    float columns = isLowEnd == 1 ? 12.0 : 24.0;
    float column = floor(v_texCoords.x * columns * ratio);
    float flow = fract(v_texCoords.y + time * (0.5 + fract(column * 0.37)) + column * 0.13);
    float drop = smoothstep(0.85, 1.0, flow) * step(1.0, resolutionMin);
    vec3 window = texture2D(u_texture, v_texCoords).rgb * 0.3;
    gl_FragColor = vec4(mix(window, vec3(0.55, 0.0, 0.02), drop), 1.0) * v_color;
}

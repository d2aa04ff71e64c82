#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec4 shadowColorRGBA;

void main() {
    float alpha = texture2D(u_texture, v_texCoords).a * v_color.a;
    gl_FragColor = vec4(shadowColorRGBA.rgb, shadowColorRGBA.a * alpha);
}

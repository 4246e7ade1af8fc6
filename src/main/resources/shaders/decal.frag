#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D u_diffuse;

varying vec4 v_color;
varying vec2 v_texCoord;

void main() {
    gl_FragColor = v_color * texture2D(u_diffuse, v_texCoord);
}

#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec2 u_imageSize;
uniform vec4 u_borderColor;
uniform float u_borderSize;

// Paints u_borderColor over the outer u_borderSize pixels of the image, the texture elsewhere.
void main() {
    vec4 color = v_color * texture2D(u_texture, v_texCoords);
    vec2 pixel = v_texCoords * u_imageSize;
    vec2 fromEdge = min(pixel, u_imageSize - pixel);
    if (min(fromEdge.x, fromEdge.y) < u_borderSize) {
        color = vec4(u_borderColor.rgb, max(color.a, u_borderColor.a));
    }
    gl_FragColor = color;
}

/*
 * Draws solid-colored, axis-aligned rectangles with GL client vertex arrays, reusing one vertex
 * buffer per instance.
 */
package com.sysazo.components.map3.render.gl;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class QuadRenderer {

    /** Quad */
    private static final float[] unitValues = new float[]{1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
    /** 頂点バッファ */
    private final FloatBuffer vertexBuffer = BufferUtils.toFloatBuffer(unitValues);

    public void drawQuad(GL11 gl, float x1, float y1, float x2, float y2, float r, float g, float b, float a) {
        // Setup vertex positions
        vertexBuffer.put(0, x1);
        vertexBuffer.put(1, y1);
        vertexBuffer.put(2, x1);
        vertexBuffer.put(3, y2);
        vertexBuffer.put(4, x2);
        vertexBuffer.put(5, y2);
        vertexBuffer.put(6, x2);
        vertexBuffer.put(7, y1);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);

        gl.glColor4f(r, g, b, a);
        // The corners run (x1,y1), (x1,y2), (x2,y2), (x2,y1) around the rectangle, so a
        // four-vertex fan covers it as two triangles.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
        // The color is reset to opaque white so later draws are not tinted by this quad's color.
        gl.glColor4f(1f, 1f, 1f, 1f);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

}

/*
 * Copies Java arrays into direct, native-order buffers positioned at 0, the form that GL
 * client-side arrays read from.
 */
package com.sysazo.components.map3.render.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtils {

    public static ByteBuffer toByteBuffer(byte[] data) {
        ByteBuffer b = ByteBuffer.allocateDirect(data.length);
        b.order(ByteOrder.nativeOrder());
        b.put(data);
        b.position(0);
        return b;
    }

    public static FloatBuffer toFloatBuffer(float[] data) {
        // Four bytes per float; the returned FloatBuffer is a view over this direct buffer.
        ByteBuffer b = ByteBuffer.allocateDirect(data.length * 4);
        b.order(ByteOrder.nativeOrder());

        FloatBuffer temp = b.asFloatBuffer();
        temp.put(data);
        temp.position(0);

        return temp;
    }

}

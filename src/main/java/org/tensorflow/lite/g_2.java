/*
 * Type returned by the interpreter's input and output lookups; the nested a_2 stores the float
 * scale and int zero point it is given.
 */
package org.tensorflow.lite;

public interface g_2 {

    class a_2 {
        private final float a;
        private final int b;

        public a_2(float scale, int zeroPoint) {
            this.a = scale;
            this.b = zeroPoint;
        }
    }

    DataType c();

    int b();

    int d();

    int e();

    int[] a();

    int[] f();

    String name();
}

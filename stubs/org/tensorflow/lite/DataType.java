// Stand-in for TensorFlow Lite's DataType (org.tensorflow:tensorflow-lite-api): the element types of the stand-in
// Interpreter's tensors, with their sizes in bytes.
package org.tensorflow.lite;

public enum DataType {
    FLOAT32(4), INT32(4), INT64(8);

    private final int byteSize;

    DataType(int byteSize) {
        this.byteSize = byteSize;
    }

    public int byteSize() {
        return byteSize;
    }
}

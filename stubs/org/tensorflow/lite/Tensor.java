// Stand-in for TensorFlow Lite's Tensor (org.tensorflow:tensorflow-lite-api): a named one-dimensional tensor of the
// stand-in Interpreter's model, as its model file declares it.
package org.tensorflow.lite;

public final class Tensor {
    private final String name;
    private final DataType dataType;
    private final int size;

    Tensor(String name, DataType dataType, int size) {
        this.name = name;
        this.dataType = dataType;
        this.size = size;
    }

    public String name() {
        return name;
    }

    public DataType dataType() {
        return dataType;
    }

    public int numDimensions() {
        return 1;
    }

    public int numElements() {
        return size;
    }

    public int numBytes() {
        return size * dataType.byteSize();
    }

    public int[] shape() {
        return new int[] {size};
    }

    public int[] shapeSignature() {
        return new int[] {size};
    }
}

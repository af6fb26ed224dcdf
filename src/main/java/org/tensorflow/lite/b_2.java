/*
 * A Closeable whose close does nothing unless an implementer overrides it.
 */
package org.tensorflow.lite;

import java.io.Closeable;

public interface b_2 extends Closeable {
    long c0();

    @Override
    default void close() {
    }
}

/*
 * Holds a native interpreter wrapper and forwards index and count queries to it after checking
 * that it is still open. Closing releases the wrapper and nulls the field, so a second close does
 * nothing and later queries throw IllegalStateException.
 */
package org.tensorflow.lite;

class f_2 implements InterpreterApi {
    NativeInterpreterWrapper d;

    static class a_2 extends InterpreterApi.Options {
        Boolean g;
        Boolean h;
        Boolean i;

        public a_2() {
        }
    }

    f_2(NativeInterpreterWrapper nativeInterpreterWrapper) {
        this.d = nativeInterpreterWrapper;
    }

    void a() {
        if (this.d == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
    }

    public g_2 b(int inputIndex) {
        a();
        return this.d.d(inputIndex);
    }

    public int c() {
        a();
        return this.d.i();
    }

    @Override
    public void close() {
        if (this.d != null) {
            this.d.close();
            this.d = null;
        }
    }

    public g_2 d(int outputIndex) {
        a();
        return this.d.j(outputIndex);
    }

    @Override
    protected void finalize() throws Throwable {
        // If finalization runs, it closes a wrapper the caller never closed, and super.finalize
        // still runs if close throws.
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    public int h() {
        a();
        return this.d.l();
    }
}

/*
 * Runs a model loaded from a file through a native interpreter wrapper and picks a named signature
 * for each call. The constructor reads the signature keys once and keeps them, so null can stand
 * for the key when there is exactly one. Every public method first calls the inherited check a(),
 * which throws once the interpreter is closed.
 */
package org.tensorflow.lite;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

public final class d_2 extends f_2 {
    private final NativeInterpreterWrapperExperimental e;
    private final String[] f;

    public static class a_2 extends f_2.a_2 {
    }

    public d_2(File file) {
        this(file, null);
    }

    public d_2(File file, a_2 options) {
        // options may be null, and the single-argument constructor passes null.
        this(new NativeInterpreterWrapperExperimental(file.getAbsolutePath(), options));
    }

    private d_2(NativeInterpreterWrapperExperimental wrapper) {
        super(wrapper);
        this.e = wrapper;
        // k() works here only because super has already stored the wrapper in d; otherwise a()
        // would throw.
        this.f = k();
    }

    public g_2 i(String outputName, String signatureKey) {
        a();
        String resolvedSignatureKey = signatureKey;
        // With keys ["sig"] and a null key, "sig" is used; with keys ["a","b"], a null key throws
        // and the message lists both.
        if (resolvedSignatureKey == null && this.f.length == 1) {
            resolvedSignatureKey = this.f[0];
        }
        if (resolvedSignatureKey == null) {
            throw new IllegalArgumentException("Input error: SignatureDef signatureKey should not be null. null is only allowed if the model has a single Signature. Available Signatures: " + Arrays.toString(this.f));
        }
        return d.k(outputName, resolvedSignatureKey);
    }

    public String[] j(String signatureKey) {
        a();
        return d.m(signatureKey);
    }

    public String[] k() {
        a();
        return d.n();
    }

    public String[] l(String signatureKey) {
        a();
        return d.o(signatureKey);
    }

    public void m(Map<String, Object> inputs, Map<String, Object> outputs, String signatureKey) {
        a();
        String resolvedSignatureKey = signatureKey;
        if (resolvedSignatureKey == null && this.f.length == 1) {
            resolvedSignatureKey = this.f[0];
        }
        if (resolvedSignatureKey == null) {
            throw new IllegalArgumentException("Input error: SignatureDef signatureKey should not be null. null is only allowed if the model has a single Signature. Available Signatures: " + Arrays.toString(this.f));
        }
        d.j0(inputs, outputs, resolvedSignatureKey);
    }
}

// Stand-in for Square's Whorlwind read result (see Whorlwind.java).
package com.squareup.whorlwind;

import okio.ByteString;

public final class ReadResult {
    public enum ReadState { NEEDS_AUTH, UNRECOVERABLE_ERROR, AUTHORIZATION_ERROR, READY }

    public final ReadState readState;
    public final int code;
    public final CharSequence message;
    public final ByteString value;

    public ReadResult(ReadState readState, int code, CharSequence message, ByteString value) {
        this.readState = readState;
        this.code = code;
        this.message = message;
        this.value = value;
    }
}

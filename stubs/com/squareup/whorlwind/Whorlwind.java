// Stand-in for Square's Whorlwind (fingerprint-protected storage), which no registry serves: this device has no
// fingerprint hardware, so nothing can be stored securely and every read is an unrecoverable error.
package com.squareup.whorlwind;

import android.content.Context;
import io.reactivex.Completable;
import io.reactivex.Observable;
import okio.ByteString;

public abstract class Whorlwind {
    public static Whorlwind create(Context context, Storage storage, String keyAlias) {
        return new Whorlwind() {
            @Override public boolean canStoreSecurely() {
                return false;
            }

            @Override public Completable write(String name, ByteString value) {
                return Completable.error(new IllegalStateException("no fingerprint hardware"));
            }

            @Override public Observable<ReadResult> read(String name) {
                return Observable.just(new ReadResult(ReadResult.ReadState.UNRECOVERABLE_ERROR, 0, "No fingerprint hardware", null));
            }
        };
    }

    public abstract boolean canStoreSecurely();

    public abstract Completable write(String name, ByteString value);

    public abstract Observable<ReadResult> read(String name);
}

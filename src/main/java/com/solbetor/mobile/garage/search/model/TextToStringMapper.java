package com.solbetor.mobile.garage.search.model;

import io.reactivex.rxjava3.functions.Function;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0\u000e\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\r\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "", "it", "", "apply"})
final class TextToStringMapper<T, R> implements Function<T, R> {
    public static final TextToStringMapper INSTANCE = new TextToStringMapper<>();

    TextToStringMapper() {
    }

    private static String toText(CharSequence charSequence) {
        Intrinsics.b(charSequence, "it");
        return charSequence.toString();
    }

    @Override
    public final Object apply(Object obj) {
        return toText((CharSequence) obj);
    }
}

package com.solbetor.mobile.wallet.states;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;

// No-op listener swapped in once the state is destroyed.
@Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
final class EmptyClickListener extends Lambda implements Function0 {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    EmptyClickListener() {
        super(0);
    }
}

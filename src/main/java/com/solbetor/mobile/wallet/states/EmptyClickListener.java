package com.solbetor.mobile.wallet.states;

import unnamed.Function0;
import unnamed.Lambda;
import unnamed.Metadata;
import unnamed.Unit;

// No-op listener swapped in once the state is destroyed.
@Metadata(a = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", b = {"<anonymous>", "", "invoke"})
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

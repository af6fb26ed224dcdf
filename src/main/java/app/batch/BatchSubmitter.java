/*
 * Declares one submitBatch call that takes IdentifiableUrlString images and a d_2 typed over
 * Outcome of ResolvedImages or Error, and returns a plain Object.
 */
package app.batch;

import com.caltano.platform.objects.KmpList;

import outcome.Outcome;
import fb0.d_2;

import org.jetbrains.annotations.NotNull;

public interface BatchSubmitter {
    Object submitBatch(
            @NotNull KmpList<IdentifiableUrlString> images,
            @NotNull d_2<? super Outcome<ResolvedImages, ? extends Error>> continuation
    );
}

/*
 * Supplies the starting UploadBraleVoModelState through one shared factory instance, whose create
 * builds a fresh state on every call.
 */
package com.caltano.platform.feature.bralevo.presentation.upload;

import app.events.ModelStateFactory;
import app.bralevo.upload.UploadBraleVoModelState;
import com.caltano.platform.framework.mvi.CommonState;
import com.caltano.platform.framework.mvi.CommonViewState;

import org.jetbrains.annotations.NotNull;

public final class ReceiptUploadInitialStateProvider implements ModelStateFactory<UploadBraleVoModelState> {

    @NotNull
    public static final ReceiptUploadInitialStateProvider INSTANCE = new ReceiptUploadInitialStateProvider();

    private ReceiptUploadInitialStateProvider() {
    }

    @Override
    @NotNull
    public UploadBraleVoModelState create() {
        // Starts with new common state objects, an immutable empty list, upload status NotStarted,
        // three false flags and a null last argument.
        return new UploadBraleVoModelState(new CommonState(), new CommonViewState(), java.util.Collections.emptyList(), UploadStatus.NotStarted.INSTANCE, false, false, false, null);
    }
}

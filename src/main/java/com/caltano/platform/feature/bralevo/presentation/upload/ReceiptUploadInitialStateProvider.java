package com.caltano.platform.feature.bralevo.presentation.upload;

import app.events.ModelStateFactory;
import app.bralevo.upload.UploadBraleVoModelState;
import com.caltano.platform.framework.mvi.CommonState;

import org.jetbrains.annotations.NotNull;

/**
 * Stateless singleton: use INSTANCE, because the constructor is private.
 */
public final class ReceiptUploadInitialStateProvider implements ModelStateFactory<UploadBraleVoModelState> {

    @NotNull
    public static final ReceiptUploadInitialStateProvider INSTANCE = new ReceiptUploadInitialStateProvider();

    private ReceiptUploadInitialStateProvider() {
    }

    /**
     * Every call builds a new state with upload NotStarted and the explicit flags false, so
     * callers never share one instance.
     */
    @Override
    @NotNull
    public UploadBraleVoModelState create() {
        // 63 and 230 are the masks of parameters left at their default values
        return new UploadBraleVoModelState(new CommonState(null, null, null, null, null, false, 63, null), null, null, UploadStatus.NotStarted.INSTANCE, false, false, false, null, 230, null);
    }
}

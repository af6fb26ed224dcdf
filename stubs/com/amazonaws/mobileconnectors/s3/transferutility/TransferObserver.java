// Stand-in for the AWS Android SDK (not served by the registry): only the members the code calls.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
    private final int id;
    private TransferListener listener;
    private TransferState state = TransferState.WAITING;
    private Exception error;

    TransferObserver(int id) { this.id = id; }

    public int getId() { return id; }

    public synchronized void setTransferListener(TransferListener listener) {
        this.listener = listener;
        if (state != TransferState.WAITING) notifyListener();
    }

    synchronized void finish(TransferState state, Exception error) {
        this.state = state;
        this.error = error;
        if (listener != null) notifyListener();
    }

    private void notifyListener() {
        if (error != null) listener.onError(id, error);
        listener.onStateChanged(id, state);
    }
}

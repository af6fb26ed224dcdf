/*
 * Callback that receives the wrapped result of a one-shot Request.
 */
package com.mirefen.roottriptracking.network.rootserver;

public interface ICompletionHandler {
    void onCompletion(Response response);
}

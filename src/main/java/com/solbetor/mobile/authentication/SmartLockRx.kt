/*
 * Wraps the Smart Lock client's tasks as Rx sources that are cached, so the first subscriber
 * starts or observes the work and later subscribers get the same result replayed, a failure
 * included. A task that fails without an exception is reported as an IllegalStateException.
 */
package com.solbetor.mobile.authentication

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.tasks.Task
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/** The Smart Lock client's tasks as Rx sources, cached so a recreated screen subscribes to the same request again. */
object SmartLockRx {
    /**
     * client.request is only called on the first subscription, and cache replays the single task
     * and completion to any later subscriber.
     */
    fun request(client: CredentialsClient, request: CredentialRequest): Observable<Task<CredentialRequestResponse>> =
        Observable.create<Task<CredentialRequestResponse>> { emitter ->
            client.request(request).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    emitter.onNext(task)
                    emitter.onComplete()
                } else {
                    // tryOnError drops the error when the subscriber is already disposed, rather
                    // than passing it to the global error handler.
                    emitter.tryOnError(task.exception ?: IllegalStateException("credential request failed"))
                }
            }
        }.cache()

    fun requestHint(client: CredentialsClient): Completable = Completable.fromAction {
        client.getHintPickerIntent(HintRequest.Builder().setEmailAddressIdentifierSupported(true).build()).send()
    }.cache()

    /**
     * client.save and client.delete start their task as soon as this method is called, before
     * anyone subscribes; a listener added later still fires for a finished Task.
     */
    fun save(client: CredentialsClient, credential: Credential): Completable = complete(client.save(credential))

    fun delete(client: CredentialsClient, credential: Credential): Completable = complete(client.delete(credential))

    private fun complete(task: Task<Void>): Completable = Completable.create { emitter ->
        task.addOnCompleteListener {
            if (it.isSuccessful) emitter.onComplete() else emitter.tryOnError(it.exception ?: IllegalStateException("Smart Lock failed"))
        }
    }.cache()
}

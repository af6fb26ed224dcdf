package unnamed

import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/** Subscribes to a web service's answer: [onSuccess] with its message, [onError] when the call fails. */
fun <T : Any> Single<ResponseMessage<T>>.requestProcess(onError: (Throwable) -> Unit = {},
    onSuccess: (ResponseMessage<T>) -> Unit): Disposable = subscribe(onSuccess, onError)

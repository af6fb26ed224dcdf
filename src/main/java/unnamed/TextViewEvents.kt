package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.rxjava3.core.Observable

/** The text after each change; the watcher goes when the subscription ends. */
fun TextView.afterTextChanges(): Observable<Editable> = Observable.create { emitter ->
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable) = emitter.onNext(s)
    }
    addTextChangedListener(watcher)
    emitter.setCancellable { removeTextChangedListener(watcher) }
}

/** The keyboard's editor actions (Done, Go, ...) on the field; they count as handled. */
fun TextView.editorActions(): Observable<EditorAction> = Observable.create { emitter ->
    setOnEditorActionListener { view, actionId, _ -> emitter.onNext(EditorAction(view, actionId)); true }
    emitter.setCancellable { setOnEditorActionListener(null) }
}

class EditorAction(val view: TextView, private val actionId: Int) {
    fun actionId() = actionId
}

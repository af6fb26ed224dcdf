package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Observable

/** A text view's text as it changes: its current text first, then each edit (RxJava 2). */
object TextChangeObservables {
    @JvmStatic
    fun textChanges(view: TextView): Observable<CharSequence> = Observable.create { emitter ->
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = emitter.onNext(s)
            override fun afterTextChanged(s: Editable) {}
        }
        emitter.onNext(view.text)
        view.addTextChangedListener(watcher)
        emitter.setCancellable { view.removeTextChangedListener(watcher) }
    }

    /** offer search: the same, under the name offer search calls it by. */
    @JvmStatic
    fun onTextChanged(view: TextView): Observable<CharSequence> = textChanges(view)

    /** offer search: the keyboard actions (`EditorInfo.IME_ACTION_*`) the text view gets; it takes none itself. */
    @JvmStatic
    fun onTextChangedEvents(view: TextView): Observable<Int> = Observable.create { emitter ->
        view.setOnEditorActionListener { _, actionId, _ ->
            emitter.onNext(actionId)
            false
        }
        emitter.setCancellable { view.setOnEditorActionListener(null) }
    }
}

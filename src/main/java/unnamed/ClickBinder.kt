package unnamed

import android.view.View
import com.solbetor.mobile.common.utils.ViewUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Runs a callback on each click of a view while the subscription, kept in the given bag, lives. */
object ClickBinder {
    @JvmStatic
    fun bind(view: View, bag: CompositeDisposable, callback: ClickCallback) {
        bag.add(ViewUtils.clicks(view).subscribe { callback() })
    }
}

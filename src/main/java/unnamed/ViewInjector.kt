package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import dagger.android.HasAndroidInjector

/** Injects a view's members through the injector of the activity it lives in, else the application's. */
object ViewInjector {
    @JvmStatic
    fun <T : View> inject(view: T) = injectorOf(view.context).androidInjector().inject(view)

    @JvmStatic
    fun <T : View> init(view: T) = inject(view)

    @JvmStatic
    fun <T : View> bind(view: T) = inject(view)

    private fun injectorOf(context: Context): HasAndroidInjector {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is HasAndroidInjector) return c
            c = c.baseContext
        }
        return context.applicationContext as HasAndroidInjector
    }
}

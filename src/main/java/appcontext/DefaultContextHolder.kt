package appcontext

import android.content.Context

/**
 * Created when the SDK's graph starts: hands the application's context to the holder the SDK's code outside the graph
 * reads (`app.analytics2.appContext`: the settings store, the deals' local source).
 */
class DefaultContextHolder(context: Context) : ContextHolder {
    override val context: Context = context.applicationContext

    init {
        app.analytics2.appContext = this.context
    }
}

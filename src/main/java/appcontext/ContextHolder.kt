package appcontext

import android.content.Context

/** Holds the application's context for the SDK's code outside the Koin graph (bound by `app.di.AppModules`). */
interface ContextHolder {
    val context: Context
}

/*
 * Every open request goes through start. It adds FLAG_ACTIVITY_NEW_TASK so a context that is not
 * an activity can launch, and it returns false instead of throwing when no app handles the intent.
 * All the url variants end in openUrl and return its result.
 */
package com.solbetor.mobile.common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/** Opens web pages in the browser and addresses in the mail app. */
object BrowserUtils {
    private fun start(context: Context, intent: Intent) = try {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    @JvmStatic fun launchUrl(context: Context, uri: Uri) = start(context, Intent(Intent.ACTION_VIEW, uri))
    /**
     * A null url returns false without building an intent.
     */
    @JvmStatic fun openUrl(context: Context, url: String?) = url != null && launchUrl(context, Uri.parse(url))
    @JvmStatic fun open(context: Context, url: String?) = openUrl(context, url)
    @JvmStatic fun openBrowser(context: Context, url: String?) = openUrl(context, url)
    @JvmStatic fun openInBrowser(context: Context, url: String?) = openUrl(context, url)
    @JvmStatic fun openInternalBrowser(context: Context, url: String?) = openUrl(context, url)
    /**
     * SENDTO with a mailto: uri reaches only apps that handle mailto links.
     */
    @JvmStatic fun openEmail(context: Context, address: String) =
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
    /** A message to the user, shown as a toast. */
    @JvmStatic fun showMessage(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

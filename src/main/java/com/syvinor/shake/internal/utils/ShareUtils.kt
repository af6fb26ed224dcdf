package com.syvinor.shake.internal.utils

import android.content.Context
import android.content.Intent
import java.io.File

/** Hands an exported log to another app (mail, chat, ...) as text, named after the file. */
internal object ShareUtils {
    @JvmStatic
    fun share(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, file.name)
            .putExtra(Intent.EXTRA_TEXT, file.readText())
        context.startActivity(Intent.createChooser(intent, file.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

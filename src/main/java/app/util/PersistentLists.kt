package app.util

import com.caltano.platform.objects.KmpList

/** A list of the given elements that are not null, in their order. */
fun <T : Any> persistentListOfNotNull(vararg elements: T?): KmpList<T> = KmpList(elements.filterNotNull())

package com.selrator.commons.gson.exclusion

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/** Gson leaves out each field that carries one of the given annotations (a null one stands for none). */
class ExclusionStrategy2(private vararg val annotations: Class<out Annotation>?) : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean = annotations.any { it != null && f.getAnnotation(it) != null }

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}

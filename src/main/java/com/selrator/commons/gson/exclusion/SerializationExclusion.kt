package com.selrator.commons.gson.exclusion

/** Marks a field that the engine's JSON leaves out (see [ExclusionStrategy2]). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class SerializationExclusion

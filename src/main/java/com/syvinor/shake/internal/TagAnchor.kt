/*
 * Holds a position, an offset and a tag string together.
 */
package com.syvinor.shake.internal

open class TagAnchor(val position: Int, val offset: Int, val tag: String)

/*
 * Labels any object as its class name plus hash code, or wraps its runtime class.
 */
package app.util4

import classref.ClassRef
import reflection.ClassNames

fun <T : Any> T.describeIdentity() = "${ClassNames.nameOf(this::class)}@${this.hashCode()}"
fun <T: Any> T.toClassRef() = ClassRef(this::class)

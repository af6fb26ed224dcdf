/*
 * Declares a local key holding a BringIntoViewResponder, which defaults to null.
 */
package app.scroll

import locals.LocalKey
import locals.localKeyOf

val requester: LocalKey<BringIntoViewResponder?> = localKeyOf { null }

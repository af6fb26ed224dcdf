/*
 * Wraps a string so that TextParser.fromString parses it only when call() runs, on whichever
 * thread invokes it.
 */
package com.solbetor.mobile.savings.enrollment

import com.solbetor.mobile.common.utils.ParsedText
import com.solbetor.mobile.common.utils.TextParser
import java.util.concurrent.Callable

internal class StringLookupCallable(private val text: String) : Callable<ParsedText> {

    override fun call(): ParsedText? {
        return TextParser.fromString(text)
    }
}

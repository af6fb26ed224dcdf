/*
 * Holds a private string callback whose body ignores every string passed in.
 */
package com.caltano.platform.ui.componentCore

private object SkeletonStringConsumer : (String) -> Unit by { }

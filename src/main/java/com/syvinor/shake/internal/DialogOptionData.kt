/*
 * Serializable pair of an option id and its display text.
 */
package com.syvinor.shake.internal

import java.io.Serializable

class DialogOptionData(val id : Int, val text : String) : Serializable

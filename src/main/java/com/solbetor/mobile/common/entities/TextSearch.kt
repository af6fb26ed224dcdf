/*
 * A free-text Search fixed to SEARCH_STRING mode, passing trigger and text.
 */
package com.solbetor.mobile.common.entities

class TextSearch (trigger: SearchTrigger, text: String) : Search(SearchMode.SEARCH_STRING, trigger, text)

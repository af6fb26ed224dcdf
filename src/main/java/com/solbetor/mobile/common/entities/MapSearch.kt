/*
 * A search fixed to MAP mode that keeps the trigger and text it is given.
 */
package com.solbetor.mobile.common.entities

class MapSearch(trigger: SearchTrigger, text: String) : Search(SearchMode.MAP, trigger, text)

/*
 * Touch event that names the touched view's class, a property, the property's kind and the touch
 * type. propertyType starts as CLASS.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TouchEvent : ActivityHistoryEvent(EventType.TOUCH) {
    enum class PropertyType { ID, TEXT, CLASS }

    @Expose @SerializedName("class_name") var className: String? = null
    @Expose @SerializedName("property") var property: String? = null
    @Expose @SerializedName("property_type") var propertyType: PropertyType = PropertyType.CLASS
    @Expose @SerializedName("touch_type") var touchType: String? = null

    /**
     * Prints "touchType className property"; any text not set prints as null.
     */
    override fun describe() = "$touchType $className $property"
}

package serializers2

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Descriptor of a [LinkedHashSet] whose elements are described by the given element descriptor.
 */
class LinkedHashSetSerializer(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {
    /**
     * Only the serial name is overridden here; the element descriptor is handled by
     * ListLikeDescriptor.
     */
    override val serialName: String
        get() = "kotlin.collections.LinkedHashSet"
}

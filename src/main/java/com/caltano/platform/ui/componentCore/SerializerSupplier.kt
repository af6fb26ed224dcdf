/*
 * Supplies, on each call, a new polymorphic serializer for the sealed
 * SwiftlyInstructionListViewState hierarchy, pairing each subclass with its generated serializer.
 * The object is itself a function, so callers get the serializer by invoking it. The result is
 * cast to KSerializer<Any>, so the compiler no longer checks that values passed to it belong to
 * the hierarchy.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the serializer for the sealed SwiftlyInstructionListViewState hierarchy.
internal object SerializerSupplier : () -> KSerializer<Any> {
    /**
     * The two arrays are matched by position, so the Nth class must sit beside its own serializer;
     * a new subclass needs an entry in the same slot of both. The string is the serial name of the
     * base descriptor.
     */
    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        "com.caltano.platform.ui.componentCore.SwiftlyInstructionListViewState",
        SwiftlyInstructionListViewState::class,
        arrayOf(
            SwiftlyInstructionListViewState.Eight::class,
            SwiftlyInstructionListViewState.Five::class,
            SwiftlyInstructionListViewState.Four::class,
            SwiftlyInstructionListViewState.One::class,
            SwiftlyInstructionListViewState.Seven::class,
            SwiftlyInstructionListViewState.Six::class,
            SwiftlyInstructionListViewState.Three::class,
            SwiftlyInstructionListViewState.Two::class
        ),
        arrayOf(
            SwiftlyInstructionListViewState.Eight.serializer(),
            SwiftlyInstructionListViewState.Five.serializer(),
            SwiftlyInstructionListViewState.Four.serializer(),
            SwiftlyInstructionListViewState.One.serializer(),
            SwiftlyInstructionListViewState.Seven.serializer(),
            SwiftlyInstructionListViewState.Six.serializer(),
            SwiftlyInstructionListViewState.Three.serializer(),
            SwiftlyInstructionListViewState.Two.serializer()
        )
    ) as KSerializer<Any>
}

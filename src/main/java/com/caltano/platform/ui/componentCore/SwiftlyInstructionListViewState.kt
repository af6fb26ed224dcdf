/*
 * Models an instruction list for the UI as a sealed, serializable family whose subclasses fix the
 * row count at one to eight. Each subclass takes its rows as private constructor properties of the
 * Simple row type and exposes them only through instructions, which wraps them in a KmpList in
 * declaration order. Because instructions is a getter with no backing field, kotlinx.serialization
 * writes only id and the line properties, and the list is rebuilt from those on every read.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kotlinx.serialization.Serializable
import kmp.ListFactory

/**
 * When encoded through this sealed base type, kotlinx.serialization records which subclass was
 * used, so the row count survives a round trip.
 */
@Serializable
public sealed class SwiftlyInstructionListViewState : Identifiable {
    public abstract override val id: String
    /**
     * The list's element type is the broader SwiftlyRowViewState, even though every subclass
     * stores only Simple rows.
     */
    public abstract val instructions: KmpList<SwiftlyRowViewState>

    /**
     * In each subclass, id defaults to String(), so instances built without an explicit id all
     * share the same id value.
     */
    @Serializable
    public data class One(
        override val id: String = String(),
        private val lineOne: SwiftlyRowViewState.Simple
    ) : SwiftlyInstructionListViewState() {
        // Each read calls ListFactory.kmpListOf again, so two reads return separate list objects
        // with equal contents. Data class equality and hashing use id and the line properties, not
        // this list.
        override val instructions: KmpList<SwiftlyRowViewState> get() = ListFactory.kmpListOf(lineOne)
    }

    @Serializable
    public data class Two(
        override val id: String = String(),
        private val lineOne: SwiftlyRowViewState.Simple,
        private val lineTwo: SwiftlyRowViewState.Simple
    ) : SwiftlyInstructionListViewState() {
        /**
         * Example: Two(lineOne = a, lineTwo = b).instructions yields [a, b]. The order comes from
         * the constructor parameters, not from anything inside the rows.
         */
        override val instructions: KmpList<SwiftlyRowViewState> get() = ListFactory.kmpListOf(lineOne, lineTwo)
    }

    @Serializable
    public data class Three(
        override val id: String = String(),
        private val lineOne: SwiftlyRowViewState.Simple,
        private val lineTwo: SwiftlyRowViewState.Simple,
        private val lineThree: SwiftlyRowViewState.Simple
    ) : SwiftlyInstructionListViewState() {
        override val instructions: KmpList<SwiftlyRowViewState> get() = ListFactory.kmpListOf(lineOne, lineTwo, lineThree)
    }

    @Serializable
    public data class Four(
        override val id: String = String(),
        private val lineOne: SwiftlyRowViewState.Simple,
        private val lineTwo: SwiftlyRowViewState.Simple,
        private val lineThree: SwiftlyRowViewState.Simple,
        private val lineFour: SwiftlyRowViewState.Simple
    ) : SwiftlyInstructionListViewState() {
        /**
         * As in every subclass, every line is required, so a Four cannot hold fewer than four
         * rows.
         */
        override val instructions: KmpList<SwiftlyRowViewState> get() = ListFactory.kmpListOf(lineOne, lineTwo, lineThree, lineFour)
    }

    @Serializable
    public data class Five(
        override val id: String = String(),
        private val lineOne: SwiftlyRowViewState.Simple,
        private val lineTwo: SwiftlyRowViewState.Simple,
        private val lineThree: SwiftlyRowViewState.Simple,
        private val lineFour: SwiftlyRowViewState.Simple,
        private val lineFive: SwiftlyRowViewState.Simple
    ) : SwiftlyInstructionListViewState() {
        override val instructions: KmpList<SwiftlyRowViewState> get() = ListFactory.kmpListOf(lineOne, lineTwo, lineThree, lineFour, lineFive)
    }

    @Serializable
    public data class Six(
        override val id: String = String(),
        private val lineOne: SwiftlyRowViewState.Simple,
        private val lineTwo: SwiftlyRowViewState.Simple,
        private val lineThree: SwiftlyRowViewState.Simple,
        private val lineFour: SwiftlyRowViewState.Simple,
        private val lineFive: SwiftlyRowViewState.Simple,
        private val lineSix: SwiftlyRowViewState.Simple
    ) : SwiftlyInstructionListViewState() {
        override val instructions: KmpList<SwiftlyRowViewState> get() = ListFactory.kmpListOf(lineOne, lineTwo, lineThree, lineFour, lineFive, lineSix)
    }

    @Serializable
    public data class Seven(
        override val id: String = String(),
        private val lineOne: SwiftlyRowViewState.Simple,
        private val lineTwo: SwiftlyRowViewState.Simple,
        private val lineThree: SwiftlyRowViewState.Simple,
        private val lineFour: SwiftlyRowViewState.Simple,
        private val lineFive: SwiftlyRowViewState.Simple,
        private val lineSix: SwiftlyRowViewState.Simple,
        private val lineSeven: SwiftlyRowViewState.Simple
    ) : SwiftlyInstructionListViewState() {
        override val instructions: KmpList<SwiftlyRowViewState> get() = ListFactory.kmpListOf(lineOne, lineTwo, lineThree, lineFour, lineFive, lineSix, lineSeven)
    }

    @Serializable
    public data class Eight(
        override val id: String = String(),
        private val lineOne: SwiftlyRowViewState.Simple,
        private val lineTwo: SwiftlyRowViewState.Simple,
        private val lineThree: SwiftlyRowViewState.Simple,
        private val lineFour: SwiftlyRowViewState.Simple,
        private val lineFive: SwiftlyRowViewState.Simple,
        private val lineSix: SwiftlyRowViewState.Simple,
        private val lineSeven: SwiftlyRowViewState.Simple,
        private val lineEight: SwiftlyRowViewState.Simple
    ) : SwiftlyInstructionListViewState() {
        /**
         * Eight is the largest variant. No subclass accepts a variable-length list, so more rows
         * would need another subclass with its own instructions override.
         */
        override val instructions: KmpList<SwiftlyRowViewState> get() = ListFactory.kmpListOf(lineOne, lineTwo, lineThree, lineFour, lineFive, lineSix, lineSeven, lineEight)
    }
}

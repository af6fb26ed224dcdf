/*
 * Holds a replaceable list of IdentifiedValue items with optional callbacks, and passes id and tag
 * up to TagAnchor.
 */
package com.syvinor.shake.internal

internal class ItemListAdapter(
    var items: List<IdentifiedValue>,

    val onRetry: (() -> Unit)?,
    val onPin: ((Int) -> Unit)?,
    val onEdit: ((Int) -> Unit)?,
    val onDelete: ((Int) -> Unit)?,
    val onArchive: ((Int) -> Unit)?,
    id: Int,
    tag: String
) : TagAnchor(id, 4, tag)

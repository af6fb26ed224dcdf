/*
 * Fills Android accessibility collection and collection-item info for semantics nodes, so a screen
 * reader can announce a list's size and each item's position. populateRangeInfo describes a
 * container and populateCollectionItemInfo describes one child. Both prefer explicit
 * collectionInfo or collectionItemInfo entries in the config. Otherwise, for a selectableGroup,
 * they derive a one-row or one-column layout from the children that carry the selected key, with
 * isClustered choosing the orientation.
 */
@file:JvmName("AccessibilityRangeHelper")

package app.accessibility

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat
import geometry.Offset
import semantics.CollectionInfo
import semantics.CollectionItemInfo
import semantics.Node
import semantics.NodeKeys
import semantics.getOrNull
import kotlin.math.abs

/**
 * A node counts as scrollable when its config holds collection info or the selectableGroup marker;
 * the values themselves are not inspected.
 */
fun Node.isScrollable(): Boolean =
    config.getOrNull(NodeKeys.collectionInfo) != null ||
            config.getOrNull(NodeKeys.selectableGroup) != null


fun populateRangeInfo(node: Node, info: AccessibilityNodeInfoCompat) {
    val rangeInfo = node.config.getOrNull(NodeKeys.collectionInfo)
    // Explicit collection info wins outright, and the return keeps the selectable-group fallback
    // from replacing it.
    if (rangeInfo != null) {
        info.setCollectionInfo(rangeInfo.createRangeInfo())
        return
    }
    val parents = mutableListOf<Node>()
    // Only children that carry the selected key count as items, whatever that key's value; with
    // none, no collection info is set.
    if (node.config.getOrNull(NodeKeys.selectableGroup) != null) {
        node.children.forEach {
            if (it.config.contains(NodeKeys.selected)) {
                parents.add(it)
            }
        }
    }
    if (parents.isNotEmpty()) {
        // Example: items centred at (0,0), (100,0) and (200,0) give summed gaps x=200, y=0, so
        // they are clustered and reported as 1 row by 3 columns; stacked items give 3 rows by 1
        // column.
        val clustered = parents.isClustered()
        val collectionInfo = CollectionInfoCompat.obtain(
            if (clustered) 1 else parents.size,
            if (clustered) parents.size else 1,
            false,
            0
        )
        info.setCollectionInfo(collectionInfo)
    }
}

fun populateCollectionItemInfo(node: Node, info: AccessibilityNodeInfoCompat) {
    val collectionInfo = node.config.getOrNull(NodeKeys.collectionItemInfo)
    if (collectionInfo != null) {
        info.setCollectionItemInfo(collectionInfo.createCollectionInfo(node))
    }
    // For a child of a selectableGroup the position is derived again from its siblings, and that
    // later setCollectionItemInfo replaces any explicit item info set above.
    node.parent?.takeIf { neighbor ->
        neighbor.config.getOrNull(NodeKeys.selectableGroup) != null
    }?.let { neighbor ->
        neighbor.config.getOrNull(NodeKeys.collectionInfo)
            ?.takeIf { it.isInvalidRange() }
            ?.let { return }
        node.config.takeIf { node.config.contains(NodeKeys.selected) }
            ?.let {
                val parents = mutableListOf<Node>()
                var indexInParent = 0
                neighbor.children.forEach { child ->
                    if (!child.config.contains(NodeKeys.selected)) {
                        return@forEach
                    }
                    parents.add(child)
                    // Only selected-key siblings with a smaller placeOrder raise the index, so
                    // with placeOrders 0, 1, 2 and this node at 2 the index is 2.
                    if (child.layoutNode.placeOrder < node.layoutNode.placeOrder) {
                        indexInParent++
                    }
                }
                parents.takeIf { it.isNotEmpty() }
                    ?.let { nodes ->
                        val clustered = nodes.isClustered()
                        // Clustered siblings keep row 0 and put the index in the column; others
                        // put it in the row and keep column 0.
                        val indexInfo = CollectionItemInfoCompat.obtain(
                            if (clustered) 0 else indexInParent,
                            1,
                            if (!clustered) 0 else indexInParent,
                            1,
                            false,
                            node.config.getOrElse(NodeKeys.selected) { false }
                        )
                        if (indexInfo != null) {
                            info.setCollectionItemInfo(indexInfo)
                        }
                    }
            }
    }
}

private fun CollectionInfo.isInvalidRange(): Boolean = rowCount < 0 || columnCount < 0

private fun CollectionInfo.createRangeInfo(): CollectionInfoCompat {
    return CollectionInfoCompat.obtain(
        rowCount,
        columnCount,
        false,
        0
    )
}

private fun CollectionItemInfo.createCollectionInfo(node: Node): CollectionItemInfoCompat {
    return CollectionItemInfoCompat.obtain(
        rowIndex,
        rowSpan,
        columnIndex,
        columnSpan,
        false,
        node.config.getOrElse(NodeKeys.selected)
        { false }
    )
}

// True when the summed distances between neighbouring centres are smaller vertically than horizontally
private fun List<Node>.isClustered(): Boolean {
    // Fewer than two nodes count as clustered, so a single item is reported as one row.
    if (size < 2) {
        return true
    }
    val distances = mutableListOf<Offset>()
    var firstNode = first()
    for (i in 0 until lastIndex) {
        val secondNode = this[i + 1]
        distances.add(
            Offset(
                firstNode.bounds.center.x - secondNode.bounds.center.x,
                firstNode.bounds.center.y - secondNode.bounds.center.y
            ).abs()
        )
        firstNode = secondNode
    }
    val distanceSums = if (distances.size == 1) {
        distances.first()
    } else if (distances.isEmpty()) {
        throw UnsupportedOperationException(
            "Empty collection can't be reduced."
        )
    } else {
        var accumulator = distances.first()
        for (it in distances.subList(1, distances.size)) {
            accumulator = Offset(
                x = accumulator.x + it.x,
                y = accumulator.y + it.y
            )
        }
        accumulator
    }

    // Equal sums, such as overlapping centres, return false and give the vertical layout.
    return distanceSums.y < distanceSums.x
}

private fun Offset.abs(): Offset =
    Offset(
        x = abs(x),
        y = abs(y)
    )

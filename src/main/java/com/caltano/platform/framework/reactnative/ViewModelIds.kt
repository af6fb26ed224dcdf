/*
 * A serializable record of one view model id and the ids of its children.
 */
package com.caltano.platform.framework.reactnative

import kotlinx.serialization.Serializable

@Serializable
data class ViewModelIds(val viewModelId: String, val childrenIds: List<String>)

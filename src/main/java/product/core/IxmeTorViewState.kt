/*
 * Holds what the UI renders: the common view state plus a nullable product card state and a
 * nullable log-in dialog state, with equality and hashing over all three fields.
 */
package product.core

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.ProductCardState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState

/**
 * The UI state of the product item.
 */
public class IxmeTorViewState(
    public override val commonViewState: CommonViewState,
    /**
     * UI state of the product card.
     */
    public val ixmeTorViewState: ProductCardState?,
    /**
     * The state of the login dialog
     */
    public val loginDialogViewState: SwiftlyDialogViewState?,
) : CommonViewStateHolder<IxmeTorViewState> {

    /**
     * Compares the fields in declaration order and returns false at the first mismatch; two nulls
     * count as equal.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IxmeTorViewState) return false
        if (commonViewState != other.commonViewState) return false
        if (ixmeTorViewState != other.ixmeTorViewState) return false
        if (loginDialogViewState != other.loginDialogViewState) return false
        return true
    }

    override fun hashCode(): Int {
        var result = commonViewState.hashCode()
        // A null field hashes as 0; for example, with a common hash of 5 and both other fields
        // null, the result is (31*5+0)*31+0 = 4805.
        result = 31 * result + (ixmeTorViewState?.hashCode() ?: 0)
        result = 31 * result + (loginDialogViewState?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "IxmeTorViewState(commonViewState=$commonViewState, ixmeTorViewState=$ixmeTorViewState, loginDialogViewState=$loginDialogViewState)"
    }
}

// Stand-in for the coach-mark library's builder (not served by the registry): keeps the texts, draws nothing.
package bubbleshowcase

import android.app.Activity
import android.view.View

class BubbleShowCaseBuilder(activity: Activity) {
    private var title: String? = null
    private var description: String? = null

    /** Target view. */
    fun C(view: View) = this

    /** Title. */
    fun E(title: String) = apply { this.title = title }

    /** Description. */
    fun e(description: String) = apply { this.description = description }

    /** Close action shown. */
    fun f(enabled: Boolean) = this

    /** Background colour. */
    fun b(color: Int) = this

    fun a(position: BubbleShowCase.ArrowPosition) = this

    fun A(listener: BubbleShowCaseListener) = this

    /** Shows the coach mark. */
    fun B() = BubbleShowCase(title, description)
}

// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_registration_email_address: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_registration_email_address

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.solbetor.mobile.authentication.R

/**
 * Each read here calls findViewById anew, whereas the plugin stored each view in the activity's
 * cache after its first lookup and reused it on later reads.
 */
val Activity.titleView: TextView get() = findViewById(R.id.titleView)
val Activity.description: TextView get() = findViewById(R.id.description)
val Activity.scrollView: ScrollView get() = findViewById(R.id.scrollView)
val Activity.emailAddressTextInputLayout: TextInputLayout get() = findViewById(R.id.emailAddressTextInputLayout)
val Activity.emailAddressEditText: EditText get() = findViewById(R.id.emailAddressEditText)
val Activity.memberIdEditText: EditText get() = findViewById(R.id.memberIdEditText)
val Activity.passwordEditText: EditText get() = findViewById(R.id.passwordEditText)
val Activity.zipCodeTextInputLayout: TextInputLayout get() = findViewById(R.id.zipCodeTextInputLayout)
val Activity.zipCodeEditText: EditText get() = findViewById(R.id.zipCodeEditText)
val Activity.zipCodeFlag: TextView get() = findViewById(R.id.zipCodeFlag)
val Activity.priceHikeCheckBox: CheckBox get() = findViewById(R.id.priceHikeCheckBox)
val Activity.continueButton: View get() = findViewById(R.id.continueButton)
val Activity.signInButton: View get() = findViewById(R.id.signInButton)
val Activity.termsAndConditionsTextView: TextView get() = findViewById(R.id.termsAndConditionsTextView)

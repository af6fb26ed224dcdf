// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_edit_member: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_edit_member

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.solbetor.mobile.common.ui.CircularImageView
import com.solbetor.mobile.profile.R

/**
 * Each accessor here calls findViewById on every read, while the plugin's Activity accessors kept
 * each found view in a per-activity cache, so here every read searches the view tree again.
 */
val Activity.rootLayoutProfile: View get() = findViewById(R.id.rootLayoutProfile)
val Activity.profileImageViewContainer: View get() = findViewById(R.id.profileImageViewContainer)
val Activity.profileImageView: CircularImageView get() = findViewById(R.id.profileImageView)
val Activity.profile_pic_desc: TextView get() = findViewById(R.id.profile_pic_desc)
val Activity.memberIdTextView: TextView get() = findViewById(R.id.memberIdTextView)
val Activity.firstNameInput: EditText get() = findViewById(R.id.firstNameInput)
val Activity.lastNameInput: EditText get() = findViewById(R.id.lastNameInput)
val Activity.addressInput: EditText get() = findViewById(R.id.addressInput)
val Activity.addressTwoInput: EditText get() = findViewById(R.id.addressTwoInput)
val Activity.cityInput: EditText get() = findViewById(R.id.cityInput)
val Activity.countryFlag: TextView get() = findViewById(R.id.countryFlag)
val Activity.countryInput: EditText get() = findViewById(R.id.countryInput)
val Activity.stateInputLayout: TextInputLayout get() = findViewById(R.id.stateInputLayout)
val Activity.stateInput: EditText get() = findViewById(R.id.stateInput)
val Activity.postalCodeInputLayout: TextInputLayout get() = findViewById(R.id.postalCodeInputLayout)
val Activity.postalCodeInput: EditText get() = findViewById(R.id.postalCodeInput)
val Activity.emailInputLayout: TextInputLayout get() = findViewById(R.id.emailInputLayout)
val Activity.emailInput: EditText get() = findViewById(R.id.emailInput)
val Activity.facebookButton: Button get() = findViewById(R.id.facebookButton)
val Activity.googleButton: Button get() = findViewById(R.id.googleButton)
val Activity.saveButton: Button get() = findViewById(R.id.saveButton)
val Activity.loadingIndicator: View get() = findViewById(R.id.loadingIndicator)

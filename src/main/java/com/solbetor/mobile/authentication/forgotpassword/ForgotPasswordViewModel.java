package com.solbetor.mobile.authentication.forgotpassword;

import androidx.lifecycle.ViewModel;

/** Outlives the screen's recreation: the pending reset request's id and whether the email was sent. */
public class ForgotPasswordViewModel extends ViewModel {
    String requestId;
    boolean emailSent;
}

package unnamed;

import io.reactivex.Completable;

/**
 * What a part of the app does when a member signs in or out: AuthenticationReceiver runs every handler of the app's set
 * (written from the receiver's calls).
 */
public interface AuthenticationHandler {
    Completable onLogin();

    Completable onLogout();
}

// Stand-in for Google Play services auth (Smart Lock for Passwords), a sign-in service: only the members the code calls.
// A saved sign-in: an id (email or member id), optionally a password or the identity provider it came from.
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Credential implements Parcelable {
    public static final String EXTRA_KEY = "com.google.android.gms.credentials.Credential";
    private final String id;
    private String name;
    private Uri profilePictureUri;
    private String password;
    private String accountType;

    private Credential(String id) { this.id = id; }

    public String getId() { return id; }
    public String getName() { return name; }
    public Uri getProfilePictureUri() { return profilePictureUri; }
    public String getPassword() { return password; }
    public String getAccountType() { return accountType; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeParcelable(profilePictureUri, flags);
        dest.writeString(password);
        dest.writeString(accountType);
    }

    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override public Credential createFromParcel(Parcel in) {
            Credential c = new Credential(in.readString());
            c.name = in.readString();
            c.profilePictureUri = in.readParcelable(Uri.class.getClassLoader());
            c.password = in.readString();
            c.accountType = in.readString();
            return c;
        }
        @Override public Credential[] newArray(int size) { return new Credential[size]; }
    };

    public static class Builder {
        private final Credential credential;
        public Builder(String id) { credential = new Credential(id); }
        public Builder setName(String name) { credential.name = name; return this; }
        public Builder setProfilePictureUri(Uri uri) { credential.profilePictureUri = uri; return this; }
        public Builder setPassword(String password) { credential.password = password; return this; }
        public Builder setAccountType(String accountType) { credential.accountType = accountType; return this; }
        /**
         * This returns the builder's single Credential, so setters called after build still change
         * it; the SDK's build makes a new Credential each time.
         */
        public Credential build() { return credential; }
    }
}

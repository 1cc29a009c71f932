package com.drarerio.video360.RetroModels;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of getgoogleidfromtokenid.php: whether the token's e-mail is verified, and its Google id.
 */
public class GoogleVerification_retro_model {

    @SerializedName("email_verified")
    private String emailVerified;
    @SerializedName("google_id")
    private String googleId;

    public String getEmailVerified() {
        return emailVerified;
    }

    public String getGoogleId() {
        return googleId;
    }
}

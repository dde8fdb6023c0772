package com.selritra.platform.android.firebase.messaging;

/**
 * Keys for the default shared preferences. saveRegistrationId writes REGISTRATION_ID.
 */
public class FcmPreferences {

    /**
     * Sent token to the server flag.
     */
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    /**
     * The Firebase cloud messaging registration id.
     */
    public static final String REGISTRATION_ID = "registrationId";

}

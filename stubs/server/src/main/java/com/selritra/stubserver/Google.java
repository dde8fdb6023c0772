package com.selritra.stubserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A plain stand-in for Google's sign-in, which can't be had (Google's own pages are not rebuilt). The portal's pages that
 * the app opens in the browser, /AuthService/api/login/ExternalLogin (the sign-in screen's "Sign in with Google") and
 * /AuthService/api/login/LinkExternalAccount (the profile's "Link with Google"), show a plain form where the user names
 * the Google account (its e-mail, and first and last name) or cancels. The page sends the browser back to the app's
 * redirect address with what the app reads: for sign-in registered, islinked, ttk (a one-time token for that Google
 * account) and user (the account as base64 JSON, which registration starts from); for linking islinked, or
 * externalemail (base64) and ttk; error when cancelled. The app then sends the token: ExchangeTempToken (Auth) signs in
 * the account linked to that Google account, linkExternalAccount (signed in) links it to the signed-in account, and a
 * registration sent with it links the new account (which needs no password: it signs in with Google). A link is kept
 * on the account's profile (ExternalLoginEmail, IsExternalLoginLinked 1, ExternalSource 1).
 */
final class Google {

    /** The Google accounts ({FirstName, LastName, Email, DOB, Gender}) of the tokens handed out and not yet used. */
    private static final Map<String, JsonObject> TOKENS = new ConcurrentHashMap<>();

    private Google() {
    }

    static void register() {
        StubServer.route("/AuthService/api/login/ExternalLogin", false, call -> page(call, false));
        StubServer.route("/AuthService/api/login/LinkExternalAccount", false, call -> page(call, true));
        // ExternalLoginRequestDTO of a Google token (ExternalSource 1): the signed-in account is linked to its Google account
        StubServer.route("/Service/api/AccessCredential/linkExternalAccount", true, call -> {
            JsonObject google = call.num("ExternalSource") == 1 ? TOKENS.remove(String.valueOf(call.str("ExternalToken"))) : null;
            if (google == null) {
                throw new StubServer.Failure(2, "The Google sign-in has expired or was already used.");
            }
            Accounts.Account other = linkedTo(google.get("Email").getAsString());
            if (other != null && other != call.account) {
                throw new StubServer.Failure(2, "This Google account is linked to another account.");
            }
            link(call.account, google);
            return new JsonObject();
        });
    }

    private static Object page(StubServer.Call call, boolean linking) {
        String back = call.str("redirecturl");
        String email = call.str("email") == null ? "" : call.str("email").trim();
        if (call.str("error") != null) {
            return new StubServer.Redirect(back + "?error=access_denied");
        }
        if (email.isEmpty()) {
            return new StubServer.Document("text/html; charset=utf-8", ("<html><body><h3>Sign in with Google (stand-in)</h3><form method=\"get\">"
                    + "<input type=\"hidden\" name=\"redirecturl\" value=\"" + back.replace("\"", "&quot;") + "\">"
                    + "<p>Google account e-mail <input name=\"email\"></p><p>First name <input name=\"firstname\"></p>"
                    + "<p>Last name <input name=\"lastname\"></p><button type=\"submit\">Continue</button> "
                    + "<button type=\"submit\" name=\"error\" value=\"cancel\">Cancel</button></form></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        Accounts.Account linked = linkedTo(email);
        if (linking && linked != null) {
            return new StubServer.Redirect(back + "?islinked=true");
        }
        JsonObject google = new JsonObject();
        google.addProperty("FirstName", call.str("firstname"));
        google.addProperty("LastName", call.str("lastname"));
        google.addProperty("Email", email);
        google.add("DOB", JsonNull.INSTANCE);
        google.add("Gender", JsonNull.INSTANCE);
        String token = Accounts.token();
        TOKENS.put(token, google);
        if (linking) {
            return new StubServer.Redirect(back + "?islinked=false&externalemail=" + base64(email) + "&ttk=" + token);
        }
        boolean registered = linked != null || StubServer.accounts.byEmail(email) != null;
        return new StubServer.Redirect(back + "?registered=" + registered + "&islinked=" + (linked != null) + "&ttk=" + token
                + "&user=" + base64(google.toString()));
    }

    /** The account that a sign-in token's Google account is linked to (the token is used up), else null. */
    static Accounts.Account signIn(String token) {
        JsonObject google = token == null ? null : TOKENS.get(token);
        Accounts.Account account = google == null ? null : linkedTo(google.get("Email").getAsString());
        if (account != null) {
            TOKENS.remove(token);
        }
        return account;
    }

    /** Whether an account registered with this token is linked to its Google account (one no account is linked to yet). */
    static boolean links(String token) {
        JsonObject google = token == null ? null : TOKENS.get(token);
        return google != null && linkedTo(google.get("Email").getAsString()) == null;
    }

    /** A new account registered with a Google token (RegistrationRequestDTO's ExternalToken) is linked to that Google account. */
    static void registered(Accounts.Account account, String token) {
        if (links(token)) {
            link(account, TOKENS.get(token));
        }
    }

    private static void link(Accounts.Account account, JsonObject google) {
        account.patient.addProperty("ExternalLoginEmail", google.get("Email").getAsString());
        account.patient.addProperty("IsExternalLoginLinked", 1);
        account.patient.addProperty("ExternalSource", 1);
        account.patient.addProperty("UpdatedDateTime", System.currentTimeMillis());
    }

    private static Accounts.Account linkedTo(String email) {
        return StubServer.accounts.find(a -> a.patient.has("IsExternalLoginLinked") && a.patient.get("IsExternalLoginLinked").getAsInt() == 1
                && a.patient.has("ExternalSource") && a.patient.get("ExternalSource").getAsInt() == 1
                && email.equalsIgnoreCase(a.patient.get("ExternalLoginEmail").getAsString()));
    }

    private static String base64(String text) {
        return URLEncoder.encode(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }
}

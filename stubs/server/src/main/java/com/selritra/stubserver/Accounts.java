package com.selritra.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * The portal's accounts and the tokens it issues: a security token per sign-in (long lived, traded
 * for new access tokens), an access token with its CSRF token (short lived, sent on each request),
 * and one-time reset tokens that let a password be set.
 */
public final class Accounts {

    static final long ACCESS_TOKEN_MILLIS = 30 * 60 * 1000L;
    static final long RESET_TOKEN_MILLIS = 24 * 60 * 60 * 1000L;

    public static final class Account {
        public final long patientId;
        /** Null for a member who signed up with Google and has not created a user name yet. */
        public String userName;
        public final String mobileUserGuid = UUID.randomUUID().toString();
        /** The key the app encrypts its local data with; the same for every sign-in of the account. */
        public final String mobileSKey = token();
        private final String salt = token();
        private String passwordHash;
        public String email;
        public String externalToken;
        public int termsAgreed;
        public int syncCount;
        /** An ESI member's invitation code, date of birth and zip code, while the member's eligibility waits to be confirmed. */
        public JsonObject esiPending;
        public String esiToken;
        /** The account's profile in the shape of the app's PatientLookUpDTO. */
        public final JsonObject patient;

        Account(long patientId, String userName, String password, JsonObject patient) {
            this.patientId = patientId;
            this.userName = userName == null ? null : userName.trim();
            this.patient = patient;
            if (password != null && !password.isEmpty()) {
                setPassword(password);
            }
        }

        public void setPassword(String password) {
            passwordHash = hash(salt + password);
        }

        public boolean checkPassword(String password) {
            return password != null && hash(salt + password).equals(passwordHash);
        }
    }

    private static final class Grant {
        final Account account;
        final long expires;
        final String csrf;

        Grant(Account account, long expires, String csrf) {
            this.account = account;
            this.expires = expires;
            this.csrf = csrf;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final AtomicLong nextPatientId = new AtomicLong(1000);
    private final Map<Long, Account> byPatientId = new ConcurrentHashMap<>();
    private final Map<String, Grant> securityTokens = new ConcurrentHashMap<>();
    private final Map<String, Grant> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Grant> resetTokens = new ConcurrentHashMap<>();

    static String token() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    static String hash(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }

    public Account byUserName(String userName) {
        return key(userName).isEmpty() ? null : find(a -> key(a.userName).equals(key(userName)));
    }

    /** The first account that passes the test, else null. */
    public Account find(Predicate<Account> test) {
        return byPatientId.values().stream().filter(test).findFirst().orElse(null);
    }

    public Account byEmail(String email) {
        return find(a -> a.email != null && key(a.email).equals(key(email)));
    }

    public Account byExternalToken(String externalToken) {
        return externalToken == null ? null : find(a -> externalToken.equals(a.externalToken));
    }

    /** Creates an account; the user name and the e-mail address must be free. One that signs in with Google (google) needs no user name or password. */
    public synchronized Account create(String userName, String password, String email, JsonObject patient, boolean google) {
        if (!google && (key(userName).isEmpty() || password == null || password.isEmpty())) {
            throw new StubServer.Failure(2, "A user name and a password are required.");
        }
        if (byUserName(userName) != null) {
            throw new StubServer.Failure(2, "The user name is already taken.");
        }
        if (email != null && !email.isEmpty() && byEmail(email) != null) {
            throw new StubServer.Failure(2, "The e-mail address is already registered.");
        }
        Account account = new Account(nextPatientId.incrementAndGet(), userName, password, patient);
        account.email = email;
        byPatientId.put(account.patientId, account);
        return account;
    }

    /** Gives an account with no user name (a Google sign-up) its user name and password; the name must be free. */
    public synchronized void createLogin(Account account, String userName, String password) {
        if (byUserName(userName) != null) {
            throw new StubServer.Failure(2, "The user name is already taken.");
        }
        account.userName = userName.trim();
        account.setPassword(password);
        account.patient.addProperty("UserName", account.userName);
        account.patient.addProperty("UpdatedDateTime", System.currentTimeMillis());
    }

    /** Removes the account and every token it holds. */
    public synchronized void delete(Account account) {
        byPatientId.remove(account.patientId);
        for (Map<String, Grant> grants : List.of(securityTokens, accessTokens, resetTokens)) {
            grants.values().removeIf(grant -> grant.account == account);
        }
    }

    /** Checks a user name and password; throws the failure that the app shows otherwise. */
    public Account signIn(String userName, String password) {
        Account account = byUserName(userName);
        if (account == null || !account.checkPassword(password)) {
            throw new StubServer.Failure(2, "The user name or password is incorrect.");
        }
        return account;
    }

    /** A new security token and access token for the account, as the app's SecurityInformation. */
    public JsonObject session(Account account) {
        String securityToken = token();
        securityTokens.put(securityToken, new Grant(account, Long.MAX_VALUE, null));
        return securityInformation(account, securityToken);
    }

    /** A new access token for a security token given out at sign-in. */
    public JsonObject renew(String securityToken) {
        Grant grant = securityToken == null ? null : securityTokens.get(securityToken);
        if (grant == null) {
            throw new StubServer.Failure(1, "The security token is not valid.");
        }
        return securityInformation(grant.account, securityToken);
    }

    private JsonObject securityInformation(Account account, String securityToken) {
        String accessToken = token();
        String csrf = token();
        accessTokens.put(accessToken, new Grant(account, System.currentTimeMillis() + ACCESS_TOKEN_MILLIS, csrf));
        JsonObject info = new JsonObject();
        info.addProperty("MobileSKey", account.mobileSKey);
        info.addProperty("MobileUserGUID", account.mobileUserGuid);
        info.addProperty("SecurityToken", securityToken);
        info.addProperty("AccessToken", accessToken);
        info.addProperty("CSRFToken", csrf);
        info.addProperty("PatientStatus", 1);
        info.addProperty("IsTermsAgreed", account.termsAgreed);
        info.addProperty("EsiValidationRequired", account.esiPending == null ? 2 : 1);
        if (account.esiPending != null) {
            // the member confirms these (base64 of their JSON) with the token, and signs in again
            account.esiToken = token();
            info.addProperty("EsiToken", account.esiToken);
            info.addProperty("base64EncodedUserInfo", java.util.Base64.getEncoder().encodeToString(
                    account.esiPending.toString().getBytes(StandardCharsets.UTF_8)));
        }
        return info;
    }

    /** The account of a live access token whose CSRF token matches, else null. */
    public Account byAccessToken(String accessToken, String csrf) {
        Grant grant = accessToken == null ? null : accessTokens.get(accessToken);
        if (grant == null || grant.expires < System.currentTimeMillis() || !grant.csrf.equals(csrf)) {
            return null;
        }
        return grant.account;
    }

    /** The account that an access token was given to, live or expired (an app that starts again still holds its last one). */
    public Account holderOfAccessToken(String accessToken) {
        Grant grant = accessToken == null ? null : accessTokens.get(accessToken);
        return grant == null ? null : grant.account;
    }

    /** The account of a live access token handed on without its CSRF token (as a browser page gets it). */
    public Account byAccessToken(String accessToken) {
        Grant grant = accessToken == null ? null : accessTokens.get(accessToken);
        return grant == null || grant.expires < System.currentTimeMillis() ? null : grant.account;
    }

    /** A one-time token that lets the account's password be set (sent by mail in the real portal). */
    public String issueResetToken(Account account) {
        String token = token();
        resetTokens.put(token, new Grant(account, System.currentTimeMillis() + RESET_TOKEN_MILLIS, null));
        return token;
    }

    /** The account of a live reset token; with consume, the token is used up. */
    public Account byResetToken(String token, boolean consume) {
        Grant grant = token == null ? null : (consume ? resetTokens.remove(token) : resetTokens.get(token));
        if (grant == null || grant.expires < System.currentTimeMillis()) {
            throw new StubServer.Failure(2, "The link has expired or was already used.");
        }
        return grant.account;
    }
}

package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registration (MobileRegistration) and sign-in (AuthService Login and otrlogin) endpoints, in the
 * shapes of the app's RegistrationRequestDTO, LARequestDTO, AccessTokenRequestDTO,
 * ExternalLoginRequestDTO, ResetPasswordRequestDTO, DeepLinkRegistrationDTO and their responses.
 */
final class Auth {

    private Auth() {
    }

    static void register() {
        for (String login : new String[] {"/AuthService/api/Login/", "/AuthService/api/otrlogin/"}) {
            StubServer.route(login + "IsUserValid", false, Auth::signIn);
            StubServer.route(login + "IsUserValidBySecuritytoken", false,
                    call -> signedIn(StubServer.accounts.renew(call.str("SecurityToken"))));
            StubServer.route(login + "ExchangeTempToken", false, Auth::exchangeTempToken);
            StubServer.route(login + "CompleteUserRegistration", false, Auth::completeRegistration);
        }
        StubServer.route("/AuthService/api/Login/ResetPassword", false, Auth::resetPassword);
        StubServer.route("/AuthService/api/Login/ValidateResetPasswordToken", false,
                call -> passwordResponse(StubServer.accounts.byResetToken(call.str("TempPasswordResetToken"), false)));
        StubServer.route("/Service/api/otrforgetpassword/reset", false, Auth::forgotPassword);
        // forgotten user name or password: the account's contacts, then the name or a reset link sent to one
        StubServer.route("/Service/api/MobileForgotPassword/GetRecoveryDetails", false,
                call -> recoveryDetails(StubServer.accounts.byUserName(call.str("UserName"))));
        StubServer.route("/Service/api/MobileForgotUserName/GetRecoveryDetails", false,
                call -> recoveryDetails(StubServer.accounts.byEmail(call.str("EmailId"))));
        StubServer.route("/Service/api/MobileForgotPassword/ResetPassword", false, call -> {
            Accounts.Account account = known(StubServer.accounts.byUserName(call.str("UserName")));
            send(account, call.str("Type"), "password reset token " + StubServer.accounts.issueResetToken(account));
            return new JsonObject();
        });
        StubServer.route("/Service/api/MobileForgotUserName/RecoverUserName", false, call -> {
            Accounts.Account account = known(StubServer.accounts.byEmail(call.str("EmailId")));
            send(account, call.str("Type"), "user name " + account.userName);
            return new JsonObject();
        });
        // the terms of use accepted after sign-in; later sign-ins report them agreed
        StubServer.route("/Service/api/AccessCredential/SaveTermsAndCondition", true, call -> {
            call.account.termsAgreed = 1;
            return new JsonObject();
        });
        // the community forum's guidelines agreed to: the profile keeps the time, and the answer (a SyncUpdatesResponseDTO)
        // hands the profile back, which the app stores
        StubServer.route("/api/MeshCommunitySupport/SaveCommunityConsent", true, call -> {
            call.account.patient.addProperty("CommunityConsetDateTimeInMillis", System.currentTimeMillis());
            JsonObject response = new JsonObject();
            response.add("Patient", call.account.patient.deepCopy());
            return response;
        });

        StubServer.route("/Service/api/MobileRegistration/IsUserNameExist", false, call -> {
            if (StubServer.accounts.byUserName(call.str("Username")) != null) {
                throw new StubServer.Failure(2, "The user name is already taken.");
            }
            return new JsonObject();
        });
        for (String path : new String[] {"IsEmailAddressExist", "IsEmailAddressExistForOTR"}) {
            StubServer.route("/Service/api/MobileRegistration/" + path, false, call -> {
                if (StubServer.accounts.byEmail(call.str("EmailID")) != null) {
                    throw new StubServer.Failure(2, "The e-mail address is already registered.");
                }
                return new JsonObject();
            });
        }
        // the signed-in patient deletes the account (PatientDeleteAccountRequestDTO), confirming the user name or the e-mail
        // address (the screen asks for the e-mail and sends it as UserName) and the password;
        // refused as type 5, which ends the request (NetworkService.OnFailure) so that it may be sent again
        StubServer.route("/Service/api/PatientDMSettings/DeleteAccount", true, call -> {
            String name = String.valueOf(call.str("UserName")).trim();
            if (!(name.equalsIgnoreCase(call.account.userName) || name.equalsIgnoreCase(call.account.email))
                    || !call.account.checkPassword(call.str("Password"))) {
                throw new StubServer.Failure(5, "The user name or password is incorrect.");
            }
            StubServer.accounts.delete(call.account);
            return new JsonObject();
        });
        // the signed-in patient's profile edits (MobilePatientProfileRequestDTO): the fields sent, a new password after the current one
        StubServer.route("/Service/api/AccessCredential/SavePatientProfile", true, call -> {
            Accounts.Account account = call.account;
            if (call.str("NewPassword") != null) {
                if (!account.checkPassword(call.str("CurrentPassword"))) {
                    throw new StubServer.Failure(2, "The current password is incorrect.");
                }
                account.setPassword(call.str("NewPassword"));
            }
            if (call.str("EmailId") != null) {
                account.email = call.str("EmailId");
                account.patient.addProperty("EmailId", account.email);
            }
            if (call.str("ContactNumber") != null) {
                account.patient.addProperty("MobileNumber", call.str("ContactNumber"));
            }
            account.patient.addProperty("UpdatedDateTime", System.currentTimeMillis());
            // a SyncUpdatesResponseDTO: the profile as now kept, which the app stores
            JsonObject response = new JsonObject();
            response.add("Patient", account.patient.deepCopy());
            return response;
        });
        // the settings the signed-in patient changed, sent as the whole profile (PatientLookUpDTO): the profile keeps them
        StubServer.route("/MeshService/api/PatientProfile/Edit", true, call -> {
            call.body.entrySet().forEach(field -> call.account.patient.add(field.getKey(), field.getValue()));
            return new JsonObject();
        });
        // the language the signed-in patient chose (LanguageLookUpDTO): the profile keeps it
        StubServer.route("/Service/api/PatientAdditionalInfo/UpdateLanguage", true, call -> {
            call.account.patient.addProperty("LanguageId", call.num("LanguageID"));
            return new JsonObject();
        });
        // an ESI member confirms the details asked for at sign-in (ESIEligibilityRequestDTO with the sign-in's ESI token)
        StubServer.route("/Service/api/MobileRegistration/ValidateESIUserEligibility", false, Auth::validateEsi);
        StubServer.route("/Service/api/PatientProfile/ValidateESIUserEligibility", true, Auth::launchEsi);
        // The ESI roster, which can't be had, asks the signed-in member to confirm their details again (the invitation
        // code, date of birth and zip code it holds): the member's eligibility waits for that
        StubServer.route("/StubESI/Recheck", true, call -> {
            call.account.esiPending = call.body.deepCopy();
            return new JsonObject();
        });
        StubServer.route("/Service/api/MobileRegistration/ISPatientExistForProspectEligibility", false, Auth::prospect);
        // registration from a link (a reset token's): the person named must be the account's (DeepLinkEligibilityRequestLookUpDTO)
        StubServer.route("/Service/api/MobileRegistration/ValidateDeepLinkUserEligibility", false, call -> {
            Accounts.Account account = StubServer.accounts.byResetToken(call.str("ResetToken"), false);
            JsonObject response = new JsonObject();
            response.addProperty("IsEligible", samePerson(account.patient, call) ? 1 : 2);
            return response;
        });
        // the signed-in patient's profile (PatientProfileResponseDTO, its Patient)
        StubServer.route("/MeshService/api/PatientProfile/Get", true, call -> {
            JsonObject response = new JsonObject();
            response.add("Patient", call.account.patient.deepCopy());
            return response;
        });
        // the patient's HIPAA authorization (HipaaAuthDetailDTO: the name signed and when), kept on the profile
        StubServer.route("/Service/api/HipaaAuthentication/update", true, call -> {
            call.account.patient.add("HipaaAuthorization", call.body.deepCopy());
            return new JsonObject();
        });
        // Google's sign-in and linking: a stand-in (Google.java)
        Google.register();
        // a member who signed up with Google creates a user name and password (CreateLoginForExternalUserDTO); a name
        // already held is refused, as IsUserNameExist refuses it
        StubServer.route("/Service/api/AccessCredential/SaveExternalUserLogin", true, call -> {
            StubServer.accounts.createLogin(call.account, call.str("UserName"),
                    call.body.getAsJsonObject("PasswordDetailsDTO").get("NewPassword").getAsString());
            return new JsonObject();
        });
        // the other outside sign-in services can't be had: refused as their services read a refusal
        for (String path : new String[] {"/MeshService/ExternalLoginService.svc/ExternalLAResponse/V31", "/MeshService/ExternalElogMeshService.svc/Esyn/V31"}) {
            StubServer.route(path, false, call -> {
                throw new StubServer.Failure(2, "Signing in with an outside account is not available.");
            });
        }
        StubServer.route("/Service/api/MobileRegistration/RegisterUser", false, Auth::registerUser);
        StubServer.route("/Service/api/MobileRegistration/RegisterUserForOTR", false, Auth::registerUser);
        StubServer.route("/Service/api/PatientAdditionalInfo/SavePatientAdditionalInfo", false, Auth::saveProviderInfo);
    }

    private static JsonObject signedIn(JsonObject securityInformation) {
        JsonObject response = new JsonObject();
        response.add("SecurityInformation", securityInformation);
        return response;
    }

    private static Object signIn(StubServer.Call call) {
        Accounts.Account account = StubServer.accounts.signIn(call.str("UserName"), call.str("Password"));
        return signedIn(StubServer.accounts.session(account));
    }

    /** Signs in the account linked to the Google account of the given sign-in token, or that registered with the token. */
    private static Object exchangeTempToken(StubServer.Call call) {
        Accounts.Account account = Google.signIn(call.str("ExternalToken"));
        account = account != null ? account : StubServer.accounts.byExternalToken(call.str("ExternalToken"));
        if (account == null) {
            throw new StubServer.Failure(2, "No account is linked to this sign-in.");
        }
        return signedIn(StubServer.accounts.session(account));
    }

    /** Makes an account from a RegistrationRequestDTO; its profile is kept as a PatientLookUpDTO. */
    private static Object registerUser(StubServer.Call call) {
        JsonObject program = call.str("AccessCode") == null || call.str("AccessCode").isEmpty() ? null
                : Programs.byField("AccessCode", call.str("AccessCode"));
        // The registration screens ask for no user name: the e-mail address is the account's user name then. A sign-up
        // with a Google token and no password has none: the member signs in with Google, and may create one in the profile.
        String userName = call.str("Username") == null || call.str("Username").isEmpty() ? call.str("EmailAddress") : call.str("Username");
        userName = call.str("ExternalToken") != null && (call.str("Password") == null || call.str("Password").isEmpty()) ? null : userName;
        JsonObject patient = new JsonObject();
        patient.addProperty("UserName", userName);
        patient.addProperty("FirstName", call.str("FirstName"));
        patient.addProperty("LastName", call.str("LastName"));
        patient.addProperty("EmailId", call.str("EmailAddress"));
        patient.addProperty("MobileNumber", call.str("PhoneNumber"));
        patient.addProperty("DateOfBirth", call.num("DateOfBirthInMillis"));
        // The profile shows the patient's Gender as it is given: the word for the registration's 1 (female) or 2 (male), empty if not answered.
        patient.addProperty("Gender", call.num("Gender") == 1 ? "Female" : call.num("Gender") == 2 ? "Male" : "");
        patient.addProperty("LanguageId", call.num("LanguageId"));
        patient.addProperty("DiseaseType", call.num("DiseaseType"));
        patient.addProperty("BgUomID", 1); // a new account shows blood glucose in mg/dL (UomId 1) until the patient picks a unit
        patient.addProperty("WeightUomID", 13); // and weight in lb (13), height in inches (10), as the lookups' units name them
        patient.addProperty("HeightUomID", 10);
        patient.addProperty("BloodPressureTargetSettingsFlag", 1); // the target that the lookups' blood pressure slabs give: below 130/80
        patient.addProperty("MedicationAdministrationViewMode", 1); // a new account groups its doses by meal (1) until the patient picks
        patient.addProperty("EntrySourceID", call.num("EntrySourceID"));
        patient.addProperty("AllowMarketingMessages", call.num("AllowMarketingMessages"));
        patient.addProperty("ExternalPatientCode", call.str("ExternalPatientCode"));
        patient.addProperty("ExternalSource", call.num("externalSource"));
        patient.addProperty("EsiInvitationCode", call.str("EsiInvitationCode"));
        // a prescription user (1) has the insulin calculator; the portal sets this for the patient's care (no app screen sends it)
        patient.addProperty("PatientType", call.num("PatientType"));
        // 1: the patient's programme offers the test strip subscription (set by the portal, as the patient type)
        patient.addProperty("IsTestStripSubscriptionEnabled", call.num("IsTestStripSubscriptionEnabled"));
        patient.addProperty("IsCGMConnected", call.num("IsCGMConnected") == 1 ? 1 : 2); // a new account has no CGM connected (2)
        patient.addProperty("IsIOBEditable", call.num("IsIOBEditable")); // 1: the patient may set the insulin on board (the portal's, too)
        if (program != null) {
            patient.add("AccountModel", program.get("AccountModel"));
        }
        // the provider picked from the program's practices (ProviderID) is the profile's provider
        patient.addProperty("ProviderName", Programs.providerName(call.num("ProviderID")));
        JsonElement pregnancy = call.body.get("PregnancyDetails");
        if (pregnancy != null && pregnancy.isJsonObject()) {
            patient.add("PregnancyDetails", pregnancy.deepCopy());
        }
        if (call.str("AddressLine1") != null) {
            JsonObject address = new JsonObject();
            address.addProperty("AddressLine1", call.str("AddressLine1"));
            address.addProperty("AddressLine2", call.str("AddressLine2"));
            address.addProperty("City", call.str("AddressCity"));
            address.addProperty("State", call.str("AddressState"));
            address.addProperty("ZipCode", call.str("AddressZipCode"));
            address.addProperty("IsDefaultAddress", 1);
            patient.add("AddressDetails", address);
        }
        Accounts.Account account = StubServer.accounts.create(userName, call.str("Password"),
                call.str("EmailAddress"), patient, Google.links(call.str("ExternalToken")));
        account.externalToken = call.str("ExternalToken");
        Google.registered(account, account.externalToken);
        account.termsAgreed = (int) call.num("IsAgreedTermsAndConditions");
        if (call.num("IsESIUser") == 1) {
            account.esiPending = new JsonObject();
            account.esiPending.addProperty("InvitationCode", call.str("EsiInvitationCode"));
            account.esiPending.addProperty("DateOfBirthInMillis", call.num("DateOfBirthInMillis"));
            account.esiPending.addProperty("ZipCode", call.str("AddressZipCode"));
        }
        patient.addProperty("PatientId", account.patientId);
        patient.addProperty("UpdatedDateTime", System.currentTimeMillis());
        Devices.setTracker(account, Devices.NO_TRACKER);
        // A new account starts the onboarding steps at the first one (OnboardingStatusLookUpDTO), or at the step its
        // program starts with (OnboardingStepId): then its flow (OnboardingLookUpDTO) is that step, then the end (5).
        JsonObject onboarding = new JsonObject();
        onboarding.addProperty("PatientId", account.patientId);
        onboarding.addProperty("CurrentStepId", call.num("OnboardingStepId") > 0 ? call.num("OnboardingStepId") : 1);
        if (call.num("OnboardingStepId") > 0) {
            StubServer.store.save(account, "OnboardingDetails", "StubId", Home.onboardingFlow((int) call.num("OnboardingStepId")));
        }
        StubServer.store.save(account, "OnboardingStatus", "PatientId", onboarding);
        // The account's settings (PatientAccountLookUpDTO): the program's, else chat on and no member ID.
        JsonObject settings = new JsonObject();
        settings.addProperty("PatientId", account.patientId);
        settings.addProperty("IsTwoWayChatEnabled", program != null && program.has("IsTwoWayChatEnabled") ? program.get("IsTwoWayChatEnabled").getAsInt() : 1);
        settings.addProperty("IsMemberIDEnabled", program != null && program.has("IsMemberIDEnabled") ? program.get("IsMemberIDEnabled").getAsInt() : 2);
        StubServer.store.save(account, "Account", "PatientId", settings);
        // The features the program turns off (FeatureExclusionLookUpDTO, in the lookup data): its ExcludedFeatureIDs, else
        // the app store rating prompt (1054)
        JsonObject exclusion = new JsonObject();
        exclusion.addProperty("PatientId", account.patientId);
        JsonArray excluded = new JsonArray();
        excluded.add(1054);
        exclusion.add("FeatureIdList", Home.weeklyGoalsOff(program != null && program.has("ExcludedFeatureIDs") ? program.get("ExcludedFeatureIDs") : excluded));
        StubServer.store.save(account, "FeatureExclusion", "PatientId", exclusion);
        return new JsonObject();
    }

    /**
     * The provider named during registration (the RegistrationRequestDTO again, with its
     * credentials, or sent by a signed-in account): the profile's provider name.
     */
    private static Object saveProviderInfo(StubServer.Call call) {
        Accounts.Account account = call.account != null ? call.account
                : StubServer.accounts.signIn(call.str("Username"), call.str("Password"));
        JsonElement provider = call.body.get("ProviderInformation");
        if (provider == null || !provider.isJsonObject()) {
            throw new StubServer.Failure(2, "No provider was given.");
        }
        String first = stringOf(provider.getAsJsonObject(), "FirstName");
        String last = stringOf(provider.getAsJsonObject(), "LastName");
        account.patient.addProperty("ProviderName", ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim());
        account.patient.addProperty("UpdatedDateTime", System.currentTimeMillis());
        return new JsonObject();
    }

    /** ESIEligibilityResponseDTO: eligible (1) when the details match the member's, else not matched (2). */
    private static Object validateEsi(StubServer.Call call) {
        String token = call.str("ExternalToken");
        Accounts.Account account = token == null ? null : StubServer.accounts.find(a -> token.equals(a.esiToken));
        if (account == null || account.esiPending == null) {
            throw new StubServer.Failure(2, "No eligibility check is waiting for this sign-in.");
        }
        return esiCheck(account, call);
    }

    /**
     * The ESI check at app launch, for the signed-in member (ESIEligibilityRequestDTO): eligible (1) once the member's
     * details were confirmed, else not matched (2) with the details the portal holds, which the member confirms on the
     * check's screen (ScreenID 2), matched as at sign-in.
     */
    private static Object launchEsi(StubServer.Call call) {
        if (call.account.esiPending == null) {
            JsonObject response = new JsonObject();
            response.addProperty("IsEligible", 1);
            return response;
        }
        if (call.num("ScreenID") != 2) {
            JsonObject response = call.account.esiPending.deepCopy();
            response.addProperty("IsEligible", 2);
            return response;
        }
        return esiCheck(call.account, call);
    }

    /** Matches the details sent with the member's pending ones; a match confirms them. */
    private static Object esiCheck(Accounts.Account account, StubServer.Call call) {
        JsonObject pending = account.esiPending;
        boolean matches = String.valueOf(call.str("InvitationCode")).trim().equalsIgnoreCase(stringOf(pending, "InvitationCode"))
                && String.valueOf(call.str("ZipCode")).trim().equals(stringOf(pending, "ZipCode"))
                && call.num("DateOfBirthInMillis") == pending.get("DateOfBirthInMillis").getAsLong();
        JsonObject response = pending.deepCopy();
        response.addProperty("IsEligible", matches ? 1 : 2);
        if (matches) {
            account.esiPending = null;
            account.esiToken = null;
        }
        return response;
    }

    /** Whether the first name, last name (ignoring case) and day of birth sent are the profile's. */
    private static boolean samePerson(JsonObject person, StubServer.Call call) {
        return String.valueOf(call.str("FirstName")).trim().equalsIgnoreCase(String.valueOf(stringOf(person, "FirstName")).trim())
                && String.valueOf(call.str("LastName")).trim().equalsIgnoreCase(String.valueOf(stringOf(person, "LastName")).trim())
                && person.has("DateOfBirth") && Math.floorDiv(call.num("DateOfBirthInMillis"), 86400000L)
                        == Math.floorDiv(person.get("DateOfBirth").getAsLong(), 86400000L);
    }

    /**
     * The registration check of a program that registers only the people it invited (ProspectUserEligibilityRequestLookUpDTO,
     * by its access code): ProspectUserEligibilityResponseDTO, eligible (1) with the invitation's details when the name
     * and date of birth are one of its Prospects', else not (2).
     */
    private static Object prospect(StubServer.Call call) {
        JsonObject program = Programs.byField("AccessCode", call.str("AccessCode"));
        JsonObject response = new JsonObject();
        response.addProperty("IsEligible", 2);
        for (JsonElement invited : program.has("Prospects") ? program.getAsJsonArray("Prospects") : new JsonArray()) {
            JsonObject person = invited.getAsJsonObject();
            if (samePerson(person, call)) {
                response = person.deepCopy();
                response.addProperty("DateOfBirthInMillis", person.get("DateOfBirth").getAsLong());
                response.addProperty("IsEligible", 1);
            }
        }
        return response;
    }

    /** The ResetPasswordResponseDTO that the reset and activation screens read. */
    private static JsonObject passwordResponse(Accounts.Account account) {
        JsonObject response = new JsonObject();
        response.addProperty("Status", true);
        response.addProperty("UserName", account.userName);
        response.addProperty("IsEmailExists", account.email == null ? 1 : 2);
        response.addProperty("PhoneNumber", stringOf(account.patient, "MobileNumber"));
        String gender = stringOf(account.patient, "Gender");
        response.addProperty("gender", "Female".equals(gender) ? 1 : "Male".equals(gender) ? 2 : 0);
        return response;
    }

    private static String stringOf(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Sets a new password with a reset token (ResetPasswordRequestDTO). */
    private static Object resetPassword(StubServer.Call call) {
        Accounts.Account account = StubServer.accounts.byResetToken(call.str("TempPasswordResetToken"), true);
        account.setPassword(call.str("Password"));
        if (call.num("SaveTermsAndConditions") == 1) {
            account.termsAgreed = 1;
        }
        return passwordResponse(account);
    }

    /** Finishes the sign-up of a reset-token link (DeepLinkRegistrationDTO): password and details. */
    private static Object completeRegistration(StubServer.Call call) {
        Accounts.Account account = StubServer.accounts.byResetToken(call.str("PasswordResetToken"), true);
        account.setPassword(call.str("Password"));
        if (call.str("firstName") != null) {
            account.patient.addProperty("FirstName", call.str("firstName"));
        }
        if (call.str("emailID") != null) {
            account.email = call.str("emailID");
            account.patient.addProperty("EmailId", account.email);
        }
        if (call.str("MobileNumber") != null) {
            account.patient.addProperty("MobileNumber", call.str("MobileNumber"));
        }
        if (call.num("SaveTermsAndConditions") == 1) {
            account.termsAgreed = 1;
        }
        return passwordResponse(account);
    }

    private static Accounts.Account known(Accounts.Account account) {
        if (account == null) {
            throw new StubServer.Failure(2, "No account matches what was entered.");
        }
        return account;
    }

    /** RecoveryDetailsResponseDTO: where the account can be reached. */
    private static Object recoveryDetails(Accounts.Account account) {
        JsonObject response = new JsonObject();
        response.addProperty("EmailId", known(account).email);
        response.addProperty("PhoneNumber", stringOf(account.patient, "MobileNumber"));
        return response;
    }

    /** The real portal sends a text ("1") or an e-mail ("2"); this one writes the message to its log. */
    private static void send(Accounts.Account account, String type, String message) {
        String to = "1".equals(type) ? stringOf(account.patient, "MobileNumber") : account.email;
        if (to == null) {
            throw new StubServer.Failure(2, "The account has no address to send this to.");
        }
        System.out.println("To " + to + ": " + message);
    }

    /**
     * Forgotten password (OTRForgetPasswordRequestDTO): issues a reset token for the account of the
     * e-mail address, sent as a link by mail.
     */
    private static Object forgotPassword(StubServer.Call call) {
        Accounts.Account account = known(StubServer.accounts.byEmail(call.str("EmailId")));
        send(account, "2", "password reset token " + StubServer.accounts.issueResetToken(account));
        JsonObject response = new JsonObject();
        response.addProperty("Message", "A link to reset the password was sent to " + account.email + ".");
        return response;
    }
}

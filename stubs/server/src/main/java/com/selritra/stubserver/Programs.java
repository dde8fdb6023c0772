package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The programs that people register under, each with its access code and settings, and the
 * practices whose providers patients pick at registration (programs.json). Registration endpoints:
 * AuthenticateAccessCode, AccessCode/Get, IsMemberIDExist, SearchProvider and UploadImage.
 */
final class Programs {

    private static final Map<String, String> IMAGES = new ConcurrentHashMap<>();
    private static JsonArray programs;
    private static JsonArray practices;

    private Programs() {
    }

    static void register() {
        try (InputStreamReader in = new InputStreamReader(
                Programs.class.getResourceAsStream("/programs.json"), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
            programs = data.getAsJsonArray("Programs");
            practices = data.getAsJsonArray("Practices");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("/Service/api/MobileRegistration/AuthenticateAccessCode", false,
                call -> authenticated(byField("AccessCode", call.str("AccessCode"))));
        StubServer.route("/MeshService/api/AccessCode/Get", false, call -> {
            JsonObject program = byField("AccountName", call.str("AccountName"));
            JsonObject response = new JsonObject();
            response.add("AccessCode", program.get("AccessCode"));
            response.add("AccountModel", program.get("AccountModel"));
            return response;
        });
        StubServer.route("/Service/api/MobileRegistration/IsMemberIDExist", false, call -> {
            String memberId = call.str("MemberID");
            if (memberId != null && StubServer.accounts.find(a -> a.patient.has("ExternalPatientCode")
                    && memberId.equalsIgnoreCase(a.patient.get("ExternalPatientCode").getAsString())) != null) {
                throw new StubServer.Failure(2, "This member ID is already registered.");
            }
            return new JsonObject();
        });
        StubServer.route("/Service/api/MobileRegistration/SearchProvider", false, Programs::searchProvider);
        // card photos sent during registration, kept under the id handed back
        StubServer.route("/Service/api/MobileRegistration/UploadImage", false, call -> {
            if (call.str("Base64EncodedImage") == null || call.str("Base64EncodedImage").isEmpty()) {
                throw new StubServer.Failure(2, "The image is empty.");
            }
            String id = Accounts.token();
            IMAGES.put(id, call.str("Base64EncodedImage"));
            JsonObject response = new JsonObject();
            response.addProperty("ImageID", id);
            return response;
        });
    }

    /** The program with this access code (or account name), ignoring case; refused when none has it. */
    static JsonObject byField(String field, String value) {
        for (JsonElement program : programs) {
            if (value != null && value.trim().equalsIgnoreCase(program.getAsJsonObject().get(field).getAsString())) {
                return program.getAsJsonObject();
            }
        }
        throw new StubServer.Failure(2, "AccessCode".equals(field) ? "The access code is not valid." : "No program is named " + value + ".");
    }

    /** AuthenticateAccessCodeResponseDTO: the program's settings and its practices with their providers. */
    private static Object authenticated(JsonObject program) {
        JsonObject response = new JsonObject();
        for (String field : new String[] {"AccountModel", "ExternalPatientCodeRequired", "IsPhoneNumberMandatory",
                "IsDiabetesInPregnancyEnabled", "ISEligibilityVerificationRequired"}) {
            response.add(field, program.get(field));
        }
        JsonArray practiceList = new JsonArray();
        for (JsonElement id : program.getAsJsonArray("PracticeIDs")) {
            for (JsonElement element : practices) {
                JsonObject practice = element.getAsJsonObject();
                if (practice.get("PracticeID").getAsLong() == id.getAsLong()) {
                    JsonObject lookUp = new JsonObject();
                    lookUp.add("PracticeID", practice.get("PracticeID"));
                    lookUp.add("PracticeName", practice.get("PracticeName"));
                    JsonArray providers = new JsonArray();
                    for (JsonElement provider : practice.getAsJsonArray("Providers")) {
                        JsonObject item = new JsonObject();
                        item.add("ProviderID", provider.getAsJsonObject().get("ProviderID"));
                        item.addProperty("ProviderName", providerName(provider.getAsJsonObject().get("ProviderID").getAsLong()));
                        item.addProperty("PracticeAddress", practice.get("PracticeAddress1").getAsString() + ", "
                                + practice.get("PracticeCity").getAsString());
                        item.add("PracticeFaxNumber", practice.get("PracticeFax"));
                        providers.add(item);
                    }
                    lookUp.add("ProviderList", providers);
                    practiceList.add(lookUp);
                }
            }
        }
        response.add("PracticeProviderDTOList", practiceList);
        response.add("SupportedLanguageList", Sync.LANGUAGES);
        return response;
    }

    /** The name of the practices' provider with this id; null when none has it. */
    static String providerName(long providerId) {
        for (JsonElement practice : practices) {
            for (JsonElement provider : practice.getAsJsonObject().getAsJsonArray("Providers")) {
                JsonObject p = provider.getAsJsonObject();
                if (p.get("ProviderID").getAsLong() == providerId) {
                    return p.get("ProviderFirstName").getAsString() + " " + p.get("ProviderLastName").getAsString();
                }
            }
        }
        return null;
    }

    /** ProviderSearchRequestDTO: providers whose names start with the given ones, in the given state. */
    private static Object searchProvider(StubServer.Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement element : practices) {
            JsonObject practice = element.getAsJsonObject();
            if (!matches(practice.get("PracticeState").getAsString(), call.str("StateCode"))) {
                continue;
            }
            for (JsonElement provider : practice.getAsJsonArray("Providers")) {
                JsonObject p = provider.getAsJsonObject();
                if (matches(p.get("ProviderFirstName").getAsString(), call.str("FirstName"))
                        && matches(p.get("ProviderLastName").getAsString(), call.str("LastName"))) {
                    JsonObject item = p.deepCopy();
                    for (String field : new String[] {"PracticePhone", "PracticeFax", "PracticeAddress1", "PracticeCity",
                            "PracticeState", "PracticeZip"}) {
                        item.add(field, practice.get(field));
                    }
                    found.add(item);
                }
            }
        }
        JsonObject response = new JsonObject();
        response.add("ProviderSearchList", found);
        return response;
    }

    /** The practice of the provider of this name ("First Last"), else null. */
    static JsonObject practiceOf(String providerName) {
        for (JsonElement practice : practices) {
            for (JsonElement provider : practice.getAsJsonObject().getAsJsonArray("Providers")) {
                JsonObject p = provider.getAsJsonObject();
                if ((p.get("ProviderFirstName").getAsString() + " " + p.get("ProviderLastName").getAsString()).equals(providerName)) {
                    return practice.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean matches(String value, String prefix) {
        return prefix == null || value.toLowerCase(Locale.ROOT).startsWith(prefix.trim().toLowerCase(Locale.ROOT));
    }
}

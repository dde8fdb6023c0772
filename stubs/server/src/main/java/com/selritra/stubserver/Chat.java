package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The care team endpoints of the Service API: the patient's chat group (its members, the care
 * team's case managers, the token for the chat service and the group channel's URL once the app
 * has made it) and the video call requests. The care team is the file care_team.json beside these
 * classes; each account gets its own group on first read.
 */
public final class Chat {

    /** The application id of the chat and calling services, handed to the app in its access details. */
    static final String CHAT_APP_ID = "care-team-chat";

    private static final JsonArray CARE_TEAM = new JsonArray();
    private static final Map<Accounts.Account, JsonObject> GROUPS = new ConcurrentHashMap<>();
    private static final Map<Accounts.Account, JsonObject> CALL_REQUESTS = new ConcurrentHashMap<>();

    private Chat() {
    }

    static void register() {
        try (InputStreamReader in = new InputStreamReader(
                Chat.class.getResourceAsStream("/care_team.json"), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(in).getAsJsonArray().forEach(CARE_TEAM::add);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("/Service/api/PatientChat/GroupDetails", true, Chat::groupDetails);
        StubServer.route("/Service/api/VideoCall/GetPatientVideoCallRequestDetails", true, Chat::callRequestStatus);
        StubServer.route("/Service/api/VideoCall/SavePatientVideoCallRequestDetails", true, Chat::saveCallRequest);
    }

    static JsonObject withChatKey(JsonObject accessDetails) {
        accessDetails.addProperty("SendBirdAPIKey", CHAT_APP_ID);
        return accessDetails;
    }

    /** The account's group, made on first use with the patient as its only member. */
    static JsonObject group(Accounts.Account account) {
        return GROUPS.computeIfAbsent(account, a -> {
            JsonObject group = new JsonObject();
            group.addProperty("PatientID", String.valueOf(a.patientId));
            group.addProperty("GroupdID", UUID.randomUUID().toString());
            group.addProperty("RowVersionID", "1");
            group.addProperty("TwoWayChatToken", Accounts.token());
            group.addProperty("GroupChannelURL", "");
            JsonArray members = new JsonArray();
            members.add(String.valueOf(a.patientId));
            group.add("GroupMembersIDs", members);
            return group;
        });
    }

    /**
     * Both the read and the save of the group use this path: a body that names a group channel
     * saves it, any other request reads the group with its case managers.
     */
    private static Object groupDetails(StubServer.Call call) {
        JsonObject group = group(call.account);
        if (call.str("GroupChannelURL") != null) {
            if (!group.get("GroupdID").getAsString().equals(call.str("GroupdID"))) {
                throw new StubServer.Failure(2, "Unknown chat group.");
            }
            group.addProperty("GroupChannelURL", call.str("GroupChannelURL"));
            if (call.body.has("GroupMembersIDs") && call.body.get("GroupMembersIDs").isJsonArray()) {
                group.add("GroupMembersIDs", call.body.get("GroupMembersIDs"));
            }
            group.addProperty("RowVersionID", String.valueOf(Long.parseLong(group.get("RowVersionID").getAsString()) + 1));
            return null;
        }
        JsonObject details = group.deepCopy();
        String first = call.account.patient != null && call.account.patient.has("FirstName") && !call.account.patient.get("FirstName").isJsonNull()
                ? call.account.patient.get("FirstName").getAsString() : call.account.userName;
        details.addProperty("PatientName", first);
        details.add("ApplicableCaseManagersList", CARE_TEAM.deepCopy());
        return details;
    }

    private static Object callRequestStatus(StubServer.Call call) {
        JsonObject status = new JsonObject();
        status.addProperty("IsAlreadyRequested", CALL_REQUESTS.containsKey(call.account));
        return status;
    }

    private static Object saveCallRequest(StubServer.Call call) {
        String description = call.str("PatientProblemDescription");
        if (description == null || description.trim().isEmpty()) {
            throw new StubServer.Failure(2, "Please describe what you would like to talk about.");
        }
        if (CALL_REQUESTS.containsKey(call.account)) {
            throw new StubServer.Failure(2, "A call has already been requested.");
        }
        CALL_REQUESTS.put(call.account, call.body.deepCopy());
        return null;
    }
}

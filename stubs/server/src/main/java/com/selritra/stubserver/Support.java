package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * What the app sends the portal's support in the background, kept per account: the crash logs of its
 * earlier runs (Crashlog/Save, CrashLogListRequestDTO), the requests that failed too often to be
 * sent again (DataRecovery/SaveErrorProtocol, ErrorProtocolRequestDTO) and the requests that were still
 * waiting when another account signed in on the device (DataRecovery/SaveProfileData,
 * ProfileExpRequestDTO: each request base64 encoded). The support team's side of the portal can't be
 * had: /StubSupport/{CrashLog,ErrorProtocol,ProfileData,PushDevice}/Get hand back what the account holds (the
 * last, the devices it registered for pushes).
 */
final class Support {

    static final String CRASH_LOGS = "CrashLogList";
    static final String ERROR_PROTOCOLS = "ErrorProtocolList";
    static final String PROFILE_DATA = "ProfileExpDataList";

    private Support() {
    }

    static void register() {
        StubServer.route("/MeshService/api/Crashlog/Save", true, call -> {
            JsonElement logs = call.body.get("CrashLogList");
            for (JsonElement log : logs != null && logs.isJsonArray() ? logs.getAsJsonArray() : new JsonArray()) {
                StubServer.store.save(call.account, CRASH_LOGS, "StubId", log.getAsJsonObject());
            }
            return new JsonObject();
        });
        // the failed request as the app describes it (its JSON, or its type when it had none), and when it was made
        StubServer.route("/MeshService/api/DataRecovery/SaveErrorProtocol", true, call -> {
            JsonObject protocol = new JsonObject();
            protocol.add("ProtocolCreatedDate", call.body.get("ProtocolCreatedDate"));
            protocol.add("Request", parsed(call.str("ProtocolData")));
            StubServer.store.save(call.account, ERROR_PROTOCOLS, "StubId", protocol);
            return new JsonObject();
        });
        StubServer.route("/MeshService/api/DataRecovery/SaveProfileData", true, call -> {
            JsonElement data = call.body.get("ProfileExpData");
            for (JsonElement request : data != null && data.isJsonArray() ? data.getAsJsonArray() : new JsonArray()) {
                JsonObject kept = new JsonObject();
                kept.add("Request", parsed(new String(Base64.getMimeDecoder().decode(request.getAsString()), StandardCharsets.UTF_8)));
                StubServer.store.save(call.account, PROFILE_DATA, "StubId", kept);
            }
            return new JsonObject();
        });
        String[][] kept = {{"CrashLog", CRASH_LOGS}, {"ErrorProtocol", ERROR_PROTOCOLS}, {"ProfileData", PROFILE_DATA}, {"PushDevice", Devices.PUSH_DEVICES}};
        for (String[] list : kept) {
            StubServer.route("/StubSupport/" + list[0] + "/Get", true, call -> {
                JsonArray items = new JsonArray();
                StubServer.store.list(call.account, list[1], 0).forEach(items::add);
                JsonObject response = new JsonObject();
                response.add(list[1], items);
                return response;
            });
        }
    }

    /** A request's JSON as its object, else the text as it came. */
    private static JsonElement parsed(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return new com.google.gson.JsonPrimitive(String.valueOf(text));
        }
    }
}

package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Supplies and programmes: the test strip subscription (enrol, change, postpone a shipment,
 * cancel, restart, an order to a different address), the patient's shipping addresses (onboarding's
 * too, and the outside address service the address screens ask), the prescription refill prompt and
 * the supplies' home cards, the patient assistance programme form, the meter consent, the
 * over-the-counter to prescription requests sent to a provider, and the basal titration dose details
 * the app sends. Each is kept per account in the collection named like the SyncUpdatesResponseDTO
 * field that hands it back on a sync.
 */
public final class Supplies {

    static final String SUBSCRIPTION = "TestStripSubscriptionDetail";
    static final String ADDRESSES = "TestStripSubscriptionAddressList";
    static final String REFILL = "ProductRefill";
    /** Strips are shipped every four weeks, as many as the tests a day ask for in that time. */
    static final int DELIVERY_DAYS = 28;
    static final long DAY = 24 * 60 * 60 * 1000L;

    /** The starter kit an enrolment begins with (AccessDetails' TestStripsStarterKitDuration): one delivery's supply. */
    static final String STARTER_KIT_DURATION = DELIVERY_DAYS / 7 + "-week";

    /** The outside address service's stand-in: the addresses it knows (street, city, state code, zip code). */
    static final String ADDRESS_SERVICE = "/OutsideServices/addresses/";
    static final String[][] KNOWN_ADDRESSES = {{"12 Elm Street", "Springfield", "IL", "62701"}, {"400 Oak Avenue", "Chicago", "IL", "60601"},
        {"410 Elm Street", "Milwaukee", "WI", "53202"}, {"27 Lake Drive", "Madison", "WI", "53703"}};

    private Supplies() {
    }

    /** The address service's URLs and keys in the access details, as the app joins its queries to them. */
    static void addressService(JsonObject details) {
        details.addProperty("AutoAddressURL", "http://localhost:" + StubServer.port() + ADDRESS_SERVICE + "autocomplete?");
        details.addProperty("ValidAddressURL", "http://localhost:" + StubServer.port() + ADDRESS_SERVICE + "street-address?");
        details.addProperty("SmartyStreetAuthID", "stub");
        details.addProperty("SmartyStreetAuthToken", "stub");
        details.addProperty("AddressAutoCompleteMinCharacters", 3);
    }

    static void register() {
        StubServer.route("/Service/api/TestStripSubscription/CreateSubscription", true, call -> subscribe(call, false));
        // an enrolment made on an earlier day (StartDate), as CreateSubscription did then
        StubServer.route("/StubHistory/TestStripSubscription/CreateSubscription", true, call -> subscribe(call, false));
        StubServer.route("/Service/api/TestStripSubscription/ModifySubscription", true, call -> subscribe(call, true));
        StubServer.route("/Service/api/TestStripSubscription/PostponeShipment", true, Supplies::postpone);
        StubServer.route("/Service/api/TestStripSubscription/ManualStripsOrder", true, Supplies::order);
        StubServer.route("/Service/api/TestStripSubscription/CancelManualStripsOrder", true, Supplies::cancelOrder);
        StubServer.route("/MeshService/api/TestStripSubscription/CancelSubscriptionForMob", true, Supplies::cancel);
        StubServer.route("/Service/api/TestStripSubscription/RestartSubscriptionForMob", true, Supplies::restart);
        StubServer.route("/Service/api/TestStripSubscription/CreateShipmentAddress", true, Supplies::addAddress);
        // the strips ordered, with the address each went to, as customer care reads them
        StubServer.route("/StubCareTeam/ManualStripsOrder/Get", true, call -> {
            JsonObject response = new JsonObject();
            JsonArray orders = new JsonArray();
            StubServer.store.list(call.account, "ManualStripsOrder", 0).forEach(orders::add);
            response.add("ManualStripsOrderList", orders);
            return response;
        });
        StubServer.route("/Service/api/TestStripSubscription/GetShippingDate", true, Supplies::shippingDate);
        // a meter ordered to the address given (MeterOrderRequestDTO), kept when the address is taken
        StubServer.route("/Service/api/ShipmentAddress/CreateMeterOrder", true, call -> {
            JsonObject response = new JsonObject();
            boolean valid = call.body.get("ShipmentAddress") != null && call.body.get("ShipmentAddress").isJsonObject()
                    && validAddress(call.body.getAsJsonObject("ShipmentAddress"));
            if (valid) {
                StubServer.store.save(call.account, "MeterOrder", "StubId", call.body);
            }
            response.addProperty("IsValidAddress", valid ? 1 : 2);
            return response;
        });
        StubServer.route("/Service/api/TestStripSubscription/IsValidAddress", true, call -> {
            JsonObject response = new JsonObject();
            response.addProperty("IsValidAddress", validAddress(call.body) ? 1 : 2);
            return response;
        });
        StubServer.route("/Service/api/PatientAssistanceProgram/Save", true, call -> {
            StubServer.store.save(call.account, "PatientAssistanceProgram", "StubId", call.body);
            return new JsonObject();
        });
        StubServer.route("/MeshService/api/ShipmentAddress/Save", true, Supplies::onboardingAddress);
        StubServer.route("/MeshService/api/ProductAutoRefill/Update", true, Supplies::refill);
        // the patient's consent to hear about meters (PatientConsentRequestDTO: 1 yes, 2 no), kept on the profile the sync hands back
        StubServer.route("/MeshService/api/PatientConsent/SavePromoteMeterConsent", true, call -> {
            if (call.num("AllowMarketingMessages") != 1 && call.num("AllowMarketingMessages") != 2) {
                throw new StubServer.Failure(2, "The consent is neither given nor refused.");
            }
            call.account.patient.addProperty("AllowMarketingMessages", call.num("AllowMarketingMessages"));
            return new JsonObject();
        });
        // the outside address service the address screens ask (AccessDetails' AutoAddressURL and ValidAddressURL)
        StubServer.route(ADDRESS_SERVICE + "autocomplete", false, Supplies::suggestAddresses);
        StubServer.route(ADDRESS_SERVICE + "street-address", false, Supplies::zipCode);
        StubServer.route("/MeshService/api/OTCToRx/AddProvider", true, Supplies::addProvider);
        StubServer.route("/MeshService/api/OTCToRx/GetProviderRequestDetails", true, Supplies::providerRequests);
        StubServer.route("/Service/api/BasalTitration/SaveBasalTitrationDoseDetail", true, Supplies::saveBasalDose);
    }

    /**
     * The test frequencies a subscription may have (SubscriptionFrequencyLookUpDTO): one to four tests a day; the
     * postponements a shipment may have; the strips an order may have; why a refill may be declined.
     */
    static void lookups(JsonObject response) {
        JsonArray frequencies = new JsonArray();
        for (int daily = 1; daily <= 4; daily++) {
            JsonObject frequency = new JsonObject();
            frequency.addProperty("DailyTestFrequencyDisplayName", daily + (daily == 1 ? " time a day" : " times a day"));
            frequency.addProperty("DailyTestFrequencyValue", daily);
            frequency.addProperty("DeliveryTestFrequencyDisplayName", "every 4 weeks");
            frequency.addProperty("DeliveryTestFrequencyValue", DELIVERY_DAYS);
            frequency.addProperty("NumberOfTestStrips", daily * DELIVERY_DAYS);
            frequencies.add(frequency);
        }
        response.add("SubscriptionFrequencyCategory", frequencies);
        // how far a shipment may be postponed (TestStripPostponseScheduleLookUpDTO): 1 days, 2 months
        JsonArray postpone = new JsonArray();
        int[][] steps = {{7, 14, 21}, {1, 2, 3}};
        for (int id = 1; id <= 2; id++) {
            JsonObject schedule = new JsonObject();
            schedule.addProperty("ID", id);
            schedule.addProperty("Name", id == 1 ? "days" : "months");
            JsonArray values = new JsonArray();
            for (int step : steps[id - 1]) {
                JsonObject value = new JsonObject();
                value.addProperty("value", step);
                values.add(value);
            }
            schedule.add("ScheduleList", values);
            postpone.add(schedule);
        }
        response.add("TestStripPostponseScheduleDTOList", postpone);
        // the strips that may be ordered at once (TestStripManualOrderLookUpDTO)
        JsonArray orders = new JsonArray();
        for (int id = 1; id <= 3; id++) {
            JsonObject order = new JsonObject();
            order.addProperty("ID", id);
            order.addProperty("value", id * 50);
            orders.add(order);
        }
        response.add("TestStripManualOrderDTOList", orders);
        // why a refill is declined (NoRefillReasonLookUpDTO): the fourth asks for it after all, the last is told in the patient's words
        JsonArray reasons = new JsonArray();
        String[] names = {"It costs too much", "I do not use the app", "My doctor stopped it", "I will keep using it", "Other reason"};
        for (int id = 1; id <= names.length; id++) {
            JsonObject reason = new JsonObject();
            reason.addProperty("ReasonId", id);
            reason.addProperty("ReasonDisplayName", names[id - 1]);
            reasons.add(reason);
        }
        response.add("NoRefillReasonList", reasons);
    }

    private static JsonObject latest(Accounts.Account account, String collection) {
        List<JsonObject> items = StubServer.store.list(account, collection, 0);
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /** An address is taken when it has a street, a city and a five-digit zip code. */
    static boolean validAddress(JsonObject address) {
        return address != null && filled(address, "AddressLine1") && filled(address, "City")
                && filled(address, "ZipCode") && address.get("ZipCode").getAsString().trim().matches("\\d{5}");
    }

    /**
     * The address as the app reads it back (PatientShippingAddressLookUpDTO): no second line as an empty one, and the
     * state (picked by its StateID or StateCode from the state list) and its country by name.
     */
    private static JsonObject readable(JsonObject address) {
        JsonObject copy = address.deepCopy();
        if (!filled(copy, "AddressLine2")) {
            copy.addProperty("AddressLine2", "");
        }
        for (JsonElement state : Sync.STATES) {
            JsonObject known = state.getAsJsonObject();
            if (!filled(copy, "State") && (known.get("StateID").equals(copy.get("StateID")) || known.get("StateCode").equals(copy.get("StateCode")))) {
                copy.add("State", known.get("StateDisplayName"));
            }
        }
        if (!filled(copy, "Country")) {
            copy.addProperty("Country", "USA");  // the state list's one country (CountryID 1)
        }
        return copy;
    }

    /** The patient's addresses, as a subscription's answer holds them. */
    private static JsonArray addresses(Accounts.Account account) {
        JsonArray addresses = new JsonArray();
        StubServer.store.list(account, ADDRESSES, 0).forEach(addresses::add);
        return addresses;
    }

    /** The patient's address of the id given, null if none. */
    private static JsonObject address(Accounts.Account account, JsonElement id) {
        return StubServer.store.list(account, ADDRESSES, 0).stream().filter(address -> address.get("AddressID").equals(id)).findFirst().orElse(null);
    }

    /**
     * Keeps the patient's addresses with the default one marked, the lead one listed first (they are listed by their
     * last change): the app shows and orders strips to the first address while a different one is given for an order
     * (FLAG_IS_SHIP_TO_DIFFERENT_ADDRESS_SAVED), and its subscription's screens show the default one.
     */
    private static void keep(Accounts.Account account, JsonElement lead, JsonElement defaultId) {
        List<JsonObject> all = StubServer.store.list(account, ADDRESSES, 0);
        all.sort(Comparator.comparing(address -> !address.get("AddressID").equals(lead)));
        for (JsonObject address : all) {
            address.addProperty("IsDefaultAddress", address.get("AddressID").equals(defaultId) ? 1 : 2);
            StubServer.store.save(account, ADDRESSES, "AddressID", address);
        }
    }

    /** The patient's default address, the subscription's. */
    private static JsonElement defaultId(Accounts.Account account) {
        return StubServer.store.list(account, ADDRESSES, 0).stream().filter(address -> address.has("IsDefaultAddress") && address.get("IsDefaultAddress").getAsInt() == 1)
                .map(address -> address.get("AddressID")).findFirst().orElse(null);
    }

    private static boolean filled(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && !value.isJsonNull() && !value.getAsString().trim().isEmpty();
    }

    private static Object subscribe(StubServer.Call call, boolean modify) {
        JsonObject response = new JsonObject();
        JsonObject old = latest(call.account, SUBSCRIPTION);
        if (modify && old == null) {
            throw new StubServer.Failure(2, "There is no subscription to change.");
        }
        JsonElement given = call.body.get("ShipmentAddress");
        JsonObject address = given != null && given.isJsonObject() ? given.getAsJsonObject() : null;
        if (address == null && modify) {
            address = address(call.account, old.get("AddressID"));
        }
        if (!validAddress(address)) {
            response.addProperty("isValidAddress", 2);
            return response;
        }
        address = StubServer.store.save(call.account, ADDRESSES, "AddressID", readable(address));
        // the subscription's address is the patient's default one
        keep(call.account, address.get("AddressID"), address.get("AddressID"));
        int daily = (int) call.num("DailyTestFrequency");
        JsonObject detail = old != null ? old : new JsonObject();
        detail.addProperty("DailyTestFrequency", daily);
        detail.addProperty("OrderDeliveryFrequency", DELIVERY_DAYS);
        detail.addProperty("NumberOfStrips", daily * DELIVERY_DAYS);
        detail.add("AddressID", address.get("AddressID"));
        if (old == null) {
            detail.addProperty("NextShipmentDateInMilis", (call.body.has("StartDate") ? call.num("StartDate") : StubServer.store.now()) + DAY);
            detail.addProperty("DeliveredOrderCount", 0);
            detail.addProperty("LastDeliveredShipmentDateInMillis", -1);  // no delivery yet
        }
        detail.addProperty("StatusID", 1);
        detail.addProperty("TimeZoneOffsetInMins", call.num("TimeZoneOffsetInMins"));
        detail.addProperty("OlsonId", call.str("OlsonId"));
        detail.addProperty("CRUDOperation", "U");
        detail.addProperty("StubId", 1);
        response.addProperty("isValidAddress", 1);
        response.add("TestStripSubscriptionDetail", StubServer.store.save(call.account, SUBSCRIPTION, "StubId", detail));
        response.add("TestStripSubscriptionAddressList", addresses(call.account));
        return response;
    }

    /**
     * Ships an active subscription's strips on each planned date that has passed: the delivery is counted and dated, at
     * the test frequency it was for, and the next one is planned a delivery later. The sync calls it before it hands
     * the subscription back.
     */
    static void ship(Accounts.Account account) {
        JsonObject detail = latest(account, SUBSCRIPTION);
        long now = StubServer.store.now();
        if (detail == null || detail.get("StatusID").getAsInt() != 1 || detail.get("NextShipmentDateInMilis").getAsLong() > now) {
            return;
        }
        long next = detail.get("NextShipmentDateInMilis").getAsLong();
        for (; next <= now; next += DAY * detail.get("OrderDeliveryFrequency").getAsInt()) {
            detail.addProperty("DeliveredOrderCount", detail.get("DeliveredOrderCount").getAsLong() + 1);
            detail.addProperty("LastDeliveredShipmentDateInMillis", next);
        }
        detail.addProperty("NextShipmentDateInMilis", next);
        detail.add("DeliveredShipmentDailyTestFrequency", detail.get("DailyTestFrequency"));
        StubServer.store.save(account, SUBSCRIPTION, "StubId", detail);
    }

    /**
     * The next shipment for a changed test frequency (RefillShippingDateRequestDTO): the strips last delivered
     * run out sooner or later at the new frequency; before any delivery the planned date stays.
     */
    private static Object shippingDate(StubServer.Call call) {
        JsonObject response = new JsonObject();
        long next = call.num("NextShipmentDate");
        if (call.num("DeliveredOrderCount") > 0 && call.num("NewDailyTestFrequency") > 0) {
            next = call.num("LastDeliveredShipmentDate") + DAY * (call.num("OldDailyTestFrequency") * DELIVERY_DAYS / call.num("NewDailyTestFrequency"));
        }
        response.addProperty("NextShipmentDate", next);
        return response;
    }

    /** Moves the next shipment to the date asked for, which must be later than the one planned. */
    private static Object postpone(StubServer.Call call) {
        JsonObject detail = latest(call.account, SUBSCRIPTION);
        if (detail == null) {
            throw new StubServer.Failure(2, "There is no subscription to postpone.");
        }
        long date = call.num("ModifiedShipmentDate");
        if (date <= detail.get("NextShipmentDateInMilis").getAsLong()) {
            throw new StubServer.Failure(2, "A shipment can only be moved to a later date.");
        }
        detail.addProperty("NextShipmentDateInMilis", date);
        return StubServer.store.save(call.account, SUBSCRIPTION, "StubId", detail);
    }

    /**
     * Strips ordered now (OrderStripsRequestDTO) to one of the patient's addresses; with SkipNextShipment 1 the next
     * shipment moves a delivery later. The order may be cancelled (CancelOrderOptionApplicable 1) until it is cancelled.
     */
    private static Object order(StubServer.Call call) {
        JsonObject detail = latest(call.account, SUBSCRIPTION);
        if (detail == null) {
            throw new StubServer.Failure(2, "There is no subscription to order strips for.");
        }
        if (StubServer.store.list(call.account, ADDRESSES, 0).stream().noneMatch(address -> address.get("AddressID").getAsLong() == call.num("AddressID"))) {
            throw new StubServer.Failure(2, "The address is not one of the patient's.");
        }
        JsonObject order = call.body.deepCopy();
        order.add("PlannedShipmentDate", detail.get("NextShipmentDateInMilis"));
        order.addProperty("Status", 1);
        order.add("ShipmentAddress", address(call.account, call.body.get("AddressID")));
        StubServer.store.save(call.account, "ManualStripsOrder", "StubOrderId", order);
        keep(call.account, defaultId(call.account), defaultId(call.account));  // a different address was for this order only
        if (call.num("SkipNextShipment") == 1) {
            detail.addProperty("NextShipmentDateInMilis", detail.get("NextShipmentDateInMilis").getAsLong() + DAY * DELIVERY_DAYS);
        }
        detail.addProperty("CancelOrderOptionApplicable", 1);
        return StubServer.store.save(call.account, SUBSCRIPTION, "StubId", detail);
    }

    /** Cancels the strips last ordered: the shipment it skipped is planned again. */
    private static Object cancelOrder(StubServer.Call call) {
        JsonObject detail = latest(call.account, SUBSCRIPTION);
        JsonObject order = latest(call.account, "ManualStripsOrder");
        if (detail == null || order == null || order.get("Status").getAsInt() != 1) {
            throw new StubServer.Failure(2, "There is no order to cancel.");
        }
        order.addProperty("Status", 2);
        StubServer.store.save(call.account, "ManualStripsOrder", "StubOrderId", order);
        detail.add("NextShipmentDateInMilis", order.get("PlannedShipmentDate"));
        detail.addProperty("CancelOrderOptionApplicable", 2);
        return StubServer.store.save(call.account, SUBSCRIPTION, "StubId", detail);
    }

    private static Object cancel(StubServer.Call call) {
        JsonObject response = new JsonObject();
        JsonObject detail = latest(call.account, SUBSCRIPTION);
        if (detail != null) {
            detail.addProperty("StatusID", 2);
            response.add("TestStripSubscriptionDetail", StubServer.store.save(call.account, SUBSCRIPTION, "StubId", detail));
        }
        response.add("TestStripSubscriptionAddressList", addresses(call.account));
        response.addProperty("isValidAddress", 1);
        return response;
    }

    /**
     * Restarts a cancelled subscription (RestartStripsSubscriptionService, a TestStripSubscriptionRequestDTO) at the
     * frequency given, to the address given or else its own, as a change does; a planned shipment that has passed
     * while it was cancelled is a day away.
     */
    private static Object restart(StubServer.Call call) {
        JsonObject detail = latest(call.account, SUBSCRIPTION);
        if (detail == null || detail.get("StatusID").getAsInt() != 2) {
            throw new StubServer.Failure(2, "There is no cancelled subscription to restart.");
        }
        detail.addProperty("NextShipmentDateInMilis", Math.max(detail.get("NextShipmentDateInMilis").getAsLong(), StubServer.store.now() + DAY));
        StubServer.store.save(call.account, SUBSCRIPTION, "StubId", detail);
        return subscribe(call, true);
    }

    /**
     * A new address for a shipment (ModifyShipmentAddressRequestDTO), kept among the patient's and listed first; it
     * becomes the default one only when asked (IsDefaultAddress 1). ShipmentAddressResponseDTO: the addresses.
     */
    private static Object addAddress(StubServer.Call call) {
        if (!validAddress(call.body)) {
            throw new StubServer.Failure(2, "The address could not be verified. Please check it.");
        }
        JsonObject address = StubServer.store.save(call.account, ADDRESSES, "AddressID", readable(call.body));
        keep(call.account, address.get("AddressID"), call.num("IsDefaultAddress") == 1 ? address.get("AddressID") : defaultId(call.account));
        JsonObject response = new JsonObject();
        response.add("TestStripSubscriptionAddressList", addresses(call.account));
        return response;
    }

    /** The known addresses whose street begins with the prefix typed: {"suggestions": [{"text", "street_line", "city", "state"}]}. */
    private static Object suggestAddresses(StubServer.Call call) {
        String prefix = call.str("prefix") == null ? "" : call.str("prefix").trim().toLowerCase(java.util.Locale.ROOT);
        JsonArray suggestions = new JsonArray();
        for (String[] known : KNOWN_ADDRESSES) {
            if (!prefix.isEmpty() && known[0].toLowerCase(java.util.Locale.ROOT).startsWith(prefix)) {
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("text", known[0] + " " + known[1] + " " + known[2]);
                suggestion.addProperty("street_line", known[0]);
                suggestion.addProperty("city", known[1]);
                suggestion.addProperty("state", known[2]);
                suggestions.add(suggestion);
            }
        }
        JsonObject response = new JsonObject();
        response.add("suggestions", suggestions);
        return response;
    }

    /** The zip code of a known address (street, city, and state by its name or code): [{"components": {"zipcode"}}], none else. */
    private static Object zipCode(StubServer.Call call) {
        JsonArray candidates = new JsonArray();
        for (String[] known : KNOWN_ADDRESSES) {
            String stateName = "";
            for (JsonElement state : Sync.STATES) {
                if (state.getAsJsonObject().get("StateCode").getAsString().equals(known[2])) {
                    stateName = state.getAsJsonObject().get("StateDisplayName").getAsString();
                }
            }
            if (known[0].equalsIgnoreCase(call.str("street")) && known[1].equalsIgnoreCase(call.str("city"))
                    && (known[2].equalsIgnoreCase(call.str("state")) || stateName.equalsIgnoreCase(call.str("state")))) {
                JsonObject components = new JsonObject();
                components.addProperty("zipcode", known[3]);
                JsonObject candidate = new JsonObject();
                candidate.add("components", components);
                candidates.add(candidate);
            }
        }
        return candidates;
    }

    /**
     * The shipping address onboarding asks for (OnBoardingShippingAddressService, a ShipmentAddressDTO), kept among the
     * patient's addresses, the default one while there is none; one that can't be verified is refused with failure type
     * 6, which onboarding shows in its alert. Answered as the router reads it, a ShippingAddressValidationResponseDTO.
     */
    private static Object onboardingAddress(StubServer.Call call) {
        if (!validAddress(call.body)) {
            throw new StubServer.Failure(6, "The address could not be verified. Please check it.");
        }
        JsonObject address = StubServer.store.save(call.account, ADDRESSES, "AddressID", readable(call.body));
        JsonElement defaultId = defaultId(call.account) != null ? defaultId(call.account) : address.get("AddressID");
        keep(call.account, defaultId, defaultId);
        JsonObject response = new JsonObject();
        response.addProperty("IsValidAddress", 1);
        return response;
    }

    /**
     * The supplies' home cards (HomeScreenTaskDTO), kept with the account's others (Home.tasks): once a subscription is
     * kept, the card that manages it (96) in place of the one that offers it (97, completed); for a prescription user
     * (PatientType 1, whose prescription the stub keeps no term of), the card that asks whether to refill it (31) with its
     * prompt (ProductRefillLookUpDTO, handed back on a sync: remind me later offered) until it is answered.
     */
    static void tasks(Accounts.Account account) {
        Store store = StubServer.store;
        List<JsonObject> tasks = store.list(account, Home.TASKS, 0);
        if (latest(account, SUBSCRIPTION) != null && tasks.stream().noneMatch(task -> "96".equals(task.get("TaskID").getAsString()))) {
            JsonObject manage = Home.task("96", 96);
            manage.addProperty("Title", "Manage my test strip subscription");
            store.save(account, Home.TASKS, "TaskID", manage);
            complete(account, "97");
        }
        if (account.patient.has("PatientType") && account.patient.get("PatientType").getAsInt() == 1
                && tasks.stream().noneMatch(task -> "31".equals(task.get("TaskID").getAsString()))) {
            JsonObject refill = Home.task("31", 31);
            refill.addProperty("Title", "Time to refill your prescription");
            store.save(account, Home.TASKS, "TaskID", refill);
            JsonObject prompt = new JsonObject();
            prompt.addProperty("StubId", 1);
            prompt.addProperty("RemindMeLaterFlag", 1);
            store.save(account, REFILL, "StubId", prompt);
        }
    }

    /** Completes the home card of the id given (StatusId 3): it is no longer handed out. */
    private static void complete(Accounts.Account account, String taskId) {
        for (JsonObject task : StubServer.store.list(account, Home.TASKS, 0)) {
            if (taskId.equals(task.get("TaskID").getAsString())) {
                task.addProperty("StatusId", 3);
                StubServer.store.save(account, Home.TASKS, "TaskID", task);
            }
        }
    }

    /**
     * The patient's answer to the refill prompt (ProductRefillRequestDTO: 1 refill, 2 no refill with its reason, 3 remind
     * me later), kept with the prompt; a yes or a no completes the card that asked (31). The service reads no answer.
     */
    private static Object refill(StubServer.Call call) {
        JsonObject prompt = latest(call.account, REFILL);
        long answer = call.num("RefillAnswer");
        if (prompt == null || answer < 1 || answer > 3) {
            throw new StubServer.Failure(2, prompt == null ? "No refill is due." : "The refill is neither asked for nor declined.");
        }
        prompt.addProperty("RefillAnswer", answer);
        prompt.addProperty("RefillAnsweredDateTime", call.num("RefillAnsweredDateTime"));
        prompt.addProperty("RefillDeclineReason", call.str("RefillDeclineReason"));
        if (answer != 3) {
            complete(call.account, "31");
        }
        return StubServer.store.save(call.account, REFILL, "StubId", prompt);
    }

    private static Object addProvider(StubServer.Call call) {
        JsonObject request = call.body.deepCopy();
        request.addProperty("FaxSentUnixTimestampInMillis", StubServer.store.now());
        request.addProperty("Status", 1);
        StubServer.store.save(call.account, "OTCToRxProviderRequestDetailList", "StubId", request);
        return providerRequests(call);
    }

    private static Object providerRequests(StubServer.Call call) {
        JsonArray list = new JsonArray();
        StubServer.store.list(call.account, "OTCToRxProviderRequestDetailList", 0).forEach(list::add);
        JsonObject response = new JsonObject();
        response.add("OTCToRxProviderRequestDetailList", list);
        return response;
    }

    /**
     * Keeps a basal titration dose detail (the dose the app's titration rules recommended, with
     * the qualified readings) and hands the list back as a sync does. A recommendation (Status 4)
     * ends its period: when no period follows it (none of a larger id, the app's order), the next one starts the (UTC)
     * day after its completion, as the app counts days, with the recommended dose.
     */
    private static Object saveBasalDose(StubServer.Call call) {
        List<JsonObject> doses = StubServer.store.list(call.account, "BasalTitrationDoseDetailList", 0);
        JsonObject last = doses.stream().max(Comparator.comparingLong(dose -> dose.get("PatientTitrationDoseDetailID").getAsLong())).orElse(null);
        // the period's start and dose stay; the request brings its outcome
        JsonObject detail = doses.stream()
                .filter(stored -> stored.get("PatientTitrationDoseDetailID").getAsString().equals(call.str("PatientTitrationDoseDetailID")))
                .findFirst().orElse(new JsonObject());
        call.body.entrySet().forEach(field -> detail.add(field.getKey(), field.getValue()));
        StubServer.store.save(call.account, "BasalTitrationDoseDetailList", "PatientTitrationDoseDetailID", detail);
        if (call.num("Status") == 4 && last != null && last.get("PatientTitrationDoseDetailID").getAsString().equals(call.str("PatientTitrationDoseDetailID"))) {
            JsonObject next = new JsonObject();
            next.addProperty("StartDate", Math.floorDiv(detail.get("CompletionDate").getAsLong(), Titration.DAY) * Titration.DAY + Titration.DAY);
            next.addProperty("StartDateOlsonId", "UTC");
            next.add("CurrentDose", detail.get("RecommendedDose"));
            next.addProperty("Status", 1);
            StubServer.store.save(call.account, "BasalTitrationDoseDetailList", "PatientTitrationDoseDetailID", next);
        }
        JsonObject response = new JsonObject();
        JsonArray list = new JsonArray();
        StubServer.store.list(call.account, "BasalTitrationDoseDetailList", 0).forEach(list::add);
        response.addProperty("SyncDateTime", StubServer.store.now());
        response.add("REQ", new JsonObject());
        response.add("BasalTitrationDoseDetailList", list);
        return response;
    }
}

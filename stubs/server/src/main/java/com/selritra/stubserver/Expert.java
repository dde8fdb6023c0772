package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Ask an expert: the question categories, the archive of answered questions of each category
 * (the file expert_qa.json beside these classes, answered by its experts), the questions an
 * account asks (category 100 is "my questions"; they wait for an expert's answer) and the
 * helpful / not helpful mark an account sets on an answer.
 */
public final class Expert {

    static final int MY_QUESTIONS = 100;
    static final int PAGE = 10;
    private static JsonObject data;
    /** When the archive's answers were given: one hour apart, the newest an hour before start. */
    private static final long ANSWERED = System.currentTimeMillis();

    private Expert() {
    }

    static void register() {
        try (InputStreamReader in = new InputStreamReader(
                Expert.class.getResourceAsStream("/expert_qa.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("/Service/api/MobileAskAnExpert/GetCategory", true, Expert::categories);
        StubServer.route("/Service/api/MobileAskAnExpert/GetQA", true, Expert::questions);
        StubServer.route("/Service/api/MobileAskAnExpert/Save", true, Expert::ask);
        StubServer.route("/Service/api/MobileAskAnExpert/UpdateQAStatus", true, call -> {
            JsonObject mark = new JsonObject();
            mark.addProperty("QueryId", call.str("QueryId"));
            mark.addProperty("Status", call.num("CurrentLikeDisLikeStatus"));
            StubServer.store.save(call.account, "ExpertQAStatus", "QueryId", mark);
            return new JsonObject();
        });
    }

    private static List<JsonObject> archive(Accounts.Account account, int categoryId) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray answered = data.getAsJsonArray("answered");
        for (int i = 0; i < answered.size(); i++) {
            JsonObject qa = answered.get(i).getAsJsonObject();
            if (categoryId != 0 && qa.get("CategoryId").getAsInt() != categoryId) {
                continue;
            }
            JsonObject dto = expert(qa.get("ExpertId").getAsLong());
            String queryId = "A" + (i + 1);
            dto.addProperty("QueryId", queryId);
            dto.add("Question", qa.get("Question"));
            dto.add("Answer", qa.get("Answer"));
            dto.addProperty("QuestionerName", "A member");
            dto.addProperty("AnswerDateTimeInMillis", ANSWERED - (i + 1) * 3600_000L);
            dto.addProperty("QuestionDateTimeInMillis", ANSWERED - (i + 1) * 3600_000L - 86_400_000L);
            dto.addProperty("AskedByMe", 0);
            dto.addProperty("Status", 1);
            for (JsonObject mark : StubServer.store.list(account, "ExpertQAStatus", 0)) {
                if (mark.get("QueryId").getAsString().equals(queryId)) {
                    dto.add("Status", mark.get("Status"));
                }
            }
            list.add(dto);
        }
        return list;
    }

    private static JsonObject expert(long expertId) {
        for (JsonElement e : data.getAsJsonArray("experts")) {
            if (e.getAsJsonObject().get("ExpertId").getAsLong() == expertId) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return new JsonObject();
    }

    private static Object categories(StubServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            category.addProperty("QuestionCount", String.valueOf(archive(call.account, category.get("CategoryId").getAsInt()).size()));
            list.add(category);
        }
        JsonObject response = new JsonObject();
        response.add("AskAnExpertCategoryDTOList", list);
        return response;
    }

    /** A page of questions: the account's own (newest first), or a category's answers older than FromDateTimeInMillis. */
    private static Object questions(StubServer.Call call) {
        int categoryId = (int) call.num("AskAnExpertCategoryId");
        long before = call.num("FromDateTimeInMillis");
        JsonArray list = new JsonArray();
        if (categoryId == MY_QUESTIONS) {
            List<JsonObject> mine = StubServer.store.list(call.account, "ExpertQuestions", 0);
            for (int i = mine.size() - 1; i >= 0; i--) {
                list.add(mine.get(i));
            }
        } else {
            for (JsonObject qa : archive(call.account, categoryId)) {
                if ((before <= 0 || qa.get("AnswerDateTimeInMillis").getAsLong() < before) && list.size() < PAGE) {
                    list.add(qa);
                }
            }
        }
        JsonObject response = new JsonObject();
        response.add("AskAnExpertDTOList", list);
        return response;
    }

    private static Object ask(StubServer.Call call) {
        String question = call.str("Question");
        if (question == null || question.trim().isEmpty()) {
            throw new StubServer.Failure(2, "A question is needed.");
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("Question", question.trim());
        dto.addProperty("QuestionerId", call.account.patientId);
        dto.addProperty("QuestionerName", call.account.userName);
        dto.addProperty("QuestionDateTimeInMillis", StubServer.store.now());
        dto.addProperty("AskedByMe", 1);
        dto.addProperty("Status", 1);
        JsonObject saved = StubServer.store.save(call.account, "ExpertQuestions", "QueryId", dto);
        saved.addProperty("QueryId", saved.get("QueryId").getAsString());
        return saved;
    }
}

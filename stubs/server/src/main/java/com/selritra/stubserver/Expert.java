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
    /** The messages of the account's conversations with the experts (ConversationMessageDTO, by MessageId). */
    static final String MESSAGES = "ExpertConversationMessages";
    /** An expert conversation's category (ConversationDTO.CATEGORY_ASK_AN_EXPERT) and its messages' (general). */
    static final int CONVERSATION_CATEGORY = 4;
    static final int MESSAGE_CATEGORY = 3;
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
        StubServer.route("/StubCareTeam/Expert/Answer", true, Expert::answer);
        StubServer.route("/Service/api/MobileAskAnExpert/SendExpertConversationReply", true, Expert::reply);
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
            list.add(marked(account, dto));
        }
        return list;
    }

    /**
     * The answered questions, the archive's and the account's own that an expert answered, whose question or answer
     * holds each of the words (in any case), as the question lists give them.
     */
    static JsonArray search(Accounts.Account account, String words) {
        List<JsonObject> answered = archive(account, 0);
        StubServer.store.list(account, "ExpertQuestions", 0).stream().filter(asked -> asked.has("Answer"))
                .forEach(asked -> answered.add(marked(account, asked)));
        JsonArray found = new JsonArray();
        for (JsonObject qa : answered) {
            String text = (qa.get("Question").getAsString() + " " + qa.get("Answer").getAsString()).toLowerCase();
            if (java.util.Arrays.stream(words.toLowerCase().trim().split("\\s+")).allMatch(text::contains)) {
                found.add(qa);
            }
        }
        return found;
    }

    /** The answer with the helpful / not helpful mark the account set on it (Status), if it set one. */
    private static JsonObject marked(Accounts.Account account, JsonObject dto) {
        for (JsonObject mark : StubServer.store.list(account, "ExpertQAStatus", 0)) {
            if (mark.get("QueryId").getAsString().equals(dto.get("QueryId").getAsString())) {
                dto.add("Status", mark.get("Status"));
            }
        }
        return dto;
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
                list.add(marked(call.account, mine.get(i)));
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

    /**
     * An expert answers one of the account's questions (the experts' side, which has no app here: QueryId, else the
     * oldest question waiting for its answer; Answer; ExpertId, else the first expert): the question in the account's list shows the answer and who gave it, and a
     * conversation with the expert begins in the account's messages, the question then the answer.
     */
    private static Object answer(StubServer.Call call) {
        JsonObject question = StubServer.store.list(call.account, "ExpertQuestions", 0).stream()
                .filter(asked -> call.str("QueryId") == null ? !asked.has("Answer") : asked.get("QueryId").getAsString().equals(call.str("QueryId")))
                .findFirst().orElse(null);
        String answer = call.str("Answer");
        if (question == null || answer == null || answer.trim().isEmpty()) {
            throw new StubServer.Failure(2, "An asked question and its answer are needed.");
        }
        JsonObject expert = expert(call.num("ExpertId") != 0 ? call.num("ExpertId") : data.getAsJsonArray("experts").get(0).getAsJsonObject().get("ExpertId").getAsLong());
        expert.entrySet().forEach(field -> question.add(field.getKey(), field.getValue()));
        question.addProperty("Answer", answer.trim());
        question.addProperty("AnswerDateTimeInMillis", StubServer.store.now());
        StubServer.store.save(call.account, "ExpertQuestions", "QueryId", question);
        String conversation = "expert-" + question.get("QueryId").getAsString();
        JsonObject asked = message(conversation, question.get("Question").getAsString(), question.get("Question").getAsString(),
                question.get("QuestionDateTimeInMillis").getAsLong());
        sender(asked, call.account);
        StubServer.store.save(call.account, MESSAGES, "MessageId", asked);
        JsonObject answered = message(conversation, question.get("Question").getAsString(), answer.trim(),
                question.get("AnswerDateTimeInMillis").getAsLong());
        answered.add("SenderId", expert.get("ExpertId"));
        answered.add("SenderName", expert.get("ExpertName"));
        answered.add("SenderDesignationLine1", expert.get("ExpertDesignationLine1"));
        answered.add("SenderDesignationLine2", expert.get("ExpertDesignationLine2"));
        answered.add("SenderQualification", expert.get("ExpertQualification"));
        answered.add("SenderDescription", expert.get("ExpertDescription"));
        answered.addProperty("SenderRole", 7);
        answered.addProperty("Status", 1);
        StubServer.store.save(call.account, MESSAGES, "MessageId", answered);
        return question;
    }

    /**
     * The account's reply in a conversation with an expert (AskExpertRequestDTO: the app's id for the message, the
     * conversation, its subject and the text), added to the conversation as the account's.
     */
    private static Object reply(StubServer.Call call) {
        String content = call.str("Content");
        if (content == null || content.trim().isEmpty() || call.str("MessageId") == null) {
            throw new StubServer.Failure(2, "A reply is needed.");
        }
        if (messages(call.account, call.str("ConversationId")).size() == 0) {
            throw new StubServer.Failure(2, "No such conversation.");
        }
        JsonObject reply = message(call.str("ConversationId"), call.str("Subject"), content.trim(), StubServer.store.now());
        reply.addProperty("MessageId", call.str("MessageId"));
        sender(reply, call.account);
        StubServer.store.save(call.account, MESSAGES, "MessageId", reply);
        return new JsonObject();
    }

    private static JsonObject message(String conversation, String subject, String content, long time) {
        JsonObject message = new JsonObject();
        message.addProperty("ConversationId", conversation);
        message.addProperty("MessageId", conversation + "-" + time);
        message.addProperty("Subject", subject);
        message.addProperty("Content", content);
        message.addProperty("CreateDateTime", time);
        message.addProperty("MessageCategory", MESSAGE_CATEGORY);
        message.addProperty("Status", 2);
        return message;
    }

    private static void sender(JsonObject message, Accounts.Account account) {
        message.addProperty("SenderId", account.patientId);
        message.addProperty("SenderName", account.patient.get("FirstName").getAsString() + " " + account.patient.get("LastName").getAsString());
        message.addProperty("SenderRole", 1);
    }

    /** The account's conversations with the experts (ConversationDTO), unread while an expert's message is its last. */
    static JsonArray conversations(Accounts.Account account) {
        java.util.Map<String, JsonObject> byId = new java.util.LinkedHashMap<>();
        for (JsonObject message : StubServer.store.list(account, MESSAGES, 0)) {
            JsonObject conversation = byId.computeIfAbsent(message.get("ConversationId").getAsString(), id -> {
                JsonObject created = new JsonObject();
                created.addProperty("ConversationId", id);
                created.add("Subject", message.get("Subject"));
                created.add("CreatedDatetime", message.get("CreateDateTime"));
                created.addProperty("Category", CONVERSATION_CATEGORY);
                created.addProperty("CRUDOperation", "U");
                return created;
            });
            conversation.add("ModifiedDatetime", message.get("CreateDateTime"));
            conversation.addProperty("ReadStatus", message.get("SenderRole").getAsInt() == 1 ? 2 : 1);
        }
        JsonArray list = new JsonArray();
        byId.values().forEach(list::add);
        return list;
    }

    /** The messages of one of the account's conversations with the experts, oldest first (none for another conversation). */
    static JsonArray messages(Accounts.Account account, String conversationId) {
        JsonArray list = new JsonArray();
        for (JsonObject message : StubServer.store.list(account, MESSAGES, 0)) {
            if (message.get("ConversationId").getAsString().equals(conversationId)) {
                list.add(message);
            }
        }
        return list;
    }

    /** When the account's conversations with the experts last changed. */
    static long latest(Accounts.Account account) {
        return StubServer.store.lastChange(account, MESSAGES);
    }
}

package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The psychosocial surveys (surveys.json, by SurveyType: 1 medicines, 2 support, 3 living with diabetes, 4 mood,
 * 5 sleep): GetSurveyQuestions hands the surveys of the type asked for as PsychoSocialSurveyResponseDTO, and
 * SaveSurveyAnswers keeps the answers given to their questions. The care team's side, which gives a patient a survey
 * to take, is stood in for by /StubCareTeam/Survey/Assign (SurveyType): home's card of the type (TaskType 98 + the
 * type, titled with its CardTitle) is handed out while the patient has not answered every survey of the type since.
 */
final class Survey {

    static final String ASSIGNED = "PsychoSocialSurveyAssigned";
    static final String ANSWERS = "PsychoSocialSurveyAnswers";
    /** Each type's CardTitle and its surveys (PsychoSocialSurveyDTO), as the app reads them. */
    private static final JsonArray TYPES = new JsonArray();

    private Survey() {
    }

    static void register() {
        try (InputStreamReader in = new InputStreamReader(Survey.class.getResourceAsStream("/surveys.json"), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(in).getAsJsonArray().forEach(type -> TYPES.add(surveys(type.getAsJsonObject())));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("/StubCareTeam/Survey/Assign", true, call -> {
            JsonObject assigned = new JsonObject();
            assigned.addProperty("SurveyType", type((int) call.num("SurveyType")).get("SurveyType").getAsInt());
            assigned.addProperty("AssignedDateTime", StubServer.store.now());
            return StubServer.store.save(call.account, ASSIGNED, "SurveyType", assigned);
        });
        StubServer.route("/Service/api/PsychoSocialSurvey/GetSurveyQuestions", true, call -> {
            JsonObject response = new JsonObject();
            response.add("PsychoSocialSurveysList", type((int) call.num("SurveyType")).get("PsychoSocialSurveysList"));
            return response;
        });
        StubServer.route("/Service/api/PsychoSocialSurvey/SaveSurveyAnswers", true, Survey::save);
    }

    /**
     * A type of surveys.json in the shape of the DTOs: each survey's id (ten times its type, plus its place), its
     * questions numbered from 1 (primary unless IsPrimary says 2, of the survey's QuestionType, 2 radio by default),
     * and each question's answers numbered from 1, as the survey screen numbers its buttons.
     */
    private static JsonObject surveys(JsonObject type) {
        JsonArray list = new JsonArray();
        JsonArray surveys = type.remove("Surveys").getAsJsonArray();
        for (int s = 0; s < surveys.size(); s++) {
            JsonObject survey = surveys.get(s).getAsJsonObject();
            survey.addProperty("SurveyID", type.get("SurveyType").getAsInt() * 10 + s + 1);
            survey.add("SurveyType", type.get("SurveyType"));
            survey.addProperty("DisplayOrder", s + 1);
            defaults(survey, "IsScoreApplicable", 2);
            JsonArray questions = survey.remove("Questions").getAsJsonArray();
            for (int q = 0; q < questions.size(); q++) {
                JsonObject question = questions.get(q).getAsJsonObject();
                question.addProperty("QuestionID", q + 1);
                question.addProperty("DisplayOrder", q + 1);
                question.addProperty("QuestionType", survey.has("QuestionType") ? survey.get("QuestionType").getAsInt() : 2);
                defaults(question, "IsPrimary", 1);
                JsonArray answers = question.remove("Answers").getAsJsonArray();
                for (int a = 0; a < answers.size(); a++) {
                    JsonObject answer = answers.get(a).getAsJsonObject();
                    answer.addProperty("AnswerID", a + 1);
                    defaults(answer, "FeedbackType", 1);
                    if (!answer.has("MutuallyExclusiveIDList")) {
                        answer.add("MutuallyExclusiveIDList", new JsonArray());
                    }
                }
                question.add("PsychoSocialSurveyResponseAnswerList", answers);
            }
            survey.add("PsychoSocialSurveyResponseQuestionList", questions);
            list.add(survey);
        }
        type.add("PsychoSocialSurveysList", list);
        return type;
    }

    private static void defaults(JsonObject item, String field, int value) {
        if (!item.has(field)) {
            item.addProperty(field, value);
        }
    }

    private static JsonObject type(int surveyType) {
        for (JsonElement type : TYPES) {
            if (type.getAsJsonObject().get("SurveyType").getAsInt() == surveyType) {
                return type.getAsJsonObject().deepCopy();
            }
        }
        throw new StubServer.Failure(2, "There is no survey of type " + surveyType + ".");
    }

    /**
     * PsychoSocialSurveySaveRequestDTO: each answer (PsychoSocialSurveyAnswerRequestDTO: the survey, the question,
     * the ids of the answers chosen, ','-separated) is kept with the survey's type and the time it came, once all of
     * them name a question of the survey and its answers.
     */
    private static Object save(StubServer.Call call) {
        JsonElement given = call.body.get("PsychoSocialSurveyAnswersList");
        JsonArray answers = given != null && given.isJsonArray() ? given.getAsJsonArray() : new JsonArray();
        for (JsonElement element : answers) {
            JsonObject answer = element.getAsJsonObject();
            JsonObject survey = type(answer.get("SurveyID").getAsInt() / 10).getAsJsonArray("PsychoSocialSurveysList").asList().stream()
                    .map(JsonElement::getAsJsonObject).filter(s -> s.get("SurveyID").equals(answer.get("SurveyID"))).findFirst()
                    .orElseThrow(() -> new StubServer.Failure(2, "There is no such survey."));
            JsonArray questions = survey.getAsJsonArray("PsychoSocialSurveyResponseQuestionList");
            int question = answer.get("QuestionID").getAsInt();
            for (String id : answer.get("AnswerIDs").getAsString().split(",")) {
                if (question < 1 || question > questions.size() || Integer.parseInt(id.trim()) < 1 || Integer.parseInt(id.trim())
                        > questions.get(question - 1).getAsJsonObject().getAsJsonArray("PsychoSocialSurveyResponseAnswerList").size()) {
                    throw new StubServer.Failure(2, "There is no such answer.");
                }
            }
            answer.add("SurveyType", survey.get("SurveyType"));
        }
        for (JsonElement answer : answers) {
            answer.getAsJsonObject().addProperty("SavedDateTime", StubServer.store.now());
            StubServer.store.save(call.account, ANSWERS, "StubId", answer.getAsJsonObject());
        }
        return new JsonObject();
    }

    /**
     * Home's survey cards: the card of each type given to the patient, while some survey of the type has no answers
     * saved since it was given; once each has, the card is done (3).
     */
    static void cards(Accounts.Account account) {
        Store store = StubServer.store;
        for (JsonObject assigned : store.list(account, ASSIGNED, 0)) {
            JsonObject type = type(assigned.get("SurveyType").getAsInt());
            boolean answered = type.getAsJsonArray("PsychoSocialSurveysList").asList().stream().allMatch(survey -> store.list(account, ANSWERS, 0)
                    .stream().anyMatch(answer -> answer.get("SurveyID").equals(survey.getAsJsonObject().get("SurveyID"))
                            && answer.get("SavedDateTime").getAsLong() > assigned.get("AssignedDateTime").getAsLong()));
            String id = String.valueOf(98 + type.get("SurveyType").getAsInt());
            JsonObject card = store.list(account, Home.TASKS, 0).stream().filter(task -> id.equals(task.get("TaskID").getAsString()))
                    .findFirst().orElse(null);
            int status = card != null && card.has("StatusId") ? card.get("StatusId").getAsInt() : 0;
            if (answered && card != null && status != 3) {
                card.addProperty("StatusId", 3);
                store.save(account, Home.TASKS, "TaskID", card);
            } else if (!answered && (card == null || status == 3)) {
                card = Home.task(id, Integer.parseInt(id));
                card.add("Title", type.get("CardTitle"));
                store.save(account, Home.TASKS, "TaskID", card);
            }
        }
    }
}

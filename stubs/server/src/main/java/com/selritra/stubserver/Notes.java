package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The note categories of a logbook entry and the comments of each (ElogCommentCategoryLookUpDTO, ElogCommentDTO), handed
 * out with the lookup data as CommentCategoryList. The notes screen lists them by position: Custom (the free text note,
 * no comments), Food, How I feel, Schedule, Activity and Medication. A comment's id is what an entry's note keeps.
 */
final class Notes {

    /** Each category's name, then its comments; a comment's id is 100 times its category's id plus its place. */
    private static final String[][] CATEGORIES = {
        {"Custom"},
        {"Food", "Ate out", "Larger meal than usual", "Snacked", "Skipped a meal"},
        {"How I feel", "Feeling good", "Tired", "Stressed", "Sick"},
        {"Schedule", "Travelling", "Worked late", "Slept in", "Weekend"},
        {"Activity", "Walked", "Worked out", "Less active than usual"},
        {"Medication", "Missed a dose", "Took it late", "Started a new medication"}};

    private Notes() {
    }

    static void lookups(JsonObject response) {
        JsonArray categories = new JsonArray();
        for (int i = 0; i < CATEGORIES.length; i++) {
            JsonArray comments = new JsonArray();
            for (int j = 1; j < CATEGORIES[i].length; j++) {
                JsonObject comment = new JsonObject();
                comment.addProperty("CommentId", (i + 1) * 100 + j);
                comment.addProperty("CommentLocaleDisplayName", CATEGORIES[i][j]);
                comments.add(comment);
            }
            JsonObject category = new JsonObject();
            category.addProperty("CommentCategoryId", i + 1);
            category.addProperty("CommentCategoryDescription", CATEGORIES[i][0]);
            category.add("CommentList", comments);
            categories.add(category);
        }
        response.add("CommentCategoryList", categories);
    }
}

package com.selritra.platform.android.ui.meallogger;

import org.json.JSONException;

/**
 * Receives the answer of a food service call: the response, or the exception that stopped it.
 */
public interface FoodServiceCallback<T> {
    void finishRecognition(T response, FoodRecognitionException ex) throws JSONException;
}

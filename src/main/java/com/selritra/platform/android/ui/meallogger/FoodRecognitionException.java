package com.selritra.platform.android.ui.meallogger;

/**
 * Exception for food recognition errors.
 */

public class FoodRecognitionException extends Exception {

    /**
     * Creates the exception with a message.
     *
     * @param message
     */
    public FoodRecognitionException(String message) {
        super(message);
    }

    /**
     * Creates the exception with a cause.
     *
     * @param cause
     */
    public FoodRecognitionException(Throwable cause) {
        // With only a cause given, Exception uses the cause's toString() as its message.
        super(cause);
    }

    /**
     * Creates the exception with a message and a cause.
     *
     * @param message
     * @param cause
     */
    public FoodRecognitionException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Plain data holder with public, mutable fields and no logic. GetClassName returns the simple
 * class name, computed once into a static field that is not final.
 */
package com.selritra.mobile.diabetes.viewmodel.learningLibrary;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;

public class QuizModel implements IWDObject {
    public static String CLASS_NAME = QuizModel.class.getSimpleName();

    public String question;
    public IStringList answers;
    public int correctAnswerIndex;
    public String correctAnswerMessage;
    public String wrongAnswerMessage;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}

/*
 * Holds one survey question: its id, type and text, title and sub-text string lists for answer
 * options, integer-keyed dictionaries for scores, child question ids and feedback types, a
 * feedback flag, a feedback dictionary and message, the selected answer ids, and a dictionary of
 * int lists for mutually exclusive options. It has no behaviour of its own.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IIntIntListDictionary;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;

public class PsychosocialSurveyModel implements IWDObject {
    public static final String CLASS_NAME = "PsychosocialSurveyModel";

    public int surveyQuestionId;

    public int surveyQuestionType;

    public String surveyQuestion;

    public IStringList answerOptionTitleTextList;

    public IStringList answerOptionSubTextList;

    public IIntIntDictionary answerScoreDictionary;

    public IIntIntDictionary answerChildQuestionIdDictionary;

    public IIntIntDictionary answerFeedbackTypeDictionary;

    public boolean isFeedbackMessageAvailable;

    public IIntStringDictionary feedbackMessageDictionary;

    public String feedbackMessage;
    /*
     * This saved integer list of all the selected answers for the question.
     */
    public IIntList selectedAnswerIdList;

    public IIntIntListDictionary surveyMutuallyExclusiveOptionList;

    /**
     * Returns CLASS_NAME, which matches the simple class name.
     */
    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}

/*
 * Turns a quiz question DTO into a display model and grades the user's choice.
 * createInsulinCalculatorQuizModel copies the question text and type, flattens the DTO's answers
 * into an IStringList of option texts, and remembers the position of the correct answer. The
 * caller then sets selectedOptionIndex, and getAnsweredStatus compares it with that stored
 * position.
 */
package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.IDCQuizAnswerDTO;
import com.selritra.mobile.diabetes.sync.dtos.IDCQuizQuestionDTO;

/**
 * Quiz view model.
 * Single model contains the information about question and options for particular question.
 */
public class InsulinCalculatorQuizModel implements IWDObject {
    /**
     * These are the possible questionType codes, as copied from the DTO; this class stores the
     * type but never branches on it.
     */
    public static final int QUESTION_TYPE_DROP_DOWN_LIST = 1;
    public static final int QUESTION_TYPE_RADIOBUTTON = 2;
    public static final int QUESTION_TYPE_SLIDER = 3;
    public static final int QUESTION_TYPE_TEXT_AREA = 4;
    public static final int QUESTION_TYPE_DATE = 5;
    public static final int QUESTION_TYPE_CHECKBOX = 6;
    public static final int QUESTION_TYPE_LABEL = 7;
    /**
     * Unanswered
     */
    public static final int STATUS_NOT_ANSWERED = 0;
    /**
     * Correctly answered.
     */
    public static final int STATUS_CORRECT_ANSWERED = 1;
    /**
     * Incorrectly answered.
     */
    public static final int STATUS_WRONG_ANSWERED = 2;
    /**
     * Answer options of the question
     */
    public IStringList optionList;
    /**
     * Question
     */
    public String question;
    public int questionType;
    /**
     * Selected answer index from given options
     */
    public int selectedOptionIndex = -1;
    /**
     * Source DTO the model was built from; only the factory method sets it, so a model made with
     * the bare constructor leaves it null.
     */
    public IDCQuizQuestionDTO taggedQuizQuestionDTO;
    /**
     * The index of the correct option among the optionList
     */
    private int correctAnswerIndex;

    public InsulinCalculatorQuizModel() {
    }

    /**
     * Options keep AnswerList order, so an option index is its answer's position in the DTO.
     * Example: answer ids 7, 9, 4 with CorrectAnswerID 9 give three options and correctAnswerIndex
     * 1. If no id matches, correctAnswerIndex stays 0; if several match, the last one wins.
     */
    public static InsulinCalculatorQuizModel createInsulinCalculatorQuizModel(IDCQuizQuestionDTO tagQuizQuestion) {
        InsulinCalculatorQuizModel quizModel = new InsulinCalculatorQuizModel();
        quizModel.taggedQuizQuestionDTO = tagQuizQuestion;
        quizModel.questionType = tagQuizQuestion.QuestionType;
        quizModel.question = tagQuizQuestion.Question;
        IWDObjectList answerList = tagQuizQuestion.AnswerList;
        IStringList optionList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
        for (int index = 0; index < answerList.Count(); index++) {
            IDCQuizAnswerDTO answerDTO = (IDCQuizAnswerDTO) answerList.GetItem(index);
            optionList.AddItem(answerDTO.Answer);
            if (answerDTO.AnswerID == tagQuizQuestion.CorrectAnswerID) {
                quizModel.correctAnswerIndex = index;
            }
        }
        quizModel.optionList = optionList;
        return quizModel;
    }

    /**
     * The answer status of the model based on its selectedOptionIndex
     *
     * @return status of the model
     */
    public int getAnsweredStatus() {
        // -1 is the field's starting value and means no choice; any other index, even one past the
        // options, is graded against correctAnswerIndex.
        if (selectedOptionIndex == -1) {
            return STATUS_NOT_ANSWERED;
        } else if (selectedOptionIndex == correctAnswerIndex) {
            return STATUS_CORRECT_ANSWERED;
        } else {
            return STATUS_WRONG_ANSWERED;
        }
    }

    @Override
    public String GetClassName() {
        return "InsulinCalculatorQuizModel";
    }
}

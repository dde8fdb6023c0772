/*
 * Holds one expert question with its answer, the questioner and the answering expert's details.
 * The framework identifies it through its class name and fixed event id.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * AskAnExpertDTO
 */
public class AskAnExpertDTO extends DataObject {

    public final static String TAG                    = "AskAnExpertDTO";

    public final static String EVENT_ID               = "AskAnExpertDTO";

    /**
     * Automatically generated serialVersionUID
     */
    private static final long  serialVersionUID       = ObjectStreamClass.lookup(AskAnExpertDTO.class).getSerialVersionUID();

    public String              CRUDOperation          = "U";

    public String              QueryId;

    public String              Question;

    public long                QuestionerId;

    public String              QuestionerName;

    public long                QuestionDateTimeInMillis;

    public String              Answer;
    
    /**
     * Codes 1 and 2. The AskedByMe value of 0 on a new instance matches neither.
     */
    public final static int    ASKED_BY_ME_YES = 1;

    public final static int    ASKED_BY_ME_NO  = 2;

    public long                AnswerDateTimeInMillis;

    public long                ExpertId;

    public String              ExpertName;

    public String              ExpertDesignationLine1;

    public String              ExpertDesignationLine2;

    public String              ExpertQualification;

    public String              ExpertDescription;

    public int                 AskedByMe;

    public int                 Status;

    /**
     * These two display strings are transient, so Java serialization skips them and they come back
     * null after deserialization. The long millisecond fields are still written.
     */
    transient public String    QuestionDisplayDateTime;

    transient public String    AnswerDisplayDateTime;

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}

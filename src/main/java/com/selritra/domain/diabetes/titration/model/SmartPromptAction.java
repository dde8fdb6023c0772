/*
 * Records the answer a user gave to a smart prompt, a status code, and a selected date held as a
 * long millisecond value, and supports copying and value comparison. DeepCloneEntity creates a
 * fresh instance and fills it through DeepCopy. CompareEntity first checks the runtime type of the
 * other entity and only then compares all three fields through Compare.
 */
package com.selritra.domain.diabetes.titration.model;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

/**
 * This entity contains the entered answer and the selected date.
 * 
 */
public class SmartPromptAction extends CloneableEntity
{
    // Constants
    public static final int ANSWER_ID_YES = 1;
    /**
     * The answer field is a plain int: SetAnswer does not limit it to these two codes, and its
     * default of 0 matches neither.
     */
    public static final int ANSWER_ID_NO = 2;

    // Members
    private int answer;
    private int status;
    private long selectedDateInMillis;

    // Methods
    public int GetAnswer()
    {
        return answer;
    }

    public void SetAnswer( int answer )
    {
        this.answer = answer;
    }

    public int GetStatus()
    {
        return status;
    }

    public void SetStatus( int status )
    {
        this.status = status;
    }

    public long GetSelectedDateInMillis()
    {
        return selectedDateInMillis;
    }

    public void SetSelectedDateInMillis( long selectedDateInMillis )
    {
        this.selectedDateInMillis = selectedDateInMillis;
    }

    public Entity DeepCloneEntity() throws DomainException
    {
        // Create new object
        SmartPromptAction smartPromptAction = new SmartPromptAction();
        // Deep copy
        DeepCopy( this, smartPromptAction );
        // Return deep cloned copy
        return smartPromptAction;
    }

    /**
     * All three fields are primitives, so the destination shares no state with the source once
     * this returns.
     */
    protected void DeepCopy( SmartPromptAction source, SmartPromptAction destination )
    {
        destination.answer = source.answer;
        destination.status = source.status;
        destination.selectedDateInMillis = source.selectedDateInMillis;
    }

    public boolean CompareEntity( Entity entity )
    {
        boolean isEqual = false;

        // Check entity types
        if ( PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes( this, entity ) )
        {
            // The cast runs only when CompareTypes returns true; otherwise isEqual stays false and
            // no cast is attempted.
            isEqual = Compare( this, (SmartPromptAction) entity );
        }

        return isEqual;
    }

    protected boolean Compare( SmartPromptAction left, SmartPromptAction right )
    {
        // All three fields must match exactly, so two actions with the same answer and status but
        // dates one millisecond apart compare unequal.
        return left.answer == right.answer && left.status == right.status && left.selectedDateInMillis == right.selectedDateInMillis;
    }

    public String GetClassName()
    {
        return "SmartPromptAction";
    }
}

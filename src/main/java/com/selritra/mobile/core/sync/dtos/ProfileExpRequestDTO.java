/*
 * Carries a list of profile exp strings and converts it to and from one delimited string, together
 * with value-based copy and compare operations for the framework.
 * getCSVRepresentationOfProfileExpData joins the items into one string, and
 * setCSVRepresentationOfProfileExpData splits such a string into a new list that replaces the old
 * one. clone rebuilds the list item by item. hashCode, equals and CompareEntity depend on
 * ProfileExpData alone.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

/**
 * DTO carrying the profile exp data of a request.
 *
 *
 */
public class ProfileExpRequestDTO extends DataObject implements Cloneable{

    /**
     * Tag used to log any exceptions or informations.
     */
    public static final String TAG = "ProfileExpRequestDTO";
    /**
     * EventId Code used in the event router to identify the listeners and publisher interested in this event.
     */
    public static final String EVENT_ID = "ProfileExpRequestDTO";

    public IStringList ProfileExpData;
    // used for CRUD entities
    public String CRUDOperation = "U";

    /**
     * Each item is appended followed by the delimiter, and then the final delimiter is cut off:
     * items "a" and "b" with ";" build "a;b;" and return "a;b". A null or empty list returns null,
     * not an empty string.
     */
    public String getCSVRepresentationOfProfileExpData(String delimiter) {
        String CSVRepresentationOfProfileExpData = null;
        if (ProfileExpData != null && ProfileExpData.Count() > 0) {
            StringBuilder temp = new StringBuilder();
            for (int index = 0; index < ProfileExpData.Count(); index++) {
                temp.append(ProfileExpData.GetItem(index));
                temp.append(delimiter);
            }
            CSVRepresentationOfProfileExpData =
                    temp.toString().substring(0, temp.length() - delimiter.length());
        }
        return CSVRepresentationOfProfileExpData;
    }

    /**
     * This method sets the list of type strings which contains the information of profile exp.
     *
     * @param aCSVRepresentationOfProfileExpData
     */
    public void setCSVRepresentationOfProfileExpData(String aCSVRepresentationOfProfileExpData, String delimiter) {
        // A null argument leaves the current list untouched.
        if (aCSVRepresentationOfProfileExpData != null) {
            // StringTokenizer treats every character of delimiter as a separator and skips empty
            // tokens. So "a;;b" split on ";" yields two items, "a" and "b", and an empty string
            // yields an empty list. Joining and then splitting gives back the same list only when
            // no item is empty or contains a delimiter character.
            StringTokenizer commaSeparatedString =
                    new StringTokenizer(aCSVRepresentationOfProfileExpData, delimiter);
            IStringList valueList = new StringList();
            while (commaSeparatedString.hasMoreTokens()) {
                valueList.AddItem(commaSeparatedString.nextToken());
            }
            // The parsed list replaces the previous one; it is not appended to it.
            ProfileExpData = valueList;
        }
    }
    
    /**
     * Serialization version derived from the class structure.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(ProfileExpRequestDTO.class).getSerialVersionUID();

    @Override
    public ProfileExpRequestDTO clone() throws CloneNotSupportedException {
        ProfileExpRequestDTO profileExpData = new ProfileExpRequestDTO();        
        if (this.ProfileExpData != null) {
            // Items go into a fresh StringList, so adding to or removing from the copy's list
            // leaves this instance's list as it was.
            IStringList profileExpDataList = new StringList();
            for (int count = 0; count < this.ProfileExpData.Count(); count++) {
                profileExpDataList.AddItem(this.ProfileExpData.GetItem(count));
            }
            profileExpData.ProfileExpData = profileExpDataList;
        }
        return profileExpData;
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // The hash comes from the list's own hashCode, in line with equals, which relies on the
        // list's equals; both follow whatever value rules IStringList implements.
        result = PRIME * result + ((this.ProfileExpData == null) ? 0 : this.ProfileExpData.hashCode());
        return result;
    }
    
    @Override
    public boolean equals( Object obj ) {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        if ( this.getClass() != obj.getClass() )
            return false;
        ProfileExpRequestDTO other = (ProfileExpRequestDTO) obj;
        if ( this.ProfileExpData == null ) {
            if ( other.ProfileExpData != null )
                return false;
        } else if ( !this.ProfileExpData.equals(other.ProfileExpData) )
            return false;
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException exception) {
            // DeepCloneEntity may only declare DomainException, so the CloneNotSupportedException
            // is wrapped and kept as the cause.
            DomainException domainException = new DomainException();
            domainException.initCause(exception);
            throw domainException;
        }
    }

    @Override
    public boolean CompareEntity(final Entity anotherEntity) {
        // Delegates to equals, so two instances match when their ProfileExpData lists are equal or
        // both null.
        return this.equals(anotherEntity);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }    
}

/*
 * Describes one named, coloured bucket with a type code, an upper limit and a list of integer ids,
 * as a DataObject entity. The ids can travel as delimited text through the paired CSV getter and
 * setter. clone copies the list element by element, so the copy can be changed without touching
 * the source. equals and hashCode cover Color, IdList, Name, Type and UpperLimit; CRUDOperation
 * takes part in neither and is not copied by clone.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.IntList;
import com.selritra.framework.Entity;
import com.selritra.framework.IIntList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

/**
 * Type is meant to hold one of the BUCKET_TYPE codes, but nothing in this class checks that it
 * does.
 */
public class BucketDTO extends DataObject implements Cloneable {
    public static final int BUCKET_TYPE_BG = 1;
    public static final int BUCKET_TYPE_BP = 2;
    public static final int BUCKET_TYPE_CGM = 3;
    public static final int BUCKET_TYPE_HEART_RATE = 6;
    public static final int BUCKET_TYPE_SYSTOLIC_BP = 5;
    public static final int BUCKET_TYPE_TIME_IN_RANGE = 4;
    public static final int BUCKET_TYPE_WEIGHT = 7;
    public static final String EVENT_ID = "BucketDTO";
    public static final String TAG = "BucketDTO";
    public static final int TIME_IN_RANGE_SECTION_ID_HIGH = 4;
    public static final int TIME_IN_RANGE_SECTION_ID_IN_TARGET = 3;
    public static final int TIME_IN_RANGE_SECTION_ID_LOW = 2;
    public static final int TIME_IN_RANGE_SECTION_ID_VERY_HIGH = 5;
    public static final int TIME_IN_RANGE_SECTION_ID_VERY_LOW = 1;
    private static final long serialVersionUID = ObjectStreamClass.lookup(BucketDTO.class).getSerialVersionUID();
    public String Color;
    public IIntList IdList;
    public String Name;
    public int Type;
    public double UpperLimit;
    public String CRUDOperation = "U";

    // Joins the ids with the delimiter; returns null when there are no ids.
    public String getCSVRepresentationOfIdList(String delimiter) {
        StringBuilder builder = new StringBuilder();
        String result;
        if (this.IdList != null && this.IdList.Count() > 0) {
            for (int i = 0; i < this.IdList.Count(); i++) {
                builder.append(Integer.valueOf(this.IdList.GetItem(i)));
                builder.append(delimiter);
            }
            // Each id is followed by the delimiter, so the last one is cut off: ids 4, 7, 9 with
            // "," build "4,7,9," and return "4,7,9".
            result = builder.toString().substring(0, builder.length() - delimiter.length());
        } else {
            result = null;
        }
        return result;
    }

    public void setCSVRepresentationOfIdList(String idList, String delimiter) {
        // A null string leaves the current IdList untouched rather than clearing it.
        if (idList != null) {
            // StringTokenizer splits on every single character of the delimiter and drops empty
            // tokens, so "4,,7" with "," yields 4 and 7, and "" yields an empty list.
            StringTokenizer tokenizer = new StringTokenizer(idList, delimiter);
            IIntList list = new IntList();
            while (tokenizer.hasMoreTokens()) {
                // A token that is not an integer makes parseInt throw NumberFormatException;
                // IdList is then unchanged because the new list is assigned only after the loop
                // finishes.
                list.AddItem(Integer.valueOf(Integer.parseInt(tokenizer.nextToken())));
            }
            this.IdList = list;
        }
    }

    @Override
    public BucketDTO clone() throws CloneNotSupportedException {
        BucketDTO output = new BucketDTO();
        output.Color = this.Color;
        // A null IdList stays null in the copy; otherwise a fresh IntList receives the same values
        // in the same order.
        if (this.IdList != null) {
            IntList idListCopy = new IntList();
            for (int i = 0; i < this.IdList.Count(); i++) {
                idListCopy.AddItem(Integer.valueOf(this.IdList.GetItem(i)));
            }
            output.IdList = idListCopy;
        }
        output.Name = this.Name;
        output.Type = this.Type;
        output.UpperLimit = this.UpperLimit;
        return output;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field, in the same field
        // order equals uses, so equal objects hash alike.
        int result = ((this.Color == null ? 0 : this.Color.hashCode()) + 31) * 31;
        int result2 = (result + (this.IdList == null ? 0 : this.IdList.hashCode())) * 31;
        int result3 = (result2 + (this.Name != null ? this.Name.hashCode() : 0)) * 31 + this.Type;
        // The double is reduced to 32 bits by XORing the high and low halves of its raw bit
        // pattern.
        long upperLimitBits = Double.doubleToLongBits(this.UpperLimit);
        return result3 * 31 + (int) (upperLimitBits >>> 32 ^ upperLimitBits);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        BucketDTO objectToCompare = (BucketDTO) o;
        if (this.Color == null) {
            if (objectToCompare.Color != null) {
                return false;
            }
        } else if (!this.Color.equals(objectToCompare.Color)) {
            return false;
        }
        if (this.IdList == null) {
            if (objectToCompare.IdList != null) {
                return false;
            }
        } else if (!this.IdList.equals(objectToCompare.IdList)) {
            return false;
        }
        if (this.Name == null) {
            if (objectToCompare.Name != null) {
                return false;
            }
        } else if (!this.Name.equals(objectToCompare.Name)) {
            return false;
        }
        if (this.Type != objectToCompare.Type) {
            return false;
        }
        // Comparing bit patterns makes NaN equal to NaN and keeps 0.0 and -0.0 apart, which
        // matches how hashCode treats UpperLimit.
        if (Double.doubleToLongBits(this.UpperLimit) != Double.doubleToLongBits(objectToCompare.UpperLimit)) {
            return false;
        }
        return true;
    }

    /**
     * Wraps the checked CloneNotSupportedException as the cause of a DomainException so Entity
     * callers see only DomainException.
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            DomainException ex = new DomainException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Gives false for null or an entity of any other class.
     */
    @Override
    public boolean CompareEntity(Entity entityObj) {
        return equals(entityObj);
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}

/*
 * Wraps the result of a test-strip subscription call: one subscription detail, a list of addresses
 * and an address-validity flag. clone deep-copies both nested parts through their own clone
 * methods. equals and hashCode cover the flag, the list and the detail, so the nested objects' own
 * equality decides the outcome. DeepCloneEntity and CompareEntity expose clone and equals through
 * the Entity interface.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class TestStripSubscriptionResponseDTO extends DataObject implements Cloneable {
    public static final String TAG = "TestStripSubscriptionResponseDTO";
    private static final long serialVersionUID =  java.io.ObjectStreamClass.lookup(TestStripSubscriptionResponseDTO.class).getSerialVersionUID();
    public String CRUDOperation = "U";
    public TestStripSubscriptionLookUpDTO TestStripSubscriptionDetail;
    public static final int IS_VALID_ADDRESS_YES = 1;
    public static final int IS_VALID_ADDRESS_NO = 2;
    /**
     * Expected to be IS_VALID_ADDRESS_YES (1) or IS_VALID_ADDRESS_NO (2); 0 when not set.
     */
    public int isValidAddress;
    public com.selritra.framework.IWDObjectList TestStripSubscriptionAddressList;

    public static final String EVENT_ID = "TestStripSubscriptionResponseDTO";
    public String GetEventId()
    {
        return EVENT_ID ;
    }

    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public TestStripSubscriptionResponseDTO clone() throws CloneNotSupportedException {
        TestStripSubscriptionResponseDTO cloneInstance = new TestStripSubscriptionResponseDTO();

        cloneInstance.isValidAddress = this.isValidAddress;
        // A null list stays null in the copy rather than becoming an empty list.
        if(this.TestStripSubscriptionAddressList != null)
        {
            com.selritra.android.core.collections.WDObjectList sourceList = new com.selritra.android.core.collections.WDObjectList();
            // Each item is cast to PatientShippingAddressLookUpDTO and cloned, so the list must
            // hold only that type with no null entries, or the cast or the clone call throws. The
            // copies go into a new WDObjectList in the original order.
            for(int i=0; i < this.TestStripSubscriptionAddressList.Count();i++)
            {
                PatientShippingAddressLookUpDTO dto = (PatientShippingAddressLookUpDTO) this.TestStripSubscriptionAddressList.GetItem(i);
                sourceList.AddItem(dto.clone());
            }
            cloneInstance.TestStripSubscriptionAddressList = sourceList;
        }
        // The detail is copied through TestStripSubscriptionLookUpDTO.clone, so its CRUDOperation
        // is also reset to "U" in the copy.
        if(this.TestStripSubscriptionDetail !=null)
        {
            cloneInstance.TestStripSubscriptionDetail = this.TestStripSubscriptionDetail.clone();
        }

        return cloneInstance;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + isValidAddress;
        // Relies on the list's own hashCode; a null list contributes 0.
        result = prime * result + ((TestStripSubscriptionAddressList == null) ? 0 : TestStripSubscriptionAddressList.hashCode());
        result = prime * result + ((TestStripSubscriptionDetail == null) ? 0 : TestStripSubscriptionDetail.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TestStripSubscriptionResponseDTO other = (TestStripSubscriptionResponseDTO) obj;
        if (isValidAddress != other.isValidAddress)
            return false;
        if (TestStripSubscriptionAddressList == null) {
            if (other.TestStripSubscriptionAddressList != null)
                return false;
        } else if (!TestStripSubscriptionAddressList.equals(other.TestStripSubscriptionAddressList))
            return false;
        if (TestStripSubscriptionDetail == null) {
            if (other.TestStripSubscriptionDetail != null)
                return false;
        } else if (!TestStripSubscriptionDetail.equals(other.TestStripSubscriptionDetail))
            return false;
        return true;
    }

    /**
     * Any CloneNotSupportedException raised while cloning this object or its nested parts is
     * rewrapped as a DomainException with the original cause.
     */
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            DomainException dException = new DomainException();
            dException.initCause(e);
            throw dException;
        }
    }

    public boolean CompareEntity(Entity dObj) {
        return this.equals(dObj);
    }

}

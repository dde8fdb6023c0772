/*
 * Carries the state of one test-strip subscription: frequencies, shipment timestamps, address id,
 * status and time-zone data. It gives that state value semantics. clone copies all twelve data
 * fields into a new instance, equals compares those same fields one by one and returns false at
 * the first difference, and hashCode mixes them in the same order. DeepCloneEntity and
 * CompareEntity expose clone and equals through the Entity interface, and
 * TestStripSubscriptionResponseDTO calls this clone when deep-copying its detail. CRUDOperation
 * stays out of all of them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class TestStripSubscriptionLookUpDTO extends DataObject implements Cloneable {
    public static final String TAG = "TestStripSubscriptionLookUpDTO";
    private static final long serialVersionUID =  java.io.ObjectStreamClass.lookup(TestStripSubscriptionLookUpDTO.class).getSerialVersionUID();
    /**
     * Not copied by clone and not compared by equals, so a copy always starts back at "U".
     */
    public String CRUDOperation = "U";
    public int DailyTestFrequency;
    public int OrderDeliveryFrequency;
    public long AddressID;
    public long NextShipmentDateInMilis;
    public long LastDeliveredShipmentDateInMillis;
    public int NumberOfStrips;
    /**
     * Expected to hold STATUS_ID_ACTIVE (1) or STATUS_ID_CANCELLED (2); the default 0 matches
     * neither.
     */
    public int StatusID;
    public int TimeZoneOffsetInMins;
    /**
     * OlsonId is the only reference field, so it is the only one equals and hashCode guard against
     * null.
     */
    public String OlsonId;
    public static final int STATUS_ID_ACTIVE = 1;
    public static final int STATUS_ID_CANCELLED = 2;
    public int DeliveredShipmentDailyTestFrequency;
    public static final int CANCEL_ORDER_OPTION_APPLICABLE_YES = 1;
    public static final int CANCEL_ORDER_OPTION_APPLICABLE_NO = 2;
    /**
     * Expected to hold CANCEL_ORDER_OPTION_APPLICABLE_YES (1) or CANCEL_ORDER_OPTION_APPLICABLE_NO
     * (2); a fresh instance has 0, which is neither.
     */
    public int CancelOrderOptionApplicable;
    public long DeliveredOrderCount;

    public static final String EVENT_ID = "TestStripSubscriptionLookUpDTO";
    public String GetEventId()
    {
        return EVENT_ID ;
    }

    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public TestStripSubscriptionLookUpDTO clone() throws CloneNotSupportedException {
        // All copied fields are primitives or a String, so the copy is fully independent of the
        // source.
        TestStripSubscriptionLookUpDTO cloneInstance = new TestStripSubscriptionLookUpDTO();

        cloneInstance.DailyTestFrequency = this.DailyTestFrequency;
        cloneInstance.OrderDeliveryFrequency = this.OrderDeliveryFrequency;
        cloneInstance.AddressID = this.AddressID;
        cloneInstance.NextShipmentDateInMilis = this.NextShipmentDateInMilis;
        cloneInstance.LastDeliveredShipmentDateInMillis = this.LastDeliveredShipmentDateInMillis;
        cloneInstance.NumberOfStrips = this.NumberOfStrips;
        cloneInstance.StatusID = this.StatusID;
        cloneInstance.TimeZoneOffsetInMins = this.TimeZoneOffsetInMins;
        cloneInstance.OlsonId = this.OlsonId;
        cloneInstance.DeliveredShipmentDailyTestFrequency = this.DeliveredShipmentDailyTestFrequency;
        cloneInstance.CancelOrderOptionApplicable = this.CancelOrderOptionApplicable;
        cloneInstance.DeliveredOrderCount = this.DeliveredOrderCount;

        return cloneInstance;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + DailyTestFrequency;
        result = prime * result + OrderDeliveryFrequency;
        // Long fields are folded to an int by XOR-ing the high 32 bits into the low 32, the same
        // result as Long.hashCode. For example, AddressID 5 gives 5 ^ 0 = 5, and a value of 1L<<32
        // gives 1 after the cast.
        result = prime * result + (int) (AddressID ^ (AddressID >>> 32));
        result = prime * result + (int) (NextShipmentDateInMilis ^ (NextShipmentDateInMilis >>> 32));
        result = prime * result + (int) (LastDeliveredShipmentDateInMillis ^ (LastDeliveredShipmentDateInMillis >>> 32));
        result = prime * result + NumberOfStrips;
        result = prime * result + StatusID;
        result = prime * result + TimeZoneOffsetInMins;
        result = prime * result + ((OlsonId == null) ? 0 : OlsonId.hashCode());
        result = prime * result + DeliveredShipmentDailyTestFrequency;
        result = prime * result + CancelOrderOptionApplicable;
        result = prime * result + (int) (DeliveredOrderCount ^ (DeliveredOrderCount >>> 32));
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
        TestStripSubscriptionLookUpDTO other = (TestStripSubscriptionLookUpDTO) obj;
        if (DailyTestFrequency != other.DailyTestFrequency)
            return false;
        if (OrderDeliveryFrequency != other.OrderDeliveryFrequency)
            return false;
        if (AddressID != other.AddressID)
            return false;
        if (NextShipmentDateInMilis != other.NextShipmentDateInMilis)
            return false;
        if (LastDeliveredShipmentDateInMillis != other.LastDeliveredShipmentDateInMillis)
            return false;
        if (NumberOfStrips != other.NumberOfStrips)
            return false;
        if (StatusID != other.StatusID)
            return false;
        if (TimeZoneOffsetInMins != other.TimeZoneOffsetInMins)
            return false;
        // Two null OlsonId values count as equal; a null on only one side makes the objects
        // unequal.
        if (OlsonId == null) {
            if (other.OlsonId != null)
                return false;
        } else if (!OlsonId.equals(other.OlsonId))
            return false;
        if (DeliveredShipmentDailyTestFrequency != other.DeliveredShipmentDailyTestFrequency)
            return false;
        if (CancelOrderOptionApplicable != other.CancelOrderOptionApplicable)
            return false;
        if (DeliveredOrderCount != other.DeliveredOrderCount)
            return false;
        return true;
    }


    /**
     * Converts CloneNotSupportedException into DomainException with the original as cause, so
     * callers deal only with the framework's exception type.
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

    /**
     * Equality here follows equals, so an argument of another class, or null, gives false.
     */
    public boolean CompareEntity(Entity dObj) {
        return this.equals(dObj);
    }

}

package com.selritra.mobile.core.sync.dtos;

import com.selritra.android.core.collections.IntList;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IIntList;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

/**
 * DTO used in the network flow to submit a network request.
 * 
 * 
 */
public class NetRequestDTO extends DataObject implements Cloneable{

    /**
     * Tag used to log any exceptions or informations.
     */
    public static final String TAG = "NetRequestDTO";

    /**
     * EventId Code used in the event router to identify the listeners and publisher interested in this event.
     */
    public static final String EVENT_ID = "NetRequestDTO";

    /**
     * Char codes of CRUD operations. CRUDType is a char field and clone copies it; CRUDOperation
     * below is a separate String field with its own default of "U".
     */
    public static final char CRUD_OPERATION_CREATE = 'C';
    public static final char CRUD_OPERATION_READ = 'R';
    public static final char CRUD_OPERATION_UPDATE = 'U';
    public static final char CRUD_OPERATION_DELETE = 'D';
    public static final char CRUD_OPERATION_READ_1 = 'S';
    public static final char CRUD_OPERATION_READ_2 = 'T';
    public char CRUDType;

    // used for CRUD entities
    public String CRUDOperation = "U";
    /**
     * Value of ClearCacheFlag indicating that a cache clearing is required.
     */
    public static final int CLEAR_CACHE_REQUIRED = 1;

    /**
     * Value of ClearCacheFlag indicating that a cache clearing is not required.
     */
    public static final int CLEAR_CACHE_NOT_REQUIRED = 0;

    /**
     * Indicates whether a cache clearing is required; one of the CLEAR_CACHE_* values.
     */
    public int ClearCacheFlag;

    public static final int DATAFORMAT_PLAIN = 0;

    public static final int DATAFORMAT_ENCRYPTED = 1;

    /**
     * This flag indicates whether this is a synchronous request.
     */
    public int IsSynchronousRequest;

    /**
     * This flag indicates whether the dto is to persisted
     */
    public transient boolean IsPersistable;

    /**
     * This is the unique Identifier for the request.
     */
    public String UniqueId;

    /**
     * The current data format of this net request; one of the DATAFORMAT_* values.
     */
    public int CurrentDataFormat;

    /**
     * The network request to be executed.
     */
    public String RequestType;

    /**
     * The type of response expected.
     */
    public String ResponseType;

    /** The Url to which the Request should be posted. */
    public String Url;

    /** The HTTP Operation Type GET/POST. */
    public int HttpOperationType;

    /** Default value for GET operation */
    public static final int HTTP_OPERATION_GET = 0;

    /** Default value for POST operation */
    public static final int HTTP_OPERATION_POST = 1;

    /** The request string. */
    public String RequestString;

    /**
     * This is updated when this NetRequestDTO fails when executed.
     */
    public int FailureCount;

    /**
     * This is the time stamp when this object was created.
     */
    public long CreatedDateTime;

    /**
     * This contains the protocol version number to be communicated to the server.
     */
    public String ProtocolVersion;

    /**
     * The priority of the request.
     */
    public int Priority;

    /**
     * A boolean to indicate if this Net request is under progress.
     */
    public transient boolean IsProcessing;

    /**
     * The name of the delegate class handling the result of this request.
     */
    public String DelegateClassName;

    /** The polling interval in millis (expectation). */
    public long PollingIntervalInMillies;

    /**
     * Flag to treat any kind of response, including a server error, as a success.
     */
    public int TreatAnyKindOfResponseAsSuccess;

    public IIntList SubscribedFailureTypeNotifyingList;

    /**
     * Representation of SubscribedFailureTypeNotifyingList in CSV string
     * 
     * @return CSVRepresentationOfSubscribedFailureTypeNotifyingList
     */
    public String getCSVRepresentationOfSubscribedFailureTypeNotifyingList(String delimiter) {
        // Returns null, not an empty string, when the list is null or empty. Each item is followed
        // by the delimiter and the last delimiter is cut off, so items 3 and 7 with "," give
        // "3,7".
        String CSVRepresentationOfSubscribedFailureTypeNotifyingList = null;
        if (SubscribedFailureTypeNotifyingList != null && SubscribedFailureTypeNotifyingList.Count() > 0) {
            StringBuilder temp = new StringBuilder();
            for (int index = 0; index < SubscribedFailureTypeNotifyingList.Count(); index++) {
                temp.append(SubscribedFailureTypeNotifyingList.GetItem(index));
                temp.append(delimiter);
            }
            CSVRepresentationOfSubscribedFailureTypeNotifyingList =
                    temp.toString().substring(0, temp.length() - delimiter.length());
        }
        return CSVRepresentationOfSubscribedFailureTypeNotifyingList;
    }

    /**
     * Sets the content of SubscribedFailureTypeNotifyingList
     * 
     * @param aCSVRepresentationOfSubscribedFailureTypeNotifyingList
     */
    public void setCSVRepresentationOfSubscribedFailureTypeNotifyingList(
            String aCSVRepresentationOfSubscribedFailureTypeNotifyingList, String delimiter) {
        // A null argument leaves the current list untouched, while an empty string yields an empty
        // list.
        if (aCSVRepresentationOfSubscribedFailureTypeNotifyingList != null) {
            // StringTokenizer treats every character of delimiter as a separator and skips empty
            // tokens, so "3,,7" with "," gives 3 and 7.
            StringTokenizer commaSeparatedString =
                    new StringTokenizer(aCSVRepresentationOfSubscribedFailureTypeNotifyingList, delimiter);
            IIntList valueList = new IntList();
            while (commaSeparatedString.hasMoreTokens()) {
                // Tokens go straight to Integer.parseInt, so " 7" or "x" throws
                // NumberFormatException. The field is assigned only after the loop, so a failed
                // parse leaves the old list in place.
                valueList.AddItem(Integer.parseInt(commaSeparatedString.nextToken()));
            }
            SubscribedFailureTypeNotifyingList = valueList;
        }
    }

    public String ContainedObjectUniqueId;

    public int RetryLimitOnFailure;

    /**
     * Java serialization skips this field, as it does IsPersistable and IsProcessing, so a
     * deserialized copy has null here. clone, by contrast, carries all three over.
     */
    public transient IWDObjectList RequestHttpHeaderList;

    /**
     * Serialization version derived from the class structure.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(NetRequestDTO.class).getSerialVersionUID();

    @Override
    public NetRequestDTO clone() throws CloneNotSupportedException {
        // The copy is a new instance filled field by field rather than super.clone(). Both lists
        // get new containers, so the copy shares no list with the original. Strings are shared,
        // which is harmless as they are immutable.
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = this.UniqueId;
        netRequestDTO.RequestType = this.RequestType;
        netRequestDTO.ResponseType = this.ResponseType;
        netRequestDTO.HttpOperationType = this.HttpOperationType;
        netRequestDTO.ClearCacheFlag = this.ClearCacheFlag;
        netRequestDTO.CurrentDataFormat = this.CurrentDataFormat;
        netRequestDTO.Url = this.Url;
        netRequestDTO.IsSynchronousRequest = this.IsSynchronousRequest;
        netRequestDTO.IsPersistable = this.IsPersistable;
        netRequestDTO.DelegateClassName = this.DelegateClassName;
        netRequestDTO.RequestString = this.RequestString;
        netRequestDTO.FailureCount = this.FailureCount;
        netRequestDTO.CreatedDateTime = this.CreatedDateTime;
        netRequestDTO.ProtocolVersion = this.ProtocolVersion;
        netRequestDTO.Priority = this.Priority;
        netRequestDTO.IsProcessing = this.IsProcessing;
        netRequestDTO.CRUDType = this.CRUDType;
        netRequestDTO.PollingIntervalInMillies = this.PollingIntervalInMillies;
        netRequestDTO.TreatAnyKindOfResponseAsSuccess = this.TreatAnyKindOfResponseAsSuccess;
        if (this.SubscribedFailureTypeNotifyingList != null) {
            IIntList subscribedFailureTypeNotifyingList = new IntList();
            for (int count = 0; count < this.SubscribedFailureTypeNotifyingList.Count(); count++) {
                subscribedFailureTypeNotifyingList.AddItem(this.SubscribedFailureTypeNotifyingList.GetItem(count));
            }
            netRequestDTO.SubscribedFailureTypeNotifyingList = subscribedFailureTypeNotifyingList;
        }
        netRequestDTO.ContainedObjectUniqueId = this.ContainedObjectUniqueId;
        netRequestDTO.RetryLimitOnFailure = this.RetryLimitOnFailure;
        if (this.RequestHttpHeaderList != null) {
            IWDObjectList requestHttpHeaderList = new WDObjectList();
            for (int count = 0; count < this.RequestHttpHeaderList.Count(); count++) {
                // Every header item must be an HttpHeaderDTO or the cast throws
                // ClassCastException. Each header is cloned rather than shared.
                requestHttpHeaderList.AddItem(((HttpHeaderDTO) this.RequestHttpHeaderList.GetItem(count)).clone());
            }
            netRequestDTO.RequestHttpHeaderList = requestHttpHeaderList;
        }
        return netRequestDTO;
    }

    @Override
    public int hashCode() {
        // Identity rests on UniqueId alone, matching equals. Requests with the same UniqueId hash
        // and compare alike whatever their other fields hold. A null UniqueId hashes to 31.
        int prime = 31;
        int result = 1;
        result = prime * result + ((this.UniqueId == null) ? 0 : this.UniqueId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (this.getClass() != obj.getClass())
            return false;
        NetRequestDTO other = (NetRequestDTO) obj;
        // Two requests that both have a null UniqueId are equal.
        if (this.UniqueId == null) {
            if (other.UniqueId != null)
                return false;
        }
        else if (!this.UniqueId.equals(other.UniqueId))
            return false;
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            // A CloneNotSupportedException becomes a DomainException with the original as its
            // cause, so Entity callers deal only with DomainException.
            return this.clone();
        }
        catch (CloneNotSupportedException exception) {
            DomainException domainException = new DomainException();
            domainException.initCause(exception);
            throw domainException;
        }
    }

    @Override
    public boolean CompareEntity(final Entity anotherEntity) {
        // Returns false for null or for any entity that is not exactly a NetRequestDTO, since
        // equals checks getClass().
        return this.equals(anotherEntity);
    }

    @Override
    public String GetClassName() {
        // Uses the runtime class, so a subclass reports its own simple name, without the package.
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}

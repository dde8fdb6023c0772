/*
 * Holds the result of one network exchange (response and error bytes, a suggested file name,
 * response headers and the request that produced it) as a DataObject that can be copied and
 * compared by value. clone builds a fresh instance field by field. It copies both byte arrays,
 * clones the embedded NetRequestDTO and clones each HttpHeaderDTO into a new header list, so the
 * copy gets its own arrays, request and list. hashCode and equals use the same five fields so they
 * stay consistent, and DeepCloneEntity and CompareEntity route the framework's Entity operations
 * onto clone and equals.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.Arrays;

/**
 * DTO used in the network flow to receive a network response.
 * 
 * 
 */
public class NetResponseDTO extends DataObject implements Cloneable{

    /**
     * Tag used to log any exceptions or informations.
     */
    public static final String TAG = "NetResponseDTO";

    /**
     * EventId Code used in the event router to identify the listeners and publisher interested in this event.
     */
    public static final String EVENT_ID = "NetResponseDTO";

    /**
     * Copied by clone but used by neither hashCode nor equals, so two responses that differ only
     * in this value compare equal.
     */
    public String CRUDOperation = "U";

    /**
     * This contains the byte stream of the response.
     */
    public byte[] Response;

    /**
     * The error byte stream.
     */
    public byte[] Error;

    /**
     * The suggested file name.
     */
    public String SuggestedFileName;

    /** The net request. */
    public NetRequestDTO NetRequest;

    /**
     * clone casts every element to HttpHeaderDTO, so each item put in this list must be an
     * HttpHeaderDTO or cloning fails with a ClassCastException.
     */
    public IWDObjectList ResponseHttpHeaderList;
    
    /**
     * Serialization version derived from the class structure.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(NetResponseDTO.class).getSerialVersionUID();
    
    @Override
    public NetResponseDTO clone() throws CloneNotSupportedException {
        NetResponseDTO netResponseDTO = new NetResponseDTO();
        netResponseDTO.CRUDOperation = this.CRUDOperation;
        if (this.Response != null) {
            // The array is cloned rather than shared, so changing the copy's bytes cannot change
            // this response.
            netResponseDTO.Response = this.Response.clone();
        }
        if (this.Error != null) {
            netResponseDTO.Error = this.Error.clone();
        }        
        netResponseDTO.SuggestedFileName = this.SuggestedFileName;
        if (this.NetRequest != null) {
            // NetRequestDTO.clone copies its fields and rebuilds its failure-type and header
            // lists, so the nested request in the copy is separate from this one.
            netResponseDTO.NetRequest = this.NetRequest.clone();
        }
        if (this.ResponseHttpHeaderList != null) {
            IWDObjectList responseHttpHeaderList = new WDObjectList();
            for (int count = 0; count < this.ResponseHttpHeaderList.Count(); count++) {
                responseHttpHeaderList.AddItem(((HttpHeaderDTO) this.ResponseHttpHeaderList.GetItem(count)).clone());
            }
            netResponseDTO.ResponseHttpHeaderList = responseHttpHeaderList;
        }
        return netResponseDTO;
    }
    
    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // Arrays.hashCode hashes by content, which matches the Arrays.equals checks in equals; an
        // array's own hashCode would differ for two arrays holding the same bytes.
        result = PRIME * result + ((this.Response == null) ? 0 : Arrays.hashCode(this.Response));
        result = PRIME * result + ((this.Error == null) ? 0 : Arrays.hashCode(this.Error));
        result = PRIME * result + ((this.SuggestedFileName == null) ? 0 : this.SuggestedFileName.hashCode());
        // NetRequestDTO hashes only its UniqueId, so requests that share an id contribute the same
        // value here even when their other fields differ.
        result = PRIME * result + ((this.NetRequest == null) ? 0 : this.NetRequest.hashCode());
        result = PRIME * result + ((this.ResponseHttpHeaderList == null) ? 0 : this.ResponseHttpHeaderList.hashCode());
        return result;
    }
    
    @Override
    public boolean equals( Object obj ) {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        // Comparing runtime classes instead of using instanceof means a subclass instance never
        // equals a plain NetResponseDTO, which keeps equals symmetric.
        if ( this.getClass() != obj.getClass() )
            return false;
        NetResponseDTO other = (NetResponseDTO) obj;
        if ( this.Response == null ) {
            if ( other.Response != null )
                return false;
        } else if ( !Arrays.equals(this.Response, other.Response) )
            return false;
        if ( this.Error == null ) {
            if ( other.Error != null )
                return false;
        } else if ( !Arrays.equals(this.Error, other.Error) )
            return false;
        if ( this.SuggestedFileName == null ) {
            if ( other.SuggestedFileName != null )
                return false;
        } else if ( !this.SuggestedFileName.equals(other.SuggestedFileName) )
            return false;
        // The nested requests are compared with NetRequestDTO.equals, which looks only at
        // UniqueId.
        if ( this.NetRequest == null ) {
            if ( other.NetRequest != null )
                return false;
        } else if ( !this.NetRequest.equals(other.NetRequest) )
            return false;
        if ( this.ResponseHttpHeaderList == null ) {
            if ( other.ResponseHttpHeaderList != null )
                return false;
        } else if ( !this.ResponseHttpHeaderList.equals(other.ResponseHttpHeaderList) )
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
        // Comparison is by value over the five fields used in equals, and an argument of any other
        // class gives false.
        return this.equals(anotherEntity) ;  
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

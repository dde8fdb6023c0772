/*
 * Represents one HTTP header as a key and value pair, and names the header keys as constants.
 * clone copies the pair into a new instance, and DeepCloneEntity returns that copy. equals,
 * hashCode and CompareEntity all decide on key and value together, so two headers with the same
 * key but different values are not equal.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class HttpHeaderDTO extends DataObject implements Cloneable {

	public static final String TAG = "HttpHeaderDTO";
	public static final String EVENT_ID = "HttpHeaderDTO";

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(HttpHeaderDTO.class).getSerialVersionUID();

	/**
	 * The standard header names are upper case and the custom ones mixed case; because equals uses
	 * String.equals, keys "Content-Type" and "CONTENT-TYPE" make unequal DTOs.
	 */
	public static final String STANDARD_HEADER_CONTENT_LENGTH = "CONTENT-LENGTH";
	public static final String STANDARD_HEADER_CONTENT_TYPE = "CONTENT-TYPE";

	public static final String CUSTOM_HEADER_STATUS = "Status";

	public static final String CUSTOM_HEADER_ACCESS_TOKEN = "X-AccessToken";
	public static final String CUSTOM_HEADER_CSRF_TOKEN = "X-CSRFToken";
	public static final String CUSTOM_HEADER_PROTOCOL_VERSION = "ProtocolVersion";
	public static final String CUSTOM_HEADER_DEVICE_ID = "DeviceId";
	public static final String CUSTOM_HEADER_CLIENT_VERSION = "ClientVersion";
	public static final String CUSTOM_HEADER_APPLICATION_ID = "ApplicationId";
	public static final String CUSTOM_HEADER_MAKE_MODEL = "MakeModel";
	public static final String CUSTOM_HEADER_RESOLUTION = "Resolution";
	public static final String CUSTOM_HEADER_OS_VERSION = "OSVersion";
	public static final String CUSTOM_HEADER_CURRENT_BUILD_ID = "CurrentBuildId";
	public static final String CUSTOM_HEADER_LATEST_BUILD_ID = "LatestBuildId";

	public String HeaderKey;
	public String HeaderValue;

	public HttpHeaderDTO() {
	}

	/**
	 * Starts as "U" for each new instance and plays no part in equals or hashCode.
	 */
	public String CRUDOperation = "U";

	@Override
	public HttpHeaderDTO clone() throws CloneNotSupportedException {
		HttpHeaderDTO dto = new HttpHeaderDTO();
		dto.HeaderKey = HeaderKey;
		dto.HeaderValue = HeaderValue;

		return dto;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: a null key and value give 31*(31*1+0)+0 = 961; key "A" with a null value gives
		// 31*(31+65) = 2976, since "A".hashCode() is 65.
		result = prime * result + ((HeaderKey == null) ? 0 : HeaderKey.hashCode());
		result = prime * result + ((HeaderValue == null) ? 0 : HeaderValue.hashCode());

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
		HttpHeaderDTO other = (HttpHeaderDTO) obj;
		if (HeaderKey == null) {
			if (other.HeaderKey != null)
				return false;
		} else if (!HeaderKey.equals(other.HeaderKey))
			return false;
		if (HeaderValue == null) {
			if (other.HeaderValue != null)
				return false;
		} else if (!HeaderValue.equals(other.HeaderValue))
			return false;

		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			// Keeps the CloneNotSupportedException as the cause; with the constructor-based clone
			// above, this path is not reached in the shown code.
			DomainException domainException = new DomainException();
			domainException.initCause(e);

			throw domainException;
		}
	}

	@Override
	public boolean CompareEntity(Entity feature) {
		return this.equals(feature);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return HttpHeaderDTO.EVENT_ID;
	}

}

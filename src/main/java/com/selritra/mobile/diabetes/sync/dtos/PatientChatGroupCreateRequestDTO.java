/*
 * Describes a chat group request: a group id, a list of member id strings, a row version, an entry
 * source and a channel URL. The member list can be written out as one delimited string and rebuilt
 * from one, and clone copies it into a new StringList. DeepCloneEntity, CompareEntity, equals and
 * hashCode follow the same pattern as the other DTOs and cover every field but CRUDOperation.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

/**
 * This class defines the properties of {@link PatientChatGroupCreateRequestDTO}
 */
public class PatientChatGroupCreateRequestDTO extends DataObject implements
		Cloneable {
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(PatientChatGroupCreateRequestDTO.class)
			.getSerialVersionUID();

	public static final String TAG = PatientChatGroupCreateRequestDTO.class
			.getSimpleName();

	public final static String EVENT_ID = PatientChatGroupCreateRequestDTO.class
			.getSimpleName();

	// Properties

	/**
	 * Create, update or delete (CRUDOpertaion of enum type "C", "U" or "D")
	 */
	public String CRUDOperation = "U";

	/**
	 * The GroupdID property
	 */
	public String GroupdID;
	/**
	 * The GroupMembersIDs property
	 */
	public IStringList GroupMembersIDs;
	/**
	 * The RowVersionID property
	 */
	public String RowVersionID;
	/**
	 * The EntrySourceID property
	 */
	public int EntrySourceID;

	/**
	 * The GroupChannelURL property
	 */
	public String GroupChannelURL;

	// Methods

	public String getCSVRepresentationOfGroupMembersIDs(String delimiter) {

		// Returns the member ids joined by the delimiter, or null when the list is null or empty.
		StringBuilder sb = new StringBuilder();

		if (GroupMembersIDs != null && GroupMembersIDs.Count() > 0) {
			for (int i = 0; i < GroupMembersIDs.Count(); ++i) {
				// Each id is followed by the delimiter, including the last one, which is cut off
				// below.
				sb.append(GroupMembersIDs.GetItem(i)).append(delimiter);
			}

			// Example: ids "a" and "b" with "," build "a,b," of length 4, and keeping 4 - 1 = 3
			// characters yields "a,b".
			int actualLength = sb.length() - delimiter.length();
			return sb.toString().substring(0, actualLength);
		}
		return null;
	}

	public void setCSVRepresentationOfGroupMembersIDs(
			String csvRepresentation, String delimiter) {

		// A null string leaves GroupMembersIDs as it was instead of clearing it.
		if (csvRepresentation != null) {
			// StringTokenizer treats every character of the delimiter as a separator and skips
			// empty tokens, so "a,,b" gives two ids, and an id that contains any delimiter
			// character is split apart.
			StringTokenizer st = new StringTokenizer(csvRepresentation,
					delimiter);
			IStringList strObjectList = new StringList();
			while (st.hasMoreTokens())
				strObjectList.AddItem(st.nextToken());

			// Replaces the whole list, so an empty string gives an empty list rather than null.
			GroupMembersIDs = strObjectList;
		}
	}

	@Override
	public PatientChatGroupCreateRequestDTO clone()
			throws CloneNotSupportedException {
		PatientChatGroupCreateRequestDTO patientChatGroupCreateRequestDTO = new PatientChatGroupCreateRequestDTO();

		patientChatGroupCreateRequestDTO.GroupdID = this.GroupdID;

		if (this.GroupMembersIDs != null) {
			// Copying the ids into a new StringList keeps the copy's list independent of this one;
			// the strings themselves are shared, which Java strings allow since they cannot
			// change.
			IStringList groupMembersIDs = new StringList();

			for (int i = 0; i < GroupMembersIDs.Count(); ++i) {
				String groupMemberID = GroupMembersIDs.GetItem(i);
				groupMembersIDs.AddItem(groupMemberID);
			}

			patientChatGroupCreateRequestDTO.GroupMembersIDs = groupMembersIDs;
		}

		patientChatGroupCreateRequestDTO.RowVersionID = this.RowVersionID;

		patientChatGroupCreateRequestDTO.EntrySourceID = this.EntrySourceID;

		patientChatGroupCreateRequestDTO.GroupChannelURL = this.GroupChannelURL;

		return patientChatGroupCreateRequestDTO;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			// clone here never throws, so this branch only keeps the framework's DomainException
			// signature.
			DomainException e1 = new DomainException();
			e1.initCause(e);
			throw e1;
		}
	}

	@Override
	public boolean CompareEntity(Entity entityObj) {
		return this.equals(entityObj);

	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((GroupdID == null) ? 0 : GroupdID.hashCode());
		result = prime * result
				+ ((GroupMembersIDs == null) ? 0 : GroupMembersIDs.hashCode());
		result = prime * result
				+ ((RowVersionID == null) ? 0 : RowVersionID.hashCode());
		result = prime * result + EntrySourceID;
		result = prime * result
				+ ((GroupChannelURL == null) ? 0 : GroupChannelURL.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses an exact class match, so an instance of a subclass never compares equal to one of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		PatientChatGroupCreateRequestDTO other = (PatientChatGroupCreateRequestDTO) obj;
		if (GroupdID == null) {
			if (other.GroupdID != null)
				return false;
		} else if (!GroupdID.equals(other.GroupdID))
			return false;
		if (GroupMembersIDs == null) {
			if (other.GroupMembersIDs != null)
				return false;
		} else if (!GroupMembersIDs.equals(other.GroupMembersIDs))
			return false;
		if (RowVersionID == null) {
			if (other.RowVersionID != null)
				return false;
		} else if (!RowVersionID.equals(other.RowVersionID))
			return false;
		if (EntrySourceID != other.EntrySourceID)
			return false;
		if (GroupChannelURL == null) {
			if (other.GroupChannelURL != null)
				return false;
		} else if (!GroupChannelURL.equals(other.GroupChannelURL))
			return false;
		return true;
	}
}

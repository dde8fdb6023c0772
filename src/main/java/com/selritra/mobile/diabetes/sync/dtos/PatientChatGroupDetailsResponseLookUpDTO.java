package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

/**
 * Lookup record for a patient's chat group. Equals, hashCode and clone cover every field except
 * CRUDOperation, which a copy keeps at its default "U".
 */
public class PatientChatGroupDetailsResponseLookUpDTO extends DataObject implements Cloneable {
	
	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(PatientChatGroupDetailsResponseLookUpDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = "PatientChatGroupDetailsResponseLookUpDTO";
	public static final String TAG = EVENT_ID;

	public String PatientID;
	public String PatientName;
	public String GroupdID;
	public IStringList GroupMembersIDs;
	public String RowVersionID;
	public String ApplozicAccessToken;
	public String TwoWayChatToken;
	public String GroupChannelURL;
	public IWDObjectList ApplicableCaseManagersList;
	public String CRUDOperation="U";
	
	/**
	 * This function will have the logic to return a comma separated string representing the list of entries in {@code GroupMembersIDs}. Can be used for indexing purposes
	 * @param separatorString The string which needs to be used to separate the individual entries of {@code GroupMembersIDs}. The implementation will internally suffix this string to each entry in {@code GroupMembersIDs} to create the CSV and finally trim off the trailing suffix. 
	 * @return Returns a comma separated string representing the list of entries in {@code GroupMembersIDs}, null if {@code GroupMembersIDs} is null or has no elements
	 */
	public String getCSVRepresentationOfGroupMembersIDs(String separatorString) {
		// This stays null for a null or empty list, so an empty list and no list give the same
		// result.
		String csvString = null;
		StringBuilder sbCSV = new StringBuilder();
		//First check the list for null and entries
		if (GroupMembersIDs != null && GroupMembersIDs.Count() > 0) {
			for (int count = 0; count < GroupMembersIDs.Count(); count++) {
				sbCSV.append(GroupMembersIDs.GetItem(count));
				// Every entry gets the separator, including the last one, and the trim below
				// removes the final one. Example: [a, b] with "," builds "a,b," and returns "a,b".
				sbCSV.append(separatorString);
			}
			csvString = sbCSV.toString();
			//Trim off the separator
			csvString = csvString.substring(0, csvString.length() - separatorString.length());
		}
		return csvString;
	}

	/**
	 * This function will have the logic to convert a comma separated string representing the list of entries in {@code GroupMembersIDs} to a IStringList instance which will then be set in {@code GroupMembersIDs}. Can be used by the indexing framework. 
	 * @param csvString The string representing the comma separated entries of {@code GroupMembersIDs}
	 * @param separatorString The string which separates the individual entries of {@code GroupMembersIDs}. This will be used as the delimiter to split the entries from csvString
	 */
	public void setCSVRepresentationOfGroupMembersIDs(String csvString, String separatorString) {
		// A null csvString leaves GroupMembersIDs as it was rather than clearing it.
		if (csvString != null) {
			// StringTokenizer treats each character of separatorString as a delimiter and drops
			// empty tokens. "a,,b" with "," gives [a, b], and "" gives an empty list.
			java.util.StringTokenizer st = new java.util.StringTokenizer(csvString, separatorString);
			IStringList lstList = new StringList();
			while(st.hasMoreTokens()) {
				lstList.AddItem(st.nextToken());
			}
			GroupMembersIDs = lstList;
		}
	}

	@Override
	public PatientChatGroupDetailsResponseLookUpDTO clone() throws CloneNotSupportedException {
		PatientChatGroupDetailsResponseLookUpDTO returnObj = new PatientChatGroupDetailsResponseLookUpDTO();
		
		returnObj.PatientID = this.PatientID;
		returnObj.PatientName = this.PatientName;
		returnObj.GroupdID = this.GroupdID;
		// This builds a new list with the same entries, so adding to or removing from the clone's
		// list leaves this one untouched. The ID strings themselves are shared.
		if (this.GroupMembersIDs != null) {
			IStringList newIStringList = new StringList();
			for (int iCount = 0; iCount < this.GroupMembersIDs.Count(); iCount++) {
				newIStringList.AddItem(this.GroupMembersIDs.GetItem(iCount));
			}
			returnObj.GroupMembersIDs = newIStringList;
		}
		
		returnObj.RowVersionID = this.RowVersionID;
		returnObj.ApplozicAccessToken = this.ApplozicAccessToken;
		returnObj.TwoWayChatToken = this.TwoWayChatToken;
		returnObj.GroupChannelURL = this.GroupChannelURL;
		
		if (this.ApplicableCaseManagersList != null) {
			WDObjectList newWDObjectList = new WDObjectList();
			for(int iCount2=0; iCount2 < this.ApplicableCaseManagersList.Count(); iCount2++) {
				// Every element must be an ExpertDetailsDTO, since any other type throws
				// ClassCastException here. Each element is cloned, not shared.
				newWDObjectList.AddItem(((ExpertDetailsDTO) this.ApplicableCaseManagersList.GetItem(iCount2)).clone());
			}
			returnObj.ApplicableCaseManagersList = newWDObjectList;
		}
		return returnObj;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		
		result = prime * result + ((this.PatientID == null) ? 0 : this.PatientID.hashCode());
		result = prime * result + ((this.PatientName == null) ? 0 : this.PatientName.hashCode());
		result = prime * result + ((this.GroupdID == null) ? 0 : this.GroupdID.hashCode());
		if (this.GroupMembersIDs == null) {
			result = prime * result + 0;
		} 
		else {
			// The list adds its own hashCode, so lists that equals treats as equal must also hash
			// alike to keep this consistent with equals.
			result = prime * result + this.GroupMembersIDs.hashCode();
		}
		
		result = prime * result + ((this.RowVersionID == null) ? 0 : this.RowVersionID.hashCode());
		result = prime * result + ((this.ApplozicAccessToken == null) ? 0 : this.ApplozicAccessToken.hashCode());
		result = prime * result + ((this.TwoWayChatToken == null) ? 0 : this.TwoWayChatToken.hashCode());
		result = prime * result + ((this.GroupChannelURL == null) ? 0 : this.GroupChannelURL.hashCode());

		if (this.ApplicableCaseManagersList == null) {
			result = prime * result + 0;
		} 
		else {
			result = prime * result + this.ApplicableCaseManagersList.hashCode();
		}
			
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// This is an exact class match, so a subclass instance is never equal to this one, even
		// with the same field values.
		if (getClass() != obj.getClass())
			return false;
		
		PatientChatGroupDetailsResponseLookUpDTO other = (PatientChatGroupDetailsResponseLookUpDTO) obj;
		
		if (this.PatientID == null) {
			if (other.PatientID != null)
				return false;
		}
		else if (!this.PatientID.equals(other.PatientID))
			return false;
			
		if (this.PatientName == null) {
			if (other.PatientName != null)
				return false;
		}
		else if (!this.PatientName.equals(other.PatientName))
			return false;
			
		if (this.GroupdID == null) {
			if (other.GroupdID != null)
				return false;
		}
		else if (!this.GroupdID.equals(other.GroupdID))
			return false;
			
		if (this.GroupMembersIDs == null) {
			if (other.GroupMembersIDs != null)
				return false;
		}
		else if (!this.GroupMembersIDs.equals(other.GroupMembersIDs))
			return false;
			
		if (this.RowVersionID == null) {
			if (other.RowVersionID != null)
				return false;
		}
		else if (!this.RowVersionID.equals(other.RowVersionID))
			return false;
			
		if (this.ApplozicAccessToken == null) {
			if (other.ApplozicAccessToken != null)
				return false;
		}
		else if (!this.ApplozicAccessToken.equals(other.ApplozicAccessToken))
			return false;
			
		if (this.TwoWayChatToken == null) {
			if (other.TwoWayChatToken != null)
				return false;
		}
		else if (!this.TwoWayChatToken.equals(other.TwoWayChatToken))
			return false;

		if (this.GroupChannelURL == null) {
			if (other.GroupChannelURL != null)
				return false;
		}
		else if (!this.GroupChannelURL.equals(other.GroupChannelURL))
			return false;

		if (this.ApplicableCaseManagersList == null) {
			if (other.ApplicableCaseManagersList != null)
				return false;
		}
		else if (!this.ApplicableCaseManagersList.equals(other.ApplicableCaseManagersList))
			return false;
		
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		}
		catch (CloneNotSupportedException cloneEx) {
			// A CloneNotSupportedException from clone, including one from an element's clone,
			// reaches callers as a DomainException with the original as its cause.
			DomainException domainException = new DomainException();
			domainException.initCause(cloneEx);
			throw domainException;
		}
	}

	@Override
	public boolean CompareEntity(Entity objectToCompare) {
		return this.equals(objectToCompare);
	}
	
	@Override
	public String GetClassName() {
		// This uses the runtime class, so a subclass reports its own simple name while GetEventId
		// still returns EVENT_ID.
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
	
	
}

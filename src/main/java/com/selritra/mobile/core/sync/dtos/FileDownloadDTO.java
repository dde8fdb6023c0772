/*
 * Describes a file to fetch or store: a name, a folder path, a download URL, the raw bytes and an
 * enclosed request type string. clone gives a copy with its own byte array, DeepCloneEntity
 * returns it as an Entity, and CompareEntity falls back to equals. equals and hashCode look only
 * at the four string fields, so two DTOs with different byte contents but the same names and URL
 * compare equal and hash alike.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public  class FileDownloadDTO extends DataObject
	 implements  Cloneable 
{	
	public static final String TAG = "FileDownloadDTO";
	public static final String EVENT_ID = "FileDownloadDTO";

	private static final long serialVersionUID = ObjectStreamClass.lookup(FileDownloadDTO.class).getSerialVersionUID();
	public String FileName;
	public String FolderPath;
	public String DownloadUrl;
	/**
	 * May be null; clone guards for that case.
	 */
	public byte[] FileContentBytes;
	public String EnclosedRequestType;

	public FileDownloadDTO ()
	{
		



	}

	@Override
	public FileDownloadDTO clone() throws CloneNotSupportedException
	{
		FileDownloadDTO FileDownloadDTO = new FileDownloadDTO();

		FileDownloadDTO.FileName = this.FileName;
		FileDownloadDTO.FolderPath = this.FolderPath;
		FileDownloadDTO.DownloadUrl = this.DownloadUrl;
		FileDownloadDTO.EnclosedRequestType = this.EnclosedRequestType;

		// Cloning the array copies the bytes into a new array, so writing to the copy's buffer
		// leaves the original untouched; when the field is null the copy is skipped and the field
		// stays null.
		if(this.FileContentBytes != null)
		FileDownloadDTO.FileContentBytes = this.FileContentBytes.clone();

		return FileDownloadDTO;
	}

	@Override
	public  int hashCode() 
	{
		final int prime = 31;
		int result = 1;
				// Example: with all four strings null the hash is 31^4 = 923521.
				result = prime * result + ((FileName == null) ? 0 : FileName.hashCode());
				result = prime * result + ((FolderPath == null) ? 0 : FolderPath.hashCode());
				result = prime * result + ((DownloadUrl == null) ? 0 : DownloadUrl.hashCode());
				result = prime * result + ((EnclosedRequestType == null) ? 0 : EnclosedRequestType.hashCode());


		return result;
	}

	@Override
	public  boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FileDownloadDTO other = (FileDownloadDTO) obj;
				if (FileName == null) {
					if (other.FileName != null)
						return false;
				} else if (!FileName.equals(other.FileName))
					return false;
				if (FolderPath == null) {
					if (other.FolderPath != null)
						return false;
				} else if (!FolderPath.equals(other.FolderPath))
					return false;
				if (DownloadUrl == null) {
					if (other.DownloadUrl != null)
						return false;
				} else if (!DownloadUrl.equals(other.DownloadUrl))
					return false;
				if (EnclosedRequestType == null) {
					if (other.EnclosedRequestType != null)
						return false;
				} else if (!EnclosedRequestType.equals(other.EnclosedRequestType))
					return false;


		return true;
	}


	@Override public Entity DeepCloneEntity() throws DomainException{
		try
		{
			return this.clone();
		}
		catch(CloneNotSupportedException e)
		{
			// Wraps the checked exception and keeps it as the cause.
			DomainException domainException = new DomainException();
			domainException.initCause(e);

			throw domainException;
		}
	}


	@Override
	public  boolean CompareEntity(Entity feature){
		return this.equals(feature);
	}


	/**
	 * Returns the runtime simple name, which for this class is "FileDownloadDTO", the same text as
	 * EVENT_ID.
	 */
	@Override public String GetClassName(){
		return this.getClass().getSimpleName();
	}


	@Override public String GetEventId() {
		return FileDownloadDTO.EVENT_ID;
	}




		public	String	CRUDOperation	=	"U";
		
}

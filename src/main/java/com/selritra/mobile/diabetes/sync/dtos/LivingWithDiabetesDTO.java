/*
 * Holds one living-with-diabetes article for sync: its text and image, this user's read, like and
 * favorite flags, and the overall like, unlike and favorite counts. Only the class name and the
 * constant event id are added on top of the base type.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class LivingWithDiabetesDTO extends DataObject {
	private static final long serialVersionUID;
	public final static String TAG = "LivingWithDiabetesDTO";
	public final static String EVENT_ID = TAG;

	static {
		serialVersionUID = ObjectStreamClass.lookup(
				LivingWithDiabetesDTO.class).getSerialVersionUID();
	}

	public String CRUDOperation = "U";
	public String LivingWithDiabetesId;
	public String Disclaimer;
	public String Title;
	public String ImageUrl;
	public String Content;
	/**
	 * The per-user flags are int, while the totals below are long.
	 */
	public int ReadUnreadStatus;
	public int LikeUnlikeStatus;
	public int FavoriteStatus;
	public long LikeCount;
	public long UnlikeCount;
	public long FavoriteCount;

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;

	}
}

/*
 * Carries one lesson step for sync: its text, ordering, the user's read, like and favorite flags,
 * and media references, with Type choosing which kind of slide it is. It adds no copy or equality
 * logic of its own, only the class name and event id the framework asks for.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class LessonDTO extends DataObject {
	private static final long serialVersionUID;
	public final static String TAG = "LessonDTO";
	public final static String EVENT_ID = TAG;

	static {
		serialVersionUID = ObjectStreamClass.lookup(LessonDTO.class)
				.getSerialVersionUID();
	}

	/**
	 * Values for Type, running from 1 to 6.
	 */
	public final static int TYPE_SLIDE_IMAGE = 1;
	public final static int TYPE_SLIDE_VIDEO = 2;
	public final static int TYPE_SLIDE_QUIZ = 3;
	public final static int TYPE_SLIDE_COMPLETE_MESSAGE = 4;
	public final static int TYPE_SLIDE_LIVINGWITHDIABETES = 5;
	public final static int TYPE_SLIDE_SLIDESHOWS = 6;
	public String CRUDOperation = "U";
	public String Title;
	public String ParentId;
	public long CreatedDateTimeInMillis;
	public String Content;
	public int StepNumber;
	public int ReadUnreadStatus;
	public int LikeUnlikeStatus;
	public int FavoriteStatus;
	public int Type;
	public String LessonItemId;
	public String ImageUrl;
	public String ResourceID;
	public String ResourcePath;

	/**
	 * Marked transient, so Java serialization skips it and it comes back null after a round trip.
	 */
	public transient String NextStepButtonTitle;

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;

	}
}

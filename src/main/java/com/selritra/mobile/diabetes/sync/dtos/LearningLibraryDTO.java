package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

/**
 * The Class LearningLibraryDTO.
 *	==================================================
 * Class		: 	LearningLibraryDTO
 * Description	:	LearningLibraryDTO POJO attribute details for sync to fetch the Data from server to device
 * ==================================================
 */
public class LearningLibraryDTO extends DataObject
{
	/*Log Identifier */
	public static final String TAG = "LearningLibraryDTO";

	/*Event ID */
	public static final String EVENT_ID	= "LearningLibraryDTO";

	/**
	 * Content type codes for ContentType. 6 is not defined here, while
	 * LearningLibrarySearchRequestDTO uses 6 as a search category.
	 */
	public static final int LEARNING_LIBRARY_CONTENT_TYPE_CONTAINER			=	1;
	public static final int LEARNING_LIBRARY_CONTENT_TYPE_LIVING_WITH_DIABETES=	2;
	public static final int LEARNING_LIBRARY_CONTENT_TYPE_VIDEO 			= 	3;
	public static final int LEARNING_LIBRARY_CONTENT_TYPE_RECIPE 			= 	4;
	public static final int LEARNING_LIBRARY_CONTENT_TYPE_TIP				=	5;
	public static final int LEARNING_LIBRARY_CONTENT_TYPE_ARTICLE			= 	7;
	public static final int LEARNING_LIBRARY_CONTENT_TYPE_CURRICULUM		= 	8;
	public static final int LEARNING_LIBRARY_CONTENT_TYPE_CUSTOM_RECIPE		= 	9;

	/**
	 * Favorite codes start at 0, while the like and read codes below start at 1.
	 */
	public static final int STATUS_UNFAVORITE	=	0;
	public static final int STATUS_FAVORITE 	=	1;

	/**
	 * The groups reuse the same numbers; 1 is favorite, default, read and locked. A value means
	 * something only together with the group it belongs to.
	 */
	public static final int STATUS_DEFAULT 	=	1;
	public static final int STATUS_LIKE		=	2;
	public static final int STATUS_DISLIKE	=	3;

	public static final int STATUS_READ 	=	1;
	public static final int STATUS_UNREAD 	=	2;

	public static final int CURRICULUM_STATUS_LOCKED 						= 1;
	public static final int CURRICULUM_STATUS_UNLOCKED 						= 2;
	public static final int CURRICULUM_STATUS_IN_PROGRESS					= 3;
	public static final int CURRICULUM_STATUS_COMPLETED						= 4;
	public static final int CURRICULUM_STATUS_AVAILABLE_FOR_UNLOCKING		= 5;

	/**
	 * These are ints, whereas ParentID is a String, so comparing them needs a conversion.
	 */
	public static final int PARENT_ID_BREAKFAST_RECIPES		= 2;
	public static final int PARENT_ID_LUNCH_RECIPES			= 13;
	public static final int PARENT_ID_DINNER_RECIPES		= 24;

	/**
	 * Computed from the class shape, so any member change alters the UID. Transient fields such as
	 * StatusDescription, the description indices and CourseProgress are left out of Java
	 * serialization and come back as defaults.
	 */
	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(LearningLibraryDTO.class).getSerialVersionUID();

	/**
	 * Every new instance starts as "U".
	 */
	public String CRUDOperation = "U";

	@Override	
	public String GetEventId()
	{		
		return EVENT_ID;
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

	/** To generate Learning Library Item Id as Primary Key */
	public String LibraryItemId;

	/** The Parent ID Of the Learning_Library offline */
	public String ParentID;

	/** The Content ID Of the Learning_Library offline */
	public String ContentId;
	
	/** The Title Of the Learning_Library offline */
	public String Title;
	
	/** The Short Description Of the Learning_Library offline */
	public String ShortDescription;
	
	/** The Description Of the Learning_Library offline */
	public String Description;
	
	/** The Display Order Of the Learning_Library offline */
	public long DisplayOrder;
	
	/** The Image Url Of the Learning_Library offline */
	public String ImageUrl;
	
	/** The Content Type Of the Learning_Library offline */
	public int ContentType;
	
	/** The Like Count Of the Learning_Library offline */
	public long LikeCount;

	/** The Favourite Status Of the Learning_Library offline */
	public int FavoriteStatus;

	/** The Like Unlike Status Of the Learning_Library offline */
	public int LikeUnlikeStatus;

	/** The Read Unread Status Of the Learning_Library offline */
	public int ReadUnreadStatus;
	
	/** The RecapDescription Of the Learning_Library offline */
	public String RecapDescription;

	/** Is the Content is Custom Recipe Status Of the Learning_Library offline */
	public int IsCustomRecipe;

	/** Is the Content is Skip Enabled **/
	public int IsSkipEnabled;

	/** Row inserted date time in millis **/
	public long CreatedDateTimeInMillis;
	
	/** Status Description */
	public transient String StatusDescription;
	
	/** Start Index of Description based on Highlighted Text */
	public transient int DescriptionStartIndex;
	
	/** End Index of Description based on Highlighted Text */
	public transient int DescriptionEndIndex;

	/** The Current State Of Curriculum */
	public int CurriculumStatus;

	/** The Course Progress Percentage Of Curriculum */
	public transient float CourseProgress;

}

package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

/**
 * Bundles one library sync result: item lists per type, the last sync time and curriculum
 * progress. Lists start null and LearningLibraryLastSyncDateTime starts at 0 until filled.
 */
public class LearningLibrarySuccessResponseDTO extends DataObject {

    /*Log Identifier */
    public static final String TAG = "LearningLibrarySuccessResponseDTO";

    /*Event ID */
    public static final String EVENT_ID    = "LearningLibrarySuccessResponseDTO";

    /**
     * Computed from the class shape, so any member change alters the UID and breaks earlier
     * serialized data.
     */
    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(LearningLibrarySuccessResponseDTO.class).getSerialVersionUID();

    public String CRUDOperation = "U";
    /*
     * (non-Javadoc)
     * @see com.selritra.mobile.core.database.DataObject#GetEventId()
     */
    @Override
    public String GetEventId() { return EVENT_ID; }

    /*
     * (non-Javadoc)
     * @see com.selritra.mobile.core.database.DataObject#GetClassName()
     */
    @Override
    public String GetClassName() { return this.getClass().getSimpleName(); }

    /** The LearningLibraryList **/
    public IWDObjectList LearningLibraryList;

    /** The LivingWithDiabetesList **/
    public IWDObjectList LivingWithDiabetesList;

    /** The VideoList **/
    public IWDObjectList VideoList;

    /** The RecipeList **/
    public IWDObjectList RecipeList;

    /** The ArticleList **/
    public IWDObjectList ArticleList;

    /** The LearningLibraryLastSyncDateTime **/
    public long LearningLibraryLastSyncDateTime;

    /** The LearningLibraryContentRequestHandlerUrl **/
    public String LearningLibraryContentRequestHandlerUrl;

    /** The CurriculumCourseProgressList **/
    public IWDObjectList CurriculumCourseProgressList;

    /** The LessonList the lesson details of  CurriculumCourseProgressList  **/
    public IWDObjectList LessonList;

    /** The CurriculumProgressTopicDTO **/
    public CurriculumProgressTopicLookUpDTO CurriculumProgressTopicDTO;

    /** The CurriculumUnlockProgressList **/
    public IWDObjectList CurriculumUnlockProgressList;


}

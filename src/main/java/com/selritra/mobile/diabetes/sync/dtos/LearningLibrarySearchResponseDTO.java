/*
 * Carries the result of a learning library search as two object lists, one of library items and
 * one of ask-an-expert items. It has no behavior beyond reporting its event id and simple class
 * name.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

public class LearningLibrarySearchResponseDTO extends DataObject {
    /*Log Identifier */
    public static final String TAG = "LearningLibrarySearchResponseDTO";

    /*Event ID */
    public static final String EVENT_ID = "LearningLibrarySearchResponseDTO";

    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(LearningLibrarySearchResponseDTO.class).getSerialVersionUID();

    /**
     * Defaults to "U" on every new instance; nothing in this class changes it.
     */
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

    /** The IWDObjectList LearningLibrarySearchItemList object of LearningLibrarySearchResponse **/
    public IWDObjectList LearningLibrarySearchItemList;

    /** The IWDObjectList AskAnExpertSearchItemList object of LearningLibrarySearchResponse **/
    public IWDObjectList AskAnExpertSearchItemList;
}

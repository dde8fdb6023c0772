package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.IntList;
import com.selritra.framework.IIntList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.util.StringTokenizer;

public class LearningLibrarySearchRequestDTO extends DataObject {
    /*Log Identifier */
    public static final String TAG = "LearningLibrarySearchRequestDTO";

    /*Event ID */
    public static final String EVENT_ID = "LearningLibrarySearchRequestDTO";

    /**
     * Codes 2 to 5 match the content-type numbers of LearningLibraryDTO; 6 exists only as a search
     * category.
     */
    public static final int SEARCH_REQUEST_CATEGORY_LIVING_WITH_DIABETES = 2;
    public static final int SEARCH_REQUEST_CATEGORY_VIDEO = 3;
    public static final int SEARCH_REQUEST_CATEGORY_RECIPE = 4;
    public static final int SEARCH_REQUEST_CATEGORY_TIP = 5;
    public static final int SEARCH_REQUEST_CATEGORY_ASK_AN_EXPERT = 6;

    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(LearningLibrarySearchRequestDTO.class).getSerialVersionUID();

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

    /** The SearchString of learningLibrarySearch **/
    public String SearchString;

    /** The IIntList CategoryIdList of learningLibrarySearch **/
    public IIntList CategoryIdList;

    /** The IWDObjectList FilterCategoryList of learningLibrarySearch based on content category **/
    public IWDObjectList FilterCategoryList;

    /**
     * Gets the string representation of the CategoryIdList
     * @param delimiter - CSV delimiter
     * @return CSV representation of CategoryIdList
     */
    public String getCSVRepresentationOfCategoryIdList(String delimiter) {
        // sets the string representation of the selected category id list
        String selectedCategoryListItemsAsString = null;

        // Returns null, not an empty string, when the list is null or empty.
        StringBuilder selectedCategoryListItems = new StringBuilder();
        if (CategoryIdList != null && CategoryIdList.Count() > 0) {
            for (int i = 0; i < CategoryIdList.Count(); i++) {

                // appending values into selected category list along with the
                // delimiter
                selectedCategoryListItems.append(CategoryIdList.GetItem(i));
                // The trailing delimiter is cut off below. Example: [2, 3] with "," builds "2,3,"
                // and returns "2,3". delimiter must not be null.
                selectedCategoryListItems.append(delimiter);
            }

            // removes the last occurrence of the separator to avoid extra
            // separation
            selectedCategoryListItemsAsString = selectedCategoryListItems.toString().substring(0,
                    selectedCategoryListItems.length()
                            - delimiter.length());
        }
        return selectedCategoryListItemsAsString;
    }

    public void setCSVRepresentationOfCategoryIdList(String category, String delimiter) {
        // A null category leaves CategoryIdList unchanged.
        if (category != null) {
            // parsing the category string to get the category list separated by
            // given delimiter
            StringTokenizer stringTokenizer = new StringTokenizer(category, delimiter);

            // Parsed category ids
            IIntList categoryList = new IntList();
            // StringTokenizer treats every character of delimiter as a separator and skips empty
            // tokens. "2,,3" gives [2, 3], and an empty string gives an empty list.
            while (stringTokenizer.hasMoreTokens()) {

                  /* adding the corresponding category id */
                categoryList.AddItem(Integer.parseInt(stringTokenizer.nextToken()));
            }
            // Assigned only after every token parses. A non-numeric or padded token such as " 3"
            // throws NumberFormatException, and the previous list stays.
            CategoryIdList = categoryList;
        }
    }
}

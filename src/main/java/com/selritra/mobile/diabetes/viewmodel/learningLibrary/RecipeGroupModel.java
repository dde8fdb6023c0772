/*
 * Plain data holder that pairs a title and one RecipeItemModel with two object lists whose element
 * types the code does not fix. It has no logic beyond GetClassName.
 */
package com.selritra.mobile.diabetes.viewmodel.learningLibrary;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class RecipeGroupModel implements IWDObject {
    public static String CLASS_NAME = RecipeGroupModel.class.getSimpleName();

    public String title;
    public RecipeItemModel taggedLearningLibraryDto;
    public IWDObjectList recipeLearningLibraryDtoList;
    public IWDObjectList taggedLearningLibraryDtoList;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}

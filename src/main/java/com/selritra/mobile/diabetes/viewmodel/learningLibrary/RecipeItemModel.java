/*
 * Plain data holder that wraps one LearningLibraryDTO together with a public boolean flag.
 * GetClassName returns the simple class name.
 */
package com.selritra.mobile.diabetes.viewmodel.learningLibrary;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;

public class RecipeItemModel implements IWDObject {
    public static String CLASS_NAME = RecipeItemModel.class.getSimpleName();

    public LearningLibraryDTO learningLibraryDTO;
    public boolean IsItemAdded;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }

}

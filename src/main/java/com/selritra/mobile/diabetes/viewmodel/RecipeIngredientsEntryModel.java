/*
 * Holds a recipe ingredient's Name, Quantity and Unit, all as strings, so the quantity is kept as
 * text rather than a number.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class RecipeIngredientsEntryModel implements IWDObject{

    public static final String CLASS_NAME = "RecipeIngredientsEntryModel";
    public String Name;
    public String Quantity;
    public String Unit;
    public String GetClassName() {
        return CLASS_NAME;
    }
}

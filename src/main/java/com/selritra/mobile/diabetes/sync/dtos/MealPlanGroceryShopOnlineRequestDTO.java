/*
 * Request payload that carries an IWDObjectList of ingredient items and a separate string field
 * for ingredient names. It only adds its event id and runtime class name to the DataObject base.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MealPlanGroceryShopOnlineRequestDTO extends DataObject {

    private static final long serialVersionUID = ObjectStreamClass
            .lookup(MealPlanGroceryShopOnlineRequestDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = "MealPlanGroceryShopOnlineRequestDTO";
    public static final String TAG = "MealPlanGroceryShopOnlineRequestDTO";
    public String CRUDOperation = "U";

    public IWDObjectList IngredientItemList;
    /**
     * Set independently of IngredientItemList; nothing in this class keeps the two in step.
     */
    public String IngredientNamesInString;


    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

}

/*
 * Response payload whose single data field, LaunchUrl, holds a string value, with CRUDOperation
 * defaulting to "U". Otherwise it only reports its event id and runtime class name.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MealPlanGroceryShopOnlineResponseDTO extends DataObject {

    private static final long serialVersionUID = ObjectStreamClass
            .lookup(MealPlanGroceryShopOnlineResponseDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = "MealPlanGroceryShopOnlineResponseDTO";
    public static final String TAG = "MealPlanGroceryShopOnlineResponseDTO";
    public String CRUDOperation = "U";

    /**
     * Null until assigned; no format check is made here.
     */
    public String LaunchUrl;


    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

}

/*
 * Plain data entity for one day cell: date, month and weekday labels, day and week indexes,
 * selection flags and the tagged date.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;

public class DateSliderDayItem extends Entity {
    public static final String CLASS_NAME = "DateSliderDayItem";
    public String dateLabel;
    public int dayIndex;
    public boolean displaySelector;
    public boolean isDateEnable;
    public boolean isSelected;
    public String monthLabel;
    public IDateTime taggedDateTime;
    public String weekDayLabel;
    public int weekIndex;

    /**
     * Entities match by tagged date only; the argument is cast, so it must be a DateSliderDayItem.
     */
    @Override
    public boolean CompareEntity(Entity anEntity) {
        return this.taggedDateTime.Compare(((DateSliderDayItem) anEntity).taggedDateTime);
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}

/*
 * Stores one chart column in the form that TrendChartModel builds for its average line and sorts
 * by X. CompareTo gives the ascending-X ordering used by sortable lists, and setValues replaces
 * the Y values with a single value in place.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.Entity;
import com.selritra.framework.IDoubleList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.collections.SortableEntity;

/**
 * XAndYsPair holds chart data: an X value, one or more Y values
 * and, when constructed with an entry type, the entry types of the Y values.
 */

public class XAndYsPair extends SortableEntity {

    public static final String CLASS_NAME = "XAndYsPair";
    private IDoubleList yValues;
    private IDoubleList entryTypes;
    private double xValue;


    /**
     * Only this constructor creates entryTypes, so addEntryType and a non-null getEntryTypes need
     * a pair built this way.
     */
    public XAndYsPair(double x, double y, double entryType) {
        if (yValues == null) {
            yValues = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDoubleList();
            entryTypes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDoubleList();

        }
        xValue = x;
        yValues.AddItem(y);
        entryTypes.AddItem(entryType);
    }

    /**
     * Leaves entryTypes null and starts the pair with exactly one Y value.
     */
    public XAndYsPair(double x, double y) {
        if (yValues == null) {
            yValues = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDoubleList();
        }
        xValue = x;
        yValues.AddItem(y);
    }

    public void addYValue(double y) {
        yValues.AddItem(y);
    }

    public void addEntryType(double entryType) {
        entryTypes.AddItem(entryType);
    }

    public double getX() {
        return xValue;
    }

    /**
     * Resets X and keeps only the new Y value, leaving any stored entry types unchanged.
     */
    public void setValues(double x, double y) {
        xValue = x;
        if(yValues == null)
        yValues = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDoubleList();
        else
            yValues.RemoveAll();
        yValues.AddItem(y);
    }

    public IDoubleList getYs() {
        return yValues;
    }

    public IDoubleList getEntryTypes() {
        return entryTypes;
    }

    @Override
    public int CompareTo(SortableEntity entity) {
        XAndYsPair xAndYsPair = (XAndYsPair) entity;
        if (xValue == xAndYsPair.getX()) {
            return 0;
        } else {
            if (xValue < xAndYsPair.getX())
                return -1;
            else
                return 1;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        return false;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}

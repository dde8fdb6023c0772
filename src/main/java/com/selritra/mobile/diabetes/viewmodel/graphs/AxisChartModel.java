/*
 * Base class for charts drawn on x/y axes over a date range. Subclasses fill the label lists and
 * points through the five abstract populate and calculate steps. Helpers here group points by x
 * into XAndYsPair objects in mDataPointsList, average a list of y values, and flatten the grouped
 * pairs into a flat double list for the renderer. This class never creates mDataPointsList, so a
 * subclass must set it before AddToDataPointsList is called. The getters return the stored lists
 * themselves.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.collections.ISortableEntityList;

public abstract class AxisChartModel extends ChartModel {
    protected IStringList mXAxisLabelsList; //ROW LABEL
    protected IDoubleList mYAxisLabelsList; //COLUMN LABEL

    protected IStringList mXAxisDayLabelList; //COLUMN LABEL

    protected IDoubleList mYAxisInTargetLabelsList;

    /**
     * AddToDataPointsList keeps at most one pair per x value; all y values for that x collect
     * inside that pair.
     */
    protected ISortableEntityList mDataPointsList; //CONTAINS LIST OF XAndYsPair OBJ

    protected IDoubleList mDataPoints; //CONTAINS DATA POINTS ARRAY

    protected ISortableEntityList mAverageLinePointsList; //CONTAINS LIST OF XAndYsPair OBJ

    protected IDoubleList mAverageLinePoints; //CONTAINS AVERAGE LINE DATA POINTS ARRAY

    protected int mYAxisScale;

    public AxisChartModel(IDateTime pStartDate, IDateTime pEndDate, IEntityList pEntryList) {
        super(pStartDate, pEndDate, pEntryList);
    }

    protected abstract void PopulateXAxisLabelsList();

    protected abstract void PopulateXAxisDayLabelList();

    protected abstract void PopulateYAxisLabelsList();

    protected abstract void PopulateXYPointsForGraphableEntries();

    protected abstract void CalculatePointsForAverageLine();

    /**
     * Finds a pair whose x equals xAxisLabelIndex by a linear scan using exact double equality. A
     * match gains the new y and entry type; otherwise a new pair is appended. For example, adding
     * (2.0, 110, 1) and then (2.0, 140, 2) leaves one pair with x 2.0, ys [110, 140] and types [1,
     * 2]. The list stays in insertion order.
     */
    protected void AddToDataPointsList(double xAxisLabelIndex, double yAxisLabelIndex, int pEntryType) {
        // The empty-list branch does what the no-match branch does; on an empty list the loop
        // would not run anyway.
        if (mDataPointsList.Count() > 0) {
            boolean isSameXValue = false;
            XAndYsPair xAndYsPair;
            for (int i = 0; i < mDataPointsList.Count(); i++) {
                xAndYsPair = (XAndYsPair) mDataPointsList.GetItem(i);

                if (xAndYsPair.getX() == xAxisLabelIndex) {
                    isSameXValue = true;
                    // The y and its entry type are added together, so each pair's ys and types
                    // stay index-aligned, as ConvertCoordinateObjectsToXYPairsWithMealType needs.
                    xAndYsPair.addYValue(yAxisLabelIndex);
                    xAndYsPair.addEntryType(pEntryType);
                    break;
                }
            }

            if (!isSameXValue) {
                xAndYsPair = new XAndYsPair(xAxisLabelIndex, yAxisLabelIndex, pEntryType);
                mDataPointsList.AddItem(xAndYsPair);
            }

        } else {
            XAndYsPair xAndYsPair = new XAndYsPair(xAxisLabelIndex, yAxisLabelIndex, pEntryType);
            mDataPointsList.AddItem(xAndYsPair);
        }
    }

    /**
     * Plain arithmetic mean, e.g. [100, 120, 140] gives 120. On an empty list this is 0.0 / 0,
     * which is NaN for doubles rather than an exception.
     */
    protected double GetAverage(IDoubleList pYList) {
        int yListSize = pYList.Count();
        double sum = 0, avg = 0;

        for (int i = 0; i < yListSize; i++) {
            sum += pYList.GetItem(i);
        }
        avg = sum / yListSize;

        return avg;
    }

    /**
     * Flattens the pairs into x0, y0, x0, y1, … with one copy of x for every y, so a pair with x 2
     * and ys [110, 140] becomes [2, 110, 2, 140]. The order follows pDataPointsList.
     */
    protected IDoubleList ConvertCoordinateObjectsToXYPairs(ISortableEntityList pDataPointsList) {
        IDoubleList dataPointsList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().
                CreateDoubleList();

        IDoubleList yValues;
        XAndYsPair xAndYsObj;

        for (int selector = 0; selector < pDataPointsList.Count(); selector++) {
            xAndYsObj = (XAndYsPair) pDataPointsList.GetItem(selector);
            double x = xAndYsObj.getX();

            yValues = xAndYsObj.getYs();

            for (int i = 0; i < yValues.Count(); i++) {
                double y = yValues.GetItem(i);

                //set one x and the corresponding y value into the List
                dataPointsList.AddItem(x);
                dataPointsList.AddItem(y);
            }
        }

        return dataPointsList;

    }

    /**
     * Same layout as ConvertCoordinateObjectsToXYPairs, but in triples of x, y and entry type. A
     * pair with x 2, ys [110, 140] and types [1, 2] becomes [2, 110, 1, 2, 140, 2]. The entry type
     * is read at the same index as the y.
     */
    protected IDoubleList ConvertCoordinateObjectsToXYPairsWithMealType(ISortableEntityList pDataPointsList) {
        IDoubleList dataPointsList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().
                CreateDoubleList();

        IDoubleList yValues;
        IDoubleList mealTypes;
        XAndYsPair xAndYsObj;

        for (int selector = 0; selector < pDataPointsList.Count(); selector++) {
            xAndYsObj = (XAndYsPair) pDataPointsList.GetItem(selector);
            double x = xAndYsObj.getX();

            yValues = xAndYsObj.getYs();
            mealTypes = xAndYsObj.getEntryTypes();

            for (int i = 0; i < yValues.Count(); i++) {
                double y = yValues.GetItem(i);

                //set one x and the corresponding y values into the List
                dataPointsList.AddItem(x);
                dataPointsList.AddItem(y);
                //set meal type for diamond trend chart
                dataPointsList.AddItem(mealTypes.GetItem(i));
            }
        }

        return dataPointsList;
    }

    public IDoubleList GetDataPoints() {
        return mDataPoints;
    }

    public IDoubleList GetAverageLinePoints() {
        return mAverageLinePoints;
    }

    public int GetYAxisScale() {
        return mYAxisScale;
    }


    /**
     * @return the mXAxisLabelsList
     */
    public IStringList GetXAxisLabelsList() {
        return mXAxisLabelsList;
    }

    /**
     * @return the mYAxisLabelsList
     */
    public IDoubleList GetYAxisLabelsList() {
        return mYAxisLabelsList;
    }

    /**
     * @return the mYAxisInTargetLabelsList
     */
    public IDoubleList GetYAxisInTargetLabelsList() {
        return mYAxisInTargetLabelsList;
    }

    public IStringList GetXAxisDayLabelList() {
        return mXAxisDayLabelList;
    }

}

/*
 * Gathers GraphableEntry objects into one entity list and builds a TrendChartModel over that list
 * for a date range. Call AddGraphItem for each entry, then PrepareTrendChart. GetTrendChartModel
 * returns null until PrepareTrendChart has run, and each later call replaces the model. The same
 * list object is passed to every model built.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;

public class GraphableEntryCollection implements IWDObject {
    public static final String CLASS_NAME = "GraphableEntryCollection";
    private IPlatformFactory platformFactory;
    private IEntityList entityList;

    private TrendChartModel trendChartModel;

    public GraphableEntryCollection() {
        platformFactory = PlatformFactoryLocator.GetPlatformFactory();
        entityList = platformFactory.CreateEntityList();
    }

    public void AddGraphItem(GraphableEntry pGraphableEntry) {
        entityList.AddItem(pGraphableEntry);
    }

    /**
     * The model gets entityList itself, not a snapshot, so entries added after this call are in
     * the list the model was given.
     */
    public void PrepareTrendChart(IDateTime pStartDate, IDateTime pEndDate) {
        trendChartModel = new TrendChartModel(pStartDate, pEndDate, entityList);
    }

    public TrendChartModel GetTrendChartModel() {
        return trendChartModel;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }

}

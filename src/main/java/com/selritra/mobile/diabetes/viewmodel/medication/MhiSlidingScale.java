package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

/**
 * View model for one sliding scale dose: section labels plus the ordered items that
 * ConvertToMhiMedication adds.
 */
public class MhiSlidingScale implements IWDObject
{

    public static final String CLASS_NAME = "MhiSlidingScale";
	//	the label to display for this section
	private String label;
	
	//	the amount label
	private String amountLabel;
	
	//	the label for the blood glucose range, can be overwritten
	private String labelBgRange;

//	the list of dose items that comprises the sliding scale
    private IWDObjectList slidingScaleItems;
	
    public MhiSlidingScale() {
        IResourceProvider resourcePro =   PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();

        // Labels come from resources at construction. Label and range label can be replaced, while
        // the amount label has no setter.
        label       = resourcePro.GetString("Mhi_LBL_SLIDING_SCALE_ALL_CAPS");
        amountLabel = resourcePro.GetString("SlidingScaleDoseView_AMOUNT_LABEL");
        labelBgRange= resourcePro.GetString("SlidingScaleDoseView_BG_RANGE_LABEL");
        // Starts empty and only grows. GetSlidingScaleItem reads by insertion index and casts back
        // to MhiSlidingScaleItem.
        slidingScaleItems = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
    }

	
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getAmountLabel() {
		return amountLabel;
	}
	public String getLabelBgRange() {
		return labelBgRange;
	}
	public void setLabelBgRange(String labelBgRange) {
		this.labelBgRange = labelBgRange;
	}


    public void AddSlidingScaleItem(MhiSlidingScaleItem slidingScaleItem)
	{
		slidingScaleItems.AddItem(slidingScaleItem);
	}


    public MhiSlidingScaleItem GetSlidingScaleItem( int  index)
	{
		return (MhiSlidingScaleItem)slidingScaleItems.GetItem(index);
	}


	// get the number of dose items in the sliding scale
    public int GetSlidingScaleItemCount()
	{
		return slidingScaleItems.Count();
	}

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}

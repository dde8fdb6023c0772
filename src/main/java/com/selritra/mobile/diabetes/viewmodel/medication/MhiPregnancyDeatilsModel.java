/*
 * Pregnancy details data plus view state: a held details object, a selected position, three
 * per-field error flags and a details-visibility flag.
 */
package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.mobile.diabetes.sync.dtos.PregnancyDetailsDTO;

public class MhiPregnancyDeatilsModel extends PregnancyDetailsDTO
{
    public PregnancyDetailsDTO pregnancyDetailsDTO; // Model

    public int mPositionSelected;

    public boolean mDueDateError ;
    public boolean mWeightError ;
    public boolean mHeightError ;

    //ViewModel specific fields
    public  boolean isDetailsViewVisible;

}

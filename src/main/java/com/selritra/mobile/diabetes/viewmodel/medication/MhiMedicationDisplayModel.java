package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.domain.core.medication.Dose;
import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.core.medication.Medication;
import com.selritra.domain.core.recurrence.Frequency;
import com.selritra.domain.core.recurrence.Monthly;
import com.selritra.domain.core.recurrence.Weekly;
import com.selritra.domain.diabetes.medication.BgDosingType;
import com.selritra.domain.diabetes.medication.CorrectionFactor;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.medication.InsulinToCarbRatio;
import com.selritra.domain.diabetes.medication.SlidingScale;
import com.selritra.domain.diabetes.medication.SlidingScaleItem;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.diabetes.medication.MedAdminDayService;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;

/**
 * Builds display models for the medication info view from the patient's prescriptions. The string
 * service and resource provider are taken from the platform factory once, at construction.
 */
public class MhiMedicationDisplayModel
{

    private IStringService stringService = null;
    private  IResourceProvider resourceProvider = null;

    public MhiMedicationDisplayModel()
    {
        stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
    }

    /**
     * This will return the List of insulin medications.
     * @return IWDObjectList
     */

    public IWDObjectList GetInsulinMedList()
    {
        // This is null when nothing qualifies. The count then stays 0, so an empty list is
        // returned instead of null.
        IWDObjectList mhiMedications = GetMhiMedicationListForDisplay();
        // No active prescriptions yields no list at all
        int listSize = mhiMedications != null ? mhiMedications.Count() : 0;
        IWDObjectList insulinMedications = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
        insulinMedications.RemoveAll();
        MhiMedication mhiMedication;
        String insulinType;
        int count;

        for(int i=0 ; i<listSize ; i++)
        {
            // Get the medication list from the list of medication groups
            IWDObjectList medicationSubList = (IWDObjectList) mhiMedications.GetItem(i);
            count = medicationSubList.Count();

            for( int j=0 ; j<count ; j++)
            {
                mhiMedication = (MhiMedication) medicationSubList.GetItem(j);
                insulinType = mhiMedication.getInsulinType();

                // Keeps only medications whose insulin type equals "s", ignoring case. The empty
                // check runs first, so a missing type never reaches the comparison.
                if ((!stringService.IsNullOrEmpty(insulinType)) && (stringService.CompareToIgnoreCase(insulinType,"s")==0) )
                {
                    insulinMedications.AddItem(mhiMedication);
                }
            }
        }

        return  insulinMedications;

    }


    /**
     * This will check if the insulin is icr insulin or not
     * @return boolean
     */
    public boolean IsUserOnIcr()
    {
        // Only group 0 is read below. GetMhiMedicationListForDisplay always wraps every medication
        // in that single group, so this covers them all.
        IWDObjectList allListMhiMedication = GetMhiMedicationListForDisplay();
        IWDObjectList medicationList = null;

        if ( null == allListMhiMedication || 0 == allListMhiMedication.Count() )
            return false;

        medicationList = (IWDObjectList)allListMhiMedication.GetItem(0);

        MhiMedication mhiMedication;
        int medicationCount = medicationList.Count();
        for (int i=0; i < medicationCount; ++i)
        {
            mhiMedication = (MhiMedication)medicationList.GetItem(i);
            IWDObjectList doses = mhiMedication.GetMhiMedDoseList();

            for (int j=0; j < doses.Count(); ++j)
            {
                MhiMedDose mhiDose = (MhiMedDose)doses.GetItem(j);
                // A dose with an insulin to carb ratio means the user is on ICR.
                if (mhiDose.getMhiInsulinToCarbRatio() != null)
                    return true;
            }
        }

        // Also reached when no dose carries a ratio. A dose only gets a ratio when its fixed
        // amount is 0 or less.
        return false;
    }


    /**
     * This will build WDObjectList<WDObjectList<MhiMedication>> to bind UI with list.
     * @return WDObjectList<WDObjectList<MhiMedication>>
     */

   public IWDObjectList GetMhiMedicationListForDisplay()
    {
        //get all med prescriptions with active or on hold status
        IEntityList medPrescriptions = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().RetrieveAllMedPrescriptionActiveAndOnHold();

        // An empty query result returns null rather than an empty list, and callers test for null.
        if (null == medPrescriptions || 0 == medPrescriptions.Count())
            return(null);

        //sort by med name ascending
        sortPrescriptionsByName(medPrescriptions);

        //the end result we will want to display
        IWDObjectList mhiMeds = null;

        //get the platform factory
        IPlatformFactory pf = PlatformFactoryLocator.GetPlatformFactory();

        // get the array of Mhi Meds
        mhiMeds = pf.CreateWDObjectList();

        // The sort above runs in place before filtering, so the kept medications stay in name
        // order.
        for (int i=0; i < medPrescriptions.Count(); ++i)
        {
            // On-hold prescriptions come back from the query but fail this status check and are
            // left out.
            MedPrescription medPrescription = (MedPrescription)medPrescriptions.GetItem(i);
            // Only active prescriptions are displayed
            if ( medPrescription.GetPrescriptionStatus() == 1)
                mhiMeds.AddItem(ConvertToMhiMedication(medPrescription));
        }

        IWDObjectList groups = null;

        // If every prescription was filtered out, the result is null, the same as for an empty
        // query.
        if ( mhiMeds.Count() == 0)
            return(null);

        // The result always holds exactly one group. IsUserOnIcr relies on this by reading only
        // item 0.
        groups = pf.CreateWDObjectList();
        groups.AddItem(mhiMeds);

        return(groups);
    }

	/** Convert given prescription to a format that can be fed into a Med Info view
     */
   public MhiMedication ConvertToMhiMedication(MedPrescription prescription)
    {
        // Produces one MhiMedication: name, editability, frequency text and id, and one MhiMedDose
        // per dose in slot order. When all fixed doses qualify as equal, it stops after the first
        // dose.
        IPlatformFactory pf = PlatformFactoryLocator.GetPlatformFactory();
        IFormatDataType dataType = pf.CreateFormatDataType();

        //create the medication
        MhiMedication mhiMed = new MhiMedication();
        mhiMed.setPrescriptionGuid(prescription.GetPrescriptionGuid());

        //set the med name
        Medication med = prescription.GetMedication();
        mhiMed.setMedName(med.GetName());
        // Editable by default. For insulin this is decided again below from the patient's
        // titration mode.
        mhiMed.setMedicationEditable(true);
        if ( !med.IsInsulin() ) {
            // Strength is only added when present. For example, name "Med", strength "10" and unit
            // "mg" give strength "10 mg" and name "Med 10 mg".
            if ( !stringService.IsNullOrEmpty(  med.GetStrength() ) )
            {
                IMutableString strength = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
                strength.AppendString(med.GetStrength()).AppendString(" ").AppendString(med.GetStrengthUOM());
                mhiMed.setMedStrength(strength.ReturnString());
                IMutableString buffer = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
                buffer.AppendString(med.GetName()).AppendString(" ");
                buffer.AppendString( strength.ReturnString() );
                mhiMed.setMedName(buffer.ReturnString());
            }
        }  else {
              // Insulin is locked from editing when the titration mode is 2 or 3. Every other mode
              // leaves it editable.
              PatientLookUpDTO patientDto = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();

              if(patientDto.TitrationMode == 2 ||
                patientDto.TitrationMode == 3)
              {
                 mhiMed.setMedicationEditable(false);
              }
            else
            {
                mhiMed.setMedicationEditable(true);
            }
        }

        // Determine the frequency text and set it
        mhiMed.setFrequencyString(describeFrequency(prescription));

        //set the frequency id
        mhiMed.setFrequecyId(prescription.GetFrequency() != null ?
                prescription.GetFrequency().GetType() : 0);

        // Sorting a separate list leaves the prescription's own dose order untouched.
        IEntityList sortedDoses = pf.CreateEntityList();

        // This list will get sorted and used by allDosesEqual if needed.
        for (int y=0; y < prescription.GetDoseItemCount(); ++y)
        {
            sortedDoses.AddItem(prescription.GetDoseItem(y));
        }
        // Sort so time slots are ordered from earliest to latest.
        sortDosesBySlot(sortedDoses);

        for (int x=0; x < sortedDoses.Count(); ++x)
        {
                //create the dose model for this dose
                DiabetesDose dose = (DiabetesDose)sortedDoses.GetItem(x);
                MhiMedDose displayDose = new MhiMedDose();

                IMutableString prescriptionAdminTimeAndLabel = pf.CreateMutableString();
                // Search for medicationScheduleSlot label. If not available, leave it empty
                String medicationScheduleSlotLabel = MedAdminDayService.GetMedScheduleSlotForId(dose.GetPrescribedSlotId());
                if (!stringService.IsNullOrEmpty(medicationScheduleSlotLabel))
                {
                    prescriptionAdminTimeAndLabel.AppendString(medicationScheduleSlotLabel);
                }

                // This label is cleared again further down when a fixed dose shows dose
                // information instead.
                displayDose.setPrescriptionAdminTimeAndLabel(prescriptionAdminTimeAndLabel.ReturnString());

                // Whether all doses are same; only determined for qualifying fixed doses.
                boolean allDosesSame = false;

                //determine the dosing type for this dose

                if (dose.GetFixedAmount() > 0 ) // Fixed amount dose
                {
                    //create the fixed dose model and specify the med unit
                    MhiFixedDose fixedDose = new MhiFixedDose();

                    // An amount of exactly 0.01 displays as "0". Any other positive amount gets
                    // two decimals, so 2.5 displays as "2.50". Amounts of 0 or less skip this
                    // branch and go to the carb ratio branch.
                    if (dose.GetFixedAmount() == 0.01f )
                    {
                        fixedDose.setMedDose("0");
                    }
                else
                {
                    fixedDose.setMedDose( dataType.FormatFloat(dose.GetFixedAmount(), "0.00") );
                }


                    fixedDose.setMedUnit(prescription.GetMedication().GetDosageUOM());

                    //label next to dose only for short acting or rapid acting insulin
                    int freqType =  prescription.GetFrequency() != null ?
                            prescription.GetFrequency().GetType() : 0;
                    // The label is cleared for frequency types 5 and 8, and for insulin that is
                    // not short or rapid acting.
                    if ( freqType == 5 ||
                             freqType == 8 ||
                             !DiabetesMedication.IsHumanInsulinShortActingOrAnalogRapidActing(prescription.GetMedication().getInsulinType())
                            )
                {
                    fixedDose.setLabel(null);
                }

                //in case all doses have the same fixed dose/unit, only one dose is displayed
                if ( !med.IsShortActingMedication() &&
                    !med.IsCombinationalMedication() &&
                    freqType != 5 &&
                    freqType != 8)

                {
                    // Collapsing to a single line only applies outside short-acting and
                    // combination medications and outside frequency types 5 and 8. The whole list
                    // is compared each time, so when the result is true the loop breaks at the
                    // first dose.
                    allDosesSame = allDosesEqual( sortedDoses);

                    if ( allDosesSame)
                    {
                        String messageToView;
                        String templateToUse;
                        // Is dose once a day?
                        if (sortedDoses.Count() == 1)
                        {
                            // A single dose uses the once-a-day wording, and several doses use the
                            // general template.
                            templateToUse = resourceProvider.GetString("Mhi_LBL_ALL_DOSES_SAME_FOR_ONCE_IN_A_DAY");
                        }
                        else
                        {
                            templateToUse = resourceProvider.GetString("Mhi_LBL_ALL_DOSES_SAME");
                        }

                        // weekly, monthly and once every two weeks
                        if (freqType == 2 ||
                            freqType == 3 ||
                            freqType == 10)
                        {
                            // Types 2, 3 and 10 override either template whatever the dose count.
                            templateToUse = resourceProvider.GetString("Mhi_LBL_FOR_WEEKLY_MONTHLY_DOSE");
                        }

                        // Replace dynamic values from template
                        messageToView = stringService.ReplaceAll(templateToUse, "$medDose", fixedDose.getMedDose());
                        messageToView = stringService.ReplaceAll(messageToView, "$doseUOM", fixedDose.getMedUnit());
                        // For example, dose "5.00", unit "units" and 3 doses fill $medDose,
                        // $doseUOM and $count with "5.00", "units" and "3".
                        messageToView = stringService.ReplaceAll(messageToView, "$count", stringService.GetStringValueOfInt(sortedDoses.Count()));
                        fixedDose.setDoseInformation(messageToView);
                        // Since there will be only one dose we can set the medDose to null.
                        fixedDose.setMedDose(null);
                    }
                    else
                    {
                        // Ordinals exist for the first four doses only. A fifth or later dose gets
                        // empty dose information.
                        IMutableString buffer = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
                        // Dose indices start at 0 so adjust display values accordingly.
                        switch(x+1)
                        {
                            case 1:
                                buffer.AppendString( resourceProvider.GetString("Mhi_LBL_1ST_TIME") );
                                break;

                            case 2:
                                buffer.AppendString( resourceProvider.GetString("Mhi_LBL_2ND_TIME") );
                                break;

                            case 3:
                                buffer.AppendString( resourceProvider.GetString("Mhi_LBL_3RD_TIME") );
                                break;

                            case 4:
                                buffer.AppendString( resourceProvider.GetString("Mhi_LBL_4TH_TIME") );
                                break;

                            default:
                                break;
                        }

                        fixedDose.setDoseInformation(buffer.ReturnString());
                    }

                    // Label is either set to dose information or to nothing
                    fixedDose.setLabel(null);
                    // The dose information replaces the prescriptionAdminTimeLabel.
                    displayDose.setPrescriptionAdminTimeAndLabel(null);
                }




                    //add the dosage text to the view
                    displayDose.setMhiFixedDose(fixedDose);
                }
                else
                {
                    //does this dose have an icr?
                    if (dose.GetInsulinToCarbRatio() != null)
                    {
                        //add the Mhi model for IC Ratios to the view's model
                        IMutableString textBuffer = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();

                        //build the dosage text
                        InsulinToCarbRatio icRatio = dose.GetInsulinToCarbRatio() ;
                        MhiInsulinToCarbRatio carbRatio = new MhiInsulinToCarbRatio();

                        // The same formatted dose, for example 1 as "1.00", goes into both the
                        // model and the $DOSE text. The ICR description follows after a space.
                        String tempBuffer = dataType.FormatFloat(icRatio.GetMedDose(),"0.00");
                        carbRatio.setMedDose(tempBuffer);

                        carbRatio.setCarbValue(icRatio.GetCarbValue());
                        carbRatio.setMedUnit(prescription.GetMedication().GetDosageUOM());
                        //add the medication uom to the text
                        String text = resourceProvider.GetString("MedPrescriptionInsulinView_FOR_DOSE_AND_UOM");

                        text = stringService.ReplaceAll(text, "$DOSE", tempBuffer);


                        //add the calculated icr description to the text buffer
                        //and set it into the dose view
                        textBuffer.AppendString( text ).AppendString( " " );
                        textBuffer.AppendString( describeInsulinToCarbRatio(icRatio) );

                        carbRatio.setDescription(textBuffer.ReturnString());

                        displayDose.setMhiInsulinToCarbRatio(carbRatio);
                    }
                }

                //will the user be given a sliding scale to choose from?
                BgDosingType bgDosingType = dose.GetBgDosingType();

                // This runs whatever the fixed or ratio result was, so a dose can carry both a
                // fixed or ratio part and a BG part.
                if (bgDosingType != null)
                {
                    //see which type of blood glucose dosage type this is
                    if (bgDosingType.GetId() == 2)
                    {
                        // A dosing type id of 2 is cast to SlidingScale.
                        MhiSlidingScale mhiSlidingScale = new MhiSlidingScale();

                        //cast to a sliding scale object
                        SlidingScale slidingScale = (SlidingScale)bgDosingType;
                        //add all of the sliding scale items to the view
                        for (int y=0; y < slidingScale.GetSlidingScaleItemCount(); ++y)
                        {
                            MhiSlidingScaleItem item = new MhiSlidingScaleItem();

                            SlidingScaleItem ssItem = slidingScale.GetSlidingScaleItem( y);
                            //format the lower bg to the user's preferred unit without the uom
                            item.SetLowerBG( SlidingScaleItem.GetFormattedLowerBgAsDouble( ssItem.GetLowerBG(), y,  AppSupportResource.GetBgUnitId() ) );
                            // The upper bound is stored as given, while the lower bound above goes
                            // through the user's BG unit.
                            item.SetUpperBG(ssItem.GetUpperBG());
                            String tempBuffer = dataType.FormatFloat(ssItem.GetMedDose(), "0.00");
                            item.setMedDose(tempBuffer);
                            // Raw bounds and the item index are passed on. The index is forwarded
                            // to the lower-bound formatter.
                            item.setRange( slidingScaleRange(ssItem.GetLowerBG(), ssItem.GetUpperBG(), y));

                            mhiSlidingScale.AddSlidingScaleItem(item);
                        }

                        //add the dosage to the view's model
                        displayDose.setMhiSlidingScale(mhiSlidingScale);
                    }
                    else
                    {
                        //Build a Mhi Correction Factor and set it into the model for the view.
                        MhiCorrectionFactor mhiCorrectionFactor = new MhiCorrectionFactor();
                        // Any dosing type id other than 2 is cast to CorrectionFactor. A different
                        // concrete type would throw ClassCastException.
                        CorrectionFactor correctionFactor = (CorrectionFactor)bgDosingType;

                        //description buffer
                        IMutableString descriptionBuffer = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();

                        String tempBuffer =  dataType.FormatFloat(correctionFactor.GetMedDose() ,"0.00");
                        mhiCorrectionFactor.setMedDose(tempBuffer);
                        mhiCorrectionFactor.SetBgCorrection(correctionFactor.GetBgCorrection());
                        mhiCorrectionFactor.SetBgTarget(correctionFactor.GetBgTarget());
                        mhiCorrectionFactor.SetBgThreshold( correctionFactor.GetBgThreshold());


                        //add the medication uom to the text
                        //get the dose label
                        String text = resourceProvider.GetString("MedPrescriptionInsulinView_FOR_DOSE_AND_UOM");

                        text = stringService.ReplaceAll(text, "$DOSE", tempBuffer);

                        //set the dose label and dosage description into the text buffer then
                        //get the calculated correction factor description
                        //add the calculated correction factor description to the dosage text buffer
                        //and now set it into the dose view
                        descriptionBuffer.AppendString( text ).AppendString( " " );
                        descriptionBuffer.AppendString( describeCorrectionFactor(correctionFactor) );

                        mhiCorrectionFactor.setDescription(descriptionBuffer.ReturnString());

                        //add the correction factor to the view's model
                        displayDose.setMhiCorrectionFactor(mhiCorrectionFactor);
                    }
                }

                //add this Mhi Dose to the medication
                mhiMed.AddMhiMedDoseItem(displayDose);

                //if all dosages are the same then we don't need to process additional doses
                if ( allDosesSame)
                {
                    break;
                }
        }

        //finally, set the insulin type
        mhiMed.setInsulinType(med.getInsulinType());
        return(mhiMed);
    }

    /**
     * Requires at least one item. Each fixed amount is compared to the first with exact float
     * equality, and the loop stops at the first mismatch. For example, 2.0 and 2.0 give true,
     * while 2.0 and 0 give false. A single dose gives true.
     */
    private boolean allDosesEqual(IEntityList doseList) {
        float firstFixedDose = ((DiabetesDose)doseList.GetItem(0)).GetFixedAmount();
        boolean allEqual = true;
        for ( int i = 1; i < doseList.Count() && allEqual; i++ )
        {
            float nextDose = ((DiabetesDose)doseList.GetItem(i)).GetFixedAmount();
            if ( nextDose != firstFixedDose) allEqual = false;
        }
        return allEqual;
    }


    /**
     * Use the Correction Factor and user preferences to build text that will describe a dose
     */
    //------------------------------------------------------------------------------------------------
    private String describeCorrectionFactor(CorrectionFactor correctionFactor)
    {
        //the bg target is added to the text only if not 0
        IMutableString text = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
        // The base message fills $bgCorrection and $bgThreshold. The target sentence is appended
        // only when the target is non-zero.
        String strBGUnit = AppSupportResource.GetBgUnit();
        String strTemp = "";

        String strtempMsg = resourceProvider.GetString("Mhi_CF_DOSE_DESCRIPTION_MSG");
        strTemp = stringService.ReplaceAll(strtempMsg, "$bgCorrection", AppSupportResource.GetBloodGlucose(correctionFactor.GetBgCorrection(), (short) 0));
        text.AppendString(stringService.ReplaceAll(strTemp, "$bgThreshold", AppSupportResource.GetBloodGlucose(correctionFactor.GetBgThreshold(), (short) 0)));
        if (correctionFactor.GetBgTarget()!=0)
        {
            strtempMsg = resourceProvider.GetString("Mhi_CF_DOSE_DESCRIPTION_MSG_WITH_TARGET");
            text.AppendString(stringService.ReplaceAll(strtempMsg, "$bgTarget", AppSupportResource.GetBloodGlucose(correctionFactor.GetBgTarget(), (short) 0)));
        }

        strTemp = text.ReturnString();
        // The placeholder text is itself read from resources under "$bgUom". Every occurrence is
        // replaced with the user's BG unit, so template and placeholder resource must agree.
        String strUom = resourceProvider.GetString("$bgUom");
        strTemp = stringService.ReplaceAll(strTemp, strUom, strBGUnit);

        return strTemp;
    }

    /**
     * This will generate text to describe a sliding scale range.
     * @param alowerBG
     * @param aupperBG
     * @param currentIndex: index of the sliding scale item
     * @return
     */
    private String slidingScaleRange( double alowerBG, double aupperBG, int currentIndex)
    {
       String returnString;
       String strBGUnit = AppSupportResource.GetBgUnit();

        // An upper bound of exactly 1000.0 counts as undefined and uses the template that shows
        // only the lower bound.
        if (aupperBG != 1000.0)
        {
            String message = resourceProvider.GetString("Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_DEFINED");
            // Lower-bound formatting depends on the item index as well as the BG unit.
            String lowerBgString = SlidingScaleItem.GetFormattedLowerBgAsString(alowerBG, currentIndex,  AppSupportResource.GetBgUnitId());
            returnString = stringService.ReplaceAll(message, "$lowerBg",  lowerBgString);
            String upperBgString = AppSupportResource.GetBloodGlucose(aupperBG, (short) 0);
            returnString = stringService.ReplaceAll(returnString, "$upperBg", upperBgString);
        } //upperBG is undefined
        else
        {
            String message = resourceProvider.GetString("Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_UNDEFINED");
            String lowerBgString = SlidingScaleItem.GetFormattedLowerBgAsString(alowerBG, currentIndex, AppSupportResource.GetBgUnitId());
            returnString = stringService.ReplaceAll(message, "$lowerBg", lowerBgString);
        }

        // The unit placeholder is resolved from resources, as in describeCorrectionFactor.
        String strUom = resourceProvider.GetString("$bgUom");

        returnString = stringService.ReplaceAll(returnString, strUom, strBGUnit);

        return returnString;
    }
    
    /**
     * This will generate the text to describe the InsulinToCarbRatio
     * @param insulinToCarbRatio
     * @return
     */
    private String describeInsulinToCarbRatio( InsulinToCarbRatio insulinToCarbRatio)
    {
        // Only $carbValue is filled here. The caller puts the formatted dose in front of this
        // text.
        String template = resourceProvider.GetString("Mhi_ICR_DOSE_DESCRIPTION_MSG");
        IStringService ss = stringService;
        return ss.ReplaceAll(template, "$carbValue", ss.GetStringValueOfInt(insulinToCarbRatio.GetCarbValue()) );
    }

    /**
     * Produces a description string for a given prescription by looking at its frequency.
     * @param prescription A prescription for which we need a description.
     * @return A string describing the frequency of the prescription.
     */
    private String describeFrequency(MedPrescription prescription) {
        IMutableString frequency = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
        String strFrequency = buildFrequencyText(prescription);
        frequency.AppendString(strFrequency);
        return frequency.ReturnString();
    }

    /**
     * Determines and builds the frequency description text.
     * @param prescription
     */
    private String buildFrequencyText( MedPrescription prescription) {

        Frequency frequency = prescription.GetFrequency();
        String freqStr;
        // A null frequency maps to type 0. It and any type not listed below produce an empty
        // string.
        int freqType = frequency != null ? frequency.GetType() : 0;

        switch (freqType)
        {
            case 1: // daily
                freqStr = resourceProvider.GetString("Mhi_FREQUENCY_LBL_DAILY");
                break;
            case 2: // weekly
                freqStr = resourceProvider.GetString("Mhi_FREQUENCY_LBL_WEEKLY");
                // These casts assume type 2 is always Weekly and type 3 always Monthly. Otherwise
                // a ClassCastException is thrown.
                String weekDays = MedAdminDayService.GetWeekDaysString((Weekly)frequency);
                freqStr = stringService.ReplaceAll(freqStr, "$weekDays", weekDays);
                break;
            case 3: // monthly
                freqStr = resourceProvider.GetString("Mhi_FREQUENCY_LBL_MONTHLY");
                String monthDays = MedAdminDayService.GetMonthDayString((Monthly)frequency);
                freqStr = stringService.ReplaceAll(freqStr, "$monthDays", monthDays);
                break;
            case 10: // once every two weeks
                freqStr = resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_ONCE_EVERY_TWO_WEEKS");
                break;
            case 8: // others
                freqStr = resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_OTHERS");
                break;
            case 5: // as needed
                freqStr = resourceProvider.GetString("MedPrescriptionEntryView_FREQUENCY_AS_NEEDED");
                break;
            default:
                freqStr = "";
        } // end switch()

        return freqStr;
    }

    /**
     * Sorts the given list of doses in ascending order by prescribed slot.
     * @param sortedDoses
     */
    //------------------------------------------------------------------------------------------------
    private void sortDosesBySlot( IEntityList sortedDoses )
    {
        // Make ascending sorted list of all doses
        for (int i = 0; i < sortedDoses.Count(); i++)
        {
            // In-place quadratic sort. After each pass of the inner loop, position i holds the
            // smallest slot id from i onward.
            Dose firstDose = (Dose)sortedDoses.GetItem(i);
            int firstSlotId = firstDose.GetPrescribedSlotId();
            for (int j = i+1; j < sortedDoses.Count(); j++)
            {
                Dose secondDose = (Dose)sortedDoses.GetItem(j);
                if (firstSlotId > secondDose.GetPrescribedSlotId())
                {
                    // Swap first and second doses in the list
                    sortedDoses.ReplaceItemAtIndex(firstDose, j);
                    // The locals keep the old references, so both writes finish before position i
                    // is read back as the new pivot.
                    sortedDoses.ReplaceItemAtIndex(secondDose, i);
                    firstDose = (Dose) sortedDoses.GetItem( i);
                    firstSlotId = firstDose.GetPrescribedSlotId();
                }
            }
        }
    }

    private void sortPrescriptionsByName( IEntityList prescriptions )
    {
        // Sort prescriptions by med name into ascending alphabetical order
        for (int i = 0; i < prescriptions.Count(); i++)
        {
            // Same in-place scheme as sortDosesBySlot.
            MedPrescription firstPrescription = (MedPrescription)prescriptions.GetItem(i);
            for (int j = i+1; j < prescriptions.Count(); j++)
            {
                MedPrescription secondPrescription = (MedPrescription)prescriptions.GetItem(j);
                // Compare med names of two prescriptions
                String firstPrescriptionName = firstPrescription.GetMedication().GetName();
                String secondPrescriptionName =  secondPrescription.GetMedication().GetName();

                // Names are compared ignoring case, and equal names are never swapped.
                if (stringService.CompareToIgnoreCase(firstPrescriptionName, secondPrescriptionName) > 0)
                {
                    // Swap first and second prescriptions in the list
                    prescriptions.ReplaceItemAtIndex(firstPrescription, j);
                    prescriptions.ReplaceItemAtIndex(secondPrescription, i);
                    firstPrescription = (MedPrescription)prescriptions.GetItem(i);
                }
            }
        }
    }

}//class

package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ChallengeDescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.WeeklyChallengeDetailsAndStatusModel;
import com.selritra.mobile.diabetes.viewmodel.WeeklyChallengeModel;
import com.selritra.mobile.diabetes.views.IHomeWeeklyChallengeProgressCardView;

/**
 * HomeWeeklyChallengeProgressCardController-A presenter to show Progress card on
 * Home screen (Tasklist).
 */
public class HomeWeeklyChallengeProgressCardController extends Presenter
{
    /** TAG constant. */
    public static final String TAG
        = "HomeWeeklyChallengeProgressCardController";

    /** IHomeWeeklyChallengeProgressCardView instance. */
    private IHomeWeeklyChallengeProgressCardView view;

    /** IStringService instance. */
    private IStringService stringService;
    
    /** Challenge list. */
    private IWDObjectList challengeList;
    
    /** Weekly challenge model instance. */
    private WeeklyChallengeModel challengeModel;
    
    /**
     * Constructor.
     *
     * @param aProgressCardView
     *          IHomeWeeklyChallengeProgressCardView instance.
     */
    public HomeWeeklyChallengeProgressCardController(
            IHomeWeeklyChallengeProgressCardView aProgressCardView)
    {
        super(aProgressCardView);

        view = aProgressCardView;
        // Runs the initialization from the constructor, so the string service and model are set
        // before OnViewLoaded.
        OnCreate();
    }

    /**
     * All initializing.
     */
    @Override
    public void OnCreate()
    {
        super.OnCreate();
        stringService = mMobilePlatformFactory.CreateStringService();
        
        challengeList = mMobilePlatformFactory.CreateWDObjectList();
        // Holds the model instance current at creation. A later reassignment of
        // HomeTaskListController.sWeeklyChallengeModel is not seen here.
        challengeModel = HomeTaskListController.sWeeklyChallengeModel;
    }

    /**
     * Sets up the progress card once the view is loaded.
     */
    @Override
    public void OnViewLoaded()
    {
        // For example, a completion of 75 is shown as "75%".
        view.SetWeeklyProgressPercentageText(stringService.
                GetStringValueOfInt(
                    challengeModel.mWeeklyChallengeCompletionPercentage) + "%");
        view.SetWeeklyChallengeProgressBarPercentage(
                challengeModel.mWeeklyChallengeCompletionPercentage);

        // The challenge description is set only when the model has a status list. Otherwise the
        // view keeps whatever it had.
        if (null != challengeModel.mChallengeDetailsAndCompletionStatusList)
        {
            view.SetWeeklyChallengeDescription(buildChallengeList());
        }
    }
    
    /**
     * Handle all tap scenarios for forward arrow button on top of card.
     */
    public void OnViewMoreButtonClick()
    {
        view.NavigateToWeeklyChallengeDetailedView();
    }

    /**
     * Build challenge list.
     *
     * @return Challenge list.
     */
    private IWDObjectList buildChallengeList()
    {
        PatientLookUpDTO patientLookUpDTO
            = DiabetesQueuryEnricherFactoryLocator
            .GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
            .GetPatient();

        ChallengeDescriptionDTO challengeDescriptionDTO = null;

        for (int i=0;
                i<challengeModel.mChallengeDetailsAndCompletionStatusList.Count();
                i++)
        {
            challengeDescriptionDTO
                = (ChallengeDescriptionDTO)
                    challengeModel.mChallengeDetailsAndCompletionStatusList
                        .GetItem(i);
            
            // Stop once the list holds 3 challenges.
            if (challengeList.Count() == 3)
            {
                // Checked before the current entry is added, so the list never holds more than 3
                // challenges.
                break;
            }

            // Entries other than ID 5 are always added. ID 5 is added only when a prescription is
            // available or the patient's MRSegment is not 3. Skipped entries do not use up one of
            // the 3 places.
            if (challengeDescriptionDTO.ID != 5)
            {
                challengeList.AddItem(new WeeklyChallengeDetailsAndStatusModel(
                        challengeDescriptionDTO.ChallengeDescription,
                        isChallengeCompleted(challengeDescriptionDTO.ID)));
            }
            else
            {
                if (challengeModel.mIsPrescriptionAvailable
                    || patientLookUpDTO.MRSegment
                    != 3)
                {
                    challengeList.AddItem(new WeeklyChallengeDetailsAndStatusModel(
                            challengeDescriptionDTO.ChallengeDescription,
                            isChallengeCompleted(challengeDescriptionDTO.ID)));
                }
            }
        }

        return challengeList; 
    }
    
    /**
     * Return challenge state.
     *
     * @param aId
     *          Challenge id.
     *
     * @return Set TRUE if challenge is covered, else FALSE.
     */
    private boolean isChallengeCompleted(int aId)
    {
        // IDs 1 to 5 map to the weekly completion flags. Any other ID reads as not completed.
        switch (aId)
        {
            case 1:
                return challengeModel.mIsBGChallengeCompletedForThisWeek;
    
            case 2:
                return challengeModel.mIsCarbChallengeCompletedForThisWeek;
    
            case 3:
                return challengeModel.mIsExerciseChallengeCompletedForThisWeek;
    
            case 4:
                return challengeModel.mIsSleepChallengeCompletedForThisWeek;
    
            case 5:
                return challengeModel.mIsMedChallengeCompletedForThisWeek;
                
            default:
                return false;
        }
    }

    /**
     * Override this method for cleanup of all the resources allocated.
     *
     * See the overridden methods in derived Presenter classes.
     */
    @Override
    public void OnDestroy()
    {
        view = null;
        stringService = null;
        super.OnDestroy();
    }

    /**
     * Returns the name of the derived controller class to which this instance
     * belongs. This is used for logging purposes. See the overridden methods in
     * derived Presenter classes.
     * 
     * @return Class name.
     */
    @Override
    public String GetClassName()
    {
        return "HomeWeeklyChallengeProgressCardController";
    }
}

package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.IHowToEarnRewardPointsView;

/**
 * HowToEarnRewardPointListController - A presenter to show how to earn reward
 * points.
 */
public class HowToEarnRewardPointListController extends Presenter
{
    /** view instance. */
    IHowToEarnRewardPointsView view;

    /** Class name. */
    private String className;

    /** IStringService instance. */
    private IStringService stringService;

    /**
     * Constructor.
     *
     * @param aHowToEarnRewardPointsView Reward details view.
     */
    public HowToEarnRewardPointListController(
            IHowToEarnRewardPointsView aHowToEarnRewardPointsView)
    {
        super(aHowToEarnRewardPointsView);
        className = "HowToEarnRewardPointListController";
        view = aHowToEarnRewardPointsView;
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
     }

    /**
     * Shows the reward point rules and the title once the view is loaded.
     */
     @Override
     public void OnViewLoaded()
     {
         super.OnViewLoaded();
         // The rules are one string from the flag store. It is empty when the flag has no value,
         // because of the "" default.
         view.ShowHowToEarnRules(getRewardPointDetails());
         view.SetTitle(GetString("rewards_points_card_title"));
     }

    /**
     * To get reward-point details.
     */
     private String getRewardPointDetails()
     {
        //To get Flag manager instance.
        FlagManagerLookUpDTO flagManagerDataTransferObject =
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                        .getFlagManagerLookUpDAO().Read(null, false);
         // Falls back to an empty string when the flag is absent.
         return flagManagerDataTransferObject.GetString(
                 "Flag_XMLLookUpSyncSuccessResponseDTO_RewardPointDetails", "");
     }

    /**
     * CloseButtonClicked.
     */
    public void CloseButtonClicked()
    {
    	view.OnClosedButtonClicked();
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
        return className;
    }
}

/*
 * Drives a rewards summary screen through an IRewardsView. OnCreate, which the constructor runs,
 * builds the data provider and reads one snapshot of rewards data. OnViewLoaded then pushes to the
 * view the title, a points card with per-tier thresholds and a share card. The points and current
 * tier id come from that stored snapshot, but the tier list is fetched from the provider again
 * each time the points card is built. The current tier id selects labels and icon names both for
 * the share card and for the share payload that ShareRewardsButtonClicked builds; the other click
 * handlers just forward to view calls.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.rewards.RewardsUIDataProvider;
import com.selritra.domain.diabetes.rewards.model.RewardsTierLevelModel;
import com.selritra.domain.diabetes.rewards.model.RewardsUIDataModel;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.viewmodel.RewardsLevelModel;
import com.selritra.mobile.diabetes.views.IRewardsView;

public class RewardsSummaryController extends Presenter {

    public static final String TAG = "RewardsSummaryController";

    /**
     * Keys under which ShareRewardsButtonClicked stores the share payload; whatever reads the
     * dictionary passed to ShowShareView must use the same keys.
     */
    public static final String SHARE_DATA_KEY_TEXT = "share_data_key_text";
    public static final String SHARE_DATA_KEY_SUBJECT = "share_data_key_subject";
    public static final String SHARE_DATA_KEY_BADGE_NAME = "share_data_key_badge_type";
    public static final String SHARE_DATA_KEY_BADGE_TEXT_NAME = "share_data_key_badge_text_type";
    public static final String SHARE_DATA_KEY_ATTACHMENT_NAME = "share_data_key_attachment_name";

    /**
     * Snapshot from GetUIData, read once in OnCreate; the points card, share card and share
     * handler all read this object.
     */
    private RewardsUIDataModel uiData;
    private RewardsUIDataProvider dataProvider;

    private final IRewardsView view;
    private IStringService stringService;

    /**
     * Tier ids as returned by getLevelId and getCurrentPointTierLevelId; all three switches in
     * this class match on these five values and treat any other id as unnamed.
     */
    public static final int BADGE_TYPE_SILVER = 1;
    public static final int BADGE_TYPE_GOLD = 2;
    public static final int BADGE_TYPE_PLATINUM = 3;
    public static final int BADGE_TYPE_DIAMOND = 4;
    public static final int BADGE_TYPE_ELITE = 5;

    public RewardsSummaryController(IRewardsView view) {
        super(view);
        this.view = view;
        // OnCreate runs inside the constructor, so stringService, dataProvider and uiData are set
        // by the time construction returns and before any handler that reads them.
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        // mMobilePlatformFactory is inherited from Presenter; the string service must exist before
        // refreshRewardPointsCard formats the points.
        stringService = mMobilePlatformFactory.CreateStringService();
        // The same 0L argument is passed to GetRewardsTierLevelList when the tier dictionary is
        // built.
        dataProvider = new RewardsUIDataProvider(0L);
        uiData = dataProvider.GetUIData();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        view.SetNavBarTitle(/*rewards_summary_screen_nav_title*/GetString("rewards_summary_screen_nav_title"));

        // Both cards read the uiData snapshot from OnCreate rather than asking the provider again.
        refreshRewardPointsCard();
        updateShareCard();
    }

    private void refreshRewardPointsCard() {
        // Each point total is turned into a string and then passed through
        // FormatStringToHaveCommas; the view gets the lifetime total both as the raw long and in
        // this formatted form.
        String lifetimePoints = stringService.GetStringValueOfLong(uiData.getLifeTimePoints());
        String todayEarnedPoints = stringService.GetStringValueOfLong(uiData.getTodayEarnedPoints());

        String lifeTimePointsWithCommas = stringService.FormatStringToHaveCommas(lifetimePoints);
        String todayEarnedPointsWithCommas = stringService.FormatStringToHaveCommas(todayEarnedPoints);

        // The tier bounds are passed to the view unchanged, without formatting.
        long minPoints = uiData.getMinPointTireLevel();
        long maxPoints = uiData.getMaxPointTierLevel();

        view.UpdateRewardPointsCardContent(
                uiData.getLifeTimePoints(),
                lifeTimePointsWithCommas,
                todayEarnedPointsWithCommas,
                minPoints,
                maxPoints,
                buildTierLevelDictionary());
    }

    /**
     * Builds a dictionary keyed by tier id, where each entry holds the localized name, the raw
     * minimum points, the formatted minimum points and the id. A tier whose id is not 1 to 5 still
     * gets an entry, with an empty name.
     */
    private IIntWDObjectDictionary buildTierLevelDictionary() {
        IWDObjectList tierLevelList =
                dataProvider.GetRewardsTierLevelList(0L);

        IIntWDObjectDictionary tierLevelDictionary = mMobilePlatformFactory.CreateIntWDObjectDictionary();
        for (int index = 0; index < tierLevelList.Count(); index++) {
            // The cast assumes every list item is a RewardsTierLevelModel; any other item type
            // throws ClassCastException here.
            RewardsTierLevelModel tierLevel = (RewardsTierLevelModel) tierLevelList.GetItem(index);
            String pointsString = (stringService.GetStringValueOfLong(tierLevel.getMinPoints()));
            pointsString = stringService.FormatStringToHaveCommas(pointsString);

            RewardsLevelModel levelModel = new RewardsLevelModel();
            levelModel.LevelName = getTierLevelName(tierLevel.getLevelId());
            levelModel.LevelPointsInLong = tierLevel.getMinPoints();
            levelModel.LevelID = tierLevel.getLevelId();
            levelModel.LevelPoints = pointsString;

            tierLevelDictionary.AddItem(tierLevel.getLevelId(), levelModel);
        }
        return tierLevelDictionary;
    }

    /**
     * Maps a tier id to its localized label; ids outside 1 to 5 give an empty string rather than
     * null.
     */
    private String getTierLevelName(int levelId) {
        String levelString;

        switch (levelId) {
            case BADGE_TYPE_SILVER:
                levelString = GetString("reward_label_silver");
                break;
            case BADGE_TYPE_GOLD:
                levelString = GetString("reward_label_gold");
                break;
            case BADGE_TYPE_PLATINUM:
                levelString = GetString("reward_label_platinum");
                break;
            case BADGE_TYPE_DIAMOND:
                levelString = GetString("reward_label_diamond");
                break;
            case BADGE_TYPE_ELITE:
                levelString = GetString("reward_label_elite");
                break;
            default:
                levelString = "";
                break;
        }

        return levelString;
    }

    /**
     * Only the title and the two icon names depend on the tier; the paragraph text is the same for
     * every tier.
     */
    private void updateShareCard() {

        String titleLabel = "";
        String paraLabel = GetString("rewards_share_card_para_text");
        String cardIcon = "";
        String badgeIcon = "";

        // For example, levelId 2 gives the rewards_share_card_title_gold string,
        // "ic_rewards_gold_card" and "ic_gold_badge"; an unknown id leaves all three empty, and
        // the view is still updated.
        int levelId = uiData.getCurrentPointTierLevelId();

        switch (levelId) {
            case BADGE_TYPE_SILVER:
                titleLabel = GetString("rewards_share_card_title_silver");
                cardIcon = "ic_rewards_silver_card";
                badgeIcon = "ic_silver_badge";
                break;
            case BADGE_TYPE_GOLD:
                titleLabel = GetString("rewards_share_card_title_gold");
                cardIcon = "ic_rewards_gold_card";
                badgeIcon = "ic_gold_badge";
                break;
            case BADGE_TYPE_PLATINUM:
                titleLabel = GetString("rewards_share_card_title_platinum");
                cardIcon = "ic_rewards_platinum_card";
                badgeIcon = "ic_platinum_badge";
                break;
            case BADGE_TYPE_DIAMOND:
                titleLabel = GetString("rewards_share_card_title_diamond");
                cardIcon = "ic_rewards_diamond_card";
                badgeIcon = "ic_diamond_badge";
                break;
            case BADGE_TYPE_ELITE:
                titleLabel = GetString("rewards_share_card_title_elite");
                cardIcon = "ic_rewards_elite_card";
                badgeIcon = "ic_elite_badge";
                break;
            default:
                break;
        }

        view.UpdateShareCardContent(titleLabel, paraLabel, cardIcon, badgeIcon);
    }

    /**
     * Paired with HowToEarnPointsCloseButtonClicked; the view holds the shown or hidden state.
     */
    public void HowToEarnPointsViewClicked() {
        view.ShowHowToEarnPointsView();
    }

    public void HowToEarnPointsCloseButtonClicked() {
        view.HideHowToEarnPointsView();
    }

    /**
     * Builds a five-entry share payload. The text, subject and attachment name are fixed strings,
     * while the badge name and badge label come from the current tier.
     */
    public void ShareRewardsButtonClicked() {

        IStringDictionary shareData = mMobilePlatformFactory.CreateStringDictionary();
        String badgeType = "";
        String badgeTextType = "";

        // For example, id 4 stores "share_diamond" as the badge name and the reward_label_diamond
        // string, the same label getTierLevelName gives, as the badge text; an unknown id stores
        // empty strings under both keys.
        int levelId = uiData.getCurrentPointTierLevelId();

        switch (levelId) {
            case BADGE_TYPE_SILVER:
                badgeTextType = GetString("reward_label_silver");
                badgeType = "share_silver";
                break;
            case BADGE_TYPE_GOLD:
                badgeTextType = GetString("reward_label_gold");
                badgeType = "share_gold";
                break;
            case BADGE_TYPE_PLATINUM:
                badgeTextType = GetString("reward_label_platinum");
                badgeType = "share_platinum";
                break;
            case BADGE_TYPE_DIAMOND:
                badgeTextType = GetString("reward_label_diamond");
                badgeType = "share_diamond";
                break;
            case BADGE_TYPE_ELITE:
                badgeTextType = GetString("reward_label_elite");
                badgeType = "share_elite";
                break;
            default:
                break;
        }

        shareData.AddItem(SHARE_DATA_KEY_TEXT, /*rewards_share_text*/GetString("rewards_share_text"));
        shareData.AddItem(SHARE_DATA_KEY_SUBJECT, /*rewards_share_subject*/GetString("rewards_share_subject"));
        shareData.AddItem(SHARE_DATA_KEY_BADGE_NAME, badgeType);
        shareData.AddItem(SHARE_DATA_KEY_BADGE_TEXT_NAME, badgeTextType);
        shareData.AddItem(SHARE_DATA_KEY_ATTACHMENT_NAME, /*rewards_share_attachment_name*/ GetString("rewards_share_attachment_name"));

        // The whole payload goes to the view in one call.
        view.ShowShareView(shareData);
    }

    /**
     * Navigation back is left entirely to the view.
     */
    public void OnBackButtonClicked() {
        view.NavigateToPreviousScreen();
    }

    /**
     * Returns TAG, the simple class name as a constant.
     */
    @Override
    public String GetClassName() {
        return TAG;
    }

}

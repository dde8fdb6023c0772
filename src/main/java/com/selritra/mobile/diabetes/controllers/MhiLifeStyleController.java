/*
 * Runs the lifestyle health-info screen: creating it registers for four notification ids and fires
 * a health-info request behind a progress view. When notification 107 or 108 delivers a
 * LifeStyleDTO, the shared item list is cleared, a select entry is put at the head of the smoking
 * answer list, and BMI, weight, height and smoking item views are built into that one list and
 * handed to the view. Notifications 99 and 10 show failure dialogs instead. Item clicks open the
 * history or tobacco screens, and the weight or height list is stored first so the history screen
 * can read it back through the getters. OnDestroy unregisters the same ids and clears the view and
 * DTO, so methods that use them have to run before it.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.BodyMassIndexDTO;
import com.selritra.mobile.diabetes.sync.dtos.HeightDTO;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.LifeStyleDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmokeAnswerDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmokingStatusDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightDTO;
import com.selritra.mobile.diabetes.views.IMhiItemView;
import com.selritra.mobile.diabetes.views.IMhiLifeStyleView;

/**
 * @Description This class provides the business logics of LifeStyleCategory
 *              Container
 */
public class MhiLifeStyleController extends Presenter implements INotificationListener {
    /**
     * Returned by GetClassName.
     */
    public static final String TAG = "MhiLifeStyleController";

    public static final int STATUS_IN_TARGET      = 1;
    /**
     * A recent weight or height reading with this in-range status makes its item show
     * STATUS_OVERDUE; 0 is used as the neutral status before any override.
     */
    public static final int STATUS_OUT_OF_TARGET  = 2;
    public static final int STATUS_OVERDUE        = 3;

    /*Tags of the lifestyle item views*/
    public static final int MHI_LIFESTYLE_BMI_VIEW = 1;
    /**
     * Each tag is both the type passed to CreateMhiItemView and the itemTag that
     * OnLifeStyleItemClick receives; the height tag is also the argument of the health-info
     * request.
     */
    public static final int MHI_LIFESTYLE_TOBACOO_VIEW = 2;
    public static final int MHI_LIFESTYLE_WEIGHT_VIEW = 3;
    public static final int MHI_LIFESTYLE_HEIGHT_VIEW = 4;

    private IMhiLifeStyleView view;
    /**
     * One list shared by all four item builders; items are appended, and only
     * UpdatePreventiveHealthList empties it.
     */
    private IWDObjectList itemList;
    /**
     * Null until the first data notification or UpdateLifeStyleView, and every builder
     * dereferences it without a check.
     */
    private LifeStyleDTO lifeStyleDto;
    /**
     * Set only when the weight item is clicked, just before navigating, so the history screen can
     * fetch it through GetWeightDtoList.
     */
    private IWDObjectList weightDtoList;
    private IWDObjectList heightDtoList;
    /**
     * Item views are recreated on every rebuild, and these fields hold the most recent ones.
     */
    private IMhiItemView weightItemView;
    private IMhiItemView heightItemView;
    private IMhiItemView bmiItemView;
    private IMhiItemView smokeItemView;
    private IStringService stringService;
    private INotificationCenter notificationCenter;
    private IResourceProvider resourceProvider;
    private IFormatDataType formatDataType;

    /**
     * OnCreate runs inside the constructor, so the network request and the progress view start as
     * soon as the presenter is built.
     */
    public MhiLifeStyleController(IMhiLifeStyleView view) {
        super(view);
        this.view = view;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        // The services must be fetched here, before the request goes out, because the notification
        // handler and the builders use them.
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        resourceProvider = mMobilePlatformFactory.GetResourceProvider();
        formatDataType = mMobilePlatformFactory.CreateFormatDataType();

        itemList = mMobilePlatformFactory.CreateWDObjectList();
        stringService = mMobilePlatformFactory.CreateStringService();
        // Listeners are registered before the request is fired so that its result notification has
        // a receiver.
        registerNotificationListeners();
        requestHealthInfo();
    }

    private void registerNotificationListeners() {
        // These ids must match the cases in OnNotificationEvent and the list in
        // unregisterNotificationListeners.
        notificationCenter.RegisterNotificationListener(107, this);
        notificationCenter.RegisterNotificationListener(99, this);
        notificationCenter.RegisterNotificationListener(10, this);
        notificationCenter.RegisterNotificationListener(108, this);
    }

    private void unregisterNotificationListeners() {
        notificationCenter.UnRegisterNotificationListener(107, this);
        notificationCenter.UnRegisterNotificationListener(99, this);
        notificationCenter.UnRegisterNotificationListener(10, this);
        notificationCenter.UnRegisterNotificationListener(108, this);
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
    }

    private void populateLifeStyleView() {
        // Ensures SmokeAnswer is never null, because buildSmokeItem and getSmokingStatusText read
        // fields from it without checking.
        if (lifeStyleDto.SmokeHabit.SmokeAnswer == null) {
            lifeStyleDto.SmokeHabit.SmokeAnswer = new SmokeAnswerDTO();
        }
        // A stored value of zero years is replaced with -1 before the items are built.
        if (lifeStyleDto.SmokeHabit.SmokeAnswer.NumberOfYearsUsedToSmoke == 0.0) {
            lifeStyleDto.SmokeHabit.SmokeAnswer.NumberOfYearsUsedToSmoke = -1;
        }
        // The call order fixes the on-screen order: BMI, weight, height, then smoking.
        buildBmiItem();
        buildWeightItem();
        buildHeightItem();
        buildSmokeItem();
        view.ShowLifeStyleView(itemList);
    }

    /**
     * This method builds and adds the BMI item to the list
     */
    private void buildBmiItem() {
        // BodyMassIndex may be null; each use below falls back to an empty string or to status 0.
        BodyMassIndexDTO bmiDto = lifeStyleDto.BodyMassIndex;
        bmiItemView = view.CreateMhiItemView(MHI_LIFESTYLE_BMI_VIEW);
        bmiItemView.SetTag(MHI_LIFESTYLE_BMI_VIEW);
        IMutableString stringBuilder = mMobilePlatformFactory.CreateMutableString();

        PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatient();
        String bmiValue = bmiDto == null ? null : bmiDto.Value;
        // These countries use a comma as decimal separator
        if (patient != null && bmiValue != null && (patient.CountryId == 38
                || patient.CountryId == 35 || patient.CountryId == 84)) {
            bmiValue = stringService.ReplaceAll(bmiValue, ".", ",");
        }
        LanguageLookUpDTO languageLookUpDTO = LanguageSelectionController.resolveCurrentLanguage();
        // Spanish puts the display name first: "<DisplayName> <label>: 24,5"; every other language
        // gives "<label> <DisplayName>: 24,5".
        if (stringService.CompareToIgnoreCase(languageLookUpDTO.LanguageCode, "es") == 0) {
            stringBuilder.AppendString(bmiDto == null ? "" : bmiDto.DisplayName).AppendString(" ")
                    .AppendString(GetString("MhiLifeStyleView_Calculated_BMI"))
                    .AppendString(": ").AppendString(bmiValue == null ? "" : bmiValue);
        } else {
            stringBuilder.AppendString(GetString("MhiLifeStyleView_Calculated_BMI")).AppendString(" ")
                    .AppendString(bmiDto == null ? "" : bmiDto.DisplayName).AppendString(": ")
                    .AppendString(bmiValue == null ? "" : bmiValue);
        }
        stringBuilder.ReturnString();
        bmiItemView.SetTitle(stringBuilder.ReturnString());
        // Status starts at 0 and is replaced by the DTO's InRangeStatus only when a BMI DTO
        // exists.
        bmiItemView.SetStatus(0);
        bmiItemView.SetTag(MHI_LIFESTYLE_BMI_VIEW);
        if (bmiDto != null) {
            bmiItemView.SetStatus(bmiDto.InRangeStatus);
        }
        IStringService stringService = mMobilePlatformFactory.CreateStringService();

        // Strips list and break tags so the description shows as plain text, e.g.
        // "<ul><li>Normal</li></ul>" becomes "Normal" after the trim.
        String data = stringService.ReplaceAll(bmiDto == null ? "" : bmiDto.Description, "<ul>", "");
        data = stringService.ReplaceAll(data, "<li>", "");
        data = stringService.ReplaceAll(data, "</li>", "");
        data = stringService.ReplaceAll(data, "<br/>", "");
        data = stringService.ReplaceAll(data, "</ul>", "");
        data = stringService.TrimString(data);
        bmiItemView.SetPreviousValue(data, false);
        itemList.AddItem(bmiItemView);
    }

    /**
     * This method builds and adds the smoking item to the list
     */
    private void buildSmokeItem() {
        smokeItemView = view.CreateMhiItemView(MHI_LIFESTYLE_TOBACOO_VIEW);
        smokeItemView.SetTag(MHI_LIFESTYLE_TOBACOO_VIEW);
        // The title comes from the server DTO rather than a local string resource.
        smokeItemView.SetTitle(lifeStyleDto.SmokeHabit.DisplayName);
        smokeItemView.SetPreviousValue(getSmokingStatusText(), false);
        smokeItemView.SetStatus(0);
        smokeItemView.SetPreviousLabel(GetString("Mhi_status_label"));
        // Always true when reached through populateLifeStyleView, which creates the answer if it
        // is missing.
        if (lifeStyleDto.SmokeHabit.SmokeAnswer != null) {
            smokeItemView.SetStatus(lifeStyleDto.SmokeHabit.SmokeAnswer.InRangeStatus);
        }
        itemList.AddItem(smokeItemView);
    }

    /**
     * This method builds and adds the weight item to the list
     */
    private void buildWeightItem() {
        weightItemView = view.CreateMhiItemView(MHI_LIFESTYLE_WEIGHT_VIEW);
        weightItemView.SetTag(MHI_LIFESTYLE_WEIGHT_VIEW);
        weightItemView.SetTitle(GetString("MhiLifeStyleView_Weight"));
        WeightDTO recentWeightDTO = null;
        WeightDTO previousWeightDTO = null;
        // Index 0 is taken as the most recent reading and index 1 as the previous one; later
        // entries are ignored, and an empty list leaves both null so both slots show N/A.
        if (lifeStyleDto.WeightList.Count() >= 2) {
            recentWeightDTO = (WeightDTO) lifeStyleDto.WeightList.GetItem(0);
            previousWeightDTO = (WeightDTO) lifeStyleDto.WeightList.GetItem(1);
        } else if (lifeStyleDto.WeightList.Count() == 1) {
            recentWeightDTO = (WeightDTO) lifeStyleDto.WeightList.GetItem(0);
            previousWeightDTO = null;
        }
        // A missing date or a zero timestamp counts as no reading, and the slot shows N/A.
        if (recentWeightDTO != null && recentWeightDTO.RecordedDate != null && recentWeightDTO.RecordedDate.UnixTimeStampInMillis != 0L) {
            IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(recentWeightDTO.RecordedDate.UnixTimeStampInMillis);
            IMutableString weightText = mMobilePlatformFactory.CreateMutableString();
            // The formatted date is written back into the DTO's DisplayDate, so the shared list
            // entry itself changes; formatting uses UTC and the localized pattern.
            recentWeightDTO.DisplayDate = formatDataType.FormatDateTime(dateTime,
                    GetString("DATE_MMM_D_YYYY"), "UTC", 0);
            // Builds "<weight> <unit> " from the pounds value through AppSupportResource, which
            // supplies the displayed number and unit.
            weightText.AppendString( AppSupportResource.GetWeight(recentWeightDTO.WeightInLbs) );
            weightText.AppendString(" ").AppendString(AppSupportResource.GetWeightUnit()).AppendString(" ");
            weightItemView.SetRecentValue(weightText.ReturnString(), false);
            weightItemView.SetSouceTypeRecentIcon(recentWeightDTO.EntrySourceId, recentWeightDTO.MeterType);
            weightItemView.SetRecentDate(recentWeightDTO.DisplayDate);
        } else {
            weightItemView.SetRecentValue(GetString("global_label_NA"), false);
        }
        // An out-of-target recent reading shows STATUS_OVERDUE; otherwise a positive weight hides
        // the indicator; with no recent reading the status stays at 0 and visible.
        weightItemView.SetStatus(0);
        if (recentWeightDTO != null && recentWeightDTO.InRangeStatus == STATUS_OUT_OF_TARGET) {
            weightItemView.SetStatus(STATUS_OVERDUE);
        } else if (recentWeightDTO != null && recentWeightDTO.WeightInLbs > 0) {
            weightItemView.HideStatus();
        }

        // The previous reading follows the same date and N/A rules as the recent one.
        if (previousWeightDTO != null && previousWeightDTO.RecordedDate != null && previousWeightDTO.RecordedDate.UnixTimeStampInMillis != 0L) {
            IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(previousWeightDTO.RecordedDate.UnixTimeStampInMillis);
            IMutableString weightText = mMobilePlatformFactory.CreateMutableString();
            previousWeightDTO.DisplayDate = formatDataType.FormatDateTime(dateTime,
                    GetString("DATE_MMM_D_YYYY"), "UTC", 0);
            weightItemView.SetPreviousDate(previousWeightDTO.DisplayDate);
            weightItemView.SetSouceTypePreviousIcon(previousWeightDTO.EntrySourceId, previousWeightDTO.MeterType);
            weightText.AppendString( AppSupportResource.GetWeight(previousWeightDTO.WeightInLbs) );
            weightText.AppendString(" ").AppendString(AppSupportResource.GetWeightUnit()).AppendString(" ");
            weightItemView.SetPreviousValue(weightText.ReturnString(), false);
        } else {
            weightItemView.SetPreviousValue(GetString("global_label_NA"), false);
        }
        itemList.AddItem(weightItemView);
    }

    /**
     * This method builds and adds the height item to the list
     */
    private void buildHeightItem() {
        IMutableString stringBuilder = mMobilePlatformFactory.CreateMutableString();
        // Works like the weight item, except that the meter type passed for the source icon is 0
        // and the formatted height is stored in the DTO's DisplayValue.
        heightItemView = view.CreateMhiItemView(MHI_LIFESTYLE_HEIGHT_VIEW);
        heightItemView.SetTag(MHI_LIFESTYLE_HEIGHT_VIEW);
        heightItemView.SetTitle(GetString("MhiLifeStyleView_Height"));
        HeightDTO recentHeightDTO = null;
        HeightDTO previousHeightDTO = null;
        if (lifeStyleDto.HeightList.Count() >= 2) {
            recentHeightDTO = (HeightDTO) lifeStyleDto.HeightList.GetItem(0);
            previousHeightDTO = (HeightDTO) lifeStyleDto.HeightList.GetItem(1);
        } else if (lifeStyleDto.HeightList.Count() == 1) {
            recentHeightDTO = (HeightDTO) lifeStyleDto.HeightList.GetItem(0);
            previousHeightDTO = null;
        }
        if (recentHeightDTO != null && recentHeightDTO.RecordedDate != null && recentHeightDTO.RecordedDate.UnixTimeStampInMillis != 0L) {
            IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(recentHeightDTO.RecordedDate.UnixTimeStampInMillis);
            recentHeightDTO.DisplayDate = formatDataType.FormatDateTime(dateTime,
                    GetString("DATE_MMM_D_YYYY"), "UTC", 0);
            heightItemView.SetRecentDate(recentHeightDTO.DisplayDate);
            heightItemView.SetSouceTypeRecentIcon(recentHeightDTO.EntrySourceId, 0);
            recentHeightDTO.DisplayValue = AppSupportResource.GetHeight(recentHeightDTO.HeightInInches);
            heightItemView.SetRecentValue(recentHeightDTO.DisplayValue, false);
        } else {
            heightItemView.SetRecentValue(GetString("global_label_NA"), false);
        }
        heightItemView.SetStatus(0);
        // Same status rule as weight: out of target shows overdue, and a positive height hides the
        // indicator.
        if (recentHeightDTO != null && recentHeightDTO.InRangeStatus == STATUS_OUT_OF_TARGET) {
            heightItemView.SetStatus(STATUS_OVERDUE);
        } else if (recentHeightDTO != null && recentHeightDTO.HeightInInches > 0) {
            heightItemView.HideStatus();
        }

        // Same rules for the previous height reading: a missing date or a zero timestamp gives
        // N/A.
        if (previousHeightDTO != null && previousHeightDTO.RecordedDate != null && previousHeightDTO.RecordedDate.UnixTimeStampInMillis != 0L) {
            IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(previousHeightDTO.RecordedDate.UnixTimeStampInMillis);
            previousHeightDTO.DisplayDate = formatDataType.FormatDateTime(dateTime,
                    GetString("DATE_MMM_D_YYYY"), "UTC", 0);
            heightItemView.SetPreviousDate(previousHeightDTO.DisplayDate);
            heightItemView.SetSouceTypePreviousIcon(previousHeightDTO.EntrySourceId, 0);
            stringBuilder.SetMutableString("");
            previousHeightDTO.DisplayValue = AppSupportResource.GetHeight(previousHeightDTO.HeightInInches);
            heightItemView.SetPreviousValue(previousHeightDTO.DisplayValue, false);
        } else {
            heightItemView.SetPreviousValue(GetString("global_label_NA"), false);
        }
        itemList.AddItem(heightItemView);
    }

    /*
     * This method gives the value to be populated as smokestatus
     */
    private String getSmokingStatusText() {
        // Index 0 yields N/A. Otherwise the entry at that index is read from an allowable-values
        // list whose position 0 is the select entry inserted on notification, so answer ids 17, 18
        // and 19 reach entries 1 to 3; e.g. id 18 gives index 2, the third list entry.
        int index = toSmokeAnswerIndex(lifeStyleDto.SmokeHabit.SmokeAnswer.DoYouSmokeAnswerId);
        String temp = "";
        if (index == 0)
            temp = GetString("global_label_NA");
        else
            temp = ((SmokingStatusDTO) lifeStyleDto.SmokeHabit.DoYouSmokeAllowableValuesList.GetItem(index)).SmokingStatusDisplayText;
        return temp;
    }

    /**
     * This method notifies the controller that user has clicked on the
     * tobacco usage info icon
     */
    public void OnTobaccoUsageInfoIconClick() {
        // The dialog reuses the smoking habit's server-supplied name and description.
        showDescriptionDialog(lifeStyleDto.SmokeHabit.DisplayName, lifeStyleDto.SmokeHabit.Description);
    }

    private void showDescriptionDialog(final String title, final String description) {
        // The information dialog has a single Close button.
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(resourceProvider.GetString("global_label_CLOSE"));
        IDialogAttributes attributes = mMobilePlatformFactory
                .CreateDialogAttributes(title, description, buttonList);
        view.ShowInformationDialog(attributes);
    }

    /*
     * This method request to get health information
     */
    private void requestHealthInfo() {
        // The progress view stays up until OnNotificationEvent hides it, which happens on any
        // registered event.
        view.ShowProgressView(resourceProvider.GetString("HealthInfo_PLEASE_WAIT_LBL"));
        // The queuer comes from the global platform locator and is cast to the diabetes type; the
        // result arrives later as a notification, not as a return value.
        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
        diabetesNetRequestQueuer.FireHealthInfoRequest(MHI_LIFESTYLE_HEIGHT_VIEW);
    }

    /**
     * @return {@link #lifeStyleDto}
     */
    public LifeStyleDTO GetLifestyleDto() {
        return lifeStyleDto;
    }

    /**
     * This method notifies the controller that user has clicked on the smoking
     * item
     */
    public void OnTobaccoUsageItemClick() {
        view.NavigateToTobaccoUsageView();
    }

    /**
     * This method invoked on error dialog OK button click
     */
    public void OnErrorDialogOkButtonClick() {
        view.NavigateToMhiListView();
    }

    /**
     * This method invoked when user clicks the back button
     */
    public void OnBackButtonClick() {
        view.NavigateToMhiListView();
    }

    /**
     * This method shows server error dialog
     */
    private void showServerErrorDialog() {
        // Server-error dialog: the message comes from a resource, the title is a single space, the
        // button is OK, and the failure background and type are set.
        String message = mMobilePlatformFactory.GetResourceProvider().GetString(StringResource.MSG_SERVER_ERROR);
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(resourceProvider.GetString("global_label_OK"));
        IDialogAttributes attributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .CreateDialogAttributes(" ", message, buttonList);
        attributes.SetDialogBackgroundImage("failure_dialog_background_image");
        attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowErrorDialog(attributes);
    }

    /**
     * This method shows no network dialog
     */
    private void showNoNetworkDialog() {
        // Same layout as the server-error dialog, but with the no-network message.
        String message = resourceProvider.GetString("global_message_NO_NETWORK");
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(resourceProvider.GetString("global_label_OK"));
        IDialogAttributes attributes = mMobilePlatformFactory
                .CreateDialogAttributes(" ", message, buttonList);
        attributes.SetDialogBackgroundImage("failure_dialog_background_image");
        attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowErrorDialog(attributes);
    }

    @Override
    public void OnNotificationEvent(int eventId, IWDObject object) {
        // Hiding the progress view before the switch means any registered event, success or
        // failure, dismisses it.
        view.HideProgressView();
        switch (eventId) {
            case 108:
                // Cases 108 and 107 do the same work. The DTO is replaced, the old items are
                // removed so they don't pile up, the select entry goes at index 0 so
                // getSmokingStatusText indexes line up, and the list is rebuilt.
                lifeStyleDto = (LifeStyleDTO) object;
                this.UpdatePreventiveHealthList();
                SmokingStatusDTO selectDto = new SmokingStatusDTO();
                selectDto.SmokingStatusDisplayText = GetString("global_SELECT_LABEL");
                lifeStyleDto.SmokeHabit.DoYouSmokeAllowableValuesList.InsertItemAtIndex(selectDto, 0);
                populateLifeStyleView();
                break;

            // The no-network case shows the no-network dialog.
            case 99:
                /*No Network*/
                showNoNetworkDialog();
                break;

            // Event 10 shows the server-error dialog; the payload object is ignored.
            case 10:
                showServerErrorDialog();
                break;

            case 107:
                lifeStyleDto = (LifeStyleDTO) object;
                this.UpdatePreventiveHealthList();
                SmokingStatusDTO selectDtoObject = new SmokingStatusDTO();
                selectDtoObject.SmokingStatusDisplayText = GetString("global_SELECT_LABEL");
                lifeStyleDto.SmokeHabit.DoYouSmokeAllowableValuesList.InsertItemAtIndex(selectDtoObject, 0);
                populateLifeStyleView();
                break;
        }
    }

    /**
     * This method clears the lifestyle item list
     */
    public void UpdatePreventiveHealthList() {
        itemList.RemoveAll();
    }

    /**
     * This method is used to update the lifeStyle view with the given data
     *
     * @param lifeStyle The reference to the {@link LifeStyleDTO}
     */
    public void UpdateLifeStyleView(LifeStyleDTO lifeStyle) {
        // Rebuilds from the given DTO without clearing itemList or inserting the select entry.
        // Both are left to the caller.
        this.lifeStyleDto = lifeStyle;
        populateLifeStyleView();
    }

    /**
     * @return {@link #weightDtoList}
     */
    public IWDObjectList GetWeightDtoList() {
        return weightDtoList;
    }

    /**
     * @return {@link #heightDtoList}
     */
    public IWDObjectList GetHeightDtoList() {
        return heightDtoList;
    }

    /**
     * @param itemTag The tag of the clicked lifestyle item
     */
    public void OnLifeStyleItemClick(int itemTag) {
        if (itemTag == MHI_LIFESTYLE_WEIGHT_VIEW) {
            // The list is stored before NavigateToHistoryView receives this presenter, so the
            // history screen reads it through the getter. The BMI tag matches no branch and does
            // nothing.
            weightDtoList = lifeStyleDto.WeightList;
            view.NavigateToHistoryView(itemTag, this);
        } else if (itemTag == MHI_LIFESTYLE_HEIGHT_VIEW) {
            heightDtoList = lifeStyleDto.HeightList;
            view.NavigateToHistoryView(itemTag, this);
        } else if (itemTag == MHI_LIFESTYLE_TOBACOO_VIEW) {
            view.NavigateToTobaccoUsageView();
        }

    }

    @Override
    public void OnDestroy() {
        this.view = null;
        resourceProvider = null;
        // Unregistering must happen before notificationCenter is set to null, because the
        // unregister calls go through that field.
        unregisterNotificationListeners();
        this.notificationCenter = null;
        this.lifeStyleDto = null;
        super.OnDestroy();

    }

    /**
     * This method maps a smoke answer id to its index in the allowable values
     * list, whose first entry is the select label
     *
     * @return Index of the smoking item, 0 if the answer is unknown
     */
    private int toSmokeAnswerIndex(int smokeAnswerId) {
        // Unknown answer ids keep index 0, which getSmokingStatusText shows as N/A.
        int index = 0;
        switch (smokeAnswerId) {
            case 17:
                index = 1;
                break;
            case 18:
                index = 2;
                break;
            case 19:
                index = 3;
                break;
        }
        return index;
    }

    /**
     * @see com.selritra.mobile.core.mvp.Presenter#GetClassName()
     */
    @Override
    public String GetClassName() {
        // Returns TAG as the presenter's class name.
        return TAG;
    }

}

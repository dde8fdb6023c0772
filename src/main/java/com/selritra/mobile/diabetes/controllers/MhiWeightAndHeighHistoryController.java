/*
 * Lists the weight or height history from a lifestyle record and deletes single entries, as a
 * presenter over an IMhiWeightAndHeightHistoryView. A historyType of 3 selects weights;
 * OnViewLoaded treats any other value as heights. OnViewLoaded points items at the chosen list,
 * sets the titles and info from its first entry, and formats each entry's display date and value.
 * A delete starts in DispatchPreventiveHelthHistoryItemDeleteRequiredEvent, which stores the row
 * index, and goes through the confirmation and SendDataToServer; the code 108 reply then removes
 * that row. A 108 with no delete pending replaces the list and BMI from the LifeStyleDTO and
 * reruns OnViewLoaded, while codes 100 and 10 show failure dialogs.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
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
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.BodyMassIndexDTO;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoSaveRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.HeightDTO;
import com.selritra.mobile.diabetes.sync.dtos.LifeStyleDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightDTO;
import com.selritra.mobile.diabetes.views.IMhiWeightAndHeightHistoryView;

public class MhiWeightAndHeighHistoryController extends Presenter implements
	INotificationListener {

    private INotificationCenter notificationCenter;
    private IWDObjectList weightList;
    private IWDObjectList heightList;
    /**
     * Points at weightList or heightList after OnViewLoaded, so changes made through items change
     * that list.
     */
    private IWDObjectList items;
    private BodyMassIndexDTO bodyMassIndex;
    private IMhiWeightAndHeightHistoryView view;
    private IStringService stringService;
    /**
     * 3 means weight; formatDisplayValues also checks for 4 as height, while the other methods
     * treat any value other than 3 as height.
     */
    private int historyType;
    private MhiLifeStyleController lifeStyleController;
    /**
     * Row chosen for deletion; SendDataToServer and the 108 handler both use it, so they act on
     * the same row.
     */
    private int selectedIndex;
    /**
     * True from the Yes click until the next reply; it decides whether a 108 removes one row or
     * reloads the whole list.
     */
    private boolean deleteRequested;
    private IResourceProvider resourceProvider;
    public static final String TAG = "MhiWeightAndHeighHistoryController";

    /**
     * The weight list, height list and BMI are taken from lifeStyleController before OnCreate
     * runs. Later refreshes replace the lists and the BMI held here.
     */
    public MhiWeightAndHeighHistoryController(
	    final IMhiWeightAndHeightHistoryView view,
	    final MhiLifeStyleController lifeStyleController,
	    final int historyType) {
	super(view);
	this.historyType = historyType;
	this.view = view;
	this.lifeStyleController = lifeStyleController;
	this.weightList = lifeStyleController.GetWeightDtoList();
	this.heightList = lifeStyleController.GetHeightDtoList();
	this.bodyMassIndex = lifeStyleController.GetLifestyleDto().BodyMassIndex;
	this.OnCreate();

    }

    @Override
    public void OnCreate() {
	super.OnCreate();
	notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
	resourceProvider = mMobilePlatformFactory.GetResourceProvider();
	stringService = mMobilePlatformFactory.CreateStringService();
	registerNotificationListeners();
    }

    private void registerNotificationListeners() {
	notificationCenter.RegisterNotificationListener(100, this);
	notificationCenter.RegisterNotificationListener(10, this);
	notificationCenter.RegisterNotificationListener(108, this);
    }

    private void unregisterNotificationListeners() {
	notificationCenter.UnRegisterNotificationListener(100, this);
	notificationCenter.UnRegisterNotificationListener(10, this);
	notificationCenter.UnRegisterNotificationListener(108, this);
    }

    @Override
    public void OnViewLoaded() {
	mMobilePlatformFactory.CreateMutableString();

	// Both branches need the chosen list to have at least one entry, because its first item
	// supplies the title and info.
	if (historyType == 3) {
	    items = weightList;
	    final WeightDTO weightDTO = (WeightDTO) this.items.GetItem(0);
	    view.SetTitle(weightDTO.DisplayName);
	    view.SetListTitle(GetString(StringResource.Mhi_RESULT_label));

	    view.SetInfo(weightDTO.DisplayName, weightDTO.Description);
	    final WeightDTO firstWeight = (WeightDTO) weightList.GetItem(0);

	    // The history is sent to the view only when the first entry has both RowversionId and
	    // RowId; otherwise no list is set here.
	    if (firstWeight.RowversionId != null
		    && firstWeight.RowId != null) {
		this.view.SetHistoryList(formatDisplayValues(this.items));
	    }
	} else {
	    items = heightList;
	    final HeightDTO heightDTO = (HeightDTO) this.items.GetItem(0);
	    view.SetTitle(heightDTO.DisplayName);
	    view.SetListTitle(GetString(StringResource.Mhi_RESULT_label));
	    view.SetInfo(heightDTO.DisplayName, heightDTO.Description);
	    final HeightDTO firstHeight = (HeightDTO) heightList.GetItem(0);

	    if (firstHeight.RowversionId != null
		    && firstHeight.RowId != null) {
		this.view.SetHistoryList(formatDisplayValues(this.items));
	    }
	}
	// The BMI line appears only when a BMI came from the lifestyle data or from the latest 108
	// reply.
	if (bodyMassIndex != null) {
	    view.SetBMIInfo(this.GetString("MhiLifeStyleView_BMI_LABEL"),
		    bodyMassIndex.Description);
	}
    }

    @SuppressWarnings("ConstantConditions")
    private IWDObjectList formatDisplayValues(
	    final IWDObjectList observationsList) {
	IMutableString displayValue;
	// Each DTO is changed in place and the same list is returned, so the view receives the
	// original objects with DisplayDate and DisplayValue filled in.
	for (int idx = 0; idx < observationsList.Count(); idx++) {
	    displayValue = mMobilePlatformFactory.CreateMutableString();
	    if (historyType == 3) {
		final WeightDTO dto = (WeightDTO) observationsList.GetItem(idx);
		final String unit = AppSupportResource.GetWeightUnit();
		final IDateTime date = mMobilePlatformFactory.CreateDateTime(dto.RecordedDate.UnixTimeStampInMillis);
		// Dates are formatted in UTC with offset 0, not in a local zone.
		dto.DisplayDate = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(date, GetString("DATE_MMM_D_YYYY"), "UTC", 0);
		final String value = AppSupportResource.GetWeight(dto.WeightInLbs);
		// Weight text is the converted value, a space, then the unit: value V and unit U give "V
		// U".
		displayValue.AppendString(value).AppendString(" ")
			.AppendString(unit).ReturnString();
		dto.DisplayValue = displayValue.ReturnString();
	    } else if (historyType == 4) {
		final HeightDTO dto = (HeightDTO) observationsList.GetItem(idx);
		final IDateTime date = mMobilePlatformFactory.CreateDateTime(dto.RecordedDate.UnixTimeStampInMillis);
		dto.DisplayDate = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(date, GetString("DATE_MMM_D_YYYY"), "UTC", 0);
		// Height text comes whole from AppSupportResource.GetHeight; no unit is added here.
		dto.DisplayValue = AppSupportResource.GetHeight(dto.HeightInInches);
	    }
	}
	return observationsList;
    }

    public void OnBackButtonClick() {
	view.NavigateToLifestyleView();
    }

    private void showServerErrorDialog() {
	String errorMessage = mMobilePlatformFactory.GetResourceProvider().GetString(StringResource.MSG_SERVER_ERROR);
	IStringList buttons = mMobilePlatformFactory.CreateStringList();
	buttons.AddItem(resourceProvider.GetString("global_label_OK"));
	IDialogAttributes dialogAttr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", errorMessage, buttons);
	dialogAttr.SetDialogBackgroundImage("failure_dialog_background_image");
	dialogAttr.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
	view.ShowErrorDialog(dialogAttr);
    }

    private void showNoNetworkDialog() {
	final String message = resourceProvider.GetString("global_message_NO_NETWORK");
	IStringList buttons = mMobilePlatformFactory.CreateStringList();
	buttons.AddItem(resourceProvider.GetString("global_label_OK"));
	IDialogAttributes dialogAttr = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
	dialogAttr.SetDialogBackgroundImage("failure_dialog_background_image");
	dialogAttr.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
	view.ShowErrorDialog(dialogAttr);
    }

    @SuppressWarnings("ConstantConditions")
    public void DispatchPreventiveHelthHistoryItemDeleteRequiredEvent(
	    final int selectedIndex) {
	// The index is stored before the source check, so it is set even when no dialog appears.
	this.selectedIndex = selectedIndex;
	int recordSource = 0;
	WeightDTO weightDTO = null;
	HeightDTO heightDTO = null;
	if (historyType == 3) {
	    weightDTO = (WeightDTO) items.GetItem(this.selectedIndex);
	    recordSource = weightDTO.EntrySourceId;
	} else {
	    heightDTO = (HeightDTO) items.GetItem(this.selectedIndex);
	    recordSource = heightDTO.EntrySourceId;
	}

	// Entries from sources 6, 7, 8 and 23 get no delete confirmation
	if (((weightDTO == null) && (heightDTO == null))
		|| ((recordSource != 6)
		&& (recordSource != 7)
		&& (recordSource != 23)
		&& (recordSource != 8))) {
	    // The dialog is built only when the source is outside that set; for a source of 7, for
	    // example, the method returns without showing anything.
	    final String message = resourceProvider.GetString("MSG_DELETE_LOGBOOK");
	    IStringList buttons = mMobilePlatformFactory.CreateStringList();
	    buttons.AddItem(resourceProvider.GetString("global_label_YES"));
	    buttons.AddItem(resourceProvider.GetString("global_label_NO"));
	    IDialogAttributes dialogAttr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", message, buttons);
	    dialogAttr.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
	    view.ShowDeleteConfirmationDialog(dialogAttr);
	}
    }

    public void OnDeleteConfirmationDialogYesButtonClick() {
	// Set before sending, so the 108 reply removes the row instead of reloading the list.
	deleteRequested = true;

	if (historyType == 3) {

	    SendDataToServer(3);
	    // Deleting the last remaining weight entry also posts code 200 with null data.
	    if (weightList.Count() == 1) {
		notificationCenter.PostNotification(200, null);
	    }
	} else {
	    // Heights are sent with status 3 as well, but no code 200 is posted for the last height.
	    SendDataToServer(3);
	}
    }

    @Override
    public void OnNotificationEvent(final int notificationCode,
	    final IWDObject data) {
	view.HideProgressView();
	switch (notificationCode) {
	case 100:
	    // Failure replies clear the pending delete, so a later 108 reloads the list instead of
	    // removing a row.
	    deleteRequested = false;
	    showNoNetworkDialog();
	    break;

	case 10:
	    deleteRequested = false;
	    showServerErrorDialog();

	    break;
	case 108:
	    if (deleteRequested) {
		deleteRequested = false;
		// Removes the stored row locally instead of reloading from the server reply.
		items.Remove(selectedIndex);
		view.UpdateHistoryList(items);
	    } else {
		// items aliases the shown list, so clearing it clears that list. The chosen list is then
		// replaced by the reply's list, and OnViewLoaded points items at the new one; the other
		// list keeps its old entries.
		items.RemoveAll();
		if (historyType == 3) {
		    weightList.RemoveAll();
		    final LifeStyleDTO lifeStyleDTO = (LifeStyleDTO) data;
		    weightList = lifeStyleDTO.WeightList;
		} else {
		    heightList.RemoveAll();
		    final LifeStyleDTO lifeStyleDTO = (LifeStyleDTO) data;
		    heightList = lifeStyleDTO.HeightList;
		}
		// The BMI is refreshed from the same reply for both history types.
		bodyMassIndex = ((LifeStyleDTO) data).BodyMassIndex;
		OnViewLoaded();
	    }

	    break;
	}

    }

    @SuppressWarnings("ConstantConditions")
    public void SendDataToServer(int status) {

	final HealthInfoSaveRequestDTO healthInfoSaveRequestDTO = new HealthInfoSaveRequestDTO();
	// MHIType is 4 for both weight and height requests.
	healthInfoSaveRequestDTO.MHIType = 4;
	WeightDTO weightDTO = null;
	HeightDTO heightDTO = null;
	if (historyType == 3) {
	    weightDTO = (WeightDTO) items.GetItem(this.selectedIndex);
	} else {
	    heightDTO = (HeightDTO) items.GetItem(this.selectedIndex);
	}
	String messageForDisplay = GetString("HealthInfo_DELETE_WAIT_LBL");
	view.ShowProgressView(messageForDisplay);
	// Only one of the request's two DTO fields is filled, chosen by which DTO was fetched above.
	if (weightDTO != null) {
	    weightDTO.ObservationStatus = status;
	    healthInfoSaveRequestDTO.WeightDTO = weightDTO;
	} else {
	    heightDTO.ObservationStatus = status;
	    healthInfoSaveRequestDTO.HeightDTO = heightDTO;
	}
	IDiabetesNetRequestQueuer networkRequestHandler = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
	networkRequestHandler.FireCreateHealthInfoRequest(healthInfoSaveRequestDTO);
	// A weight elog sync is queued after the save request, for height deletions too.
	networkRequestHandler.QueueWeightElogSyncRequest();
	
    }

    public void OnAddButtonClick() {
	// Passes the history type and lifeStyleController to the entry view.
	view.NavigateToWeightAndHeightEntryView(historyType,
		lifeStyleController);

    }

    @Override
    public void OnDestroy() {
	// Unregistering runs first, while notificationCenter is still set.
	unregisterNotificationListeners();
	view = null;
	lifeStyleController = null;
	notificationCenter = null;
	resourceProvider = null;
	stringService = null;
	super.OnDestroy();
    }

    @Override
    public String GetClassName() {
	return TAG;
    }
}

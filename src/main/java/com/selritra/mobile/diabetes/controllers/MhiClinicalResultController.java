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
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ClinicalResultDTO;
import com.selritra.mobile.diabetes.sync.dtos.ClinicalResultHistoryDTO;
import com.selritra.mobile.diabetes.sync.dtos.PairedUomDTO;
import com.selritra.mobile.diabetes.sync.dtos.UomDTO;
import com.selritra.mobile.diabetes.views.IMhiClinicalResultView;
import com.selritra.mobile.diabetes.views.IMhiItemView;

/**
 * Presenter for the clinical result list. It asks for the health info history, builds one item
 * view per history entry plus a second view for entries with a paired item, and records which item
 * was clicked for the entry view.
 */
public class MhiClinicalResultController extends Presenter implements INotificationListener {

	public static final String TAG = "MhiClinicalResultController";

	public static final int STATUS_MISSING = 0; // Icon is shown to prompt
												// the
	// user to enter the reading.
	public static final int STATUS_OVERDUE = 1; // Icon is shown to remind
												// the
	// user that reading is
												// overdue.
	public static final int STATUS_IN_TARGET = 2; // The reading of this item
													// is
	// in-target.
	public static final int STATUS_OUT_OF_TARGET = 3; // The reading of this
														// item is
	// not-in-target.
	public static final int STATUS_LOW_RISK = 4; // The reading of this item
													// is
	// low risk
	public static final int STATUS_HIGH_RISK = 5; // The reading of this item
													// is
	// high risk
	public int mSelectedSubItem;

	private INotificationCenter notificationCenter;
	private IResourceProvider resourceProvider;
	private IStringService stringService;
	private IWDObjectList historyList;
	private IWDObjectList displayList;

	private IMhiClinicalResultView view;
	private ClinicalResultHistoryDTO selectedHistoryDto;
	private int selectedItemIndex;
	private boolean selectedItemIsPaired;

	public MhiClinicalResultController(IMhiClinicalResultView view) {
		super(view);
		// The view is assigned before OnCreate runs, because OnCreate calls requestHealthInfo,
		// which uses the view.
		this.view = view;
		this.mSelectedSubItem = 0;
		// OnCreate registers the listeners before it fires the request, so a reply cannot arrive
		// before this controller is listening. mSelectedSubItem is reset before this call, so a
		// caller can only set it after construction.
		this.OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();

		// Get a reference to the shared NotificationCenter instance.
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();

		resourceProvider = mMobilePlatformFactory.GetResourceProvider();

		stringService = mMobilePlatformFactory.CreateStringService();

		// Create a list to store the history results items.
		historyList = mMobilePlatformFactory.CreateWDObjectList();

		// Create a list to store the view items for MhiItemListView in the
		// order
		// they need to be displayed.
		displayList = mMobilePlatformFactory.CreateWDObjectList();

		// Register for notification interests.
		this.registerNotificationListeners();

		// Fire request to get history results.
		this.requestHealthInfo();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
	}

	/**
	 * Registers for notification interests.
	 */
	private void registerNotificationListeners() {
		// Register to listen for Health Info's created event.
		notificationCenter.RegisterNotificationListener(103, this);

		// Register to listen for No Network notification.
		notificationCenter.RegisterNotificationListener(99, this);

		// Register to listen for Server Error alerts.
		notificationCenter.RegisterNotificationListener(10, this);

		// Register to listen for Health Info history results.
		notificationCenter.RegisterNotificationListener(104, this);
	}

	/**
	 * Unregisters the notification interests registered in
	 * registerNotificationListeners().
	 */
	private void unregisterNotificationListeners() {
		// Unregister query receiver listener.
		notificationCenter.UnRegisterNotificationListener(103, this);

		// Unregister query receiver listener.
		notificationCenter.UnRegisterNotificationListener(99, this);

		// Unregister query receiver listener.
		notificationCenter.UnRegisterNotificationListener(10, this);
		// Unregister query receiver listener.
		notificationCenter.UnRegisterNotificationListener(104, this);
	}

	/**
	 * This method will fire a request to obtain all historical Health Info
	 * results.
	 */
	private void requestHealthInfo() {
		// Display the progress view with a "Please Wait" message.
		view.ShowProgressView(resourceProvider.GetString("HealthInfo_PLEASE_WAIT_LBL"));
		IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler()
				.GetNetRequestQueuer();
		queuer.FireHealthInfoRequest(2);
	}

	/**
	 * Formats the DTO's in historyList and populates displayList, which will
	 * be displayed to the user.
	 */
	private void populateResultItems() {
		// Iterate through the resultList and populate displayResultList.
		IFormatDataType dateUtility = mMobilePlatformFactory.CreateFormatDataType();

		IMutableString tempValue = mMobilePlatformFactory.CreateMutableString();
		IMhiItemView tempItemView;

		// Populate displayList based on the type and order in historyList.
		// Type of each item in historyList is ClinicalResultHistoryDTO.
		for (int index = 0; index < historyList.Count(); index++) {

			// Create a new instance of Mhi Clinical Result item view and add
			// to
			// displayList.
			tempItemView = view.GetClinicalResultItemView();
			// Tag rule: with N = index + 1, the regular item gets 2N - 1 and its paired item gets
			// 2N. For example, index 2 gives tags 5 and 6. Only observation 13 adds a paired view,
			// so the even tags of other entries stay unused. OnClinicalResultItemClick and
			// findItemIndexByObservationId depend on this formula.
			tempItemView.SetTag((index + 1) * 2 - 1);
			displayList.AddItem(tempItemView);

			// With N = index + 1, the "regular" item is tagged (2N - 1)
			// and the "paired" item is tagged (2N).

			// Get an object reference to the DTO to be processed and
			// determine the "regular" item.
			ClinicalResultHistoryDTO tempHistoryDto = (ClinicalResultHistoryDTO) historyList.GetItem(index);

			// From the "regular" item's DTO,determine the most recent and
			// the previous Clinical Result data items.
			ClinicalResultDTO recentClinicalResult = null;
			ClinicalResultDTO previousClinicalResult = null;

			// Entry 0 of ClinicalResultList is treated as the most recent result and entry 1 as
			// the previous one. An empty or null list leaves both null, which later shows as N/A.
			if (tempHistoryDto.ClinicalResultList != null && tempHistoryDto.ClinicalResultList.Count() > 0) {
				recentClinicalResult = (ClinicalResultDTO) tempHistoryDto.ClinicalResultList.GetItem(0);
				// set the previous item only if the list has more than one
				// item

				if (tempHistoryDto.ClinicalResultList.Count() > 1) {
					previousClinicalResult = (ClinicalResultDTO) tempHistoryDto.ClinicalResultList.GetItem(1);
				}
			}

			// Populate the "regular" item view.
			// ******************"Regular" item start.

			tempItemView.SetTitle(tempHistoryDto.DisplayName);

			// Observation 71 gets a status only in the special application types, and then only
			// STATUS_MISSING. Otherwise it keeps whatever status the view has by default.
			if (tempHistoryDto.ObservationId != 71) {
				if (this.isSpecialApplicationType()) {
					// In the special application types, STATUS_OVERDUE is never shown. The item
					// view keeps its default status instead.
					if (this.getResultStatus(recentClinicalResult, tempHistoryDto.ObservationId) != STATUS_OVERDUE) {
						tempItemView.SetStatus(this.getResultStatus(recentClinicalResult, tempHistoryDto.ObservationId));
					}
				} else {
					tempItemView.SetStatus(this.getResultStatus(recentClinicalResult, tempHistoryDto.ObservationId));
				}
			} else {
				if (this.isSpecialApplicationType()) {
					if (this.getResultStatus(recentClinicalResult, tempHistoryDto.ObservationId) != STATUS_OVERDUE) {
						if (this.getResultStatus(recentClinicalResult, tempHistoryDto.ObservationId) == STATUS_MISSING) {
							tempItemView.SetStatus(this.getResultStatus(recentClinicalResult, tempHistoryDto.ObservationId));
						}
					}
				}
			}

			// A recent value is shown only when the date is present, its millis are non-zero and
			// the value is non-empty. Any other case shows N/A, flagged as not in target.
			if (recentClinicalResult != null && recentClinicalResult.RecordedDate != null
					&& recentClinicalResult.RecordedDate.UnixTimeStampInMillis != 0 && !stringService.IsNullOrEmpty(recentClinicalResult.Value)) {
				// Dates are formatted in UTC with offset 0, so the date shown is the UTC calendar
				// date.
				tempItemView.SetRecentDate(dateUtility.FormatDateTime(
						mMobilePlatformFactory.CreateDateTime(recentClinicalResult.RecordedDate.UnixTimeStampInMillis),
						GetString("DATE_MMM_D_YYYY"), "UTC", 0));

				tempItemView.SetSouceTypeRecentIcon(recentClinicalResult.EntrySourceId, recentClinicalResult.MeterType);
				// Set the UOM value for the recent item.
				tempItemView.ShowRecentUomValue(this.getUomDisplayText(recentClinicalResult.SelectedUOMId, tempHistoryDto));

				// Only InTarget == 1 counts as in target here. getResultStatus treats any value
				// other than 2 as in target, so the icon and the value flag can disagree, for
				// example when InTarget is 0.
				boolean inTarget = recentClinicalResult.InTarget == 1 ? true : false;

				// For observation 10 paired with 9, the value is shown as paired value, then "/",
				// then own value, for example "120" and "80" give "120/80". A fresh string is
				// created so that nothing left in tempValue carries over.
				if ((tempHistoryDto.ObservationId == 10)
						&& (tempHistoryDto.PairedItemObservationId == 9) && recentClinicalResult.PairedItem != null) {
					tempValue = mMobilePlatformFactory.CreateMutableString();
					tempItemView.SetRecentValue(
							tempValue.AppendString(recentClinicalResult.PairedItem.Value).AppendString("/")
									.AppendString(recentClinicalResult.Value).ReturnString(),
							inTarget);
				} else {
					if ((tempHistoryDto.ObservationId == 6)
							|| (tempHistoryDto.ObservationId == 13)
							|| ((tempHistoryDto.ObservationId == 31))
							|| tempHistoryDto.ObservationId == 71) {
						// Set the Recent value.
						// Parse the string value to float and format to 2
						// digits after the decimal point.
						tempValue.SetMutableString("");
						// The value is formatted with "0.00", so "5.7" becomes "5.70". tempValue
						// was cleared just above, since AppendString adds to what is already
						// there.
						tempItemView.SetRecentValue(
								tempValue.AppendString(dateUtility.FormatFloat(stringService.ParseFloat(recentClinicalResult.Value), "0.00"))
										.ReturnString(),
								inTarget);

						// Parse the string value to float and format to 2
						// digits after the decimal point for the Previous
						// value.
						if (previousClinicalResult != null && !stringService.IsNullOrEmpty(previousClinicalResult.Value)) {
							inTarget = previousClinicalResult.InTarget == 1 ? true : false;
							tempValue.SetMutableString("");
							tempItemView.SetPreviousValue(
									tempValue.AppendString(dateUtility.FormatFloat(stringService.ParseFloat(previousClinicalResult.Value), "0.00"))
											.ReturnString(),
									inTarget);
						}

					} else {
						inTarget = recentClinicalResult.InTarget == 1 ? true : false;
						tempItemView.SetRecentValue(dateUtility.FormatFloat(stringService.ParseFloat(recentClinicalResult.Value), "0.00"), inTarget);
					}
				}

			} else {
				tempItemView.SetRecentValue(GetString("global_label_NA"), false);
			}

			if ((previousClinicalResult != null && previousClinicalResult.RecordedDate != null
					&& previousClinicalResult.RecordedDate.UnixTimeStampInMillis != 0 && !stringService.IsNullOrEmpty(previousClinicalResult.Value))) {

				boolean inTarget = previousClinicalResult.InTarget == 1 ? true : false;

				tempItemView.SetPreviousDate(dateUtility.FormatDateTime(
						mMobilePlatformFactory.CreateDateTime(previousClinicalResult.RecordedDate.UnixTimeStampInMillis),
						GetString("DATE_MMM_D_YYYY"), "UTC", 0));

				tempItemView.SetSouceTypePreviousIcon(previousClinicalResult.EntrySourceId, previousClinicalResult.MeterType);
				// Set the UOM value for the previous item.
				tempItemView.ShowPreviousUomValue(this.getUomDisplayText(previousClinicalResult.SelectedUOMId, tempHistoryDto));

				if ((tempHistoryDto.ObservationId == 10)
						&& (tempHistoryDto.PairedItemObservationId == 9) && previousClinicalResult.PairedItem != null) {
					tempValue = mMobilePlatformFactory.CreateMutableString();
					tempItemView.SetPreviousValue(
							tempValue.AppendString(previousClinicalResult.PairedItem.Value).AppendString("/")
									.AppendString(previousClinicalResult.Value).ReturnString(),
							inTarget);
				} else {
					if ((tempHistoryDto.ObservationId == 6)
							|| (tempHistoryDto.ObservationId == 13)
							|| ((tempHistoryDto.ObservationId == 31))
							|| tempHistoryDto.ObservationId == 71) {
						// Set the Previous value.
						// Parse the string value to float and format to 2
						// digits after the decimal point.
						tempValue.SetMutableString("");
						tempItemView.SetPreviousValue(
								tempValue.AppendString(dateUtility.FormatFloat(stringService.ParseFloat(previousClinicalResult.Value), "0.00"))
										.ReturnString(),
								inTarget);
					} else {
						tempItemView.SetPreviousValue(dateUtility.FormatFloat(stringService.ParseFloat(previousClinicalResult.Value), "0.00"), inTarget);
					}

				}
			} else {
				tempItemView.SetPreviousValue(GetString("global_label_NA"), false);
			}

			// ******************"Regular" item end.

			// If this item has a "paired" item, populate the "paired" item view
			// and add it to displayList.
			if (tempHistoryDto.ObservationId == 13) {

				// Create a new instance of Mhi Clinical Result item view and
				// add
				// to displayList.
				IMhiItemView tempPairedItemView = view.GetClinicalResultItemView();
				// The paired view is built only for observation 13 and is added after its regular
				// view, so it always directly follows it in displayList.
				tempPairedItemView.SetTag((index + 1) * 2);
				tempPairedItemView.SetTitle(tempHistoryDto.PairedItemDisplayName);

				// If there is no recent result, mark the paired item as
				// missing.
				if (recentClinicalResult != null) {
					if (this.isSpecialApplicationType()) {
						// The status is computed with the parent's ObservationId, which is 13, so
						// the paired item never gets the risk statuses that only observation 21
						// receives.
						if (this.getResultStatus(recentClinicalResult.PairedItem, tempHistoryDto.ObservationId) != STATUS_OVERDUE) {
							tempPairedItemView
									.SetStatus(this.getResultStatus(recentClinicalResult.PairedItem, tempHistoryDto.ObservationId));
						}
					} else {
						tempPairedItemView.SetStatus(this.getResultStatus(recentClinicalResult.PairedItem, tempHistoryDto.ObservationId));
					}
				} else {
					// If the recent result exists but its PairedItem is null, getResultStatus also
					// returns STATUS_MISSING.
					tempPairedItemView.SetStatus(STATUS_MISSING);
				}

				if (recentClinicalResult != null && recentClinicalResult.PairedItem != null && recentClinicalResult.PairedItem.RecordedDate != null
						&& recentClinicalResult.PairedItem.RecordedDate.UnixTimeStampInMillis != 0
						&& !stringService.IsNullOrEmpty(recentClinicalResult.PairedItem.Value)) {

					boolean isInTarget = recentClinicalResult.PairedItem.InTarget == 1 ? true : false;

					tempValue.SetMutableString("");

					// Set the UOM value for the paired recent item.
					tempPairedItemView.ShowRecentUomValue(this.getPairedUomDisplayText(recentClinicalResult.PairedItem.SelectedUOMId, tempHistoryDto));

					// The icon uses the parent result's entry source and meter type, not the
					// paired item's own values.
					tempPairedItemView.SetSouceTypeRecentIcon(recentClinicalResult.EntrySourceId, recentClinicalResult.MeterType);

					// Format millisecond value to date.
					IDateTime tempDateTime = mMobilePlatformFactory
							.CreateDateTime(recentClinicalResult.PairedItem.RecordedDate.UnixTimeStampInMillis);

					tempPairedItemView.SetRecentDate(mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(
							tempDateTime, GetString("DATE_MMM_D_YYYY"), "UTC", 0));

					tempPairedItemView.SetRecentValue(
							tempValue.AppendString(dateUtility.FormatFloat(stringService.ParseFloat(recentClinicalResult.PairedItem.Value), "0.00"))
									.ReturnString(),
							isInTarget);

				} else {
					tempPairedItemView.SetRecentValue(GetString("global_label_NA"), false);
				}

				if (previousClinicalResult != null && previousClinicalResult.PairedItem != null && previousClinicalResult.PairedItem.RecordedDate != null
						&& previousClinicalResult.PairedItem.RecordedDate.UnixTimeStampInMillis != 0
						&& !stringService.IsNullOrEmpty(previousClinicalResult.PairedItem.Value)) {

					boolean isInTarget = previousClinicalResult.PairedItem.InTarget == 1 ? true : false;

					tempValue.SetMutableString("");

					// Set the UOM value for the paired previous item.
					tempPairedItemView.ShowPreviousUomValue(this.getPairedUomDisplayText(previousClinicalResult.PairedItem.SelectedUOMId, tempHistoryDto));

					// Format millisecond value to date.
					IDateTime tempDateTime = mMobilePlatformFactory
							.CreateDateTime(previousClinicalResult.PairedItem.RecordedDate.UnixTimeStampInMillis);

					// A literal pattern is used here, while the other dates use the
					// DATE_MMM_D_YYYY resource string.
					tempPairedItemView.SetPreviousDate(mMobilePlatformFactory.CreateFormatDataType()
							.FormatDateTime(tempDateTime, "MMM d, yyyy", "UTC", 0));

					tempPairedItemView.SetPreviousValue(
							tempValue.AppendString(dateUtility.FormatFloat(stringService.ParseFloat(previousClinicalResult.PairedItem.Value), "0.00"))
									.ReturnString(),
							isInTarget);

				} else {
					tempPairedItemView.SetPreviousValue(GetString("global_label_NA"), false);
				}

				displayList.AddItem(tempPairedItemView);
			}

		}

	}

	/**
	 * This method used to determine Application Type
	 * 
	 * @return true if Application type is 4, 5 or 6
	 */
	private boolean isSpecialApplicationType() {
		// Application types 4, 5 and 6 are the ones that hide overdue status and show a status for
		// observation 71.
		if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 4
				|| MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 5
				|| MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
			return true;
		}
		return false;
	}

	/**
	 * This method will return the tag of the "regular" item in displayList
	 * for the given observation id, or 0 if there is none.
	 */
	private int findItemIndexByObservationId(int observationId) {
		int returnValue = 0;
		// Refer to populateResultItems for calculation of return value.
		for (int i = 0; i < historyList.Count(); i++) {
			if (((ClinicalResultHistoryDTO) historyList.GetItem(i)).ObservationId == observationId) {
				// Returns the regular item's tag for the first match, or 0 if there is no match.
				// OnClinicalResultItemClick ignores 0, so nothing is selected when there is no match.
				returnValue = (i + 1) * 2 - 1;
				break;
			}
		}
		return returnValue;
	}

	/**
	 * This method will return the UOM dislay text of a given UOM Id
	 */
	private String getUomDisplayText(int uomId, ClinicalResultHistoryDTO historyDto) {
		String returnValue = "";

		// The first matching UomId wins. If nothing matches, "" is returned. UomList must not be
		// null.
		for (int i = 0; i < historyDto.UomList.Count(); i++) {
			UomDTO uomDto = (UomDTO) historyDto.UomList.GetItem(i);
			if (uomId == uomDto.UomId) {
				returnValue = uomDto.UomDisplayText;
				break;
			}

		}

		return returnValue;
	}

	/**
	 * This method will return the paired item's UOM dislay text of a given
	 * UOM Id
	 */
	private String getPairedUomDisplayText(int uomId, ClinicalResultHistoryDTO historyDto) {
		String returnValue = "";

		for (int i = 0; i < historyDto.PairedItemUomList.Count(); i++) {
			PairedUomDTO uomDto = (PairedUomDTO) historyDto.PairedItemUomList.GetItem(i);
			if (uomId == uomDto.UomId) {
				returnValue = uomDto.UomDisplayText;
				break;
			}

		}

		return returnValue;
	}

	/**
	 * This method will return the number corresponding to Clinical Result
	 * item's status. Possible values are STATUS_OVERDUE, STATUS_MISSING,
	 * STATUS_IN_TARGET, STATUS_OUT_OF_TARGET, STATUS_LOW_RISK or
	 * STATUS_HIGH_RISK
	 */
	private int getResultStatus(ClinicalResultDTO dto, int observationID) {
		// STATUS_MISSING is returned when there is no DTO or no RecordedDate. Overdue (UptoDate ==
		// 2) takes priority over the target check.
		int returnValue = STATUS_MISSING;

		if (dto != null && dto.RecordedDate != null) {
			if (dto.UptoDate == 2) {
				returnValue = STATUS_OVERDUE;
			} else {
				// Only InTarget == 2 counts as out of target. Observation 21 reports risk instead
				// of target.
				if (dto.InTarget == 2) {
					if (observationID == 21) {
						returnValue = STATUS_HIGH_RISK;
					} else {
						returnValue = STATUS_OUT_OF_TARGET;
					}
				} else {
					if (observationID == 21) {
						returnValue = STATUS_LOW_RISK;
					} else {
						returnValue = STATUS_IN_TARGET;
					}
				}
			}
		}

		return returnValue;
	}

	/**
	 * This method will refresh the displayList and re-display the clinical
	 * result items. This will be called after some data is returned from the
	 * server.
	 */
	private void refreshClinicalResults() {
		// Populate the data needed to refresh the view from the DTO.
		this.populateResultItems();

		// Inform the view that the clinical result items need to be
		// re-displayed.
		view.ShowClinicalResultView(displayList);

		// Navigate directly to the entry view of a selected sub item, if any.
		switch (mSelectedSubItem) {
		// Sub items 1 and 6, 2 and 7, 3 and 8, and 4 and 9 each open the same observation. Any
		// other value only refreshes the list.
		case 1:
		case 6:
			OnClinicalResultItemClick(this.findItemIndexByObservationId(6));
			break;
		case 2:
		case 7:
			OnClinicalResultItemClick(this.findItemIndexByObservationId(19));
			break;
		case 3:
		case 8:
			OnClinicalResultItemClick(this.findItemIndexByObservationId(21));

			break;
		case 4:
		case 9:
			OnClinicalResultItemClick(this.findItemIndexByObservationId(10));
			break;
		}
		// Reset so that the automatic navigation happens once, not again on later refreshes.
		mSelectedSubItem = 0;

	}

	/**
	 * This method will display a Server error dialog.
	 */
	private void showServerErrorDialog() {
		// Display an error dialog.
		String invalidCredentialsResponse = mMobilePlatformFactory.GetResourceProvider().GetString(StringResource.MSG_SERVER_ERROR);
		IStringList list = mMobilePlatformFactory.CreateStringList();
		list.AddItem(resourceProvider.GetString("global_label_OK"));

		IDialogAttributes attributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(" ", invalidCredentialsResponse,
				list);

		// Set the background image to be used for the dialog.
		attributes.SetDialogBackgroundImage("failure_dialog_background_image");

		// Set the type of dialog icon to be shown for the newly created
		// dialog.
		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

		view.ShowErrorDialog(attributes);

	}

	/**
	 * This method will display a No Network error dialog.
	 */
	private void showNoNetworkDialog() {
		// Display an error dialog.

		String invalidCredentialsResponse = resourceProvider.GetString("global_message_NO_NETWORK");
		IStringList list = mMobilePlatformFactory.CreateStringList();
		list.AddItem(resourceProvider.GetString("global_label_OK"));

		IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes(" ", invalidCredentialsResponse, list);

		// Set the background image to be used for the dialog.
		attributes.SetDialogBackgroundImage("failure_dialog_background_image");

		// Set the type of dialog icon to be shown for the newly created
		// dialog.
		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

		view.ShowErrorDialog(attributes);
	}

	public void OnClinicalResultItemClick(int index) {
		// The index is the tag of the clicked item view.
		// With N = position in historyList + 1, each regular item has a tag
		// of (2N-1) and each paired item has a tag of (2N).
		// Step 1:
		// Subtract 1 from the tag value. Call this value tag1 = tag - 1.
		// Step 2:
		// Divide tag1 by 2 (integer division). This number is the index of
		// the ClinicalResultHistoryDTO object in historyList that is to be
		// processed.
		// Step 3:
		// Divide tag1 by 2 and take the remainder. Call this value rem. This
		// number denotes if the item is a "regular" item (if rem == 0) or a
		// "paired"
		// item (if rem == 1).

		if (index < 1) {
			return;
		}
		int tag1 = index - 1;
		// Tag 5 gives tag1 = 4, which is history entry 2, regular. Tag 6 gives tag1 = 5, which is
		// history entry 2, paired.
		selectedItemIndex = tag1 / 2;

		int rem;
		rem = tag1 % 2;
		selectedItemIsPaired = (rem == 1) ? true : false;

		// The selection is stored before navigating, so the entry view can read it through the
		// getters below.
		selectedHistoryDto = (ClinicalResultHistoryDTO) historyList.GetItem(selectedItemIndex);

		// Inform the view to navigate to the appropriate Clinical Result input
		// view.
		view.NavigateToClinicalResultEntryView();

	}

	public ClinicalResultHistoryDTO GetSelectedClincalResultHistoryDto() {
		return selectedHistoryDto;
	}

	public int GetSelectedItemIndex() {
		return selectedItemIndex;
	}

	public boolean IsSelectedItemPairedItem() {
		return selectedItemIsPaired;
	}

	/**
	 * This method which must implement from INotificationListener. This
	 * method is used to receive any notifications that the controller has
	 * registered interest in.
	 */
	@Override
	public void OnNotificationEvent(int eventId, IWDObject data) {
		// Hide the progress view, if it was visible previously.
		view.HideProgressView();
		// The progress view is hidden for every event, including ones not handled below.
		switch (eventId) {

		case 103:
			// The result set corresponding to a query looking for stored
			// health info results emitted notification that they were created

			// Cast the data to IWDObjectList
			historyList = (IWDObjectList) data;
			displayList.RemoveAll();

			// Call the refreshClinicalResults to refresh the UI.
			this.refreshClinicalResults();
			break;
		case 99:
			// Controller received a "No Network" notification.
			showNoNetworkDialog();
			break;
		case 10:
			// Controller received a "Server Error" notification.
			showServerErrorDialog();
			break;

		case 104:

			this.setHistoryItems((IWDObjectList) data);
			break;
		}
	}

	/**
	 * This method will be called by the view, if the OK button is pressed on
	 * the dialog corresponding to a "Server Error" notification.
	 */
	public void OnErrorDialogOkButtonClick() {
		// Nothing much to be done here.
		// Just navigate back to the previous screen.
		view.NavigateToMhiListView();
	}

	/**
	 * This method will be used to populate the List with the passed list who
	 * holds the DTO's
	 * 
	 * @param list
	 *            This holds list of objects of type ClinicalResultHistoryDTO.
	 */
	private void setHistoryItems(IWDObjectList list) {
		// Populate the displayList, then refresh the view.
		historyList.RemoveAll();
		// Cleared because populateResultItems only appends. Otherwise the previous item views
		// would stay in front of the new ones.
		displayList.RemoveAll();
		historyList = list;
		this.refreshClinicalResults();
	}

	public void OnBackButtonClick() {
		// Read the flag manager lookup table and check whether the back
		// stack has to be cleared.
		if (DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
				.GetBoolean("FLAG_CLEAR_BACK_STACK", false)
				&& mMobilePlatformFactory.GetApplicationId() == 1) {
			// The parent view is used only when the flag is set and the application id is 1. Every
			// other case goes back to the list view.
			view.NavigateToParentView();
		} else
			view.NavigateToMhiListView();
	}

	/**
	 * Navigates to the Mhi list view if the flag manager indicates that the
	 * back stack has to be cleared.
	 */
	public void PerformBackNavigationIfRequired() {
		// Unlike OnBackButtonClick, this checks only the flag and ignores the application id.
		if (DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
				.GetBoolean("FLAG_CLEAR_BACK_STACK", false)) {
			view.NavigateToMhiListView();
		}

	}

	@Override
	public void OnDestroy() {
		// Remove the interests that were registered originally.
		this.unregisterNotificationListeners();

		// Listeners are unregistered before the fields are cleared, so no notification handler
		// runs against a null view or null lists.
		view = null;
		notificationCenter = null;
		resourceProvider = null;
		stringService = null;
		historyList = null;
		displayList = null;
		selectedHistoryDto = null;

		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}

/*
 * Drives one glucose-meter sync session for a view. Once the view reports Bluetooth status, it
 * takes the first paired serial number, loads that meter's lookup record and latest stored
 * reading, and pushes or checks the app's BG target before asking the view for records. Each step
 * is a view call answered by a public callback here, so the order is OnViewLoaded,
 * OnBluetoothStatusUpdated, OnBgTargetSetSuccess or OnBgTargetGetSuccess, then
 * OnGetBGRecordsCompleted, which calls finishSync. finishSync stores the meter's new record index
 * and picks the result dialog, notification or follow-on sync from launchMode and launchType. The
 * static HomeController.isOTRSyncGoingOn flag is raised for most launches and cleared in
 * OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.BGSlab;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.feedback.algo.FeedbackHelper;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.BGMeterListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.viewmodel.BGMeterModel;
import com.selritra.mobile.diabetes.viewmodel.BGMeterTargetModel;
import com.selritra.mobile.diabetes.views.IMeterDataSyncView;

/**
 * This presenter syncs glucose readings from paired meters. It checks Bluetooth, pushes the app BG
 * target to the meter, and pulls records from the last stored index. It saves readings newer than
 * the last stored one, then reports the result and may hand off to a Belnovel or Omron Evolv sync.
 */
public class MeterDataSyncController extends Presenter {

	/**
	 * Launch modes passed by the caller. They decide the sync title, whether the HomeController
	 * sync flag is raised, and which follow-up runs after a sync or a failed search.
	 */
	public static final int LAUNCH_MODE_HOME = 101;
	public static final int LAUNCH_MODE_SETTINGS = 102;
	public static final int LAUNCH_MODE_ELOG = 103;
	public static final int LAUNCH_MODE_SYNC_WITH_METER = 104;

	private IMeterDataSyncView view;
	private int launchMode;
	private int launchType;
	/**
	 * Serial numbers still to try. The head is the meter being synced, and
	 * ShowErrorIfDeviceNotFound removes it to move on to the next.
	 */
	private IStringList pairedMeterSerialNumbers;
	private ElogBGSyncController elogSyncController;
	

	private INotificationCenter notificationCenter;

	/**
	 * Lookup record of the current meter, or null for a meter with no record. Both the target push
	 * and the saving of the index are skipped when it is null.
	 */
	private BGMeterLookUpDTO meterLookUpDTO;
	private String meterSerialNumber;

	public static final String TAG = "MeterDataSyncController";

	/**
	 * Local-time millisecond stamp of the newest stored reading for this meter, or 0 if there is
	 * none. Only meter readings later than this are saved.
	 */
	private long lastObservationTimeMillis;
	/**
	 * initialBgIndex is the record index the fetch starts from. latestBgIndex is the one the meter
	 * reported back, and it is saved to the lookup record at the end.
	 */
	private int initialBgIndex;
	private int latestBgIndex;

	/**
	 * Entry of the newest reading saved in this run. It stays null when the first reading returned
	 * was not newer than lastObservationTimeMillis.
	 */
	public DiabetesElogEntry mLatestSyncedElogEntry;
	
	/**
	 * The target pair built from the app slabs and the pair read from the meter. Both are set
	 * together on a mismatch and read by the mismatch dialog.
	 */
	private BGMeterTargetModel appBgTargetModel;
	private BGMeterTargetModel meterBgTargetModel;
	
	/**
	 * Only manual launches show the sync title and the not-found dialogs.
	 */
	public final static int LAUNCH_TYPE_MANUAL = 2;

	public MeterDataSyncController(IMeterDataSyncView view, int launchType, int launchMode) {
		super(view);
		this.view = view;
		this.launchType = launchType;
		this.launchMode = launchMode;
		// OnCreate runs from the constructor, so the elog controller and notification center exist
		// before the view can call back.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		elogSyncController = new ElogBGSyncController();
		notificationCenter = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();

	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		// The list is read once per view load and consumed in place, so each pass through
		// ShowErrorIfDeviceNotFound shrinks it.
		pairedMeterSerialNumbers = view.GetPairedMeterSerialNumberList();
		checkBluetoothStatus();
	}

	private void checkBluetoothStatus() {
		view.CheckForBluetoothStatus();
	}

	public void OnBluetoothStatusUpdated(boolean isBluetoothOn) {
		if (isBluetoothOn) {
			if (pairedMeterSerialNumbers.Count() > 0) {
				String titleText = null;
				if (this.launchType == LAUNCH_TYPE_MANUAL) {
					// Home and elog launches get the paired-devices title. Settings and
					// sync-with-meter launches get the import title.
					titleText = (this.launchMode == LAUNCH_MODE_HOME || this.launchMode == LAUNCH_MODE_ELOG) ? GetString("syncing_with_paired_devices_text")
							: GetString("Meter_Sync_IMPORT_DATA");
					view.ShowInitiateSyncView(titleText);
				}
				// Settings launches do not raise this flag, while OnDestroy lowers it for every
				// mode.
				if (this.launchMode == LAUNCH_MODE_HOME || this.launchMode == LAUNCH_MODE_ELOG
						|| this.launchMode == LAUNCH_MODE_SYNC_WITH_METER)
					HomeController.isOTRSyncGoingOn = true;

				startSyncForFirstMeter();
			} else {
				// With no paired meter there is nothing to sync, so the pull ends without any
				// dialog.
				view.StopMeterDataPull();
			}
		} else {
			// When Bluetooth is off, both the settings screen and the failure dialog are shown,
			// whatever the launch mode.
			view.ShowPhoneBluetoothSettingScreen(GetString("Meter_Sync_IMPORT_DATA"));
			view.ShowDeviceDetectionFailureDialog(GetString("Meter_Sync_DEVICE_DETECTION_FAILURE"));
		}
	}

	public void PostNotificationIfNeeded() {
		// Settings posts notification 177 only when no meter is paired at all. Sync-with-meter and
		// elog never post here, and home and any other mode always post.
		if (this.launchMode == LAUNCH_MODE_SETTINGS) {
			if (!HomeController.isAnyMeterPaired)
				notificationCenter.PostNotification(177, null);
		} else if (this.launchMode != LAUNCH_MODE_SYNC_WITH_METER && this.launchMode != LAUNCH_MODE_ELOG)
			notificationCenter.PostNotification(177, null);
	}

	/**
	 * Returns false only when the list is empty. On true, the sync goes on through the view's
	 * target callbacks, not through this return value.
	 */
	private boolean startSyncForFirstMeter() {
		boolean isPullingDataForMeter = false;
		if (pairedMeterSerialNumbers.Count() > 0) {
			meterSerialNumber = pairedMeterSerialNumbers.GetItem(0);
			meterLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
					.GetDiabetesQueryEnricher().getBGMeterLookUpDTO(meterSerialNumber);

			// With no lookup record, initialBgIndex starts from 0, as for a meter never synced
			// before.
			if (meterLookUpDTO != null) {
				initialBgIndex = meterLookUpDTO.BgIndex;
			} else {
				initialBgIndex = 0;
				lastObservationTimeMillis = 0;
			}

			BgEntryDTO bgEntryDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBgEntryDAO()
					.GetLatestEntryForCreatedByQueryDTO(meterSerialNumber);
			// Example: a stamp of 1,000,000 ms with an offset of 330 minutes adds 330 × 60 × 1000
			// = 19,800,000, giving 20,800,000, which is then compared with meter entry times.
			if (bgEntryDto != null) {
				// latest stored reading in local time
				lastObservationTimeMillis = bgEntryDto.ObservationDateTime.UnixTimeStampInMillis
						+ (bgEntryDto.ObservationDateTime.TimeZoneOffsetInMins * 60 * 1000L);
			} else {
				lastObservationTimeMillis = 0;
			}

			isPullingDataForMeter = true;
			// The records fetch starts only from OnBgTargetSetSuccess, so it always waits for the
			// target step.
			pushBgTargetToMeter();
		}
		return isPullingDataForMeter;
	}

	/**
	 * Called when the current meter was not found. It drops that serial and tries the next one, so
	 * with three paired meters it can run three times before the failure handling below.
	 */
	public void ShowErrorIfDeviceNotFound() {

		boolean success = false;
		if (pairedMeterSerialNumbers.Count() > 0) {
			pairedMeterSerialNumbers.RemoveItem(0);
			success = startSyncForFirstMeter();
		}

		// Failure handling runs only once the list is empty. Non-manual launches skip every dialog
		// and only stop the pull for home and elog.
		if (!success) {
			if (this.launchType == LAUNCH_TYPE_MANUAL) {

				if (this.launchMode == LAUNCH_MODE_HOME) {
					if (view.GetHomeController() != null) {
						// Fallback order after no meter is found: Belnovel sync first, then Omron
						// Evolv sync. If neither is paired, a failure dialog and notification 177
						// follow.
						boolean BelnovelMeterPaired = view.GetHomeController().GetBaseController()
								.IsBelnovelMeterPaired();
						if (BelnovelMeterPaired)
							view.InitiateBelnovelDataSync(2);
						else {
							if (view != null && view.GetHomeController() != null) {
								boolean OmronEvolvMeterPaired = view.GetHomeController().GetBaseController()
										.IsOmronEvolvMeterPaired();
								if (OmronEvolvMeterPaired) {
									view.InitiateOmronEvolvDataSync(1003);
								} else {
									view.ShowDeviceDetectionFailureDialog(GetString("Meter_Sync_DEVICE_NOT_FOUND"));
									notificationCenter.PostNotification(177, null);
								}
							} else {
								view.ShowDeviceDetectionFailureDialog(GetString("Meter_Sync_DEVICE_NOT_FOUND"));
								notificationCenter.PostNotification(177, null);
							}
						}
					} else {
						view.ShowDeviceDetectionFailureDialog(GetString("Meter_Sync_DEVICE_NOT_FOUND"));
						notificationCenter.PostNotification(177, null);
					}
				} else if (this.launchMode == LAUNCH_MODE_SETTINGS) {
					view.ShowDeviceDetectionFailureDialog(GetString("Meter_Sync_DEVICE_NOT_FOUND"));
					if (!HomeController.isAnyMeterPaired)
						notificationCenter.PostNotification(177, null);
				} else if (this.launchMode == LAUNCH_MODE_SYNC_WITH_METER || this.launchMode == LAUNCH_MODE_ELOG) {
					// For sync-with-meter and elog launches, a Belnovel sync follows only when
					// hasEligibleMeterRecords finds a qualifying meter.
					boolean isValidForBelnovel = hasEligibleMeterRecords();
					if (isValidForBelnovel) {
						if (this.launchMode == LAUNCH_MODE_SYNC_WITH_METER) {
							view.InitiateBelnovelDataSync(6);
							view.StopMeterDataPull();
						} else {
							view.InitiateBelnovelDataSync(3);
						}
					} else {
						view.ShowDeviceDetectionFailureDialog(GetString("Meter_Sync_DEVICE_NOT_FOUND"));
						if (this.launchMode != LAUNCH_MODE_SYNC_WITH_METER && this.launchMode != LAUNCH_MODE_ELOG) {
							notificationCenter.PostNotification(177, null);
						}
					}
				} else {
					view.ShowDeviceDetectionFailureDialog(GetString("Meter_Sync_DEVICE_NOT_FOUND"));
					if (!HomeController.isAnyMeterPaired)
						notificationCenter.PostNotification(177, null);
				}

			}
			// This stop does not depend on launchType, so home and elog pulls end even for
			// non-manual launches.
			if (this.launchMode == LAUNCH_MODE_HOME || this.launchMode == LAUNCH_MODE_ELOG)
				view.StopMeterDataPull();
		}
	}

	// true if a paired non-OneTouch meter with status other than 3 exists
	private boolean hasEligibleMeterRecords() {

		IWDObjectList accessoriesList = mMobilePlatformFactory.CreateWDObjectList();

		IStringService stringService = mMobilePlatformFactory.CreateStringService();

		BGMeterListLookUpDAO bgMeterListLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getBGMeterListLookUpDAO();

		// A null or empty result leaves accessoriesList empty, so the method returns false.
		IWDObjectList bgList = bgMeterListLookUpDAO.Read(null, false);
		if (bgList != null && bgList.Count() > 0) {
			for (int i = 0; i < bgList.Count(); i++) {
				BGMeterLookUpDTO meterDto = (BGMeterLookUpDTO) bgList.GetItem(i);
				if (!stringService.IsContains(meterDto.Name, "OneTouch")
						&& meterDto.Status != 3)
					accessoriesList.AddItem(meterDto);
			}
		}

		if (accessoriesList.Count() > 0)
			return true;
		else
			return false;
	}

	private void pushBgTargetToMeter() {
		// A meter with no lookup record skips the target push and goes straight to fetching
		// records.
		if (meterLookUpDTO != null) {
			BGSlab fsLowerLimit = FeedbackHelper.GetBGSlabForActivityAndSection(1, 4, 0L);
			BGSlab pmHigherLimit = FeedbackHelper.GetBGSlabForActivityAndSection(2, 4, 0L);

			// The app target is the lower bound of slab (1, 4) and the upper bound of slab (2, 4),
			// each narrowed to int.
			appBgTargetModel = new BGMeterTargetModel((int) fsLowerLimit.GetLowerLimit(),
					(int) pmHigherLimit.GetUpperLimit());
			view.SetBgTargetToMeter(meterLookUpDTO.SerialNumber, appBgTargetModel);
		} else
			OnBgTargetSetSuccess();
	}

	private void showBgTargetMismatchDialog() {

		final String APP_LOW = "$APP_LOW";
		final String APP_HIGH = "$APP_HIGH";
		final String METER_LOW = "$METER_LOW";
		final String METER_HIGH = "$METER_HIGH";

		// Without an app target there is nothing to compare, so the meter target is requested from
		// the view instead of showing the dialog.
		if (appBgTargetModel == null) {
			view.GetBgTargetFromMeter(meterLookUpDTO.SerialNumber);
		} else {

			IStringService stringService = mMobilePlatformFactory.CreateStringService();

			// Placeholders are replaced in turn: $bgUom by the app BG unit, then the meter values,
			// then the app values, each int rendered as text.
			String message = GetString("bluetooth_METER_BG_TARGET_MISMATCH_TEXT");
			message = stringService.ReplaceAll(message, "$bgUom", AppSupportResource.GetBgUnit());
			message = stringService.ReplaceAll(message, METER_LOW,
					stringService.GetStringValueOfInt(meterBgTargetModel.mBgLowTargetRange));
			message = stringService.ReplaceAll(message, METER_HIGH,
					stringService.GetStringValueOfInt(meterBgTargetModel.mBgHighTargetRange));
			message = stringService.ReplaceAll(message, APP_LOW,
					stringService.GetStringValueOfInt(appBgTargetModel.mBgLowTargetRange));
			message = stringService.ReplaceAll(message, APP_HIGH,
					stringService.GetStringValueOfInt(appBgTargetModel.mBgHighTargetRange));

			// Buttons are added with update first and not-now second. The Yes handler re-sends the
			// app target, and the No handler moves on to fetching records without changing the
			// meter.
			IStringList buttonNames = mMobilePlatformFactory.CreateStringList();
			buttonNames.AddItem(GetString("bluetooth_METER_BG_TARGET_MISMATCH_UPDATE_TEXT"));
			buttonNames.AddItem(GetString("bluetooth_METER_BG_TARGET_MISMATCH_NOT_NOW_TEXT"));

			IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", message,
					buttonNames);
			attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

			view.ShowBgTargetSetDialog(attributes);
		}
	}

	/**
	 * Relies on meterLookUpDTO and appBgTargetModel having been set earlier in this session.
	 */
	public void OnBgTargetSetDialogYesButtonPressed() {
		view.SetBgTargetToMeter(meterLookUpDTO.SerialNumber, appBgTargetModel);
	}

	public void OnBgTargetSetDialogNoButtonPressed() {
		OnBgTargetSetSuccess();
	}

	/**
	 * Builds its own app target from the upper bound of slab (1, 3) and the lower bound of slab
	 * (2, 5). This local model is stored in the field only on a mismatch.
	 */
	public void OnBgTargetGetSuccess(BGMeterTargetModel meterBgTargetModel) {

		BGSlab fsLowerLimit = FeedbackHelper.GetBGSlabForActivityAndSection(1, 3, 0L);
		BGSlab pmHigherLimit = FeedbackHelper.GetBGSlabForActivityAndSection(2, 5, 0L);

		BGMeterTargetModel appBgTargetModel = new BGMeterTargetModel(
				(int) fsLowerLimit.GetUpperLimit(), (int) pmHigherLimit.GetLowerLimit());

		// Both bounds must match exactly. If either differs, the two models go to the fields for
		// the mismatch dialog, and records are not fetched on this path.
		if (meterBgTargetModel.mBgLowTargetRange == appBgTargetModel.mBgLowTargetRange
				&& meterBgTargetModel.mBgHighTargetRange == appBgTargetModel.mBgHighTargetRange) {
			OnBgTargetSetSuccess();
		} else {
			this.appBgTargetModel = appBgTargetModel;
			this.meterBgTargetModel = meterBgTargetModel;
			showBgTargetMismatchDialog();
		}
	}

	public void OnBgTargetSetSuccess() {
		// The fetch starts at the index saved by the last finishSync, or at 0 for a meter without
		// a lookup record.
		view.GetBGRecordsFor(meterSerialNumber, initialBgIndex);
	}

	public void OnGetBGRecordsCompleted(IWDObjectList bgMeterModels, int latestBgIndex) {
		this.latestBgIndex = latestBgIndex;
		// An unchanged index means the meter has nothing new, so nothing is saved.
		if (this.latestBgIndex == initialBgIndex) {
			finishSync();
		} else {
			for (int i = 0; i < bgMeterModels.Count(); i++) {
				BGMeterModel bgMeterModel = (BGMeterModel) bgMeterModels.GetItem(i);
				// The loop stops at the first reading not later than the newest stored one and
				// does not look at the rest. Example: with the stored stamp at 5000 and readings
				// at 7000, 6000, 4000, only the first two are saved.
				if (bgMeterModel.mEntryTimeInMillies <= lastObservationTimeMillis) {
					break;
				}
				DiabetesElogEntry elogEntry = elogSyncController.SaveBgEntryFromMeter(bgMeterModel,
						meterLookUpDTO, launchMode);
				// Only the first item can set the latest entry. If that item is already old, the
				// loop breaks first and the field keeps its previous value.
				if (i == 0)
					mLatestSyncedElogEntry = elogEntry;
			}

			finishSync();
		}
	}

	private void finishSync() {
		// The lookup record takes the current time and the new index, so the next sync starts
		// where this one ended. It is written even when nothing new was read.
		if (meterLookUpDTO != null) {
			meterLookUpDTO.LastSyncDateTime = mMobilePlatformFactory.CreateDateTime()
					.GetTimeInMilliseconds();
			meterLookUpDTO.BgIndex = latestBgIndex;
			DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
					.updateBGMeterLookUpDTO(meterLookUpDTO);
		}
		// Only a higher index counts as new data. An equal or lower one takes the no-data path.
		if (latestBgIndex > initialBgIndex) {
			elogSyncController.SaveAllElogs();

			// When there is a newest entry, the elog screen shows it instead of a count dialog,
			// and an existing elog controller is reloaded in place.
			if (mLatestSyncedElogEntry != null) {
				PostNotificationIfNeeded();
				ElogEntryController elogController = view.GetElogEntryController();
				if (elogController == null) {
					view.ShowElogScreen(mLatestSyncedElogEntry);
					// This return skips the final StopMeterDataPull below.
					return;
				} else {
					elogController.SetCurrentDMElogEntry(mLatestSyncedElogEntry, true,
							mLatestSyncedElogEntry.GetObservationDateTime());
					elogController.OnViewLoaded();
					view.StopMeterDataPull();
				}
			} else {
				// The count comes from the elog controller's saved list. Example: a count of 3
				// puts 3 in place of $bgcount and replaces $s with "s", while a count of 1 removes
				// $s.
				int showCount = elogSyncController.mSaveElogList.Count();
				if (showCount == 0) {
					String message = GetString("Meter_Sync_NO_DATA_FOUND");
					view.ShowDataSynStatusDialog(message);
				} else {
					String message = GetString("Meter_Sync_DATA_IMPORT_SUCCESS");
					IStringService stringService = mMobilePlatformFactory.CreateStringService();
					message = stringService.ReplaceAll(message, "$bgcount",
							stringService.GetStringValueOfInt(showCount));
					message = (showCount == 1) ? stringService.ReplaceAll(message, "$s", "")
							: stringService.ReplaceAll(message, "$s", "s");
					view.ShowDataSynStatusDialog(message);
				}
				// Home launches go on to the next paired meter type through the view, in the same
				// order as in ShowErrorIfDeviceNotFound.
				if (this.launchMode == LAUNCH_MODE_HOME) {
					boolean BelnovelMeterPaired = view.GetHomeController().GetBaseController()
							.IsBelnovelMeterPaired();
					if (BelnovelMeterPaired)
						view.InitiateBelnovelDataSync(2);
					else {
						boolean OmronEvolvMeterPaired = view.GetHomeController().GetBaseController()
								.IsOmronEvolvMeterPaired();
						if (OmronEvolvMeterPaired)
							view.InitiateOmronEvolvDataSync(1003);
						else
							notificationCenter.PostNotification(177, null);
					}
				} else {
					if (this.launchMode == LAUNCH_MODE_SYNC_WITH_METER || this.launchMode == LAUNCH_MODE_ELOG) {
						boolean isValidForBelnovel = hasEligibleMeterRecords();
						if (isValidForBelnovel) {
							if (this.launchMode == LAUNCH_MODE_SYNC_WITH_METER) {
								view.InitiateBelnovelDataSync(6);
								view.StopMeterDataPull();
							} else {
								view.InitiateBelnovelDataSync(3);
							}
						} else {
							if (this.launchMode != LAUNCH_MODE_SYNC_WITH_METER && this.launchMode != LAUNCH_MODE_ELOG)
								notificationCenter.PostNotification(177, null);
						}
					} else {
						if (!HomeController.isAnyMeterPaired)
							notificationCenter.PostNotification(177, null);
					}
				}
			}
		} else {
			// The no-data path always shows the no-data dialog before any follow-up sync.
			if (this.launchMode == LAUNCH_MODE_HOME) {
				String message = GetString("Meter_Sync_NO_DATA_FOUND");
				view.ShowDataSynStatusDialog(message);
				boolean BelnovelMeterPaired = view.GetHomeController().GetBaseController()
						.IsBelnovelMeterPaired();
				if (BelnovelMeterPaired)
					view.InitiateBelnovelDataSync(2);
				else {
					boolean OmronEvolvMeterPaired = view.GetHomeController().GetBaseController()
							.IsOmronEvolvMeterPaired();
					if (OmronEvolvMeterPaired)
						view.InitiateOmronEvolvDataSync(1003);
					else
						notificationCenter.PostNotification(177, null);
				}
			} else {
				if (this.launchMode == LAUNCH_MODE_SYNC_WITH_METER || this.launchMode == LAUNCH_MODE_ELOG) {
					String message = GetString("Meter_Sync_NO_DATA_FOUND");
					view.ShowDataSynStatusDialog(message);
					boolean isValidForBelnovel = hasEligibleMeterRecords();
					if (isValidForBelnovel) {
						if (this.launchMode == LAUNCH_MODE_SYNC_WITH_METER) {
							view.InitiateBelnovelDataSync(6);
							view.StopMeterDataPull();
						} else {
							view.InitiateBelnovelDataSync(3);
						}
					} else {
						if (this.launchMode != LAUNCH_MODE_SYNC_WITH_METER && this.launchMode != LAUNCH_MODE_ELOG)
							notificationCenter.PostNotification(177, null);
					}

				} else {
					String message = GetString("Meter_Sync_NO_DATA_FOUND");
					view.ShowDataSynStatusDialog(message);
					if (!HomeController.isAnyMeterPaired)
						notificationCenter.PostNotification(177, null);
				}
			}
		}

		// Final stop for home and elog, skipped only by the early return above.
		if (view != null && (this.launchMode == LAUNCH_MODE_HOME || this.launchMode == LAUNCH_MODE_ELOG)) {
			view.StopMeterDataPull();
		}
	}

	/**
	 * Retry restarts at the Bluetooth check. The paired list is not read again, so meters already
	 * dropped by ShowErrorIfDeviceNotFound stay dropped.
	 */
	public void OnRetryButtonClick() {
		checkBluetoothStatus();
	}

	public void OnCancelButtonPressed() {
		view.StopMeterDataPull();
	}

	public void OnMeterDataSyncViewBackButtonClick() {
		view.NavigateToPreviousView();
	}

	public void OnDoneButtonClick() {

		// The pending flag is cleared before the pending onboarding step runs.
		if (OnboardingFlowManager.sIsNavigationPending) {

			OnboardingFlowManager.sIsNavigationPending = false;
			BaseController.sOnboardingFlowManager.navigateWithPendingStep(true);

		} else {
			view.NavigateToHomeScreen();
		}
	
	}

	public void OnSubscribeNowButtonClick() {
		view.NavigateToStripsSubscriptionView();
	}

	public void OnIWillDoItLaterButtonClick() {
		view.NavigateToHomeScreen();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}

	@Override
	public void OnDestroy() {
		// Lowers the shared sync flag and drops references. The view must not call back after
		// this, because most handlers use view and elogSyncController.
		HomeController.isOTRSyncGoingOn = false;
		mLatestSyncedElogEntry = null;
		pairedMeterSerialNumbers = null;
		meterSerialNumber = null;
		view = null;
		elogSyncController.OnDestory();
		elogSyncController = null;
		appBgTargetModel = null;
		meterBgTargetModel = null;
		super.OnDestroy();
	}

}

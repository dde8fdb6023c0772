/*
 * Edits an insulin sliding scale as a list of rows, each holding a dose and a blood-glucose range,
 * and reports every change to a SlidingScaleDoseController built from the sliding scale held by
 * the registered MedPrescriptionInsulinController. The view methods implemented here let the
 * controller add, relabel and remove rows, load the example web view, toggle the help link and
 * open pop-up dialogs. The activity sends edits, clicks and dialog results back to the controller.
 * Rows are children of slidingScaleContentLayout from index 2 on and carry their 0-based position
 * as tag, and their edit texts carry TAG_DOSE, TAG_START_BG or TAG_END_BG. Error dialogs store row
 * indexes in fields before they launch, and onActivityResult reads those fields back to highlight
 * the bad fields.
 */
package com.selritra.platform.android.ui.medprescription;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.medication.SlidingScaleItem;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MedPrescriptionInsulinController;
import com.selritra.mobile.diabetes.controllers.SlidingScaleDoseController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.views.ISlidingScaleDoseView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;

/**
 * SlidingScaleDoseController 画面
 * 
 */
@SuppressWarnings("deprecation")
public class SlidingScaleDoseActivity extends DsmActivity implements View.OnClickListener, View.OnFocusChangeListener, ISlidingScaleDoseView
{
	/**
	 * Created in initController and registered with the application under
	 * "SlidingScaleDoseController"; it receives every edit, click and dialog result from this
	 * screen.
	 */
	private SlidingScaleDoseController controller;
	private NavigationBar mNavigationBar;

	private RelativeLayout mainLayout;
	private LinearLayout slidingScaleContentLayout;

	private WebView sampleContentWebView;
	/**
	 * Row most recently inflated by ShowSlidingScaleItem or addNewSlidingScaleItem; each new row
	 * overwrites it, which is why delete buttons keep their own row in their tag.
	 */
	private View currentItemView;
	private View videoLinkLayout;

	/**
	 * Row indexes saved by the error dialog methods before a pop-up launches, and read in
	 * onActivityResult to reach child 2 + index; only the overlap dialog sets overlapItemIndex.
	 */
	private int errorItemIndex, overlapItemIndex;

	/**
	 * Tags placed on a row's dose, lower BG and upper BG edit texts so that onFocusChange can tell
	 * the three fields apart, while the row view itself carries its index as tag.
	 */
	public static final int TAG_DOSE = 100;
	public static final int TAG_START_BG = 102;
	public static final int TAG_END_BG = 104;

	/**
	 * Dose field of the newest row built by addNewSlidingScaleItem; onBackPressed hides the
	 * keyboard through it.
	 */
	private ImeBackInterceptedEditText unitValueEditText;

	/**
	 * アクティビティを生成します
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Finishing here skips initController and initViews, so no controller is registered and no
		// layout is inflated on this path.
		if (mIsSqlEnvironmentLost)// Check the SQL database availability
		{
			finish();
			return;
		}

		initController();
		initViews();
	}

	private void initController()
	{
		mDsmApplication = (DsmApplication) this.getApplication();

		// The insulin controller must already be registered in the application, because its
		// sliding scale seeds this screen's controller; the cast assumes the registered object has
		// that type.
		MedPrescriptionInsulinController medPrescriptionInsulinController = (MedPrescriptionInsulinController)mDsmApplication.getController("MedPrescriptionInsulinController");
		this.controller = new SlidingScaleDoseController(this, medPrescriptionInsulinController.GetSlidingScale());

		// Registering under a fixed name lets other code look this controller up through the
		// application, the same way this method looks up the insulin controller.
		mDsmApplication.registerController("SlidingScaleDoseController", this.controller);
	}

	private void initViews()
	{
		setContentView(R.layout.activity_sliding_dose);
		mNavigationBar = (NavigationBar) findViewById(R.id.global_app_header);
		mNavigationBar.setTitle(getResources().getString(R.string.SlidingScaleDoseView_TITLE));

		mNavigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));
		mNavigationBar.mRightButton.setOnClickListener(this);

		mNavigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
		mNavigationBar.mLeftAction.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel shares the Back key path, so the screen closes without calling the
				// controller's save.
				onBackPressed();
			}
		});

		mainLayout = (RelativeLayout) this.findViewById(R.id.med_prescription_sliding_scale_main_layout_for_itself);

		slidingScaleContentLayout = (LinearLayout) this.findViewById(R.id.med_prescription_sliding_scale_linearlayout_for_slidingscale_content);

		Button addAnotherAmountBgRangeItemButton = (Button) findViewById(R.id.med_prescription_sliding_scale_add_bg_range_and_dose_button);
		addAnotherAmountBgRangeItemButton.setOnClickListener(this);

		sampleContentWebView = (WebView) this.findViewById(R.id.med_prescription_sliding_scale_webview_for_sample_content);

		// Consumes move gestures so the example content cannot be dragged or scrolled, while taps
		// and all other events still reach the web view.
		sampleContentWebView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				if(event.getAction() == android.view.MotionEvent.ACTION_MOVE)
					return true;
				else
					return false;
			}
		});
		
		videoLinkLayout = findViewById(R.id.ss_video_link_relativelayout);

		TextView videoLinkTextView = (TextView) videoLinkLayout.findViewById(R.id.global_video_link_textview_for_label);
		videoLinkTextView.setText(getResources().getString(R.string.SlidingScaleDoseView_VIDEO_LINK_TEXT));
		videoLinkTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				controller.OnVideoLinkClicked();	
			}
		});

		ViewUtils.hideVirtualKeyboard(this);
		
		// Called last, after every field the view callbacks use is bound, so that rows, example
		// text or the help label pushed by the controller during loading find their views ready.
		this.controller.OnViewLoaded();
	}

	@Override
	public Presenter GetPresenter()
	{
		return this.controller;
	}

	/**
	 * サンプルコンテンツを設定する
	 * @param message
	 */
	@Override
	public void SetExampleMessage(String message)
	{
		ViewUtils.loadLocalUrl(sampleContentWebView, null, message, false);
	}

	/**
	 * スライディングスケールアイテムを追加する
	 * @param amount
	 * @param lowerBg
	 * @param upperBg
	 * @param bgUnit
	 * @param doseUnit
	 * @param deletable
	 * @param inputType
	 * @param maxLength
	 * @param tag
	 */
	@Override
	public void AddSlidingScaleItem(String amount, String lowerBg, String upperBg, String bgUnit, String doseUnit, boolean deletable, int inputType, int maxLength, int tag)
	{
		// STEP 1: 新規追加か追加・ロードするかどうかをチェックする
		if(amount.equals(""))
		{
			// An empty amount gives a blank row for entry, and any other amount rebuilds a row
			// with its values filled in; a null amount would throw on equals.
			addNewSlidingScaleItem(lowerBg, bgUnit, doseUnit, deletable, inputType, maxLength, tag);
		}
		else
		{
			ShowSlidingScaleItem(amount, lowerBg, upperBg, bgUnit, doseUnit, deletable, inputType, maxLength, tag);
		}
	}

	/**
	 * スライディングスケールアイテムの開始BGを上書きする
	 * @param position
	 * @param lowerBg
	 */
	@Override
	public void UpdateSlidingScaleItemLowerLimit(int position, String lowerBg)
	{
		// Rows are found by their index tag; findViewWithTag compares with equals, so the boxed
		// position matches the Integer tag set when the row was built. Child 2 of the row's inner
		// layout is the lower BG field.
		RelativeLayout slidingScaleItem = ((RelativeLayout)slidingScaleContentLayout.findViewWithTag(position));
		RelativeLayout slidingScaleInnerRelativeLayout = (RelativeLayout) slidingScaleItem.getChildAt(0);

		ImeBackInterceptedEditText lowerBgEditText = (ImeBackInterceptedEditText)slidingScaleInnerRelativeLayout.getChildAt(2);
		lowerBgEditText.setText(lowerBg);		
	}

	/**
	 * スライディングスケールアイテムを表示する
	 * @param amount
	 * @param lowerBg
	 * @param upperBg
	 * @param bgUnit
	 * @param doseUnit
	 * @param deletable
	 * @param inputType
	 * @param maxLength
	 * @param tag
	 */
	public void ShowSlidingScaleItem(String amount, String lowerBg, String upperBg, String bgUnit, String doseUnit, boolean deletable, int inputType, int maxLength, int tag)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
		// Inflated without a parent; the row is attached only at the end by addView, after all of
		// its fields and listeners are set.
		currentItemView = layoutInflater.inflate(R.layout.med_prescription_slidling_scale_content_item_v221, null);

		// The tag is the row's 0-based position, which onFocusChange, the delete handler and
		// HideSlidingScaleItem read back to address the controller.
		currentItemView.setTag(tag);

		// STEP 1: BG の単位を設定する
		TextView doseUnitTextView = (TextView) currentItemView.findViewById(R.id.med_prescription_slidling_scale_content_item_textview_for_bgunits);
		// The text view found by the bg-units id receives doseUnit, while child 1 of the inner
		// layout receives bgUnit.
		doseUnitTextView.setText(doseUnit);

		RelativeLayout slidingScaleItem = (RelativeLayout) ((RelativeLayout) currentItemView).getChildAt(0);

		// STEP 2: 最初のセクションの金額を設定
		ImeBackInterceptedEditText amountTextView = (ImeBackInterceptedEditText) slidingScaleItem.getChildAt(0);

		amountTextView.setText(amount);
		// Each loaded value goes to the controller at once, as if the user had finished editing
		// it, so the controller holds the shown values without any focus change.
		controller.OnAmountEditCompleted(amount, tag);
		amountTextView.setOnFocusChangeListener(this);
		amountTextView.setTag(TAG_DOSE);
		// The listener receives the row index and the field tag at construction, so
		// HideSlidingScaleItem builds new listeners when it renumbers rows.
		new SlidingScaleDoseEditTextEventListener(amountTextView, controller, tag, TAG_DOSE);

		// STEP 3: 第2セクションを設定（BGの範囲）
		TextView dashTextView = (TextView) slidingScaleItem.getChildAt(1);

		dashTextView.setText(bgUnit);

		ImeBackInterceptedEditText lowerBgTextView = (ImeBackInterceptedEditText) slidingScaleItem.getChildAt(2);
		ImeBackInterceptedEditText upperBgTextView = (ImeBackInterceptedEditText) slidingScaleItem.getChildAt(4);

		// 1: 整数入力, 2: 小数入力
		switch(inputType)
		{
		// inputType 1 gives a plain number keyboard and 2 adds the decimal flag; any other value
		// keeps the input type from the layout.
		case 1:
			lowerBgTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
			upperBgTextView.setInputType(InputType.TYPE_CLASS_NUMBER);

			break;

		case 2:

			lowerBgTextView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			upperBgTextView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

			// For European locales the digits listener also accepts a comma as the decimal
			// separator. setKeyListener changes the input type too, so setRawInputType sets the
			// numeric keyboard again afterwards.
			if(AppSupportResource.IsEuropeanCountry())
			{
				lowerBgTextView.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
				lowerBgTextView.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
				upperBgTextView.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
				upperBgTextView.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
			}

			break;

		default : break;
		}

		// maxLength caps the characters each BG field accepts; with 3, for example, "180" fits but
		// a fourth digit is refused.
		lowerBgTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) });
		upperBgTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) });

		// Only the first row's lower bound is editable. Later rows get theirs from the controller
		// through UpdateSlidingScaleItemLowerLimit, and onFocusChange moves focus away from such a
		// locked field.
		if(tag != 0)
		{
			lowerBgTextView.setEnabled(false);
			lowerBgTextView.setAlpha(0.6f);
		}			
		
		lowerBgTextView.setText(lowerBg);
		controller.OnBgRangeLowerBgEditCompleted(lowerBg, tag);
		lowerBgTextView.setOnFocusChangeListener(this);
		lowerBgTextView.setTag(TAG_START_BG);
		new SlidingScaleDoseEditTextEventListener(lowerBgTextView, controller, tag, TAG_START_BG);

		upperBgTextView.setText(upperBg);
		// The third argument is false here, whereas the focus-loss path in onFocusChange passes
		// true.
		controller.OnBgRangeUpperBgEditCompleted(upperBg, tag, false);
		upperBgTextView.setOnFocusChangeListener(this);
		upperBgTextView.setTag(TAG_END_BG);
		new SlidingScaleDoseEditTextEventListener(upperBgTextView, controller, tag, TAG_END_BG);

		// STEP 4: 第3セクションを設定（削除画像を表示するかどうかをチェック）
		ImageView deleteImageView = (ImageView) currentItemView	.findViewById(R.id.med_prescription_sliding_scale_content_item_imageview_for_deletebutton);

		if (deletable)
		{
			deleteImageView.setVisibility(View.VISIBLE);
			// The row is stored in the button's tag because currentItemView points at a later row
			// by the time the button is clicked.
			deleteImageView.setTag(currentItemView);
			deleteImageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					RelativeLayout slidingScaleItem = (RelativeLayout) v.getTag();
					// The row is detached here first and the controller is told its index
					// afterwards; the handler built in addNewSlidingScaleItem only tells the
					// controller.
					slidingScaleContentLayout.removeView(slidingScaleItem);

					// The delete image sits in the row's inner layout, so its grandparent is the
					// row whose tag holds the index.
					RelativeLayout clickedItem = (RelativeLayout) v.getParent().getParent();

					controller.OnSlidingScaleItemRemoved((Integer) clickedItem.getTag());
				}
			});
		}

		// Rows are appended in call order, and onActivityResult reaches a row by child position 2
		// + index, so each tag has to match the row's place after the first two children.
		slidingScaleContentLayout.addView(currentItemView);
	}

	private void addNewSlidingScaleItem(String lowerBg, String bgUnit, String doseUnit, boolean deletable, int inputType, int maxLength, int tag)
	{
		// STEP 0: スライディングスケールアイテムを追加する
		LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
		currentItemView = layoutInflater.inflate(R.layout.med_prescription_slidling_scale_content_item_v221, null);

		currentItemView.setTag(tag);

		// STEP 1: BG の単位を設定する
		TextView doseUnitTextView = (TextView) currentItemView	.findViewById(R.id.med_prescription_slidling_scale_content_item_textview_for_bgunits);
		doseUnitTextView.setText(doseUnit);

		RelativeLayout itemView = (RelativeLayout) currentItemView;
		RelativeLayout slidingScaleItem = (RelativeLayout) itemView.getChildAt(0);

		// STEP 2: 第1セクションを設定（投与量）
		unitValueEditText = (ImeBackInterceptedEditText) currentItemView.findViewById(R.id.med_prescription_slidling_scale_content_item_editext_for_unitvalue);
		// Here the fields are found by id, and the dose reaches the controller only when the user
		// leaves the field.
		unitValueEditText.setTag(TAG_DOSE);
		unitValueEditText.setOnFocusChangeListener(this);
		// The item view's tag is the one set just above, so the listener receives the same index
		// as tag.
		new SlidingScaleDoseEditTextEventListener(unitValueEditText, controller, (Integer) itemView.getTag(), TAG_DOSE);

		// STEP 3: 第2セクションを設定（BGの範囲）
		ImeBackInterceptedEditText startBgRangeEditText = (ImeBackInterceptedEditText) currentItemView.findViewById(R.id.med_prescription_slidling_scale_content_item_editext_for_startbgrange);
		ImeBackInterceptedEditText endBgRangeEditText = (ImeBackInterceptedEditText) currentItemView.findViewById(R.id.med_prescription_slidling_scale_content_item_editext_for_endbgrange);

		// 1: 整数入力, 2: 小数入力
		switch(inputType)
		{
		case 1:
			startBgRangeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			endBgRangeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			break;

		case 2:

			startBgRangeEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			endBgRangeEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

			if(AppSupportResource.IsEuropeanCountry())
			{
				startBgRangeEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
				startBgRangeEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
				
				endBgRangeEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
				endBgRangeEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
			}

			break;

		default : break;
		}

		startBgRangeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) });
		endBgRangeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) });

		startBgRangeEditText.setTag(TAG_START_BG);
		new SlidingScaleDoseEditTextEventListener(startBgRangeEditText, controller,	(Integer) itemView.getTag(), TAG_START_BG);
		startBgRangeEditText.setOnFocusChangeListener(this);

		endBgRangeEditText.setTag(TAG_END_BG);
		new SlidingScaleDoseEditTextEventListener(endBgRangeEditText, controller, (Integer) itemView.getTag(), TAG_END_BG);
		endBgRangeEditText.setOnFocusChangeListener(this);

		// A non-empty lowerBg marks a row that continues an earlier range, so the bound is shown
		// locked and reported to the controller at once; an empty value leaves the field blank and
		// editable.
		if (lowerBg.length() > 0)
		{
			startBgRangeEditText.setEnabled(false);
			startBgRangeEditText.setAlpha(0.6f);
			startBgRangeEditText.setText(lowerBg);
			controller.OnBgRangeLowerBgEditCompleted(lowerBg, tag);
		}

		// STEP 4: 第3セクションを設定（削除画像を表示するかどうかをチェック）
		ImageView deleteImageView = (ImageView) currentItemView.findViewById(R.id.med_prescription_sliding_scale_content_item_imageview_for_deletebutton);

		if (deletable)
		{
			deleteImageView.setVisibility(View.VISIBLE);
			deleteImageView.setTag(currentItemView);
			deleteImageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only the controller is notified; this handler does not remove the row view
					// itself.
					RelativeLayout clickedItem = (RelativeLayout) v.getParent().getParent();
					controller.OnSlidingScaleItemRemoved((Integer) clickedItem.getTag());
				}
			});
		}

		slidingScaleContentLayout.addView(currentItemView);
	}

	/**
	 * スライディングスケールアイテムを非表示にする
	 * @param tag
	 */
	@Override
	public void HideSlidingScaleItem(int tag)
	{
		View slidingScaleItemToRemove = slidingScaleContentLayout.findViewWithTag(tag);
		slidingScaleContentLayout.removeView(slidingScaleItemToRemove);

		// Children 0 and 1 of the content layout are not rows, so the scan starts at 2. For
		// example, after row 1 of rows 0 to 3 is removed, the old rows 2 and 3 get tags 1 and 2,
		// which keeps each tag equal to its new position.
		for (int i = 2; i < slidingScaleContentLayout.getChildCount(); i++)
		{
			RelativeLayout slidingScalItem = ((RelativeLayout) slidingScaleContentLayout.getChildAt(i));
			RelativeLayout slidingScalerelativeItem = (RelativeLayout) slidingScalItem.getChildAt(0);
			int slidingScaleItemId = (Integer) slidingScalItem.getTag();

			if (slidingScaleItemId > tag)
			{
				slidingScaleItemId -= 1;
				slidingScalItem.setTag(slidingScaleItemId);

				ImeBackInterceptedEditText amountEditText1 = (ImeBackInterceptedEditText) slidingScalerelativeItem.getChildAt(0);
				amountEditText1.setTag(TAG_DOSE);
				amountEditText1.setOnFocusChangeListener(this);
				// New event listeners carry the shifted index because the earlier ones captured
				// the old index; onFocusChange reads the row tag on every call and needs nothing
				// new.
				new SlidingScaleDoseEditTextEventListener(amountEditText1,controller, slidingScaleItemId, TAG_DOSE);

				ImeBackInterceptedEditText amountEditText2 = (ImeBackInterceptedEditText) slidingScalerelativeItem.getChildAt(2);
				amountEditText2.setTag(TAG_START_BG);
				new SlidingScaleDoseEditTextEventListener(amountEditText2,controller, slidingScaleItemId, TAG_START_BG);
				amountEditText2.setOnFocusChangeListener(this);

				ImeBackInterceptedEditText amountEditText3 = (ImeBackInterceptedEditText) slidingScalerelativeItem.getChildAt(4);
				
				amountEditText3.setTag(TAG_END_BG);
				new SlidingScaleDoseEditTextEventListener(amountEditText3,controller, slidingScaleItemId, TAG_END_BG);
			}
		}
	}

	/**
	 * 指定されたスライディングスケールアイテムのBG範囲を取得する
	 * @param tag
	 * @return
	 */
	@Override
	public SlidingScaleItem GetSlidingScaleItem(int tag)
	{
		// Reads the bounds currently typed into the row, independent of what the controller has
		// stored.
		RelativeLayout mainItem = (RelativeLayout) slidingScaleContentLayout.findViewWithTag(tag);
		RelativeLayout relativeLayout = (RelativeLayout) mainItem.getChildAt(0);

		ImeBackInterceptedEditText startBgRangeEditText = (ImeBackInterceptedEditText) relativeLayout.getChildAt(2);
		ImeBackInterceptedEditText endBgRangeEditText = (ImeBackInterceptedEditText) relativeLayout.getChildAt(4);

		// A bound that is empty or fails to parse stays as this constructor set it.
		SlidingScaleItem itemToReturn = new SlidingScaleItem(0L, new Miscellaneous());

		if (startBgRangeEditText.getText().toString().length() > 0)
		{
			// Commas become dots, so European input such as "7,8" parses as 7.8.
			String str = startBgRangeEditText.getText().toString().replace(",", ".");
			try
			{
				itemToReturn.SetLowerBG(Double.parseDouble(str));
			}
			catch (NumberFormatException e)
			{
				// Text that is not a number leaves the bound unset.
			}
		}

		if (endBgRangeEditText.getText().toString().length() > 0)
		{
			String str = endBgRangeEditText.getText().toString().replace(",", ".");
			try
			{
				itemToReturn.SetUpperBG(Double.parseDouble(str));
			}
			catch (NumberFormatException e)
			{
				// Text that is not a number leaves the bound unset.
			}
		}

		return itemToReturn;
	}

	@Override
	public void ShowMedPrescriptionEntryView()
	{
		// Closes the screen by finishing this activity, with no save step of its own.
		finish();
	}

	@Override
	public void ShowErrorDialog(IDialogAttributes dialogAttrributes)
	{
		// Started without a request code, so closing this dialog produces no call to
		// onActivityResult.
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttrributes);
		this.startActivity(intent);
	}

	@Override
	public void ShowConfirmationDialog(IDialogAttributes dialogAttrributes)
	{
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttrributes);
		// Request code 1 brings the answer back to onActivityResult. There, RESULT_OK runs
		// OnDoneButtonClicked again and any other result calls the controller's No handler.
		this.startActivityForResult(intent, 1);
	}

	/**
	 * クリックイベント
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.med_prescription_sliding_scale_add_bg_range_and_dose_button)
		{
			// Clearing focus on each field fires onFocusChange with hasFocus false, which hands
			// every pending value to the controller before it adds the next row.
			for (int i = 2; i < slidingScaleContentLayout.getChildCount(); i++)
			{
				RelativeLayout mainItem = (RelativeLayout) slidingScaleContentLayout.getChildAt(i);
				RelativeLayout relativeLayout = (RelativeLayout) mainItem.getChildAt(0);

				((ImeBackInterceptedEditText) relativeLayout.getChildAt(0)).clearFocus();
				((ImeBackInterceptedEditText) relativeLayout.getChildAt(2)).clearFocus();
				
				ImeBackInterceptedEditText editTextView = (ImeBackInterceptedEditText) relativeLayout.getChildAt(4);
				ViewUtils.hideVirturalKeyboard(editTextView);
				editTextView.clearFocus();
			}

			controller.OnAddAnotherAmountBgRangeItemClick();

		}
		else if (v.getId() == R.id.navigationbar_button_for_rightsideaction)
		{
			// Commits the fields the same way as the add button. The transparent backgrounds also
			// remove error highlights left by an earlier failed save before the controller
			// validates again.
			for (int i = 2; i < slidingScaleContentLayout.getChildCount(); i++)
			{
				RelativeLayout mainItem = (RelativeLayout) slidingScaleContentLayout.getChildAt(i);
				RelativeLayout relativeLayout = (RelativeLayout) mainItem.getChildAt(0);

				ImeBackInterceptedEditText tempEditText = (ImeBackInterceptedEditText) relativeLayout.getChildAt(0);
				tempEditText.setBackgroundColor(Color.TRANSPARENT);
				tempEditText.clearFocus();

				tempEditText = (ImeBackInterceptedEditText) relativeLayout.getChildAt(2);
				tempEditText.setBackgroundColor(Color.TRANSPARENT);
				tempEditText.clearFocus();

				ImeBackInterceptedEditText editTextView = (ImeBackInterceptedEditText) relativeLayout.getChildAt(4);
				editTextView.setBackgroundColor(Color.TRANSPARENT);
				editTextView.clearFocus();

				ViewUtils.hideVirturalKeyboard(editTextView);
			}

			controller.OnDoneButtonClicked();
		}
	}

	/**
	 * フォーカス変更イベント
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// STEP 0: 選択されたビューの背景の色を変更する
		v.setBackgroundColor(Color.TRANSPARENT);

		// The tag tells the three fields apart; a view without an Integer tag would fail this
		// cast, so this listener belongs only on row edit texts.
		int currentView = (Integer) v.getTag();

		ImeBackInterceptedEditText slidingScaleEditText = (ImeBackInterceptedEditText) v;

		// The edit text's parent is the row's inner layout and its grandparent is the row, whose
		// tag is its current index.
		RelativeLayout slidingScaleItem = (RelativeLayout) slidingScaleEditText.getParent().getParent();
		int itemId = (Integer) slidingScaleItem.getTag();

		// Values are committed only when focus leaves a field, so typing alone changes nothing in
		// the controller.
		if (!hasFocus)
		{
			if (currentView == TAG_DOSE)
			{
				controller.OnAmountEditCompleted(slidingScaleEditText.getText().toString(),	itemId);
			}
			else if (currentView == TAG_START_BG)
			{
				controller.OnBgRangeLowerBgEditCompleted(slidingScaleEditText.getText().toString(), itemId);
			}
			else if (currentView == TAG_END_BG)
			{
				controller.OnBgRangeUpperBgEditCompleted(slidingScaleEditText.getText().toString(), itemId, true);
			}
		}
		else
		{
			if (currentView == TAG_START_BG)
			{
				// Every row except the first has a locked lower bound, so focus landing on it
				// moves on to the same row's upper bound.
				if (itemId != 0)
				{
					slidingScaleItem.findViewWithTag(TAG_END_BG).requestFocus();
				}
			}
		}
	}

	/**
	 * 活動結果の取得
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Marks this activity as current in the application again after the pop-up activity
		// returns.
		mDsmApplication.setCurrentActivity(this);

		// Rows begin at child 2, and getChildAt returns null past the end. Only the confirmation
		// result (code 1) continues without a row, because it needs none.
		RelativeLayout slidingScaleItem = (RelativeLayout) slidingScaleContentLayout.getChildAt(2 + errorItemIndex);
		if (slidingScaleItem == null && requestCode != 1) return;
		RelativeLayout slidingScalerelativeItem = slidingScaleItem == null ? null : (RelativeLayout) slidingScaleItem.getChildAt(0);

		switch (requestCode)
		{
		case 1:
			
			if (resultCode == RESULT_OK)
			{
				controller.OnDoneButtonClicked();
			}
			else
			{
				controller.OnConfirmationDialogNoButtonClick();
			}
			break;

		// Codes 2 to 6 match the error dialog methods below: 2 the dose, 3 the lower bound, 4 the
		// upper bound, 5 both bounds of one row, 6 two rows. Highlighting happens only when the
		// dialog returns RESULT_OK.
		case 2:
			if (resultCode == RESULT_OK)
			{
				ImeBackInterceptedEditText invalidDoseEditText = (ImeBackInterceptedEditText) slidingScalerelativeItem.getChildAt(0);
				highlightErrorField(invalidDoseEditText);
			}
			break;

		case 3:
			if (resultCode == RESULT_OK)
			{
				ImeBackInterceptedEditText invalidBgRangeLowerEditText = (ImeBackInterceptedEditText) slidingScalerelativeItem.getChildAt(2);
				highlightErrorField(invalidBgRangeLowerEditText);
			}
			break;

		case 4:
			if (resultCode == RESULT_OK)
			{
				ImeBackInterceptedEditText invalidBgRangeUpperEditText = (ImeBackInterceptedEditText) slidingScalerelativeItem.getChildAt(4);
				highlightErrorField(invalidBgRangeUpperEditText);
			}
			break;

		case 5:
			if (resultCode == RESULT_OK)
			{
				ImeBackInterceptedEditText invalidBgRangeLowerEditText = (ImeBackInterceptedEditText) slidingScalerelativeItem.getChildAt(2);
				ImeBackInterceptedEditText invalidBgRangeUpperEditText = (ImeBackInterceptedEditText) slidingScalerelativeItem.getChildAt(4);
				highlightErrorField(invalidBgRangeLowerEditText);
				highlightErrorField(invalidBgRangeUpperEditText);
			}
			break;

		case 6:
			if (resultCode == RESULT_OK)
			{
				ImeBackInterceptedEditText invalidBgRangeUpperEditText = (ImeBackInterceptedEditText) slidingScalerelativeItem.getChildAt(4);
				highlightErrorField(invalidBgRangeUpperEditText);
				// The second row is looked up separately; for example, errorItemIndex 0 and
				// overlapItemIndex 1 mark row 0's upper bound and row 1's lower bound.
				slidingScaleItem = (RelativeLayout) slidingScaleContentLayout.getChildAt(2 + overlapItemIndex);
				slidingScalerelativeItem = (RelativeLayout) slidingScaleItem.getChildAt(0);
				ImeBackInterceptedEditText invalidBgRangeLowerEditText = (ImeBackInterceptedEditText) slidingScalerelativeItem.getChildAt(2);
				highlightErrorField(invalidBgRangeLowerEditText);
			}
			break;
		}
	}

	/**
	 * Replaces the field's background with the error shape; the next focus change on the field, or
	 * a save, resets it to transparent.
	 */
	private void highlightErrorField(ImeBackInterceptedEditText invalidBgRangeLowerEditText)
	{

		final GradientDrawable shapeDrawable;
		int buidVersion = Build.VERSION.SDK_INT;

		shapeDrawable = (GradientDrawable) this.getApplicationContext().getResources().getDrawable(R.drawable.med_prescription_rect_shapedrawable_as_edittext_background_for_error_v221);

		// setBackground exists only from API 16 (Jelly Bean), so older devices use
		// setBackgroundDrawable, whose deprecation warning the class-level annotation suppresses.
		if (buidVersion < Build.VERSION_CODES.JELLY_BEAN)
		{
			invalidBgRangeLowerEditText.setBackgroundDrawable(shapeDrawable);
		}
		else
		{
			invalidBgRangeLowerEditText.setBackground(shapeDrawable);
		}
	}

	/**
	 * Back キーを押したときのコントロール処理
	 */
	@Override
	public void onBackPressed()
	{
		// Back does not call super: it hides the keyboard through the newest blank row's dose
		// field and finishes without asking the controller to save.
		ViewUtils.hideVirturalKeyboard(unitValueEditText);
		ShowMedPrescriptionEntryView();
	}

	@Override
	public void ShowInvalidSlidingScaleItemLowerBgErrorDialog(IDialogAttributes dialogAttrributes, int itemToDelete)
	{
		// itemToDelete names the row whose lower bound is highlighted when the dialog returns with
		// request code 3.
		errorItemIndex = itemToDelete;
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttrributes);
		startActivityForResult(intent, 3);
	}

	@Override
	public void ShowInvalidSlidingScaleItemUpperBgErrorDialog(IDialogAttributes dialogAttrributes, int itemToDelete)
	{
		// This row's upper bound is highlighted on request code 4.
		errorItemIndex = itemToDelete;
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttrributes);
		startActivityForResult(intent, 4);
	}

	@Override
	public void ShowInvalidSlidingScaleBgRangeBgErrorDialog(IDialogAttributes dialogAttrributes, int startIndex)
	{
		// Both bounds of this row are highlighted on request code 5.
		errorItemIndex = startIndex;
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttrributes);
		startActivityForResult(intent, 5);
	}

	@Override
	public void ShowInvalidDoseErrorDialog(IDialogAttributes dialogAttrributes, int startIndex)
	{
		// This row's dose field is highlighted on request code 2.
		errorItemIndex = startIndex;
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttrributes);
		startActivityForResult(intent, 2);
	}

	@Override
	public void ShowSlidingScaleDoseOverlaporInValidBgRangeErrorDialog(IDialogAttributes dialogAttrributes, int startIndex, int itemToDelete)
	{
		// On request code 6 the upper bound of startIndex and the lower bound of itemToDelete are
		// highlighted.
		errorItemIndex = startIndex;
		overlapItemIndex = itemToDelete;
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttrributes);
		startActivityForResult(intent, 6);
	}

	@Override
	public void ShowVideo(String url)
	{
		Intent intent = new Intent(this, VimeoPlayerActivity.class);
		// The player activity receives the address in the "url" extra.
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	public void ShowHelpLabel()
	{
		// Shows the video link block set up in initViews; HideHelpLabel uses GONE, so the hidden
		// block takes no space in the layout.
		videoLinkLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideHelpLabel()
	{
		videoLinkLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}


	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}

	/**
	 * 活動が破棄されたときの処理
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// The view-interface cleanup runs after the platform's onDestroy.
		this.OnDestroy();
	}

	@Override
	public void OnDestroy() 
	{
		// Returns without any cleanup when no application reference was stored; the null check on
		// mNavigationBar also covers a run where the views were never built.
		if(null == this.mDsmApplication)
			return;
		
		if(null != this.mNavigationBar)
		{
			this.mNavigationBar.OnDestroy();
		}
		this.sampleContentWebView = null;

		// Releases the layout tree's references through ViewUtils and clears the field, so the
		// destroyed activity holds no layout.
		ViewUtils.UnbindReferences(this.mainLayout);
		this.mainLayout = null;
	}
}

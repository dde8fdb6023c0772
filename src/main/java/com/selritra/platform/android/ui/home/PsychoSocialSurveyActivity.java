/*
 * Shows a psychosocial survey screen as the passive view of PsychosocialSurveyController. onCreate
 * builds the controller from the intent's survey type, inflates the layout and ends by calling
 * OnViewLoaded, after which the controller drives the screen through the interface methods.
 * Questions render through PsychoSocialSurveyQustionsListAdapter, which shares the controller so
 * option clicks reach it directly. The controller can swap the question list for an HTML feedback
 * page in a WebView. Button, alert, progress and no-network dialog actions all route back into the
 * same controller.
 */
package com.selritra.platform.android.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.PsychosocialSurveyController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.IPsychosocialSurveyView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

/** Psychosocial Survey Activity class
 * 
 * This is the actual view class based on the MVP design
 * It implements the IPsychosocialSurveyView interface
 *
 */
public class PsychoSocialSurveyActivity extends DsmActivity implements IPsychosocialSurveyView
{
	/**
	 * Intent extra key holding the integer survey type; initController falls back to 0 when the
	 * extra is absent.
	 */
	public static final String INTENT_EXTRA_SURVEY_TYPE = "INTENT_EXTRA_SURVEY_TYPE";

	private TextView                          titleText;
	private ImageView                         closeButton;
	private TextView                          descriptionText;
	private TextView                          selectAllThatApplyText;
	private Button                            doneOrNextButton;
	private RecyclerView questionsListView;
	/**
	 * Created once in initViews but attached to the RecyclerView only in LoadSurveyView, so no
	 * rows are bound before the controller supplies data.
	 */
	private PsychoSocialSurveyQustionsListAdapter adapter;
	private PsychosocialSurveyController      controller;
	/**
	 * Cached copies of the last list and type passed to LoadSurveyView; ReloadSurveyView reuses
	 * surveyType because it receives only a new list.
	 */
	private IWDObjectList surveyList;
	private int surveyType;
	private View separatorView;
	private RelativeLayout doneButtonCardLayout;
	private WebView feedbackWebView;
	
	@Override
	protected void onCreate(Bundle intentextras)
	{
		super.onCreate(intentextras);
		// When the base activity reports the SQL environment as lost, the screen closes before any
		// controller is created or registered.
		if (mIsSqlEnvironmentLost)
		{
			finish();
			return;
		}
		
		// The controller must exist before initViews runs, because initViews hands it to the
		// adapter and calls its OnViewLoaded.
		initController();
		initViews();
	}
	
	private void initController()
	{
		// The type read here goes only to the controller; the adapter and the surveyType field
		// learn the type later through LoadSurveyView.
		int surveyType = getIntent().getIntExtra(INTENT_EXTRA_SURVEY_TYPE,0);
		controller = new PsychosocialSurveyController(this, surveyType);
		// Registers the controller under a fixed name so the application can look it up later, the
		// same way GetNavigationBar finds "NavigationBarController".
		mDsmApplication.registerController("PsychosocialSurveyController", controller);
	}
		
	private void initViews()
	{
		setContentView(R.layout.content_psycho_social_survey_view);

		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.global_pop_up_statusbar_color));

		descriptionText = (TextView)findViewById(R.id.description_text);
		feedbackWebView = (WebView) findViewById(R.id.webViewFeedbackText);

		titleText = (TextView)findViewById(R.id.psycho_social_survey_view_title_text);
		doneOrNextButton  = (Button) findViewById(R.id.done_or_next_button);

		closeButton = (ImageView) findViewById(R.id.close_button);
		//noinspection Convert2Lambda
		closeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View pV)
			{
				onCancelButtonClicked(pV);
			}
		});

		doneOrNextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onDoneButtonClicked(view);
			}
		});

		questionsListView = (RecyclerView) findViewById(R.id.questions_and_answers_list_view);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		
		questionsListView.setLayoutManager(layoutManager);
		questionsListView.setHasFixedSize(true);

		// At this point surveyList is still null, so getItemCount reports 0 until updateDataSet
		// replaces the list.
		adapter = new PsychoSocialSurveyQustionsListAdapter(this,controller,surveyList,surveyType);



		selectAllThatApplyText = (TextView) findViewById(R.id.select_all_that_apply_text);

		separatorView = (View)findViewById(R.id.view_separator2);
		doneButtonCardLayout = (RelativeLayout) findViewById(R.id.survey_layout_itself);

		// Called last because the controller may call back into view methods such as
		// LoadSurveyView and ShowSurveyTitleView, which need every view reference found above.
		controller.OnViewLoaded();
	}

	private void onCancelButtonClicked(View view)
	{
		controller.OnCancelButtonClick();
	}

	private void onDoneButtonClicked(View view)
	{
		controller.OnDoneButtonClick();
	}

	@Override
	public void ShowSurveyTitleView(String title)
	{
		titleText.setText(title);

	}

	@Override
	public void ShowSurveyDescriptionView(String description)
	{
		// The description and the feedback web view share one area; this shows the text and hides
		// the web view, and DisplayFeedbackView does the reverse.
		descriptionText.setText(description);
		feedbackWebView.setVisibility(View.GONE);
		descriptionText.setVisibility(View.VISIBLE);
	}

	@Override
	public void LoadSurveyView(IWDObjectList pSurveyList, int pSurveyType) {

		// 6 is the multiple choice question type
		if(pSurveyType == 6)
		{
			selectAllThatApplyText.setVisibility(View.VISIBLE);
		}
		else
		{
			selectAllThatApplyText.setVisibility(View.GONE);
		}
		// Stored so ReloadSurveyView can keep the same question type when only the answers change;
		// any type other than 6, such as 2 for single choice, hides the hint above.
		this.surveyList = pSurveyList;
		this.surveyType = pSurveyType;
		// Attaching the adapter here rather than in initViews ties the first bind to real data;
		// updateDataSet then rebinds every row.
		questionsListView.setAdapter(adapter);
		adapter.updateDataSet(pSurveyList,pSurveyType);
	}

	@Override
	public void ReloadSurveyView(IWDObjectList pSurveyList)
	{
		this.surveyList = pSurveyList;
		// Rebinds all rows so checked states reflect the controller's updated selectedAnswerIdList
		// values.
		adapter.updateDataSet(pSurveyList, surveyType);
	}

	@Override
	public void DisplayFeedbackView(String pFeedBackMessage)
	{
		// Hides the question list, hint, separator and description so only the feedback page
		// remains in view.
		questionsListView.setVisibility(View.GONE);
		selectAllThatApplyText.setVisibility(View.GONE);
		separatorView.setVisibility(View.GONE);
		descriptionText.setVisibility(View.GONE);

		// The page header embeds two font faces from the app's assets. Body text uses the regular
		// face at 17px and the first paragraph uses the bold face, so "<p>Well done</p><p>Keep
		// going</p>" shows "Well done" bold and "Keep going" regular.
		String html1 = "<html><head><style type='text/css'> "
				+ "@font-face{font-family: 'Museosans-Regular';"
				+ " src: url(\"file:///android_asset/Font/Museosans-Regular.otf\");} "
				+ "\n@font-face{font-family: 'Museosans-Bold';"
				+ "src: url(\"file:///android_asset/Font/Museosans-Bold.otf\");} "
				+ "\nbody {font-family: Museosans-Regular;color:#423e3f; font-size:17px} "
				+ "\np:first-child{font-family: Museosans-Bold;color:#3d4556; }"
				+ " ul{margin:0; padding:0 0 0 15px;}"
				+ " li{margin:0 0 20px;}</style></head><body>";
		String html2 = "</body></html>";
		// The message is inserted unescaped, so its content is treated as HTML markup rather than
		// plain text.
		String html = html1 + pFeedBackMessage + html2;
		feedbackWebView.setVisibility(View.VISIBLE);
		ViewUtils.loadLocalUrl(feedbackWebView, null, html, false);
	}

	@Override
	public void EnableDoneButton()
	{
		// Selected, enabled and text colour are set together here and reversed in
		// DisableDoneButton, which keeps the button's look in step with whether it accepts taps.
		doneOrNextButton.setSelected(true);
		doneOrNextButton.setEnabled(true);
		doneOrNextButton.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
	}


	@Override
	public void DisableDoneButton()
	{
		doneOrNextButton.setSelected(false);
		doneOrNextButton.setEnabled(false);
		doneOrNextButton.setTextColor(ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
	}

	@Override
	public void ShowProgressOverLay(String pMessage)
	{
		createProgressDialog(pMessage);
	}
	@Override
	public void ShowShadowOnDoneButtonCardView()
	{
		doneButtonCardLayout.setBackgroundColor(getResources().getColor(R.color.white));

	}

	@Override
	public void HideProgressOverLay()
	{
		dismissProgressDialog();
	}

	@Override
	public void NavigateToHomeView()
	{
		finish();
	}

	@Override
	public void ShowNoNetworkDialog(IDialogAttributes pDialogAttributes)
	{
		// The cast requires the concrete DialogAttributes implementation; any other
		// IDialogAttributes throws ClassCastException here.
		DialogAttributes dialogAttributes = (DialogAttributes) pDialogAttributes;

		Intent dlgDialog = new Intent(PsychoSocialSurveyActivity.this, PopUpDialog.class);

		dlgDialog.putExtra("DialogAttributes", dialogAttributes);
		dlgDialog.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		dialogAttributes.SetCrossImageToBeVisible(true);
		// The popup opens with request code 1, and the base class's SQL check is switched off for
		// it.
		startActivityForResult(dlgDialog, 1);
	}

	@Override
	public void ShowAlertOnCancelButtonAction(String pTitleText, String pDialogText,IStringList pDlgButtonTextList)
	{
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(pTitleText);
		alertBuilder.setMessage(pDialogText);

		// The button label list is read by index: item 1 labels the positive (yes) button and item
		// 0 the negative (no) button, so the list needs at least two entries.
		alertBuilder.setPositiveButton(pDlgButtonTextList.GetItem(1),
				(dialogInterface, i) -> onAlertYesClicked(dialogInterface, i));
		alertBuilder.setNegativeButton(pDlgButtonTextList.GetItem(0),
				(dialogInterface, i) -> onAlertNoClicked(dialogInterface, i));

		alertBuilder.show();
	}

	private void onAlertYesClicked(DialogInterface dialog,int id)
	{
		controller.OnAlertDialogueYesButtonClick();
	}

	/**
	 * Static because it uses only the dialog; declining just dismisses the alert and tells the
	 * controller nothing.
	 */
	private static void onAlertNoClicked(DialogInterface dialog,int id)
	{
		dialog.dismiss();
	}

	@Override
	public void SetDoneButtonText(String pText) {
		doneOrNextButton.setText(pText);

	}

	@Override
	public INavigationBar GetNavigationBar()
	{
		// Depends on a controller registered as "NavigationBarController" whose view implements
		// INavigationBar.
		return (INavigationBar) mDsmApplication.getController("NavigationBarController").GetView();
	}

	@Override
	public Presenter GetPresenter()
	{
		return controller;
	}

	@Override
	public void OnDestroy()
	{
		// When the application reference is missing nothing is cleared; otherwise the view and
		// controller references are dropped so this activity no longer holds them.
		if (mDsmApplication == null)
		{
			return;
		}
		controller = null;
		doneOrNextButton = null;
		descriptionText = null;
		titleText = null;
		closeButton = null;
		questionsListView = null;
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
}

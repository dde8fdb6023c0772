/*
 * Runs the screen where the user schedules a blood-glucose reminder for a weekly challenge, as the
 * view side of a WeeklyChallengeReminderScheduleController. onCreate builds the controller,
 * registers it with the application under a fixed key, inflates the layout and then calls
 * OnViewLoaded. The controller fills the screen back through the Set and Show methods. Taps on the
 * two buttons log an analytics event before they are forwarded to the controller. A tap on the
 * description link opens a date-time picker, whose result returns through onActivityResult to the
 * controller. When the controller calls SetReminder, a wake-up alarm broadcast is scheduled, and
 * teardown unregisters the controller and clears the view references.
 */
package com.selritra.platform.android.ui.weeklyChallenge;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.WeeklyChallengeReminderScheduleController;
import com.selritra.mobile.diabetes.viewmodel.LinkedString;
import com.selritra.mobile.diabetes.views.IWeeklyChallengeReminderScheduleView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.reminder.WeeklyChallengeBGEntryReminderReceiver;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.util.PreferenceUtils;

public class WeeklyChallengeReminderScheduleActivity extends DsmActivity implements View.OnClickListener, IWeeklyChallengeReminderScheduleView
{
    private WeeklyChallengeReminderScheduleController controller;
    private TextView descriptionView;
    private TextView carbEntryText;
    private RelativeLayout entryImageLayout;
    private ImageView entryImage;
    private TextView beforeMealBgText;
    private TextView afterMealBgText;
    private Button completionMessageButton;
    private TextView skipNowText;
    /**
     * Serves as the PendingIntent request code in SetReminder, and no shown code changes it. A
     * second SetReminder call therefore matches the first PendingIntent and, through
     * FLAG_CANCEL_CURRENT, replaces it, so only one reminder from this screen is pending at a
     * time. The onActivityResult parameter of the same name shadows this field, so that method
     * compares against the literal 1.
     */
    private int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Finishes before any controller is created or registered, so none of the setup below runs
        // in that case.
        if (mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }

        loadController();
        loadUi();
    }

    public void loadController()
    {
        // The controller holds this activity as its view. The key it is registered under must
        // match the one OnDestroy removes.
        controller = new WeeklyChallengeReminderScheduleController(this);
        mDsmApplication.registerController("WeeklyChallengeReminderScheduleController",controller);
    }

    public void loadUi()
    {
        setContentView(R.layout.activity_weekly_challenge_reminder_schedule);

        final Window window = getWindow();
        // Keeps the system bars visible and tints the status bar with the pop-up colour.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.global_pop_up_statusbar_color));

        //Initiate UI
        descriptionView = (TextView) findViewById(R.id.carbs_entry_description_view);
        carbEntryText = (TextView) findViewById(R.id.carb_entry_text);
        entryImageLayout = (RelativeLayout) findViewById(R.id.entry_image_layout);
        entryImage = (ImageView) findViewById(R.id.carb_or_sleep_entry_image);
        beforeMealBgText = (TextView) findViewById(R.id.before_meal_bg_text);
        afterMealBgText = (TextView) findViewById(R.id.after_meal_bg_text);
        completionMessageButton = (Button) findViewById(R.id.completion_message_view_button);
        skipNowText = (TextView) findViewById(R.id.skip_now_text);


        //Bind events
        completionMessageButton.setOnClickListener(this);
        // All views that the Set and Show methods use are looked up before OnViewLoaded below. Any
        // callback the controller makes during that call therefore finds non-null fields.
        skipNowText.setOnClickListener(this);

        //Notify controller that view is ready
        controller.OnViewLoaded();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.completion_message_view_button)
        {
            logReminderDoneEvent();
            controller.OnRemindMeButtonClick();
        }
        else if (v.getId() == R.id.skip_now_text)
        {
            logReminderSkipEvent();
            controller.OnSkipButtonClick();
        }
    }

    /**
     * Builds the label from a prefix that depends on onboarding state and a fixed suffix. Before
     * onboarding completes the label is "On_Boarding:BG_Reminder_Done", and afterwards it is
     * "Home:BG_Reminder_Done". The event name stays the same in both cases.
     */
    private void logReminderDoneEvent()
    {
        String screenName = "";
        if(!BaseController.sOnboardingFlowManager.IsOnboardingComplete())
            screenName = "On_Boarding";
        else
            screenName = "Home";
        screenName += ":BG_Reminder_Done";
        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", screenName);

        DsmAnalyticsUtils mDsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());

        // The user property is refreshed only when both external ids are non-null. Otherwise the
        // event is still logged, without that property update.
        if((PreferenceUtils.getExternalAccountid() != null)&& (PreferenceUtils.getExternalUserid() != null))
        {
            mDsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        getAnalyticsInstance().logEvent("OnBoarding_BgReminder_TurnedOn",params);
    }

    /**
     * Has the same shape as logReminderDoneEvent. Only the label suffix and the event name differ,
     * for example "Home:BG_Reminder_Skip".
     */
    private void logReminderSkipEvent()
    {
        String screenName = "";
        if(!BaseController.sOnboardingFlowManager.IsOnboardingComplete())
            screenName = "On_Boarding";
        else
            screenName = "Home";
        screenName += ":BG_Reminder_Skip";
        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", screenName);

        DsmAnalyticsUtils mDsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());

        if((PreferenceUtils.getExternalAccountid() != null)&& (PreferenceUtils.getExternalUserid() != null))
        {
            mDsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        getAnalyticsInstance().logEvent("OnBoarding_BgReminder_Skipped",params);
    }

    @Override
    public void SetDescription(String text)
    {
        descriptionView.setText(text);
    }

    /**
     * Marks the text from startIndex (inclusive) to endIndex (exclusive) as bold, coloured,
     * underlined and tappable. For content "Remind me at 8:00 AM" with start 13 and end 20, only
     * "8:00 AM" is marked. Both indices must lie inside content, or setSpan throws.
     */
    @Override
    public void SetDescription(LinkedString description)
    {
        // Without this movement method, taps on a ClickableSpan inside a TextView are not
        // delivered.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(android.view.View view)
            {
                controller.OnReminderTimeLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Does not call super, so the default link colour is not applied. The colour comes
                // from the ForegroundColorSpan instead.
                ds.setUnderlineText(true);
            }

        };

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(description.content);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), description.startIndex, description.endIndex, 0);
        spannableStringBuilder.setSpan(clickableSpan, description.startIndex, description.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan,description.startIndex, description.endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        descriptionView.setText(spannableStringBuilder);
    }


    /**
     * The request code 1 here is the value onActivityResult checks. The dateTime argument must be
     * a Parcelable implementation of IDateTime, or the cast throws ClassCastException. The two
     * limits are passed in milliseconds.
     */
    @Override
    public void ShowDateTimePicker(int minuteInterval, IDateTime dateTime,
                                   String timeZoneName, int timeZoneOffset, long minTimeInMS, long maxTimeInMS)
    {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
        intent.putExtra("INTENT_EXTRA_PICKERMODE", minuteInterval);
        intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) dateTime);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZoneName);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffset);

        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", minTimeInMS);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", maxTimeInMS);

        startActivityForResult(intent, 1);

    }

    @Override
    public void ShowImage(String preMeal, String postMeal, String label, boolean isFood)
    {
        // Reveals the entry layout. isFood picks the food drawable, and any other value shows the
        // sleep drawable.
        entryImageLayout.setVisibility(View.VISIBLE);
        carbEntryText.setText(label);
        beforeMealBgText.setText(preMeal);
        afterMealBgText.setText(postMeal);

        if (isFood)
        {
            entryImage.setImageResource(R.drawable.challenges_food_empty);
        }
        else
        {
            entryImage.setImageResource(R.drawable.challenges_sleep_empty);
        }
    }

    @Override
    public void SetReminderButtonTitle(String title)
    {
        completionMessageButton.setText(title);
    }

    @Override
    public void SetReminder(int reminderId, long reminderTime)
    {
        // The receiver gets both the reminder id and its time as extras.
        Intent intent = new Intent(this, WeeklyChallengeBGEntryReminderReceiver.class);
        intent.putExtra("REMINDER_ID", reminderId);
        intent.putExtra("REMINDER_TIME", reminderTime);
        // Recent Android releases require FLAG_IMMUTABLE or FLAG_MUTABLE when creating a
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // reminderTime is wall-clock epoch milliseconds because of RTC_WAKEUP. On Android 4.4 and
        // later, set may deliver the alarm inexactly.
        alarmManager.set(AlarmManager.RTC_WAKEUP, reminderTime, pendingIntent);
    }

    @Override
    public void NavigateToHomeView()
    {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks this activity as current again after the picker returns.
        mDsmApplication.setCurrentActivity(this);

        // Other request codes and cancelled results are ignored. With RESULT_OK, the picker's
        // Intent is assumed to be non-null.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            DateTimeAdapter selectedDateTime = data.getParcelableExtra("SelectedDateTimeInPicker");

            controller.OnDateTimeSetButtonClick(selectedDateTime);
        }
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    protected void onDestroy()
    {
        // Runs the view cleanup before the framework teardown.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy()
    {
        if (mDsmApplication == null)
            return;

        // Uses the same key that loadController registered.
        mDsmApplication.removeController("WeeklyChallengeReminderScheduleController");
        descriptionView = null;
        carbEntryText = null;
        entryImageLayout = null;
        entryImage = null;
        beforeMealBgText = null;
        afterMealBgText = null;
        completionMessageButton = null;
        skipNowText = null;
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so the activity stays open unless the controller navigates away,
        // for example through NavigateToHomeView.
        controller.OnBackButtonPressed();
    }
}

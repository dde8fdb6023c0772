/*
 * Shows a weight feedback congratulation screen whose single button moves the weight feedback
 * visitor to the next message. onCreate closes when the SQL environment is lost or no controller
 * is registered. Otherwise it colors the status bar and passes the launch intent to onNewIntent,
 * so the first launch and later intents bind content the same way. It then caches the visitor and
 * current message that the button's click handler reads. Back presses are ignored, so the button
 * is this screen's own exit.
 */
package com.selritra.platform.android.ui.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.weight.elog.feedback.messages.CongratulationMessage;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.weight.controller.WeightFeedbackVisitorController;
import com.selritra.platform.android.R;

public class WeightFeedbackSuccessDialog extends DsmActivity{

    private IDialogAttributes dialogAttributes;
    private WeightFeedbackVisitor feedbackVisitor;
    private Message currentMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        WeightFeedbackVisitorController feedBackVisitorController = (WeightFeedbackVisitorController) mDsmApplication.getController("WeightFeedbackVisitorController");
        if (feedBackVisitorController == null) {
            finish();
            return;
        }
        Window window = getWindow();
        // Drawing system bar backgrounds must be on and translucent status off for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.global_pop_up_statusbar_color));
        // Runs before the visitor fields are set; that is fine because the click listener reads
        // them only when the button is clicked.
        onNewIntent(getIntent());
        feedbackVisitor = (WeightFeedbackVisitor) feedBackVisitorController.GetFeedbackMessageVisitor();
        currentMessage = feedbackVisitor.GetCurrentMessage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The attributes come from the intent under "DialogAttributes"; the title, subtitle and
        // button text below all read them.
        dialogAttributes = (IDialogAttributes) intent.getParcelableExtra("DialogAttributes");
        bindContentViews();
        super.onNewIntent(intent);
    }

    private void bindContentViews() {
        // Each call replaces the whole layout, which is why the click listener is attached again
        // every time.
        setContentView(R.layout.alertdialog_content_weight_success);

        TextView titleTextView = findViewById(R.id.alertdialog_content_weight_success_title);
        TextView subTitleTextView = findViewById(R.id.alertdialog_content_weight_success_subtitle);
        Button imInTtrackButton = findViewById(R.id.im_on_track_button);


        imInTtrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before handing the next message to the visitor, which may open another
                // screen.
                finish();
                ((CongratulationMessage) currentMessage).GetNextMessage().Accept(feedbackVisitor);
            }
        });

        titleTextView.setText(dialogAttributes.getTitle());
        // The message is HTML and is rendered as styled text rather than shown raw.
        subTitleTextView.setText(Html.fromHtml(dialogAttributes.getMessage()));
        // Takes the first button title, so the attributes' button list needs at least one item.
        imInTtrackButton.setText(dialogAttributes.getOptionButtonTitles().GetItem(0));
    }

    @Override
    public void onBackPressed() {
        //if user presses HW back button, back press should be ignored
    }
}

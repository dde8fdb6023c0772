/*
 * Runs the blood-pressure feedback flow in the same way as ActivityFeedbackVisitor. Each handled
 * message is recorded as current before anything else happens. Sequence messages are shown by
 * starting BPSequenceMessageDialog with attributes that the controller builds. Save messages go to
 * the controller and close the current screen, and the home-screen message unregisters the
 * controller. The entry-screen message closes screens until the BP entry screen is in front.
 */
package com.selritra.platform.android.ui.feedback;

import android.content.Intent;

import com.selritra.android.core.DsmApplication;
import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.feedback.messages.IBPFeedBackMessageVisitor;
import com.selritra.domain.bloodpressure.elog.feedback.messages.ShowBPEntryScreen;
import com.selritra.domain.core.elog.feedback.messagefamily.CallAlgoMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMultiBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.VideoSequenceMessage;
import com.selritra.mobile.bloodpressure.controller.BPFeedbackVisitorController;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.elog.BPEntryActivity;

public class BPFeedbackVisitor implements IBPFeedBackMessageVisitor
{
	private DsmApplication application;
	private BPFeedbackVisitorController controller;
	/**
	 * Entry being logged; when its blood pressure is null, the screen beneath is closed too.
	 */
	private BPElogEntry bpEntry;
	/**
	 * Read by BPSequenceMessageDialog through GetCurrentMessage, so it has to be set before the
	 * dialog is started.
	 */
	private FeedBackMessage currentMessage;

	public BPFeedbackVisitor(DsmApplication application, BPFeedbackVisitorController controller, BPElogEntry bpEntry)
	{
		this.application = application;
		this.controller = controller;
		this.bpEntry = bpEntry;
	}
	
	@Override
	public void VisitShowBPEntryScreen(ShowBPEntryScreen showBPEntryScreen) 
	{
		this.currentMessage = showBPEntryScreen;
		// Any screen other than the BP entry screen is closed; when the BP entry screen lies
		// beneath it, nothing more is done.
		if(!(application.getCurrentActivity() instanceof BPEntryActivity) && application.getPreviousActivity() instanceof BPEntryActivity)
		{
			application.getCurrentActivity().finish();
			return;
		}
		// When neither the current nor the previous screen is the BP entry screen, the current
		// screen closes, and the previous one closes as well if it exists and no reading has been
		// set. When the current screen is the BP entry screen, nothing happens.
		if(!(application.getCurrentActivity() instanceof BPEntryActivity) && !(application.getPreviousActivity() instanceof BPEntryActivity))
		{
			application.getCurrentActivity().finish();
			if (bpEntry.GetBloodPressure() == null && application.getPreviousActivity() != null)
			{
				application.getPreviousActivity().finish();
			}
		}
	}


	@Override
	public void VisitSequenceMessage(FeedBackSequenceMessage sequenceMessage)
	{
		this.currentMessage = sequenceMessage;
		
		// The cast expects the controller to return DialogAttributes, which can be put into the
		// intent as a Parcelable extra.
		DialogAttributes attributes = (DialogAttributes) controller.CreateSequenceMessageDialogAttributes(sequenceMessage);
		
		//opens dialog box in different activity
		Intent dialogActivity = new Intent(this.application, BPSequenceMessageDialog.class);
		
		dialogActivity.putExtra("DialogAttributes", attributes);

		// The dialog is launched from whichever activity is current at that moment.
		this.application.getCurrentActivity().startActivity(dialogActivity);
			
	}
		
	@Override
	public void VisitShowHomeScreenMessage(ShowHomeScreenMessage showHomeScreenMessage)
	{
		this.currentMessage = showHomeScreenMessage;
		// Any BPSequenceMessageDialog created after this finds no controller and closes in
		// onCreate.
		application.removeController("BPFeedbackVisitorController");
	}

	@Override
	public void VisitSaveEntryMessage(SaveEntryMessage saveEntryMessage) 
	{
		this.currentMessage = saveEntryMessage;

		this.controller.OnSaveEntryEvent(saveEntryMessage);

		application.getCurrentActivity().finish();
	}

	@Override
	public FeedBackMessage GetCurrentMessage() 
	{
		return this.currentMessage;
	}

	@Override
	public void SetCurrentMessage(FeedBackMessage feedBackMessage) 
	{
		this.currentMessage = feedBackMessage;
	}

	@Override
	public String GetClassName()
	{
		// Uses the runtime class, so a subclass would report its own simple name.
		return this.getClass().getSimpleName();
	}

	/**
	 * These four handlers are empty and leave the current message unchanged.
	 */
	@Override
	public void VisitBranchMessage(FeedBackBranchMessage branchMessage) 
	{
		
	}
	
	@Override
	public void VisitMultiBranchMessage(FeedBackMultiBranchMessage message) 
	{
		
	}
	
	@Override
	public void VisitCallAlgoMessage(CallAlgoMessage message) 
	{
		
	}
	
	@Override
	public void VisitVideoSequenceMessage(
			VideoSequenceMessage message) 
	{
		
	}
}

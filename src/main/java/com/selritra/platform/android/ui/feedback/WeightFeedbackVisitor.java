/*
 * Turns weight-feedback messages into Android screen actions through the visitor pattern. A Visit
 * method either opens a dialog, saves through the controller, finishes an activity or drops the
 * controller from the application. Handled messages are stored as the current message first.
 * Dialogs opened here read that message back through GetCurrentMessage and call Accept on its
 * neighbours with this same visitor, so the message chain is walked one screen at a time. The
 * visitor keeps the application, controller and weight entry given to its constructor for its
 * whole life.
 */
package com.selritra.platform.android.ui.feedback;

import android.content.Intent;

import com.selritra.android.core.DsmApplication;
import com.selritra.domain.core.elog.feedback.messagefamily.CallAlgoMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMultiBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.VideoSequenceMessage;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.domain.weight.elog.feedback.messages.CongratulationMessage;
import com.selritra.domain.weight.elog.feedback.messages.IWeightFeedbackMessageVisitor;
import com.selritra.domain.weight.elog.feedback.messages.ShowWeightEntryScreen;
import com.selritra.mobile.weight.controller.WeightFeedbackVisitorController;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.weight.WeightEntryActivity;

public class WeightFeedbackVisitor implements IWeightFeedbackMessageVisitor
{
	/**
	 * Returned by GetClassName.
	 */
	public static final String CLASS_NAME = "WeightFeedbackVisitor";
	private WeightFeedbackVisitorController controller;
	private WeightElogEntry weightEntry;
	private FeedBackMessage currentMessage;
	private DsmApplication application;

	public WeightFeedbackVisitor( DsmApplication application, WeightFeedbackVisitorController controller, WeightElogEntry entry )
	{
		this.application = application;
		this.controller = controller;
		weightEntry = entry;
	}

	@Override
	public void VisitSequenceMessage( FeedBackSequenceMessage message )
	{
		currentMessage = message;
		// The controller builds the dialog attributes from the message, and the cast requires it
		// to return DialogAttributes. They travel to the dialog as the "DialogAttributes" extra.
		DialogAttributes attributes = ( DialogAttributes )controller.LoadSequenceMessageDialogAttributes( message );
		Intent intent = new Intent( application, WeightSequenceMessageDialog.class);
		intent.putExtra("DialogAttributes", attributes);
		// The intent is started from the foreground activity rather than the application, so it
		// opens in that activity's task without a new-task flag.
		application.getCurrentActivity().startActivity(intent);
	}

	/**
	 * Branch, call-algorithm, multi-branch and video messages do nothing here and leave
	 * currentMessage unchanged.
	 */
	@Override
	public void VisitBranchMessage( FeedBackBranchMessage message )
	{

	}

	@Override
	public void VisitCallAlgoMessage( CallAlgoMessage message )
	{

	}

	@Override
	public void VisitShowHomeScreenMessage( ShowHomeScreenMessage message )
	{
		currentMessage = message;
		// The key matches the one WeightSequenceMessageDialog looks up, and that dialog closes
		// itself when no controller is found under it.
		application.removeController( "WeightFeedbackVisitorController" );
	}

	@Override
	public void VisitMultiBranchMessage( FeedBackMultiBranchMessage message )
	{

	}

	@Override
	public void VisitSaveEntryMessage( SaveEntryMessage message )
	{
		currentMessage = message;
		// The entry is saved through the controller before the foreground activity is closed.
		controller.OnSaveEntryEvent( message );
		application.getCurrentActivity().finish();
	}

	@Override
	public void VisitVideoSequenceMessage( VideoSequenceMessage message )
	{

	}

	@Override
	public FeedBackMessage GetCurrentMessage()
	{
		return currentMessage;
	}

	@Override
	public void SetCurrentMessage( FeedBackMessage currentMessage )
	{
		this.currentMessage = currentMessage;
	}

	@Override
	public void VisitShowWeightEntryScreen( ShowWeightEntryScreen message )
	{
		currentMessage = message;

		// When the foreground activity is anything other than WeightEntryActivity it is finished,
		// which uncovers the screen beneath it. When it already is the entry screen, nothing is
		// closed.
		if( !( application.getCurrentActivity() instanceof WeightEntryActivity ) )
		{
			application.getCurrentActivity().finish();
		}
		else if( application.getCurrentActivity() instanceof WeightEntryActivity || application.getPreviousActivity() instanceof WeightEntryActivity )
		{
		}
		else
		{
			application.getCurrentActivity().finish();
			if( weightEntry.GetWeight() == null )
			{
				if( application.getPreviousActivity() != null )
				{
					application.getPreviousActivity().finish();
				}
			}
		}

	}

	@Override
	public void VisitCongratulationScreen( CongratulationMessage message )
	{
		currentMessage = message;
		// This works like VisitSequenceMessage, but the attributes come from the congratulation
		// loader and open WeightFeedbackSuccessDialog.
		DialogAttributes attributes = ( DialogAttributes )controller.LoadCongratulationMessageDialogAttributes( message );
		Intent intent = new Intent( application, WeightFeedbackSuccessDialog.class);
		intent.putExtra("DialogAttributes", attributes);
		application.getCurrentActivity().startActivity(intent);
	}

	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}
}

/*
 * Inherits all of its behaviour from SequenceMessageDialog; its onCreate only delegates to the
 * superclass.
 */
package com.selritra.platform.android.ui.feedback;

import android.os.Bundle;

public class CallAlgoMessageDialog extends SequenceMessageDialog
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
}

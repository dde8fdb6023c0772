package com.selritra.platform.android.util;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * View helpers for text fields.
 */
public final class UIUtils {

	private UIUtils() {
	}

	/** Keeps copy and paste off the field: no selection menu and no long press. */
	public static void HideCopyPasteOption(EditText editText) {
		editText.setLongClickable(false);
		editText.setTextIsSelectable(false);
		editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		});
	}
}

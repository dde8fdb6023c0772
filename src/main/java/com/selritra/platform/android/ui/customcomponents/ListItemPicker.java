/*
 * Single-choice picker activity: the caller passes a StringList of labels and a starting index,
 * and gets the chosen zero-based index back. onCreate builds the views, checking and scrolling to
 * the starting row; each row click moves the check and records the position in mSelectedIndex. The
 * navigation bar's Done button returns RESULT_OK with that index, while back returns
 * RESULT_CANCELED. onDestroy drops the view references and unbinds the layout.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.collections.StringList;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

import java.util.ArrayList;

public class ListItemPicker extends DsmActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String INTENT_EXTRA_LISTITEM_LABELS = "INTENT_EXTRA_LISTITEM_LABELS";
	/**
	 * One key both passes in the starting index and carries the chosen index back to the caller.
	 */
	public static final String INTENT_EXTRA_SELECTED_ITEM_INDEX = "INTENT_EXTRA_SELECTED_ITEM_INDEX";
	public static final String INTENT_EXTRA_OKBUTTON_LABEL = "INTENT_EXTRA_OKBUTTON_LABEL";

	protected RelativeLayout mListItemPickerRelativeLayout;
	protected ListView mListView;
	protected ListItemPickerAdapter mAdapter;
	protected Button mDoneButton;
	/**
	 * Zero-based position of the chosen row; set from the intent, updated on every row click and
	 * returned by Done.
	 */
	protected int mSelectedIndex;
	private NavigationBar navigationBar;

    /**
     * Last clicked row, kept so its pressed and checked state can be cleared on the next click;
     * null until the first click.
     */
    private View selectedView;

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		
		// When the environment is lost, the activity closes before any view is built.
		if(mIsSqlEnvironmentLost) {
			finish();
			return;
		}
		
		initViews();
	}
	
	/**
	 * Instantiate all components (in the standard layoutInflater mechanism) and connect
	 * listeners to these components as required.
	 */
	private void initViews()
	{
		setContentView(R.layout.listitempicker_view_v221);
		mListItemPickerRelativeLayout = (RelativeLayout) findViewById(R.id.listitempicker_relativelayout_for_itself);
		navigationBar = (NavigationBar)findViewById(R.id.global_app_header);
		Intent intent = getIntent();
		// get the list item labels from intent
		StringList stringList = intent.getParcelableExtra(INTENT_EXTRA_LISTITEM_LABELS);
		// The labels extra must be present; a missing StringList makes getList throw
		// NullPointerException.
		ArrayList<String> sleepList = stringList.getList();
		navigationBar.mRightButton.setText(getResources().getString(R.string.global_label_DONE));
		navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done always answers RESULT_OK with the current index, even if no row was
				// clicked.
				Intent intent = new Intent();
				intent.putExtra(INTENT_EXTRA_SELECTED_ITEM_INDEX, mSelectedIndex);
				setResult(RESULT_OK, intent);
				finish();
			}
		});


		mListView = (ListView) findViewById(R.id.listitempicker_listview_for_activtytypes);
		mListView.setOnItemClickListener(this);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mAdapter = new ListItemPickerAdapter(sleepList, getLayoutInflater());
        mListView.setAdapter(mAdapter);
        // Without the extra the first row (index 0) starts checked.
        mSelectedIndex = intent.getIntExtra(INTENT_EXTRA_SELECTED_ITEM_INDEX, 0);
		mListView.setItemChecked(mSelectedIndex,true);
        // Scrolls the chosen row into view, 4 pixels below the top edge of the list.
        mListView.setSelectionFromTop(mSelectedIndex, 4);

	}
	
	/**
	 * remember the selected position and move the checked state to the clicked item.
	 */
	@Override
	public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
        // The adapter position is zero-based and matches the label's index in the list.
        mSelectedIndex = aPosition;
        // The previous row is reset by hand so only the clicked row looks checked.
        if(selectedView!=null){
            selectedView.setSelected(false);
            selectedView.setPressed(false);
            if(selectedView instanceof CheckedTextView) ((CheckedTextView)selectedView).setChecked(false);
        }
        aView.setPressed(true);
        if(aView instanceof CheckedTextView) ((CheckedTextView)aView).setChecked(true);

        selectedView = aView;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks that arrive while the view's window lacks focus are ignored.
		if (!v.hasWindowFocus()) {
			return;
		}
		
		// A result is set only for the Done button; any other view closes the picker with the
		// default RESULT_CANCELED.
		if (v.equals(mDoneButton)){
			// set the response only if the acknowledgement is done.
			Intent intent = new Intent();
			intent.putExtra(INTENT_EXTRA_SELECTED_ITEM_INDEX, mSelectedIndex);
			setResult(RESULT_OK, intent);
		} 

		finish();
	}
		
	@Override
	public void onBackPressed() {
		// Back always cancels, so the caller keeps its previous choice.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// References are cleared and the layout is unbound before the base class finishes
		// destruction.
		mListView = null;
		mDoneButton = null;
		mAdapter = null;
		ViewUtils.UnbindReferences(mListItemPickerRelativeLayout);
		mListItemPickerRelativeLayout = null;

		super.onDestroy();
	}
	
	/**
	 * Adapter over the caller's label list; it keeps the list it is given, and the empty list
	 * created at declaration is replaced in the constructor.
	 */
	static class ListItemPickerAdapter extends BaseAdapter {
		private ArrayList<String> items = new ArrayList<String>();
		private LayoutInflater inflater;

        public ListItemPickerAdapter(ArrayList<String> items, LayoutInflater pInflater) {
			this.items = items;
			inflater = pInflater;

		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public String getItem(int index) {
			return items.get(index);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemViewHolder holder;
			
			// A row layout is inflated only when no recycled view is offered; the holder stored in
			// the tag then saves repeated findViewById calls.
			if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitempicker_listitem_view_v221, null);
				CheckedTextView label = (CheckedTextView) convertView.findViewById(R.id.listitem_checkedtextview_for_itself);
				holder = new ListItemViewHolder();
				holder.label = label;
				
				convertView.setTag(holder);
			} else {
				holder = (ListItemViewHolder) convertView.getTag();
			}
			
			holder.label.setText(getItem(position));
			
			return convertView;
		}
		
		@Override
		public long getItemId(int index) {
			// Item ids are the positions themselves.
			return index;
		}
	}
	
	/**
	 * Holds the row's label view so recycled rows can be rebound quickly.
	 */
	static class ListItemViewHolder {
		CheckedTextView label;
	}
}

/*
 * Multi-select picker activity: the caller passes labels, a title and the selected rows as 1-based
 * positions, and gets the edited list back. initViews builds the navigation bar and list, then
 * onCreate restores any saved selection over the one from the intent. The adapter and its
 * CheckItemListener read and change the activity's mSelectionList in place, and each rebind
 * redraws the checkboxes from it. Done returns RESULT_OK with the list, while back, Cancel and the
 * back button return RESULT_CANCELED.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.collections.StringList;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

import java.util.ArrayList;

public class MultiChoiceListPicker extends DsmActivity implements View.OnClickListener {
    public static final String INTENT_EXTRA_LISTITEM_LABELS = "INTENT_EXTRA_LISTITEM_LABELS";
    /**
     * One key passes in the selection, returns it and saves it across recreation; values are
     * 1-based rows, e.g. rows one and three give [1, 3].
     */
    public static final String INTENT_EXTRA_SELECTED_ITEMS = "INTENT_EXTRA_SELECTED_ITEMS";
    public static final String INTENT_EXTRA_BUTTON_LABEL = "INTENT_EXTRA_BUTTON_LABEL";
    public static final String INTENT_EXTRA_TITLE = "INTENT_EXTRA_TITLE";

	protected RelativeLayout mListItemPickerRelativeLayout;
	protected ListView mListView;
	protected MultiChoiceListPickerAdapter mAdapter;
	/**
	 * The list from the intent is used directly and edited in place by the click listener; it must
	 * not be null, or getView throws when it calls contains.
	 */
	protected ArrayList<Integer> mSelectionList;
	private NavigationBar navigationBar;

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);

		if(mIsSqlEnvironmentLost) {
			finish();
			return;
		}

		initViews();

		// Restoring after initViews is required because initViews overwrites mSelectionList with
		// the intent's list.
		if (aSavedInstanceState != null) {
			ArrayList<Integer> savedSelection = aSavedInstanceState.getIntegerArrayList(INTENT_EXTRA_SELECTED_ITEMS);
			if (savedSelection != null) {
				mSelectionList = savedSelection;
				// The rows are rebound so their checkboxes show the restored selection.
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The current selection is saved so it survives recreation.
		outState.putIntegerArrayList(INTENT_EXTRA_SELECTED_ITEMS, mSelectionList);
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

		// The labels extra must be present, or getList throws NullPointerException.
		ArrayList<String> sleepList = stringList.getList();

        mSelectionList = intent.getIntegerArrayListExtra(INTENT_EXTRA_SELECTED_ITEMS);
        navigationBar.setTitle(intent.getStringExtra(INTENT_EXTRA_TITLE));
        navigationBar.mRightButton.setText(getResources().getString(R.string.global_label_DONE));

        // The title extra must be present, since equals is called on it; only the exact title
        // "Days" gets a Cancel action, any other title gets the back button.
        if (intent.getStringExtra(INTENT_EXTRA_TITLE).equals("Days")) {
            navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
            navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }else {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Done returns the edited list in click order, e.g. checking row 3 and then row 1 adds to
        // the list as [.., 3, 1].
        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(INTENT_EXTRA_SELECTED_ITEMS, mSelectionList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.listitempicker_listview_for_activtytypes);
        // What is shown as checked comes from mSelectionList in getView, not from the list's own
        // checked positions.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new MultiChoiceListPickerAdapter(sleepList, getLayoutInflater());
        mListView.setAdapter(mAdapter);
    }

	@Override
	public void onClick(View v) {
		// Clicks that arrive while the window lacks focus are ignored; otherwise the picker closes
		// without setting a result.
		if (!v.hasWindowFocus()) {
			return;
		}

		finish();
	}
	
	@Override
    public void onBackPressed() {
		// Back always cancels, so changes made in the list are discarded by the caller.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// References are cleared and the layout is unbound before the base class finishes
		// destruction.
		mListView = null;
        mAdapter = null;
        mSelectionList = null;
		ViewUtils.UnbindReferences(mListItemPickerRelativeLayout);
		mListItemPickerRelativeLayout = null;

		super.onDestroy();
	}

    /**
     * Inner (non-static) class so it and its listener can reach the activity's mSelectionList.
     */
    class MultiChoiceListPickerAdapter extends BaseAdapter {
		private ArrayList<String> items = new ArrayList<String>();
		private LayoutInflater inflater;
        private CheckItemListener checkListener;

        public MultiChoiceListPickerAdapter(ArrayList<String> items, LayoutInflater pInflater) {
			this.items = items;
			inflater = pInflater;
            // One listener serves every row and checkbox; it finds out which item was clicked from
            // the checkbox tag.
            checkListener= new CheckItemListener(this);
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
            MultiChoiceViewHolder holder;
			
			if (convertView == null) {
                // A row is inflated only when no recycled view is offered, and its holder is kept
                // in the tag.
                convertView = inflater.inflate(R.layout.elog_notes_listitem_v221,null);
                holder = new MultiChoiceViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.elog_notes_listitem_textview_for_label);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.elog_notes_listitem_checkbox_for_item);
				convertView.setTag(holder);

			} else {
                holder = (MultiChoiceViewHolder) convertView.getTag();
			}
            // selection entries are 1-based item positions
            holder.checkBox.setOnClickListener(checkListener);
            // The tag is the 1-based row number, e.g. position 0 is tagged 1, matching the numbers
            // kept in mSelectionList.
            holder.checkBox.setTag(position+1);
            // Recycled rows are always re-checked from the selection, so a reused view never shows
            // its old state.
            if(MultiChoiceListPicker.this.mSelectionList.contains(position+1))
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
            holder.label.setText(getItem(position));
            // Clicking anywhere on the row goes to the same listener as the checkbox.
            convertView.setOnClickListener(checkListener);

			return convertView;
		}
		
		@Override
		public long getItemId(int index) {
			return index;
		}

        /*
        Toggles an item's selection when its row or its checkbox is clicked.
         */
        class CheckItemListener implements View.OnClickListener {
            /**
             * Adapter to refresh after every change to the selection.
             */
            private MultiChoiceListPickerAdapter adapter;
            public CheckItemListener(MultiChoiceListPickerAdapter adapter) {
                this.adapter = adapter;
            }
            @Override
            public void onClick(View view) {
                // For a row click this finds the child checkbox; for a click on the checkbox
                // itself, findViewById returns the checkbox, since its own id matches.
                CheckBox checkbox = (CheckBox)view.findViewById(R.id.elog_notes_listitem_checkbox_for_item);
                // A checkbox has already toggled itself when its listener runs, so its state is
                // inverted; e.g. tapping an unchecked box makes it checked, shouldRemove becomes
                // false, and the row is added.
                boolean shouldRemove = checkbox.isChecked();
                if(view instanceof CheckBox)  shouldRemove = !shouldRemove;
                // Because id is an Integer, remove takes the remove(Object) form and removes the
                // value, e.g. 3, not the element at index 3.
                Integer id = (Integer)checkbox.getTag();
                if(shouldRemove){
                    MultiChoiceListPicker.this.mSelectionList.remove(id);
                    checkbox.setChecked(false);
                }else {
                    MultiChoiceListPicker.this.mSelectionList.add(id);
                    checkbox.setChecked(true);
                }
                // Rebinding the rows keeps every visible checkbox in step with the selection.
                adapter.notifyDataSetChanged();
            }
        }
	}
	
	/**
	 * Caches a row's label and checkbox so recycled rows skip findViewById.
	 */
	static class MultiChoiceViewHolder {
		TextView label;
        CheckBox checkBox;
	}
}

/*
 * Acts as the notes view for a NotesController, embedded in an elog, blood-pressure or
 * meal-details screen. On attach it takes the current entry from the host screen's controller,
 * then creates and registers the NotesController. Once its view exists it builds six category
 * tabs, selects the free-text tab, sets up the comment list and the free-text box, and calls
 * OnViewLoaded. Tab taps move the selection and send the tab index to the controller. The
 * controller calls back through INotesView to switch between the comment list and the text box,
 * update count badges and enable or disable input. Text edits reach the controller only after its
 * load has finished.
 */
package com.selritra.platform.android.ui.elog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.domain.core.elog.ElogEntry;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.bloodpressure.controller.BPEntryController;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.controllers.MealDetailsController;
import com.selritra.mobile.diabetes.controllers.NotesController;
import com.selritra.mobile.diabetes.views.INotesView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.meallogger.MealDetailsActivity;

import java.util.ArrayList;

public class NotesFragment extends Fragment implements View.OnClickListener, INotesView {

	/**
	 * True while a text change inserts characters, false after a change that inserts none; it is
	 * only written here.
	 */
	private boolean freeTextEditing;
	private NotesController notesController;

	private EditText freeTextInput;
	private LinearLayout categoriesLayout;
	private RecyclerView commentList;
	
	/**
	 * Static and shared by every instance. loadCategoryLabels fills it before any CategoryItem is
	 * built, because the static CategoryItem class reads labels from it by index.
	 */
	private static String []categoryLabels;
	
	/**
	 * Position in this array is the tab index. It is stored as the view tag, picks the icon and
	 * label, and is the index sent to the controller; position 0 is free text.
	 */
	private int []categoryIds = {
		R.id.elog_notes_relativelayout_for_freetext_category,
		R.id.elog_notes_relativelayout_for_food_category,
		R.id.elog_notes_relativelayout_for_howdoifeel_category,
		R.id.elog_notes_relativelayout_for_schedule_category,
		R.id.elog_notes_relativelayout_for_activity_category,
		R.id.elog_notes_relativelayout_for_medication_category,
	};
	
	private ArrayList<CategoryItem> categoryItems;
	private CategoryItem selectedCategory;
	private NotesListAdapter listAdapter;
	private RelativeLayout rootLayout;
	private VisibilityListener visibilityListener;
	
	private DsmApplication app;
	
	public interface VisibilityListener{
		/**
		 * Told after each count update whether at least one category badge is visible.
		 */
		public void isVisible(boolean visible);
	}
	
	public void setIsOneBadgeVisibleListener(VisibilityListener l){
		this.visibilityListener = l;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// app must be set before loadController, which reads controllers from it.
		app = (DsmApplication) getActivity().getApplication();
	  
	    loadController();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.elog_notes_view_v221, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupViews();
	}
	
	/**
	 * Recomputed from every badge on each count update, not kept incrementally.
	 */
	boolean hasVisibleCounts;
	
	public void loadController() {
		// The entry stays null when the host is none of the three known screens, and
		// NotesController is then built with null.
		ElogEntry dmElogEntry = null;
		if(getActivity() instanceof ElogEntryActivity) {
			ElogEntryController elogEntryController = (ElogEntryController) app.getController("ElogEntryController");
			dmElogEntry = elogEntryController.mCurrentDMElogEntry;
		}else if(getActivity() instanceof BPEntryActivity) {
			BPEntryController bpEntryController = (BPEntryController) app.getController("BPEntryController");
			dmElogEntry = bpEntryController.mCurrentBPEntry;
		}
		
		if(getActivity() instanceof MealDetailsActivity) {
			// A MealDetailsActivity host supplies its entry through the controller's getter
			// instead of a field.
			MealDetailsController mealDetailsController = (MealDetailsController) app.getController("MealDetailsController");
			dmElogEntry = mealDetailsController.getCurrentDMElogEntry();	
		}
		
		notesController = new NotesController(this, dmElogEntry);
		app.registerController("NotesController", notesController);
	}
	
	private void loadCategoryLabels(Context context){
		categoryLabels = new String[]{
			context.getResources().getString(R.string.NoteView_CATEGORY_CUSTOM_LABEL),
			context.getResources().getString(R.string.NoteView_CATEGORY_FOOD_LABEL),
			context.getResources().getString(R.string.NoteView_CATEGORY_HOW_I_FEEL_LABEL),
			context.getResources().getString(R.string.NoteView_CATEGORY_SCHEDULE_LABEL),
			context.getResources().getString(R.string.NoteView_CATEGORY_ACTIVITY_LABEL),
			context.getResources().getString(R.string.NoteView_CATEGORY_MEDICATION_LABEL)
		};	
	}

	private void setupViews() {
		View root = getView();
		Context context = root.getContext();

		loadCategoryLabels(context);
		rootLayout = (RelativeLayout) root.findViewById(R.id.elog_notes_relativelayoout_for_itself);
		categoriesLayout = (LinearLayout) root.findViewById(R.id.elog_notes_linearlayout_for_categories);

		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1){
		    TextView noteHeading = (TextView) root.findViewById(R.id.elog_notes_textview_for_notes_heading);
		    noteHeading.setBackgroundColor(getResources().getColor(R.color.munsell));
		    noteHeading.setText(R.string.global_label_NOTES);
		}
		
		categoryItems = new ArrayList<>();
		
		// Each CategoryItem tags its container with i, which onClick later reads back.
		for(int i = 0; i < categoryIds.length; i++) {
			//get and store the category items
			CategoryItem categoryItem = new CategoryItem(rootLayout, categoryIds[i], i, this);
			categoryItems.add(categoryItem);
		}
		CategoryItem freeTextCategory = categoryItems.get(0);
		
		// The free-text tab starts selected, and selectedCategory is set so the first tap can
		// reset it.
		freeTextCategory.onSelectedState();
		selectedCategory = freeTextCategory;
		
		commentList = (RecyclerView) root.findViewById(R.id.elog_notes_listview_for_categories);
		commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
		
		listAdapter = new NotesListAdapter(getActivity(), notesController);
		commentList.setAdapter(listAdapter);
		
		freeTextInput = (EditText) root.findViewById(R.id.elog_notes_edittext_for_freetextnote);
		addFreeTextWatcher();
		
	  
	    // Runs last so controller callbacks find the adapter, text box and category items already
	    // built.
	    notesController.OnViewLoaded();
	}
	
	private void addFreeTextWatcher(){
		freeTextInput.addTextChangedListener(new TextWatcher(){	
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Changes made before the controller finishes loading, such as the initial
				// setText, are not forwarded. The text is trimmed, so "  hi " is sent as "hi".
				if(!notesController.isOnViewLoadedCompleted)return;
				notesController.OnFreeTextCommentChange(s.toString().trim());
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if(!notesController.isOnViewLoadedCompleted)return;
				// after is the length of the inserted text: any insertion sets the flag and a pure
				// deletion clears it.
				if ( after > 0 && !freeTextEditing){
					freeTextEditing = true;
				}
				else if (after == 0) {
					freeTextEditing = false;
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@Override
	public void ShowSelectedCommentCountForGroupAtIndex(int index,
			int countOfComments) {
		// A count of 0 hides the badge, and 3 shows "3". All badges are then scanned so the
		// listener hears whether any is still visible.
		if(countOfComments != 0) {
			categoryItems.get(index).countView.setVisibility(View.VISIBLE);
			categoryItems.get(index).countView.setText(String.format("%d", countOfComments));
		}
		else {
			categoryItems.get(index).countView.setVisibility(View.GONE);
		}
		
		hasVisibleCounts = false;
		for(int i=0;i<categoryItems.size();i++){
			if(categoryItems.get(i).countView.getVisibility() == View.VISIBLE){
				hasVisibleCounts = true;
			}
		}
		if(visibilityListener != null)visibilityListener.isVisible(hasVisibleCounts);
	}
	
	@Override
	public void ShowCategoryCommentList(String title, IWDObjectList list) {
		
		commentList.setVisibility(View.VISIBLE);
		freeTextInput.setVisibility(View.GONE);
		listAdapter.updateDataSet(list);
		
		// Only these two hosts provide a scroll view; for other hosts the list is just shown with
		// no scrolling.
		if(getActivity() instanceof ElogEntryActivity){
			final NestedScrollView scrollView = ((ElogEntryActivity)getActivity()).getScrollView();
			//scroll the scroll view to the top of this view after a short delay
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					// Scrolls 50 ms after posting so the view's top is read after the visibility
					// change.
					scrollView.scrollTo(0, rootLayout.getTop());

				}
			}, 50);
		}
		else if(getActivity() instanceof BPEntryActivity){
			final NestedScrollView scrollView = ((BPEntryActivity)getActivity()).getScrollView();
			//scroll the scroll view to the top of this view after a short delay
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					scrollView.scrollTo(0, rootLayout.getTop());

				}
			}, 50);
		}
	}

	@Override
	public void UpdateCategoryCommentList(IWDObjectList list) {
		// Refreshes the data without changing which of the list or the text box is showing.
		listAdapter.updateDataSet(list);
	}

	@Override
	public void ShowCreateFreeTextNoteView(String title, String description) {
		
		commentList.setVisibility(View.GONE);
		freeTextInput.setVisibility(View.VISIBLE);
		freeTextInput.requestFocus();
		// The text is set after the box becomes visible and focused.
		freeTextInput.setText(description);
	}

	@Override
	public void SetFreeTextNoteDescription(String description) {
		freeTextInput.setText(description);
	}

	@Override
	public void EnableNotesView() {
		setChildrenEnabled(categoriesLayout, true);
		setCommentItemsEnabled(true);
		freeTextInput.setEnabled(true);		
	}

	@Override
	public void DisableNotesView() {
		setChildrenEnabled(categoriesLayout, false);
		setCommentItemsEnabled(false);
		freeTextInput.setEnabled(false);
		
	}
	
	/**
	 * Recurses, so views nested at any depth are enabled or disabled too.
	 */
	private void setChildrenEnabled(ViewGroup layout, boolean enabled) {
		for (int i = 0; i < layout.getChildCount(); i++) {
		    View child = layout.getChildAt(i);
		    child.setEnabled(enabled);
		    if (child instanceof ViewGroup) {
		    	setChildrenEnabled((ViewGroup)child, enabled);
		    }
		}
	}
	
	private void setCommentItemsEnabled(boolean enabled) {
		// only the attached rows exist as child views
		for (int i = 0; i < commentList.getChildCount(); i++) {
			commentList.getChildAt(i).setEnabled(enabled);
			commentList.getChildAt(i).setClickable(enabled);
			// Every row is expected to hold this checkbox; both the row and the checkbox lose
			// clickability when disabled.
			CheckBox itemCheckBox = 
				(CheckBox) commentList.getChildAt(i).findViewById(R.id.elog_notes_listitem_checkbox_for_item);
			
			itemCheckBox.setEnabled(enabled);
			itemCheckBox.setClickable(enabled);

		}
	}

	@Override
	public Presenter GetPresenter() {	
		return notesController;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onClick(View view) {
	    // The keyboard is hidden for any click, and host activities also hide their own, before
	    // checking whether the click was on a tab.
	    ViewUtils.hideVirturalKeyboard(freeTextInput);
	    Activity currentAcivity = getActivity();
	    if(currentAcivity instanceof ElogEntryActivity){
		ElogEntryActivity activity = (ElogEntryActivity) currentAcivity;
		activity.HideVirtualKeyBoard();
	    }
	    else if(currentAcivity instanceof BPEntryActivity){
		BPEntryActivity activity = (BPEntryActivity) currentAcivity;
		activity.HideVirtualKeyBoard();
	    }
	    
		if(view.getId() == R.id.elog_notes_relativelayout_for_food_category
				|| view.getId() == R.id.elog_notes_relativelayout_for_howdoifeel_category
				|| view.getId() == R.id.elog_notes_relativelayout_for_schedule_category
				|| view.getId() == R.id.elog_notes_relativelayout_for_activity_category
				|| view.getId() == R.id.elog_notes_relativelayout_for_medication_category
				|| view.getId() == R.id.elog_notes_relativelayout_for_freetext_category) {
			
				// The old tab is reset before the new one is highlighted. The index comes from the
				// tag set in CategoryItem, so it matches categoryIds order.
				if(selectedCategory != null) {
					selectedCategory.onNormalState();
				}

				int index = (Integer) view.getTag();
				selectedCategory = categoryItems.get(index);
				selectedCategory.onSelectedState();
				notesController.OnCategoryItemClick(index);
		}
	}
	
	/**
	 * Holds one tab's views and switches them between the selected and normal looks.
	 */
	static class CategoryItem {
		public RelativeLayout container;
		public ImageView iconView;
		public TextView labelView;
		public TextView countView;
		private int []iconIds = { 
			R.drawable.elog_notes_selector_for_freetext_icon_v221,
			R.drawable.elog_notes_selector_for_food_icon_v221,
			R.drawable.elog_notes_selector_for_howifeel_icon_v221,
			R.drawable.elog_notes_selector_for_schedule_icon_v221,
			R.drawable.elog_notes_selector_for_activity_icon_v221,
			R.drawable.elog_notes_selector_for_medication_icon_v221
		};
		
		/**
		 * Assumes index argument matches the categoryItem ID's
		 * 
		 * @param view
		 * @param id - proper categoryItem RelativeLayout component id
		 * @param index - proper id index. i.e. 0 for free text, 1 for food, etc.
		 * @param listener - the onClick listener
		 */
		public CategoryItem(View view, int id, int index, View.OnClickListener listener) {
			// index must be in range for both iconIds and categoryLabels, and categoryLabels must
			// be loaded first.
			container = (RelativeLayout) view.findViewById(id);
			container.setTag(Integer.valueOf(index));
			
			iconView = (ImageView) container.findViewById(R.id.elog_notes_categoryitem_imageview_for_categoryicon); 
			iconView.setBackgroundResource(iconIds[index]);
			
			labelView = (TextView) container.findViewById(R.id.elog_notes_categoryitem_textview_for_category_label);
			labelView.setText(categoryLabels[index]);
			countView = (TextView) container.findViewById(R.id.elog_notes_categoryitem_textView_for_count);

			countView.setBackground(container.getResources().getDrawable(R.drawable.elog_notes_category_count_background_for_unselected_icon));
			
			container.setOnClickListener(listener);
		}
		
		/**
		 * Both states set the same count background, so only the container selection and label
		 * colour differ between tabs.
		 */
		public void onSelectedState() {
			container.setSelected(true);
			labelView.setTextColor(container.getResources().getColor(R.color.notes_item_text_active_color));

			// force text counts to use one color for unselected category items
			countView.setBackground(container.getResources().getDrawable(R.drawable.elog_notes_category_count_background_for_unselected_icon));

		}
		
		public void onNormalState() {
			container.setSelected(false);
			labelView.setTextColor(container.getResources().getColor(R.color.global_default_text_unselected_color));

			// force text counts to use one color for unselected category items
			countView.setBackground(container.getResources().getDrawable(R.drawable.elog_notes_category_count_background_for_unselected_icon));

		}
	}
	
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);	
		// The soft keyboard is hidden when a hardware keyboard is attached or detached; other
		// values do nothing.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){
           if(freeTextInput != null) {
        	   ViewUtils.hideVirturalKeyboard(freeTextInput);
           }
        }
        else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        	if(freeTextInput != null) {
        		ViewUtils.hideVirturalKeyboard(freeTextInput);
        	}
        }

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		OnDestroy();
	}


	@Override
	public void OnDestroy() {
		// Releases the view references when the view is torn down. The controller stays
		// registered, and the views are then unbound from getView().
		commentList = null;
		listAdapter = null;
		freeTextInput = null;
		categoryItems = null;
		selectedCategory = null;


		ViewUtils.UnbindReferences(getView());
	}
	
}

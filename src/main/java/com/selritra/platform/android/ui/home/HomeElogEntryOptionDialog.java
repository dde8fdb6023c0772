/*
 * Shows the elog entry menu as a bottom sheet with two rows of four item slots. It is driven by an
 * ElogMenuController that onCreate creates and registers in the application under
 * "ElogMenuController". setupDialog inflates the sheet, wires close, back and drag handling, fills
 * the slot arrays and then calls OnViewLoaded, and the controller fills the slots through
 * SetElogMenuList. Each dismissal runs OnDestroy, which unregisters the controller and drops the
 * fragment's references. While onboarding is incomplete, leaving by back key or close button first
 * shows the help overlay.
 */
package com.selritra.platform.android.ui.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.ElogMenuController;
import com.selritra.mobile.diabetes.viewmodel.MenuItemModel;
import com.selritra.mobile.diabetes.views.IElogMenuView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.overlay.HomeElogMenuHelpOverlay;

public class HomeElogEntryOptionDialog extends BottomSheetDialogFragment implements IElogMenuView {

	private ElogMenuController menuController;
	private DsmApplication app;
	/**
	 * Item slots of the first and second rows; their sizes cap each row at four menu items.
	 */
	private LinearLayout[] row1Items = new LinearLayout[4];
	private LinearLayout[] row2Items = new LinearLayout[4];

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.bottomSheet_Theme);
		app = (DsmApplication) getActivity().getApplication();
		menuController = new ElogMenuController(this);
		// Registered by name in the application; OnDestroy removes it under the same name.
		app.registerController("ElogMenuController", menuController);
	}
	
	@Override
	public void setupDialog(final Dialog dialog, int style) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View homeRecheckTimerView = inflater.inflate(R.layout.home_elog_entry_options_layout, null);
		dialog.setContentView(homeRecheckTimerView);
		// While onboarding is incomplete, outside taps don't cancel the sheet, so it closes only
		// through back, close or a menu item.
		if(!BaseController.sOnboardingFlowManager.IsOnboardingComplete()){
			dialog.setCanceledOnTouchOutside(false);
		}
	    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back is consumed so the default cancel doesn't run; the overlay is shown before
				// dismiss, while the fragment still has its activity.
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					showHelpOverlayIfNeeded();
					HomeElogEntryOptionDialog.this.dismiss();
					return true;
				}
				return false;
			}
		});
		
		final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) homeRecheckTimerView.getParent());

		if(behavior != null){
			behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

				@Override
				public void onStateChanged(@NonNull View bottomSheet, int i) {
					// Any drag snaps the sheet back to expanded, so it can't be pulled down to
					// hide.
					if(i == BottomSheetBehavior.STATE_DRAGGING){
						behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
					}
				}
				@Override
				public void onSlide(@NonNull View bottomSheet, float v) {

				}
			});
		}

		row1Items[0] = (LinearLayout) homeRecheckTimerView.findViewById(R.id.home_elog_entry_menu_row1_item_1);
		row1Items[1] = (LinearLayout) homeRecheckTimerView.findViewById(R.id.home_elog_entry_menu_row1_item_2);
		row1Items[2] = (LinearLayout) homeRecheckTimerView.findViewById(R.id.home_elog_entry_menu_row1_item_3);
		row1Items[3] = (LinearLayout) homeRecheckTimerView.findViewById(R.id.home_elog_entry_menu_row1_item_4);
		
		row2Items[0] = (LinearLayout) homeRecheckTimerView.findViewById(R.id.home_elog_entry_menu_row2_item_1);
		row2Items[1] = (LinearLayout) homeRecheckTimerView.findViewById(R.id.home_elog_entry_menu_row2_item_2);
		row2Items[2] = (LinearLayout) homeRecheckTimerView.findViewById(R.id.home_elog_entry_menu_row2_item_3);
		row2Items[3] = (LinearLayout) homeRecheckTimerView.findViewById(R.id.home_elog_entry_menu_row2_item_4);
		
		
		RelativeLayout closeLayout = (RelativeLayout) homeRecheckTimerView.findViewById(R.id.home_elog_entry_options_close_layout);
		
		closeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showHelpOverlayIfNeeded();
				HomeElogEntryOptionDialog.this.dismiss();
			}
		});
		RotateAnimation rotate = (RotateAnimation) AnimationUtils.loadAnimation(app.getApplicationContext(), R.anim.rotate_home_add_button);

		TextView addElogTextView =(TextView)homeRecheckTimerView.findViewById(R.id.elog_entry_option_add_label);
		addElogTextView.startAnimation(rotate);
		
		// Called last, once both slot arrays are filled, since SetElogMenuList reads them.
		menuController.OnViewLoaded();
	}

	@Override
	public INavigationBar GetNavigationBar() {
		// Looks up the navigation bar controller registered in the application and casts its view.
		return (INavigationBar) app.getController("NavigationBarController").GetView();
	}

	@Override
	public void SetElogMenuList(IWDObjectList menuItems, float row1Count, float row2Count) {
		// Items are placed in list order. An index below row1Count takes the first-row slot of the
		// same index, and the rest fill the second row from slot 0. With row1Count 3 and five
		// items, indices 0 to 2 fill row 1 and indices 3 and 4 fill second-row slots 0 and 1. More
		// than four items in either row indexes past the four-slot arrays and throws.
		for(int i=0; i < menuItems.Count(); i++) {
			LinearLayout currentLayout;
			if( i < row1Count) {
				currentLayout = row1Items[i];
			} else {
				currentLayout = row2Items[(int) (i- row1Count)];
			}
			
			ImageView elogIcon = (ImageView)currentLayout.findViewById(R.id.home_elog_entry_options_item_image);
			TextView elogText = (TextView)currentLayout.findViewById(R.id.home_elog_entry_options_item_title);
			MenuItemModel model = (MenuItemModel)menuItems.GetItem(i);
			// The model holds a drawable resource name, which is resolved to an id in this app's
			// package.
			elogIcon.setImageResource(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(model.imageResourceId, "drawable" , getActivity().getPackageName()));
			elogText.setText(model.title);
			currentLayout.setVisibility(View.VISIBLE);
			// The tap passes the item's list index, not its slot, and then closes the sheet.
			final int index = i;
			currentLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					menuController.OnElogMenuItemClick(index);
					HomeElogEntryOptionDialog.this.dismiss();
				}
			});
			 
		}
	}
	
	private void showHelpOverlayIfNeeded(){
		if(!BaseController.sOnboardingFlowManager.IsOnboardingComplete())
		   (new HomeElogMenuHelpOverlay(getActivity())).showOverlay();
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public Presenter GetPresenter() {
		return menuController;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		OnDestroy();
		super.onDismiss(dialog);
	}

	@Override
	public void OnDestroy() {
		app.removeController("ElogMenuController");
		menuController = null;
		app = null;
	}

}

/*
 * Provides a medication search bar with a results list, acting as the view for a
 * MedSearchBarController created in onCreate. Typed text, the search button and the keyboard's
 * search action all forward the query to the controller, which answers through this fragment's
 * interface methods: ShowSearchResultList fills the list, the progress and button methods toggle
 * widgets, and the import-meds layout is shown or hidden. A tapped result goes back to the
 * controller by position, and NotifyParentPresenter hands the chosen medication to the host
 * activity when it is one of two known types. onDestroyView drops the views and the controller, so
 * onViewCreated rebuilds the controller when a new view is created.
 */
package com.selritra.platform.android.ui.medprescription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.domain.core.medication.Medication;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.MedSearchBarController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IMedSearchBarView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.UnScheduleMedAdministrationActivity;

@SuppressWarnings("unused")
public class MedSearchFragment extends Fragment 
        implements AdapterView.OnItemClickListener, IMedSearchBarView
{
        private MedSearchListAdapter resultAdapter;
        private ImageView clearButton;
        private RelativeLayout itselfLayout;
        private RelativeLayout importMedsLayout;
        private ListView resultListView;
        private ImageView searchButton;
        private ImeBackInterceptedEditText searchEditText;
        /**
         * Last list passed to ShowSearchResultList; reset to null on every text change, so
         * GetMedSearchList returns null until the next results arrive.
         */
        private IWDObjectList searchList;
        private ProgressBar progressBar;
        /**
         * Null between onDestroyView and the next onViewCreated.
         */
        private MedSearchBarController controller;        
        private DsmApplication app;

        @Override
        public void onAttach( Activity activity )
        {
                super.onAttach( activity );
        }

        @Override
        public void onCreate( Bundle savedInstanceState )
        {
                super.onCreate( savedInstanceState );
                app = (DsmApplication) getActivity().getApplication();
                initController();
        }

        @Override
        public Presenter GetPresenter()
        {
                return controller;
        }

        @Override
        public String GetClassName()
        {
                return this.getClass().getSimpleName();
        }
        
        private void initController()
        {
                // Behaviour 1 when hosted by MedPrescriptionEntryActivity, otherwise 0; the flag
                // is fixed at construction, so it reflects the host activity at the moment the
                // controller is built.
                int searchBarBehavior = 0;
                if( getActivity() instanceof MedPrescriptionEntryActivity )
                {
                        searchBarBehavior = 1;
                }
                else
                {
                        searchBarBehavior = 0;
                }
                controller = new MedSearchBarController( this, searchBarBehavior );
                // Registered on the application under this key; the import label handler below
                // fetches the controller stored under BaseController from the same registry.
                app.registerController("MedSearchBarController",controller);
        }

        @Override
        public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
        {
                return inflater.inflate( R.layout.med_search_view_v221, container, false);
        }
        
        @Override
        public void onViewCreated( View view, Bundle savedInstanceState )
        {
                super.onViewCreated(view, savedInstanceState);
                // onCreate is not repeated when a retained fragment gets a new view, but
                // onDestroyView cleared the controller, so it is rebuilt here before any listener
                // can use it.
                if( controller == null )
                {
                        initController();
                }
                initViews(view);
        }
        
        @SuppressWarnings("deprecation")
		private void initViews(View view)
        {
                itselfLayout = (RelativeLayout)view.findViewById(R.id.med_search_relativelayout_for_itself);
                searchEditText = (ImeBackInterceptedEditText)view.findViewById(R.id.med_search_edittext_for_medicationssearch);
                // Focus and the soft keyboard are requested 50 ms later instead of during setup,
                // once the view has been added; if requestFocus returns false the keyboard is not
                // shown.
                searchEditText.postDelayed( new Runnable()
                {
                    public void run()
                            {
                                if ( searchEditText.requestFocus() )
                                {
                                        InputMethodManager manager = (InputMethodManager) getActivity().getApplicationContext().getSystemService( Context.INPUT_METHOD_SERVICE );
                                        manager.showSoftInput(searchEditText,InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                    }, 50L);
                searchEditText.setOnEditorActionListener( new TextView.OnEditorActionListener()
                        {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
                                    {
                                        // Only the keyboard's search action is consumed; other
                                        // actions return false and keep their default handling.
                                        // The query is trimmed and the keyboard hidden before the
                                        // controller is told.
                                        boolean handled = false;
                                        if(actionId==EditorInfo.IME_ACTION_SEARCH)
                                        {
                                                String searchStr = searchEditText.getText().toString();
                                                ViewUtils.hideVirturalKeyboard(searchEditText);
                                                controller.OnSearchStringChangeOrSearchButtonClick( searchStr.trim() );
                                                handled = true;
                                        }
                                        return handled;
                                    }
                        });
                resultListView = (ListView)view.findViewById(R.id.lv_search_list);
                progressBar = (ProgressBar)view.findViewById(R.id.med_search_button_medications_progress);
                searchButton = (ImageView)view.findViewById(R.id.med_search_button_medicationssearch);
                clearButton = (ImageView)view.findViewById(R.id.med_search_clear_button);
                searchButton.setOnClickListener( new View.OnClickListener()
                        {
                                @Override
                                public void onClick(View v)
                                {
                                        // Same path as the keyboard search action: the text is
                                        // trimmed and the keyboard hidden first.
                                        String searchStr = searchEditText.getText().toString();
                                        ViewUtils.hideVirturalKeyboard(searchEditText);
                                        controller.OnSearchStringChangeOrSearchButtonClick( searchStr.trim() );
                                }
                        });
                resultAdapter = new MedSearchListAdapter(app.getApplicationContext());
                resultListView.setAdapter(resultAdapter);
                clearButton.setOnClickListener( new View.OnClickListener() {
                	
            		@Override
            		public void onClick(View v) {
            			// Hides the list and points the adapter at a new empty list, then has the
            			// controller clear the text and show the import layout again.
            			resultListView.setVisibility(View.GONE);
            			resultAdapter.setUpdatedSearchList(MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList());
            			resultAdapter.notifyDataSetChanged();
            			controller.ClearMedSearchBarText();
            			controller.ShowImportYourMedsLabel();
            		}
            	});
                searchEditText.addTextChangedListener( new TextWatcher() {
                                @Override
                                public void afterTextChanged(Editable s) {}
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count)
                                {
                            	// Runs on every edit, including setText("") from
                            	// ClearMedSearchText. Unlike the button and keyboard paths, the
                            	// text is sent untrimmed, so a field holding only spaces still
                            	// reaches the controller as typed. The empty view and stored list
                            	// are dropped before the controller is asked, and the search
                            	// button is enabled through the controller first.
                            	String searchText = searchEditText.getText().toString();
                                                resultListView.setEmptyView(null);
                                                searchList = null;
                                                controller.OnTextChangedEnableMedSearchButton();
                                                controller.OnSearchStringChangeOrSearchButtonClick(searchText);
                                            // The clear button shows only while the field holds at
                                            // least one character; for example, deleting the last
                                            // character hides it.
                                            if(s.length()==0)
                            				{
                                            	clearButton.setVisibility(View.GONE);
                            				}
                                            else
                            				{
                            					clearButton.setVisibility(View.VISIBLE);
                            				}}
                        } );
                resultListView.setOnItemClickListener(this);
                resultListView.setVisibility(View.GONE);
                importMedsLayout = (RelativeLayout)view.findViewById(R.id.med_search_view_import_meds_layout);
                TextView importMedLabel = (TextView)view.findViewById(R.id.med_search_view_import_your_meds_label);
                importMedLabel.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The import label passes the controller registered as BaseController,
						// looked up at click time.
						controller.OnImportYourMedsLabelClick((BaseController)app.getController("BaseController")); 
					}
                	});
                
				// Called last so every widget and listener exists before the controller starts
				// updating the view.
				controller.OnViewLoaded();
        }
        
        public IWDObjectList GetMedSearchList()
        {
                return searchList;
        }

        @Override
    	public void ShowSearchResultList(IWDObjectList searchResultList)
        {
                // The previous list is emptied in place before being replaced; the adapter keeps
                // referencing it until setUpdatedSearchList below.
                if(searchList!=null)
                {
                        searchList.RemoveAll();
                }
                this.searchList = searchResultList;
                // Under UnScheduleMedAdministrationActivity the host's done button is disabled
                // each time new results are shown.
                if( getActivity() instanceof UnScheduleMedAdministrationActivity )
                {
                        ((UnScheduleMedAdministrationActivity)getActivity()).DisableDoneButton();
                        clearButton.setVisibility(View.GONE);
                }
                // resultListView is null after OnDestroy; the check skips showing the list then,
                // while the adapter is still updated below.
                if (resultListView != null)
                {
                        resultListView.setVisibility(View.VISIBLE);
                        // Raises the list above its siblings so it draws over the rest of the
                        // layout.
                        resultListView.bringToFront();
                        clearButton.setVisibility(View.VISIBLE);
                }
                resultAdapter.setUpdatedSearchList(searchList);
                resultAdapter.notifyDataSetChanged();
        }

        @Override
		public void HideSearchResultList()
        {
                // Empties the adapter's current list in place and refreshes; when that list is the
                // one from ShowSearchResultList, searchList is left empty too.
                resultAdapter.clearAllAndUpdate();
                resultListView.setVisibility(View.GONE);
        }

        @Override
		public void NotifyParentPresenter(Medication selectedMed)
        {
                // The cast throws ClassCastException for a medication that is not a
                // DiabetesMedication. A host that is neither activity checked below receives
                // nothing.
                DiabetesMedication diabetesMed = (DiabetesMedication)selectedMed;
                if( getActivity() instanceof MedPrescriptionEntryActivity )
                {
                        ((MedPrescriptionEntryActivity)getActivity()).NotifyPresenter( diabetesMed );
                }
                else if( getActivity() instanceof UnScheduleMedAdministrationActivity )
                {
                        ((UnScheduleMedAdministrationActivity)getActivity()).NotifyPresenter( diabetesMed );
                }
        }

        @Override
        public void ShowMedSearchProgressView()
        {
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
                // The controller gets just the row index, which is the index into the list the
                // adapter last held, since getItem reads that list by the same position.
                ViewUtils.hideVirturalKeyboard(searchEditText);
                controller.OnSearchResultListItemClick(position);
        }

        @Override
        public void onActivityResult( int requestCode, int resultCode, Intent data )
        {
                super.onActivityResult(requestCode, resultCode, data);
        }
        
        @Override
        public void onDestroyView() {
                // Views are rebuilt after onDestroyView while the fragment may live on, so
                // references are dropped here rather than in onDestroy.
                OnDestroy();
                super.onDestroyView();
        }

        @Override
        public void OnDestroy()
        {
                // After this, view callbacks that touch these fields would fail until
                // onViewCreated assigns them again; the controller is rebuilt there as well.
                searchEditText = null;
                resultListView = null;
                itselfLayout = null;
                controller = null;
                searchList = null;
                importMedsLayout = null;
                ViewUtils.UnbindReferences(itselfLayout);
                ViewUtils.UnbindReferences(getView());
        }

        @Override
        public void ShowErrorDialog(IDialogAttributes attrib)
        {
                // attrib must also implement Parcelable for the cast; it travels to the
                // PopUpDialog activity under the extra key DialogAttributes.
                Intent intent = new Intent(app.getApplicationContext(),PopUpDialog.class);
                intent.putExtra("DialogAttributes", (Parcelable)attrib);
                this.startActivity(intent);
        }

        @Override
    	public void HideMedSearchProgressView()
    	{
                progressBar.setVisibility(View.GONE);
        }

        @Override
    	public void EnableMedSearchButton()
    	{
                searchButton.setEnabled(true);
        }

        @Override
    	public void DisableMedSearchButton()
    	{
                searchButton.setEnabled(false);
        }

        @Override
    	public void ClearMedSearchText()
    	{
                // setText fires the text watcher with empty text, which forwards an empty query to
                // the controller and also hides the clear button.
                searchEditText.setText("");
                clearButton.setVisibility(View.GONE);
        }

        @Override
    	public void SetMedSearchBarHint(String hint)
    	{
                searchEditText.setHint(hint);
        }

        @Override
		public void ShowImportYourMedsLabel()
        {
        	// Shows the whole import layout, not only its label.
        	importMedsLayout.setVisibility(View.VISIBLE);
        }
        
        @Override
    	public void HideImportYourMedsLabel()
        {
        	importMedsLayout.setVisibility(View.GONE);
        }
}

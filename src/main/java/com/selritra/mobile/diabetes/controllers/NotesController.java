package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.elog.ElogEntry;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.FreeTextNote;
import com.selritra.domain.diabetes.elog.Note;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IIntList;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ElogCommentCategoryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogCommentDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExclusionCommentIdDTO;
import com.selritra.mobile.diabetes.views.INotesView;

/**
 * Provides features for presenting the note view and interacting with it.
 * 
 */
public class NotesController extends Presenter 
{
	// Class name
	public static final String TAG = "NotesController";

	private INotesView			view;
	private IWDObjectList		commentCategories;
	private IIntList			selectedCountsPerGroup;
	private IEntityList			selectedComments;
	public ElogEntry			mCurrentElogEntry;
	private IStringService		stringService;
	private IResourceProvider	resourceProvider;
	public boolean				isOnViewLoadedCompleted;
	private int					selectedCategoryIndex;
	private boolean				freeTextChanged;
	private IDateTime			freeTextDateTime;
	private String				freeTextDescription;

	/**
	 * Constructor for NotesController class.
	 * 
	 * @param view
	 * 
	 * @param elogEntry
	 */
	public NotesController (INotesView view, ElogEntry elogEntry)
	{
		super(view);
		mCurrentElogEntry = elogEntry;
		this.view = view;
		// The entry must be set before OnCreate runs, because OnCreate reads it to decide whether
		// existing notes are loaded.
		OnCreate();
	}
	
	@Override
	public void OnCreate()
	{
		super.OnCreate();
		
		freeTextChanged = false;
		freeTextDescription = null;
		freeTextDateTime = null;
		
		// On a repeat call the old DTOs are unmarked before the list is replaced, since the
		// selection flag lives on the DTOs.
		if(selectedComments != null)
		{
			clearSelectedComments();
		}
		
		stringService = mMobilePlatformFactory.CreateStringService();
		resourceProvider = mMobilePlatformFactory.GetResourceProvider ();
		selectedComments = mMobilePlatformFactory.CreateEntityList();
		selectedCountsPerGroup = mMobilePlatformFactory.CreateIntList();
		commentCategories = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getElogCommentCategoryListLookUpDAO().Read(null, false);

		if(mCurrentElogEntry != null && 
				(mCurrentElogEntry.GetNotesCount() > 0 || mCurrentElogEntry.GetFreeTextComment() != null))
		{
			loadExistingNotes();
		}
	}

	@Override
	public void OnViewLoaded()
	{
		// Reads false while the counts are pushed to the view and true once they are.
		isOnViewLoadedCompleted = false;
		refreshCommentCounts ();
		isOnViewLoadedCompleted = true;
		
		// Index 0 is the free-text group, which has no comment list to show.
		if(selectedCategoryIndex > 0)
		{
			ElogCommentCategoryLookUpDTO dto = (ElogCommentCategoryLookUpDTO) commentCategories.GetItem(selectedCategoryIndex);
			view.UpdateCategoryCommentList(dto.CommentList);
		}
	}
	
	/**
	 * Load the existing notes of the current entry.
	 */
	private void loadExistingNotes()
	{
		ElogCommentDTO dto;
		
		for(int i = 0, count = mCurrentElogEntry.GetNotesCount(); i < count; ++i)
		{
			Note note = mCurrentElogEntry.GetNoteByIndex(i);
			
			// skip deleted notes
			if (note.GetStatus() == 3)
			{
				continue;
			}
			
			dto = findCommentById(note.GetNoteId());
			
			if (dto == null)
			{
				continue;
			}
			
			dto.IsSelected = true;
			
			selectedComments.AddItem(dto);
		}
		
		FreeTextNote freeTextNote = mCurrentElogEntry.GetFreeTextComment();
		
		if(freeTextNote != null)
		{
			freeTextDescription = freeTextNote.GetDescription();
			freeTextDateTime = freeTextNote.GetEntryDateTime();
		}
	}

	/**
	 * Find the comment of any category whose id matches the input 
	 * 
	 * @param noteId
	 * 				Id of the comment to find 
	 * @return
	 * 			ElogCommentDTO, or null if none matches
	 */
	private ElogCommentDTO findCommentById(int noteId)
	{
		ElogCommentDTO item;
		
		// The inner index restarts for every category; the first comment with a matching id in any
		// category is returned.
		for(int i = 0, inx = 0, count = commentCategories.Count(); inx < count; inx++)
		{
			ElogCommentCategoryLookUpDTO categoryItem = (ElogCommentCategoryLookUpDTO) commentCategories.GetItem(inx);
			IWDObjectList commentList = categoryItem.CommentList;
			int commentCount = commentList.Count();
			
			for (i = 0; i < commentCount; ++i)
			{
				item = (ElogCommentDTO) commentList.GetItem(i);
				
				if (noteId == item.CommentId)
				{
					return item;
				}
			}
		}
		
		return null;
	}

	/**
	 * Refresh comments count
	 */
	private void refreshCommentCounts ()
	{
		if(commentCategories != null)
		{
			int index = 0;
			IWDObjectList items = commentCategories;
			int length = items.Count();
			ElogCommentCategoryLookUpDTO item;
			
			while (index < length)
			{
				item = (ElogCommentCategoryLookUpDTO) items.GetItem(index);
				int count = countSelectedComments (item);
				// Counts are appended in category order, so position i holds category i's count
				// for the later reads and replaces by index.
				selectedCountsPerGroup.AddItem(count);
				view.ShowSelectedCommentCountForGroupAtIndex(index, count);
				++index;
			}
		}
		
		if(mCurrentElogEntry != null)
		{
			FreeTextNote freeTextNote = mCurrentElogEntry.GetFreeTextComment();
			
			// The check uses the entry's stored note, but the text shown is the controller's copy
			// loaded from it.
			if(freeTextNote != null && stringService.GetStringLength(freeTextNote.GetDescription()) > 0)
			{
				// Overrides the count just shown for group 0 with one for the free-text note.
				view.ShowSelectedCommentCountForGroupAtIndex(0, 1);
				view.SetFreeTextNoteDescription(freeTextDescription);
			}
			else
			{
				view.SetFreeTextNoteDescription("");
			}
		}
		else
		{
			view.SetFreeTextNoteDescription("");
		}
	}

	/**
	 * Get count of comments selected in the ElogCommentCategoryLookUpDTO
	 * 
	 * @param categoryItem
	 * 					ElogCommentCategoryLookUpDTO from  that count of selected comments needs to found
	 * @return
	 * 		Count of comments
	 */
	private int countSelectedComments (ElogCommentCategoryLookUpDTO categoryItem)
	{
		int count = 0;
		int index = 0;
		IWDObjectList items = categoryItem.CommentList;
		
		// Count() is read on every pass.
		while (index < items.Count())
		{
			ElogCommentDTO item = (ElogCommentDTO) items.GetItem(index);
			
			if (item.IsSelected)
			{
				++count;
			}
			
			++index;
		}
		
		return count;
	}

	/**
	 * Onclick of comment category icon
	 *
	 * @param categoryIndex
	 */
	public void OnCategoryItemClick (int categoryIndex)
	{
		selectedCategoryIndex = categoryIndex;
		
		if(selectedCategoryIndex == 0)
		{
			showFreeTextNoteView();
		}
		else
		{
			showCategoryCommentList ();
		}
	}

	/**
	 * Show list of comments belong to the category 
	 */
	private void showCategoryCommentList()
	{
		ElogCommentCategoryLookUpDTO categoryItem = (ElogCommentCategoryLookUpDTO) commentCategories.GetItem(selectedCategoryIndex);
		view.ShowCategoryCommentList (categoryItem.CommentCategoryDescription, categoryItem.CommentList);
	}

	/**
	 * show free text for note view
	 */
	private void showFreeTextNoteView()
	{
		// Passes the text kept in this controller, so reopening the free-text view shows the last
		// typed text even before SetFreeTextNote has stored it on the entry.
		view.ShowCreateFreeTextNoteView(resourceProvider.GetString("LBL_CREATE_NOTE"), freeTextDescription);
	}
	
	/**
	 * On Click of a comment , handling of comment will done by this method
	 */
	public void OnCommentSelected(ElogCommentDTO item)
	{
		Note note = mCurrentElogEntry != null ? createNote (item) : null;
		
		if (mCurrentElogEntry != null && note == null)
		{
			return;
		}
		
		// Decide if the item is excluding some of the comments
		deselectExcludedComments (item);
		// Excluded comments are deselected first, so their count decrements land before this
		// comment's increment and a comment naming itself as excluded still ends up selected.
		item.IsSelected = true;
		int count = selectedCountsPerGroup.GetItem(selectedCategoryIndex) + 1;
		// The new value comes first and the group index second.
		selectedCountsPerGroup.ReplaceItemAtIndex(count, selectedCategoryIndex);
		view.ShowSelectedCommentCountForGroupAtIndex(selectedCategoryIndex, count);
		selectedComments.AddItem(item);
		
		if (mCurrentElogEntry != null)
		{
			mCurrentElogEntry.AddNote(note);
		}
	}
	
	/**
	 * onClick on a selected comment then it needs to be unselected, that method called 
	 */
	public void OnCommentUnSelected (ElogCommentDTO item)
	{
		item.IsSelected = false;
		int count = selectedCountsPerGroup.GetItem(selectedCategoryIndex) - 1;
		selectedCountsPerGroup.ReplaceItemAtIndex(count, selectedCategoryIndex);
		view.ShowSelectedCommentCountForGroupAtIndex(selectedCategoryIndex, count);
		
		selectedComments.Remove(item);
		
		if(mCurrentElogEntry != null)
		{
			Note note = mCurrentElogEntry.GetNoteById(item.CommentId);
			mCurrentElogEntry.RemoveNote(note);
		}
	}

	/**
	 * If there are changes in the Freetext Comment then , that method has to be called
	 */
	public void OnFreeTextCommentChange (String description)
	{
		freeTextDescription = description;
		
		if (stringService.GetStringLength(description) > 0)
		{
			freeTextChanged = true;
			// Each non-empty change restamps the time, so the stored note carries the time of the
			// last edit.
			freeTextDateTime = mMobilePlatformFactory.CreateDateTime ();
			// Uses the current category index, which is 0 when the free-text view was opened
			// through OnCategoryItemClick.
			view.ShowSelectedCommentCountForGroupAtIndex(selectedCategoryIndex, 1);
		}
		else
		{
			freeTextChanged = false;
			
			if (mCurrentElogEntry != null)
			{
				// Clear the free text comment of the entry.
				mCurrentElogEntry.SetFreeTextComment(null);
			}
			
			view.ShowSelectedCommentCountForGroupAtIndex(selectedCategoryIndex, 0);
		}
	}
	
	/**
	 * Create List of exclusion comments
	 * 
	 * @param commentExclusionIdList
	 * 							IWDObjectList
	 * @return
	 * 		IIntList
	 */
	private IIntList buildExclusionIdList(IWDObjectList commentExclusionIdList)
	{
		// A null list gives null, which makes deselectExcludedComments return early; an empty list
		// gives an empty IIntList.
		if (commentExclusionIdList == null)
		{
			return null;
		}
		
		IIntList exclusionIdList = mMobilePlatformFactory.CreateIntList();
		int length = commentExclusionIdList.Count();
		
		for (int inx = 0; inx < length; inx++)
		{
			ExclusionCommentIdDTO object = (ExclusionCommentIdDTO) commentExclusionIdList.GetItem(inx);
			exclusionIdList.AddItem(object.ExclusionCommentId);
		}
		
		return exclusionIdList;
	}
	
	/**
	 *On selection of a comment which is having exclusion comments, then 
	 *need to deselect particular selected comments, which are having a match in exclusionIdList of the selected comment
	 */
	private void deselectExcludedComments (ElogCommentDTO excludingComment)
	{
		// Only the currently selected category is searched, so exclusions that point into other
		// categories are left selected.
		ElogCommentCategoryLookUpDTO itemCategory = (ElogCommentCategoryLookUpDTO) commentCategories.GetItem(selectedCategoryIndex);
		IWDObjectList items = itemCategory.CommentList;
		
		// check for exclusion list
		IIntList excludingIds = buildExclusionIdList (excludingComment.CommentExclusionCommentIds);
		
		if (excludingIds == null)
		{
			return;
		}
		
		int exclusionIndex = 0;
		int numExcluding = excludingIds.Count();
		
		while (exclusionIndex < numExcluding)
		{
			// get the exclusion comment id
			int exclusionId = excludingIds.GetItem(exclusionIndex);
			
			// an id of 0 is skipped
			if (exclusionId == 0)
			{
				++exclusionIndex;
				continue;
			}
			
			// and look for it and uncheck it.
			int index = 0;
			// loop through all comments including the deselected ones
			int length = items.Count();
			
			while (index < length)
			{
				ElogCommentDTO item = (ElogCommentDTO) items.GetItem(index);
				
				if (item.IsSelected && item.CommentId == exclusionId)
				{
					// no need to remain in this loop anymore. Update the counts
					item.IsSelected = false;
					selectedComments.Remove(item);
					
					if (mCurrentElogEntry != null)
					{
						// Update the note. Remove.
						Note note = mCurrentElogEntry.GetNoteById(item.CommentId);
						mCurrentElogEntry.RemoveNote(note);
					}
					
					// Update counts
					int count = selectedCountsPerGroup.GetItem(selectedCategoryIndex) - 1;
					selectedCountsPerGroup.ReplaceItemAtIndex(count, selectedCategoryIndex);
					view.ShowSelectedCommentCountForGroupAtIndex(selectedCategoryIndex, count);
					// Stops at the first selected match, so each exclusion id removes at most one
					// comment.
					break;
				}
				
				++index;
			}
			
			++exclusionIndex;
		}
	}

	/**
	 * Set freetext Note,if freetext has been changed.
	 */
	public void SetFreeTextNote()
	{
		// Unchanged or emptied text leaves the entry's free-text note as it is; mCurrentElogEntry
		// must be non-null here.
		if (freeTextChanged)
		{
			try
			{
				FreeTextNote textNote = new FreeTextNote (mCurrentElogEntry.GetPatientId(),
						mCurrentElogEntry.GetObservationDateTime(),
						mCurrentElogEntry.GetCreatedBy(),
						1,
						mCurrentElogEntry.GetTimeZoneOffsetInMinutes(),
						mCurrentElogEntry.GetTimeZoneId(),
						1,
						23,
						freeTextDescription);
				
				textNote.SetEntryId(mCurrentElogEntry.GetEntryId());
				textNote.SetEditEntry(mCurrentElogEntry.IsEditEntry());
				textNote.SetEntryDateTime(freeTextDateTime);
				
				// If the FreeTextNote constructor throws InvalidDataException, this is skipped and
				// the entry keeps its previous free-text note.
				mCurrentElogEntry.SetFreeTextComment(textNote);
			}
			catch (InvalidDataException e)
			{
				//do nothing
			}
		}
	}
	
	/**
	 * Clear CommentSelected items
	 */
	private void clearSelectedComments()
	{
		// Only the flags are cleared; the list keeps its items.
		for(int i =0, length=selectedComments.Count(); i<length; i++)
		{
			ElogCommentDTO item =(ElogCommentDTO) selectedComments.GetItem(i);
			item.IsSelected = false;
		}
	}

	/**
	 * Create Note instance for list  , this final note list will add to ELogEntry
	 * @param item
	 * 				ElogCommentDTO to  be added as notes
	 * @return
	 * 			Note
	 */
	private Note createNote(ElogCommentDTO item)
	{
		Note note = null;
		IDateTime entryDate = mMobilePlatformFactory.CreateDateTime ();
		
		int noteType = 31;
		
		// The type is compared by class name string; entries of any other class keep the default
		// type.
		if (mCurrentElogEntry != null && stringService.IsEqual(mCurrentElogEntry.GetClassName(), "DiabetesElogEntry"))
		{
			noteType = ((DiabetesElogEntry) mCurrentElogEntry).GetActivityTypeId();
		}
		
		try
		{
			note = new Note (mCurrentElogEntry.GetPatientId(),
					mCurrentElogEntry.GetObservationDateTime(),
					mCurrentElogEntry.GetCreatedBy(),
					1,
					mCurrentElogEntry.GetTimeZoneOffsetInMinutes(),
					mCurrentElogEntry.GetTimeZoneId(),
					noteType, item.CommentId);
			
			note.SetEntryId(mCurrentElogEntry.GetEntryId());
			note.SetEditEntry(mCurrentElogEntry.IsEditEntry());
			note.SetEntryDateTime(entryDate);
		}
		catch (InvalidDataException e)
		{
			//do nothing
		}
		
		return note;
	}

	/**
	 * When the View object is destroying, clean up resources
	 */
	@Override
	public void OnDestroy ()
	{
		// Must run before selectedComments is set to null, because it walks that list.
		clearSelectedComments();
		
		view = null;
		commentCategories = null;
		freeTextDescription = null;
		freeTextDateTime = null;
		selectedComments = null;
		selectedCountsPerGroup= null;
		stringService = null;
		resourceProvider = null;
		mCurrentElogEntry = null;
		super.OnDestroy();
	}
	
	@Override
	public String GetClassName ()
	{
		return TAG;
	}
}

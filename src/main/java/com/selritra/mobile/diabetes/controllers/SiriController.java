/*
 * Serves voice-shortcut queries with the latest blood glucose, carbs and weight entries and with
 * recipe lists from the learning library. OnCreate, which the constructor calls, gets the query
 * enricher, the date formatter and the string service that later methods rely on.
 * getRecipesListTitle stores the learning library DAO in a field, and getRecipeListBasedOnTitle
 * and buildRecipeList then reuse that field, so it has to run before either of them. GetDateTime
 * formats a millisecond time for a target zone and adds an AM/PM marker when the device uses a
 * 12-hour clock.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryDAO;
import com.selritra.mobile.diabetes.sync.daos.RecipeDAO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.CarbsEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;
import com.selritra.mobile.diabetes.viewmodel.learningLibrary.RecipeGroupModel;
import com.selritra.mobile.diabetes.viewmodel.learningLibrary.RecipeItemModel;
import com.selritra.mobile.diabetes.views.IWidgetView;

public class SiriController extends Presenter
{
 	public static final String TAG = "SiriVoiceController";

	private DiabetesQueryEnricher queryEnricher;

	private IWidgetView widgetView;

	private IFormatDataType formatDataType;

	private IEntityList medPrescriptions;

	private IStringService stringService;

	/**
	 * Set only by getRecipesListTitle. The title lookup reads it without fetching it again, so it
	 * stays null until that method has run.
	 */
	private LearningLibraryDAO learningLibraryDao;

	public SiriController(IWidgetView view)
	{
		super(view);
		widgetView = view;
		OnCreate();
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		medPrescriptions = queryEnricher.RetrieveAllMedPrescriptionActiveAndOnHold();
		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		stringService = mMobilePlatformFactory.CreateStringService();
	}

	

	public BgEntryDTO GetLatestBgEntry()
	{
		return DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBgEntryDAO().GetLatestBGEntryQueryDTO();
	}

	public LanguageLookUpDTO getCurrentLanguage()
	{
		return LanguageSelectionController.resolveCurrentLanguage();
	}

	public IStringList getRecipesListTitle()
	{
		IStringList recipeList = mMobilePlatformFactory.CreateStringList();
		learningLibraryDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO();

		// Titles come from the records whose parent id is "1", in the order the DAO returns them.
		// An empty result gives an empty list.
		IWDObjectList itemList = learningLibraryDao.GetRecordListByParentIdQueryDTO("1");

		for (int i = 0; i < itemList.Count(); i++)
		{
			LearningLibraryDTO learningLibraryDto = (LearningLibraryDTO) itemList.GetItem(i);
			recipeList.AddItem(learningLibraryDto.Title);
		}
		return recipeList;
	}

	/**
	 * Builds the recipes of the first top-level record whose title equals the given title. With no
	 * match the result is the empty list made above, not null.
	 */
	public IWDObjectList getRecipeListBasedOnTitle(String title)
	{
		IWDObjectList recipeItems = mMobilePlatformFactory.CreateWDObjectList();
		IWDObjectList itemList = learningLibraryDao.GetRecordListByParentIdQueryDTO("1");
		for (int i = 0; i < itemList.Count(); i++)
		{
			LearningLibraryDTO learningLibraryDto = (LearningLibraryDTO) itemList.GetItem(i);
			if (stringService.IsEqual(title, learningLibraryDto.Title))
			{
				recipeItems = buildRecipeList(learningLibraryDto);
				break;
			}
		}
		return recipeItems;
	}

	/**
	 * Looks up the children of the given record by its LibraryItemId and resolves each child's
	 * ContentId through the recipe DAO. The returned list holds one recipe record per child, in
	 * child order.
	 */
	private IWDObjectList buildRecipeList(LearningLibraryDTO learningLibraryDTO)
	{
		RecipeDAO recipeDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO();
		IWDObjectList itemList = mMobilePlatformFactory.CreateWDObjectList();

		RecipeGroupModel recipeGroupModel = new RecipeGroupModel();

		RecipeItemModel recipeItemModel = new RecipeItemModel();
		recipeItemModel.learningLibraryDTO = learningLibraryDTO;
		recipeGroupModel.taggedLearningLibraryDto = recipeItemModel;

		recipeGroupModel.taggedLearningLibraryDtoList = learningLibraryDao
				.GetRecordListByParentIdQueryDTO(learningLibraryDTO.LibraryItemId);
		for (int i = 0; i < recipeGroupModel.taggedLearningLibraryDtoList.Count(); i++)
		{
			itemList.AddItem(recipeDAO.GetRecord(((LearningLibraryDTO) recipeGroupModel.taggedLearningLibraryDtoList.GetItem(i))
					.ContentId));
		}
		recipeGroupModel.title = learningLibraryDTO.Title;
		return itemList;
	}

	public CarbsEntryDTO GetLatestCarbsEntry()
	{
		return DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCarbsEntryDAO().GetLatestCarbEntryQueryDTO();
	}

	public WeightEntryDTO GetLatestWeightEntry()
	{
		return DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightEntryDAO()
				.GetWeightEntryWithLatestObservationDateTimeQueryDTO();
	}

	public String GetDateTime(long millis, String toTimeZoneID, int offsetInMins, String format)
	{

		// On a device with a 12-hour clock, when the format has no 'a' anywhere, " a" is appended
		// and "HH:mm" becomes "h:mm". For example, "dd MMM HH:mm" turns into "dd MMM h:mm a". A
		// format that already holds any 'a' is left unchanged.
		if (!mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours() && !stringService.IsContains(format, "a"))
		{
			String formatTemp = format + " a";
			format = stringService.ReplaceAll(formatTemp, "HH:mm", "h:mm");
		}
		IDateTime dateTimeInUTC = mMobilePlatformFactory.CreateDateTime(millis);

		// The instant is built from the raw milliseconds. The target zone id and offset are
		// applied only here, when formatting.
		String dateTimeString = formatDataType.FormatDateTime(dateTimeInUTC, format, toTimeZoneID, offsetInMins);
		return dateTimeString;
	}
	
	@Override
	public String GetClassName()
	{
		return TAG;
	}

}

/*
 * Turns JSON text from search services and the server into the app's view-model objects: food
 * search results and servings, quizzes, blood-glucose lists by meal time, weekly and daily report
 * cards, address suggestions, and recipe directions and ingredients. Every method is static, and
 * the ones that return lists build them through the platform factory locators, so callers receive
 * platform list types rather than JSON. The four weekly-report builders choose which cards have
 * data, number them, and write those numbers into display-order statics on InsightReadController;
 * those statics are the state these calls share. Most parsers catch JSONException, print it and
 * return whatever they had filled, so a bad section yields a partly filled model rather than an
 * error.
 */
package com.selritra.platform.android.ui.meallogger;

import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.InsightReadController;
import com.selritra.mobile.diabetes.sync.dtos.AgpDataPointDTO;
import com.selritra.mobile.diabetes.sync.dtos.AgpPercentileLineDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodSearchResultFoodDTO;
import com.selritra.mobile.diabetes.viewmodel.AddressAutoCompleteModel;
import com.selritra.mobile.diabetes.viewmodel.BgListModel;
import com.selritra.mobile.diabetes.viewmodel.BgModel;
import com.selritra.mobile.diabetes.viewmodel.DirectionsEntryModel;
import com.selritra.mobile.diabetes.viewmodel.HumanApiDTO;
import com.selritra.mobile.diabetes.viewmodel.RecipeIngredientsEntryModel;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodGroupModel;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodModel;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.NutritionModel;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.ServingSizeModel;
import com.selritra.mobile.diabetes.viewmodel.learningLibrary.QuizModel;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportPropertiesModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.ActivityInsightModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.ActivityStepModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.ActivitySummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.ActivityTypeModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.WeeklyActivityModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.BGDailyReportModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.BGInsightModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.BGPairModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.BGSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.WeeklyBGModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport.BPSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport.FruitsAndVegSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport.WeeklyBPModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.carb.CarbDailyReportModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.carb.CarbDetailsModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.carb.CarbInsightModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.carb.WeeklyCarbModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.HeartRateSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.SymptomTrackerSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.WeeklyFoodModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.WeeklyHeartRateModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.WeeklySymptomsModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.WeeklyWeightModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.WeightSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.CGMBGEntryCountDataObject;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.CGMTargetRangeDetailDataObject;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.DailyReportMessageDataObject;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.DailyReportModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.NotesDailyReportModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.FastActingInsulinModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.InsulinDailyReportModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.MedicationInsightModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.MedicationSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.WeeklyMedicationModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.sleep.SleepInsightsModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.sleep.SleepSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.sleep.WeeklySleepModel;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON handling common class, for all the classes present in mobile
 * 
 */
public class JSONHandler
{

	/**
	 *  get serving list from JSON 
	 * @param jsonServingListString 
	 * @return serving model object
	 * @throws JSONException 
	 */
	public static FatSecretServingModel getElogFoodItemDTO(String jsonServingListString) throws JSONException
	{

		JSONObject jsonServingListObject;
		JSONObject jsonFoodListObject;

		// The result carries two index-aligned lists: elogFoodItemList holds one ElogFoodItemDTO
		// per serving, and servingTypeList holds that serving's measurement description at the
		// same index. Every insertion below touches both lists at the same position, so a serving
		// picked by index in one list matches the other.
		FatSecretServingModel elogFoodItemDTO = new FatSecretServingModel();
		elogFoodItemDTO.elogFoodItemList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		elogFoodItemDTO.servingTypeList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();

		jsonServingListObject = new JSONObject(jsonServingListString);
		// The response must contain a food object. optJSONObject returns null when it is absent,
		// and the has() call below then fails with a NullPointerException rather than the declared
		// JSONException.
		jsonFoodListObject = jsonServingListObject.optJSONObject("food");
		
		// Branded foods get the brand appended in parentheses: food_name Oats with brand_name
		// Store gives foodName "Oats (Store)". Only the presence of brand_name is tested, so an
		// empty brand still adds " ()".
		if (jsonFoodListObject.has("brand_name"))
		{
		elogFoodItemDTO.foodName = jsonFoodListObject.optString("food_name") + " ("
				+ jsonFoodListObject.optString("brand_name") + ")";
		}
		else
		{
			elogFoodItemDTO.foodName = jsonFoodListObject.optString("food_name");
		}
          
		// food_id is kept as text; optString returns an empty string when the key is missing.
		elogFoodItemDTO.foodId = jsonFoodListObject.optString("food_id");
		
		JSONObject jsonServingObjects = jsonFoodListObject.optJSONObject("servings");
		// The servings member holds either one serving object or an array of them. optJSONObject
		// returns null when the value is an array, and that null sends control to the array
		// branch. servings itself must be present, or the call on jsonServingObjects dereferences
		// null.
		JSONObject jsonServingObject = jsonServingObjects.optJSONObject("serving");
		if (jsonServingObject == null)
		{
			JSONArray servingTypeListArray = jsonServingObjects.optJSONArray("serving");
			for (int i = 0; i < servingTypeListArray.length(); i++)
			{

				JSONObject servingObject = servingTypeListArray.getJSONObject(i);
				ElogFoodItemDTO elogFoodItemDto = getElogFoodItemFromServing(servingObject);
				// Only the presence of is_default is checked, not its value. A flagged serving is
				// inserted at index 0 of both lists, so the default comes first: servings A, B
				// (flagged), C give [B, A, C]. If several are flagged, the last flagged one ends
				// up first.
				if (servingObject.has("is_default"))
				{
					elogFoodItemDTO.servingTypeList.AddItemAtIndex(elogFoodItemDto.ServingType, 0);
					elogFoodItemDTO.elogFoodItemList.InsertItemAtIndex(elogFoodItemDto, 0);
				}
				else
				{
					elogFoodItemDTO.servingTypeList.AddItem(elogFoodItemDto.ServingType);
					elogFoodItemDTO.elogFoodItemList.AddItem(elogFoodItemDto);
				}
			}
		}
		else
		{
			// A lone serving object yields exactly one entry in each list.
			ElogFoodItemDTO elogFoodItemDto = getElogFoodItemFromServing(jsonServingObject);
			elogFoodItemDTO.elogFoodItemList.AddItem(elogFoodItemDto);
			elogFoodItemDTO.servingTypeList.AddItem(elogFoodItemDto.ServingType);
		}

		return elogFoodItemDTO;
	}

	/**
	 * Builds an ElogFoodItemDTO from a nutrition object with camelCase keys such as totalCarbs and
	 * dietaryFiber. Every nutrient except calories is set to -1 when its key is absent, which lets
	 * callers tell a missing nutrient from a zero one. A missing calories key leaves Calories at
	 * the DTO's initial value.
	 */
	private static ElogFoodItemDTO getElogFoodItemFromNutrition(JSONObject jsonNutritionObj)
	{
		ElogFoodItemDTO elogFoodItemDTO = new ElogFoodItemDTO();
		// No added-sugar key is read from nutrition objects, so AddedSugars stays at -1 for every
		// item built here.
		elogFoodItemDTO.AddedSugars = -1;

		if (jsonNutritionObj.has("calories"))
		{
			// A key that is present but not numeric makes optDouble return NaN, and new
			// BigDecimal(NaN) throws NumberFormatException. The same holds for each nutrient
			// below, and the caller in this class catches only ArrayIndexOutOfBoundsException.
			elogFoodItemDTO.Calories = new BigDecimal(jsonNutritionObj.optDouble("calories")).doubleValue();
		}
		if (jsonNutritionObj.has("totalCarbs"))
		{
			elogFoodItemDTO.Carbs = new BigDecimal(jsonNutritionObj.optDouble("totalCarbs")).doubleValue();
		}
		else
		{
			elogFoodItemDTO.Carbs = -1;
		}
		if (jsonNutritionObj.has("totalFat"))
		{
			elogFoodItemDTO.Fat = new BigDecimal(jsonNutritionObj.optDouble("totalFat")).doubleValue();
		}
		else
		{
			elogFoodItemDTO.Fat = -1;
		}
		if (jsonNutritionObj.has("protein"))
		{
			elogFoodItemDTO.Protein = new BigDecimal(jsonNutritionObj.optDouble("protein")).doubleValue();
		}
		else
		{
			elogFoodItemDTO.Protein = -1;
		}
		if (jsonNutritionObj.has("sodium"))
		{
			elogFoodItemDTO.Sodium = new BigDecimal(jsonNutritionObj.optDouble("sodium")).doubleValue();
		}
		else
		{
			elogFoodItemDTO.Sodium = -1;
		}
		if (jsonNutritionObj.has("saturatedFat"))
		{
			elogFoodItemDTO.SaturatedFat = new BigDecimal(jsonNutritionObj.optDouble("saturatedFat")).doubleValue();
		}
		else
		{
			elogFoodItemDTO.SaturatedFat = -1;
		}
		if (jsonNutritionObj.has("polyunsaturatedFat"))
		{
			elogFoodItemDTO.PolyUnSaturatedFat = new BigDecimal(jsonNutritionObj.optDouble("polyunsaturatedFat"))
					.doubleValue();
		}
		else
		{
			elogFoodItemDTO.PolyUnSaturatedFat = -1;
		}
		if (jsonNutritionObj.has("monounsaturatedFat"))
		{
			elogFoodItemDTO.MonoUnSaturatedFat = new BigDecimal(jsonNutritionObj.optDouble("monounsaturatedFat"))
					.doubleValue();
		}
		else
		{
			elogFoodItemDTO.MonoUnSaturatedFat = -1;
		}
		if (jsonNutritionObj.has("cholesterol"))
		{
			elogFoodItemDTO.Cholestrol = new BigDecimal(jsonNutritionObj.optDouble("cholesterol")).doubleValue();
		}
		else
		{
			elogFoodItemDTO.Cholestrol = -1;
		}
		if (jsonNutritionObj.has("potassium"))
		{
			elogFoodItemDTO.Potassium = new BigDecimal(jsonNutritionObj.optDouble("potassium")).doubleValue();
		}
		else
		{
			elogFoodItemDTO.Potassium = -1;
		}
		if (jsonNutritionObj.has("sugars"))
		{
			elogFoodItemDTO.Sugar = new BigDecimal(jsonNutritionObj.optDouble("sugars")).doubleValue();
		}
		else
		{
			elogFoodItemDTO.Sugar = -1;
		}
		if (jsonNutritionObj.has("dietaryFiber"))
		{
			elogFoodItemDTO.Fiber = new BigDecimal(jsonNutritionObj.optDouble("dietaryFiber")).doubleValue();
		}
		else
		{
			elogFoodItemDTO.Fiber = -1;
		}
		if (jsonNutritionObj.has("transFat"))
		{
			elogFoodItemDTO.TransFat = new BigDecimal(jsonNutritionObj.optDouble("transFat")).doubleValue();
		}
		else
		{
			elogFoodItemDTO.TransFat = -1;
		}
		// external source id of the Calorie Mama nutrition data
		elogFoodItemDTO.ExternalSourceID = 33;
		return elogFoodItemDTO;

	}

	/**
	 * Builds an ElogFoodItemDTO from one serving object with snake_case keys. Unlike the nutrition
	 * mapper above, a missing nutrient becomes 0.0 instead of -1, and values come straight from
	 * optDouble, so a present but non-numeric value is stored as NaN instead of throwing. Added
	 * sugars differ: an absent added_sugars key yields -1.
	 */
	private static ElogFoodItemDTO getElogFoodItemFromServing(JSONObject servingJson)
	{
		ElogFoodItemDTO elogFoodItemDto = new ElogFoodItemDTO();
		elogFoodItemDto.AddedSugars = -1;
		// measurement_description becomes the serving type that getElogFoodItemDTO also copies
		// into servingTypeList.
		elogFoodItemDto.ServingType = servingJson.optString("measurement_description");
		// number_of_units becomes the default serving size; optDouble yields NaN when the key is
		// absent.
		elogFoodItemDto.DefaultServingSize = servingJson.optDouble("number_of_units");

		// Calories has no else branch, so an absent calories key leaves the DTO's initial value.
		if (servingJson.has("calories"))
		{
			elogFoodItemDto.Calories = servingJson.optDouble("calories");
		}
		if (servingJson.has("carbohydrate"))
		{
			elogFoodItemDto.Carbs = servingJson.optDouble("carbohydrate");
		}
		else
		{
			elogFoodItemDto.Carbs = 0.0;
		}
		if (servingJson.has("fat"))
		{
			elogFoodItemDto.Fat = servingJson.optDouble("fat");
		}
		else
		{
			elogFoodItemDto.Fat = 0.0;
		}
		if (servingJson.has("protein"))
		{
			elogFoodItemDto.Protein = servingJson.optDouble("protein");
		}
		else
		{
			elogFoodItemDto.Protein = 0.0;
		}
		if (servingJson.has("sodium"))
		{
			elogFoodItemDto.Sodium = servingJson.optDouble("sodium");
		}
		else
		{
			elogFoodItemDto.Sodium = 0.0;
		}
		if (servingJson.has("saturated_fat"))
		{
			elogFoodItemDto.SaturatedFat = servingJson.optDouble("saturated_fat");
		}
		else
		{
			elogFoodItemDto.SaturatedFat = 0.0;
		}
		if (servingJson.has("polyunsaturated_fat"))
		{
			elogFoodItemDto.PolyUnSaturatedFat = servingJson.optDouble("polyunsaturated_fat");
		}
		else
		{
			elogFoodItemDto.PolyUnSaturatedFat = 0.0;
		}
		if (servingJson.has("monounsaturated_fat"))
		{
			elogFoodItemDto.MonoUnSaturatedFat = servingJson.optDouble("monounsaturated_fat");
		}
		else
		{
			elogFoodItemDto.MonoUnSaturatedFat = 0.0;
		}
		if (servingJson.has("cholesterol"))
		{
			elogFoodItemDto.Cholestrol = servingJson.optDouble("cholesterol");
		}
		else
		{
			elogFoodItemDto.Cholestrol = 0.0;
		}
		if (servingJson.has("potassium"))
		{
			elogFoodItemDto.Potassium = servingJson.optDouble("potassium");
		}
		else
		{
			elogFoodItemDto.Potassium = 0.0;
		}
		if (servingJson.has("sugar"))
		{
			elogFoodItemDto.Sugar = servingJson.optDouble("sugar");
		}
		else
		{
			elogFoodItemDto.Sugar = 0.0;
		}
		if (servingJson.has("fiber"))
		{
			elogFoodItemDto.Fiber = servingJson.optDouble("fiber");
		}
		else
		{
			elogFoodItemDto.Fiber = 0.0;
		}
		if (servingJson.has("trans_fat"))
		{
			elogFoodItemDto.TransFat = servingJson.optDouble("trans_fat");
		}
		else
		{
			elogFoodItemDto.TransFat = 0.0;
		}
		if (servingJson.has("added_sugars"))
		{
			elogFoodItemDto.AddedSugars = servingJson.optDouble("added_sugars");
		}
		else
		{
			elogFoodItemDto.AddedSugars = -1;
		}
		// external source id of the FatSecret serving data
		elogFoodItemDto.ExternalSourceID = 14;
		return elogFoodItemDto;
	}


	/**
	 * Parses a JSON array of objects into HumanApiDTO items in array order. A null string yields
	 * an empty list. Each element is cast to JSONObject, so a non-object element throws
	 * ClassCastException, which is not caught here. A JSONException from parsing or a missing
	 * field ends the loop but keeps the items already added: three elements where the second lacks
	 * status give a one-item list.
	 */
	public static IWDObjectList getHumanApiDTOLIst(String jsonString)
	{
		// The list is created before the null check so callers get an empty list, not null, for
		// missing input.
		IWDObjectList humanApiDTOLIst = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		if (jsonString != null)
		{
			JSONArray jsonHumanApiDTOArray;
			try
			{
				jsonHumanApiDTOArray = new JSONArray(jsonString);
				JSONObject jsonHumanApiDTO;
				for (int i = 0; i < jsonHumanApiDTOArray.length(); i++)
				{
					jsonHumanApiDTO = (JSONObject) jsonHumanApiDTOArray.get(i);
					humanApiDTOLIst.AddItem((getHumanApiDTO(jsonHumanApiDTO)));
				}
			}

			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		return humanApiDTOLIst;
	}

	/**
	 * Both sourceName and status are required; getString throws JSONException when either is
	 * missing, and the list builder above catches it.
	 */
	public static HumanApiDTO getHumanApiDTO(JSONObject humanApiDTO) throws JSONException
	{
		HumanApiDTO humanApiDTOObj = new HumanApiDTO();
		humanApiDTOObj.SourceName = humanApiDTO.getString("sourceName");
		humanApiDTOObj.Status = humanApiDTO.getString("status");
		return humanApiDTOObj;
	}

	/**
	 * Same shape as getHumanApiDTOLIst: null input gives an empty list, and a failing element
	 * stops the loop while keeping the quizzes already added.
	 */
	public static IWDObjectList getQuizModelList(String jsonString)
	{
		IWDObjectList quizList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		if (jsonString != null)
		{
			JSONArray jsonQuizArrayObject;
			try
			{
				jsonQuizArrayObject = new JSONArray(jsonString);
				JSONObject jsonQuizArrayElement;
				for (int i = 0; i < jsonQuizArrayObject.length(); i++)
				{
					jsonQuizArrayElement = (JSONObject) jsonQuizArrayObject.get(i);
					quizList.AddItem((getQuizModel(jsonQuizArrayElement)));
				}
			}

			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return quizList;
	}

	/**
	 * Every key is read with a get method, so a quiz missing Question, Answers, CorrectAnswer,
	 * CorrectAnswerMessage or WrongAnswerMessage throws JSONException. Answers keep their array
	 * order, and CorrectAnswer is stored as is without being checked against the number of
	 * answers.
	 */
	public static QuizModel getQuizModel(JSONObject jsonQuizObject) throws JSONException
	{
		QuizModel quizModelObject = new QuizModel();
		quizModelObject.answers = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		quizModelObject.question = jsonQuizObject.getString("Question");
		JSONArray answersArray = jsonQuizObject.getJSONArray("Answers");
		for (int i = 0; i < answersArray.length(); i++)
		{
			String value = answersArray.getString(i);
			quizModelObject.answers.AddItem(value);
		}
		quizModelObject.correctAnswerIndex = jsonQuizObject.getInt("CorrectAnswer");
		quizModelObject.correctAnswerMessage = jsonQuizObject.getString("CorrectAnswerMessage");
		quizModelObject.wrongAnswerMessage = jsonQuizObject.getString("WrongAnswerMessage");
		return quizModelObject;
	}

	public static BgListModel getBgListModel(String jsonString) 
	{
		 
		// All five lists are created up front, so each field is non-null even when the string is
		// null, fails to parse, or lacks that category.
		BgListModel bgListModel = new BgListModel();
		bgListModel.BeforeBreakFastBGList =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		bgListModel.BeforeLunchBGList =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		bgListModel.BeforeDinnerBGList =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		bgListModel.BedtimeBGList =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		bgListModel.HypoBGList =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		
		if (jsonString != null)
		{
			JSONObject jsonBgListObject;
			try
			{
				jsonBgListObject = new JSONObject(jsonString);
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// case keeps the empty list. Categories are read in a fixed order; a JSONException
				// inside one of them stops the rest, which then stay empty.
				if (!jsonBgListObject.isNull("BeforeBreakfastBGData"))
				{
					// The value must be an array: anything else makes optJSONArray return null,
					// which getBgModelList then dereferences.
					bgListModel.BeforeBreakFastBGList = getBgModelList(jsonBgListObject.optJSONArray("BeforeBreakfastBGData"));
				}
				if (!jsonBgListObject.isNull("BeforeLunchBGData"))
				{
					bgListModel.BeforeLunchBGList = getBgModelList(jsonBgListObject.optJSONArray("BeforeLunchBGData"));	
				}
				if (!jsonBgListObject.isNull("BeforeDinnerBGData"))
				{
					bgListModel.BeforeDinnerBGList = getBgModelList(jsonBgListObject.optJSONArray("BeforeDinnerBGData"));
				}
				if (!jsonBgListObject.isNull("BedtimeBGData"))
				{
					bgListModel.BedtimeBGList = getBgModelList(jsonBgListObject.optJSONArray("BedtimeBGData"));
				}
				if (!jsonBgListObject.isNull("HypoBGData"))
				{
					bgListModel.HypoBGList = getBgModelList(jsonBgListObject.optJSONArray("HypoBGData"));
				}
			}

			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return bgListModel;
	}

	/**
	 * get  Bg model list from given BG array
	 * @param bgListArray
	 * @return
	 * @throws JSONException
	 */
	private static IWDObjectList getBgModelList(JSONArray bgListArray) throws JSONException
	{
		 
		// Each element must be a JSON object. getJSONObject throws JSONException otherwise, and
		// the exception propagates to getBgListModel. Entries keep their array order.
		IWDObjectList bGList =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		for(int i=0;i<bgListArray.length();i++)
		{
		  bGList.AddItem((getBgModel((JSONObject)bgListArray.getJSONObject(i))));
		}
		return bGList;
	}
    /**
     * get BG model from given json object
     * @param bgValue
     * @return
     */
	private static BgModel getBgModel(JSONObject bgValue) 
	{
		// Each field is copied only when its key exists, so absent keys leave BgModel's initial
		// values instead of the optX defaults. ObservationDateTime is read as a long, and BGCode,
		// TimezoneOffset and ActivityTypeId as ints.
		BgModel bgModel=new BgModel();
		if (bgValue.has("BGValue"))
		{
			bgModel.BGValue = bgValue.optDouble("BGValue");
		}
		if (bgValue.has("ObservationDateTime"))
		{
			bgModel.ObservationDateTime = bgValue.optLong("ObservationDateTime");
		}
		if (bgValue.has("ElogEntryId"))
		{
			bgModel.ElogEntryId = bgValue.optString("ElogEntryId");
		}
		if (bgValue.has("BGCode"))
		{
			bgModel.BGCode = bgValue.optInt("BGCode");	
		}
		if (bgValue.has("TimezoneOffset"))
		{
			bgModel.TimezoneOffset = bgValue.optInt("TimezoneOffset");
		}
		if (bgValue.has("TimezoneId"))
		{
			bgModel.TimezoneId = bgValue.optString("TimezoneId");
		}
		if (bgValue.has("ActivityTypeId"))
		{
			bgModel.ActivityTypeId = bgValue.optInt("ActivityTypeId");
		}
		 
		return bgModel;
	}
	
     /**
      * get food list from given string
      * @param searchResponse
      * @return
      */
	public static IWDObjectList getFoodList(String searchResponse) 
	{
		// Builds search results from a response whose foods object holds total_results and a food
		// member.
		IWDObjectList foodList=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		try
		{
			JSONObject jsonFoodSearchResultMainObject = new JSONObject(searchResponse).optJSONObject("foods");
			// A response without a foods object returns the empty list.
			if (jsonFoodSearchResultMainObject == null)
			{
				return foodList;
			}
			// optInt returns 0 both for a zero count and for a missing total_results, so either
			// case returns an empty list before food is examined.
			int totalFoodCount = jsonFoodSearchResultMainObject.optInt("total_results");
			if (totalFoodCount == 0)
			{
				return foodList;
			}
			JSONArray foodArrayList = jsonFoodSearchResultMainObject.optJSONArray("food");
			// food is an array when there are several results and a single object when there is
			// one; optJSONArray returning null selects the single-object path.
			if (foodArrayList == null)
			{
				foodList.AddItem(getFoodSearchResultFoodDTO(jsonFoodSearchResultMainObject.optJSONObject("food")));
			}
			else
			{
				for (int i = 0; i < foodArrayList.length(); i++)
				{
					foodList.AddItem(getFoodSearchResultFoodDTO(foodArrayList.getJSONObject(i)));
				}

			}
		}
		catch (JSONException e)
		{

		}
		// The empty catch above swallows parse errors, so a malformed response returns the empty
		// list or the results added before the failure.
		return foodList;
	}
	/**
	 * 
	 * get food list from given json object, returns all food of the selected group
	 *  
	 *
	 */
	public static IWDObjectList getCalorieMamaFoodList(String selectedGroup, JSONObject foodJsonObject) 
	{
		// Walks results, then each result's items, and keeps every item whose group equals
		// selectedGroup exactly, case included. With results [{items:[Fruit, Veg]},
		// {items:[Fruit]}] and selectedGroup Fruit, the list holds two entries in encounter order.
		// A null selectedGroup matches nothing, since String.equals(null) is false. results and
		// every items member must be present, or the loop dereferences null.
		IWDObjectList foodList=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		
		JSONArray foodJsonArray = foodJsonObject.optJSONArray("results");
		for(int i=0;i<foodJsonArray.length();i++)
		{
			JSONArray foodGroupArray = foodJsonArray.optJSONObject(i).optJSONArray("items");
			for (int j = 0; j < foodGroupArray.length(); j++)
			{
				JSONObject foodObject = foodGroupArray.optJSONObject(j);
				String foodGroupName = foodObject.optString("group");
				if(foodGroupName.equals(selectedGroup))
				{
					foodList.AddItem(getFoodSearchCalorieMamaResultFoodDTO(foodObject));
				}
			}
		}
		
		return foodList;
	}

	/**
	 * Maps a recognition item to a search-result DTO: name becomes food_name and group is stored
	 * in food_type, while description, URL and brand are not assigned here.
	 */
	public static FoodSearchResultFoodDTO getFoodSearchCalorieMamaResultFoodDTO(JSONObject foodObject)
	{
		FoodSearchResultFoodDTO fooddto = new FoodSearchResultFoodDTO();
		fooddto.food_name = foodObject.optString("name");
		fooddto.food_id = foodObject.optString("food_id");
		fooddto.food_type = foodObject.optString("group");
		return fooddto;
	}

	/**
	 *  get servings of the given food from calorie mama result
	 * @param searchString
	 * @return
	 */
	public static FatSecretServingModel getFatSecretServingFromCalorieMamaResultFoodDTO(String searchString, JSONObject servingObject)
	{
		// Collects serving options for the item whose name equals searchString. The model gets
		// three index-aligned lists: one ElogFoodItemDTO, one unit and one weight per serving
		// size.
		FoodSearchResultFoodDTO elogFoodItemDTO = new FoodSearchResultFoodDTO();
		FatSecretServingModel fatSecretServingModel  = new FatSecretServingModel();
		fatSecretServingModel.elogFoodItemList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		fatSecretServingModel.servingTypeList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		fatSecretServingModel.servingWeightList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDoubleList();
	
		JSONArray foodJsonArray = servingObject.optJSONArray("results");
		for(int i=0;i<foodJsonArray.length();i++)
		{
			// results and each items member must be present; a missing one makes the loop
			// dereference null, which is not caught.
			JSONArray foodGroupArray = foodJsonArray.optJSONObject(i).optJSONArray("items");
			JSONObject foodObject;
			for (int j = 0; j < foodGroupArray.length(); j++)
			{
				foodObject = foodGroupArray.optJSONObject(j);
				elogFoodItemDTO.food_name = foodObject.optString("name");
				// Matching is exact and case-sensitive. Several items with the same name all add
				// their servings, and foodName and foodId end up holding the last match.
				if (searchString.equals(foodObject.optString("name")))
				{
					elogFoodItemDTO.food_id = foodObject.optString("food_id");
					elogFoodItemDTO.food_type =  foodObject.optString("group"); 
					// A matching item must carry servingSizes and nutrition; either one missing
					// leads to a NullPointerException, which the catch below does not handle.
					JSONArray servingSizes = foodObject.optJSONArray("servingSizes");
					try
					{
						for (int k = 0; k < servingSizes.length(); k++)
						{
							// The nutrition object is parsed again for every serving size, giving
							// each entry its own DTO with identical nutrient values; what differs
							// per entry is the unit and weight. An item with three serving sizes
							// adds three DTOs, three units and three weights.
							ElogFoodItemDTO elogFoodItemDto = getElogFoodItemFromNutrition(foodObject.optJSONObject("nutrition"));
							JSONObject servingSize = servingSizes.optJSONObject(k);
							fatSecretServingModel.foodName = foodObject.optString("name");
							fatSecretServingModel.foodId = foodObject.optString("food_id");
							// optDouble returns NaN when servingWeight is missing or non-numeric;
							// such a serving gets weight 1.0, which keeps the weight list aligned
							// with the other two.
							if (Double.isNaN(servingSize.optDouble("servingWeight")))
							{
								fatSecretServingModel.servingWeightList.AddItem(1.0);
							}
							else
							{
								fatSecretServingModel.servingWeightList.AddItem(servingSize.optDouble("servingWeight"));
							}
							// unit is added even when it is empty, which keeps the three lists the
							// same length.
							fatSecretServingModel.servingTypeList.AddItem(servingSize.optString("unit"));
							fatSecretServingModel.elogFoodItemList.AddItem(elogFoodItemDto);
						}
					}

					catch (ArrayIndexOutOfBoundsException e)
					{

						e.printStackTrace();
					}
				}
			}
		}

		return fatSecretServingModel;
	}
	/**
	 * get food search result from given json object
	 */
	public static FoodSearchResultFoodDTO getFoodSearchResultFoodDTO(JSONObject jsonFoodObject)
	{
		// Copies the six search-result fields. optString gives an empty string for each missing
		// key, so no field is null after this.
		FoodSearchResultFoodDTO foodDto = new FoodSearchResultFoodDTO();
		foodDto.food_name = jsonFoodObject.optString("food_name");
		foodDto.food_id = jsonFoodObject.optString("food_id");
		foodDto.food_description = jsonFoodObject.optString("food_description");
		foodDto.food_type = jsonFoodObject.optString("food_type");
		foodDto.food_url = jsonFoodObject.optString("food_url");
		foodDto.brand_name = jsonFoodObject.optString("brand_name");
		return foodDto;
	}
	/**
	 * return auto complete list
	 * @param searchResponse
	 * @return
	 */
	public static IStringList getAutoCompleteFoodList(String searchResponse) 
	{
		// Builds the suggestion list from a suggestions object whose suggestion member is either
		// one string or an array of strings.
		IStringList foodNameList=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		try
		{
			JSONObject jsonFoodNameAutoCompleteObject = new JSONObject(searchResponse).optJSONObject("suggestions");
			// A response without a suggestions object returns null rather than an empty list, so
			// callers see null here but an empty or partial list after a parse error.
			if (jsonFoodNameAutoCompleteObject == null)
				return null;
			JSONArray jsonFoodAutoCompleteNameListArray = jsonFoodNameAutoCompleteObject.optJSONArray("suggestion");
			// optJSONArray returns null when suggestion is a single string, and that string
			// becomes the only entry.
			if (jsonFoodAutoCompleteNameListArray == null)
			{
				foodNameList.AddItem(jsonFoodNameAutoCompleteObject.optString("suggestion"));
			}
			else
			{
				for (int i = 0; i < jsonFoodAutoCompleteNameListArray.length(); i++)
				{
					String suggestion =  jsonFoodAutoCompleteNameListArray.getString(i);
					foodNameList.AddItem(suggestion);
				}
			}
			
		}
		catch (JSONException e)
		{

		}
		// The empty catch above swallows parse errors and keeps the suggestions added so far.
		return foodNameList;
	}

	public static IWDObjectList getFoodGroupModelList(JSONObject foodJsonObject)
	{
		// Adds one FoodGroupModel per element of results, in array order; results must be present.
		IWDObjectList foodList=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		JSONArray foodJsonArray = foodJsonObject.optJSONArray("results");
		for (int i = 0; i < foodJsonArray.length(); i++)
		{
		   foodList.AddItem(getFoodGroupModel(foodJsonArray.optJSONObject(i)));
		}
		return foodList;
	}
	  
	/**
	 * get food group model from given json object
	 * @param foodJsonObject
	 * @return
	 */
    private static FoodGroupModel getFoodGroupModel(JSONObject foodJsonObject) 
   {
	   // groupName comes from the result's group member, and each element of items becomes a
	   // FoodModel. items must be an array, or the loop dereferences null.
	   FoodGroupModel foodGroupModel=new FoodGroupModel();
	 
	   foodGroupModel.foodList =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
	   foodGroupModel.groupName =  foodJsonObject.optString("group");
	   JSONArray fooditems = foodJsonObject.optJSONArray("items");
	   for(int i =0;i<fooditems.length();i++)
	   {
		   JSONObject foodObject = fooditems.optJSONObject(i);
		   foodGroupModel.foodList.AddItem(getFoodModel(foodObject));
	   }
		   return foodGroupModel;
	}
   
    /**
     * get food model from given json object
     * @param jsonObject
     * @return
     */
	private static FoodModel getFoodModel(JSONObject jsonObject) 
   {
		
		// nutrition and servingSizes must both be present, because getNutritionModel and the
		// serving loop dereference them without null checks. Each serving size becomes a
		// ServingSizeModel in array order.
		FoodModel foodModel=new FoodModel();
		foodModel.foodId = jsonObject.optString("food_id");
		foodModel.foodName = jsonObject.optString("name");
		foodModel.foodGroupName = jsonObject.optString("group");
		foodModel.nutrition =   getNutritionModel(jsonObject.optJSONObject("nutrition"));
		foodModel.servingSizeList=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		JSONArray servingSizeArray=jsonObject.optJSONArray("servingSizes");
		for(int i=0;i<servingSizeArray.length();i++)
		{
			JSONObject servingSizeObject=servingSizeArray.optJSONObject(i);
			foodModel.servingSizeList.AddItem(getServingSizeModel(servingSizeObject));
		}
		return foodModel;
	}
	/**
	 * get serving size from given json object
	 * @param servingSizeObject
	 * @return
	 */
	private static ServingSizeModel getServingSizeModel(
			JSONObject servingSizeObject) 
   {
	  ServingSizeModel servingSizeModel=new ServingSizeModel();
	  servingSizeModel.unit=servingSizeObject.optString("unit");
	  // optDouble with fallback -1 gives -1 for a missing or non-numeric servingWeight, so the
	  // value handed to BigDecimal is a number.
	  servingSizeModel.servingWeight= new BigDecimal(servingSizeObject.optDouble("servingWeight",-1)).doubleValue();
	 
	  return servingSizeModel;
	}
	/**
	 * get nutrition model
	 * @param nutritionObject
	 * @return
	 */
    private static NutritionModel getNutritionModel(JSONObject nutritionObject) 
  {
		NutritionModel nutritionModel=new NutritionModel();
		// Each of the sixteen nutrients falls back to -1 when missing, which separates a missing
		// nutrient from a zero. An object holding only totalCarbs 12 yields totalCarbs 12.0 and -1
		// for the other fifteen.
		nutritionModel.totalCarbs=new BigDecimal(nutritionObject.optDouble("totalCarbs", -1)).doubleValue();
		nutritionModel.calcium=new BigDecimal(nutritionObject.optDouble("calcium", -1)).doubleValue();
		nutritionModel.potassium=new BigDecimal(nutritionObject.optDouble("potassium", -1)).doubleValue();
		nutritionModel.sodium=new BigDecimal(nutritionObject.optDouble("sodium", -1)).doubleValue();
		nutritionModel.sugars=new BigDecimal(nutritionObject.optDouble("sugars", -1)).doubleValue();
		nutritionModel.calories=new BigDecimal(nutritionObject.optDouble("calories", -1)).doubleValue();
		nutritionModel.totalFat=new BigDecimal(nutritionObject.optDouble("totalFat", -1)).doubleValue();
		nutritionModel.transFat=new BigDecimal(nutritionObject.optDouble("transFat", -1)).doubleValue();
		nutritionModel.saturatedFat=new BigDecimal(nutritionObject.optDouble("saturatedFat", -1)).doubleValue();
		nutritionModel.monounsaturatedFat=new BigDecimal(nutritionObject.optDouble("monounsaturatedFat", -1)).doubleValue();
		nutritionModel.polyunsaturatedFat=new BigDecimal(nutritionObject.optDouble("polyunsaturatedFat", -1)).doubleValue();
		nutritionModel.dietaryFiber=new BigDecimal(nutritionObject.optDouble("dietaryFiber", -1)).doubleValue();
		nutritionModel.protein=new BigDecimal(nutritionObject.optDouble("protein", -1)).doubleValue();
		nutritionModel.iron=new BigDecimal(nutritionObject.optDouble("iron", -1)).doubleValue();
		nutritionModel.vitaminA=new BigDecimal(nutritionObject.optDouble("vitaminA", -1)).doubleValue();
		nutritionModel.vitaminC=new BigDecimal(nutritionObject.optDouble("vitaminC", -1)).doubleValue();
		
			return nutritionModel;
	}
    /**
     * get distinct food group names from given json object
     * @param foodJsonObject
     * @return
     */
    public static IStringList getGroupFoodList(JSONObject foodJsonObject) 
   {
    	// Collects distinct group names across all results and items in first-seen order: groups
    	// A, B, A, C give [A, B, C]. The IsHavingItem check before each add is what removes
    	// duplicates.
    	IStringList foodList=  MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		JSONArray foodJsonArray = foodJsonObject.optJSONArray("results");
		for (int i = 0; i < foodJsonArray.length(); i++)
		{
			JSONArray foodGroupArray = foodJsonArray.optJSONObject(i).optJSONArray("items");
			for (int j = 0; j < foodGroupArray.length(); j++)
			{
				JSONObject foodObject = foodGroupArray.optJSONObject(j);
				String foodGroupName = foodObject.optString("group");
				 
				if(!foodList.IsHavingItem(foodGroupName))
				foodList.AddItem(foodGroupName);
			}
		}
		return foodList;

    }
    
	public static String getFoodIDString(String foodResultMainObject)
	{
		// Returns "0" unless the response has a food_id object with a string value:
		// {"food_id":{"value":"123"}} gives "123". A food_id given as a plain string or number
		// makes optJSONObject return null and also yields "0".
		String foodID = "0";
		JSONObject jsonFoodIDSearchResultObject;
		try
		{
			jsonFoodIDSearchResultObject = new JSONObject(foodResultMainObject).optJSONObject("food_id");
            if(jsonFoodIDSearchResultObject == null)return "0";
			// getString throws when value is missing; the catch prints the error and foodID keeps
			// "0".
			foodID = jsonFoodIDSearchResultObject.getString("value");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return foodID;

	}
	
	/**
	 * This method parses whole WeeklyReport json and places the respective model in proper position of the dictionary along with
	 * other details like StartDate,EndDate and No Data Available booleans.
	 * 
	 * @param jsonString
	 */
	public static IIntWDObjectDictionary getWeeklyReportDictionaryFromString(String jsonString)
	{

		// Two dictionaries are used: tempModelDictionary keys each card by the DisplayOrder it
		// arrived with, and ModelDictionary receives the cards renumbered 1, 2, 3 by
		// assignDisplayOrders. displayOrderList holds the incoming orders as strings so they can
		// be sorted.
		IIntWDObjectDictionary ModelDictionary =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntWDObjectDictionary();
		IIntWDObjectDictionary tempModelDictionary =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntWDObjectDictionary();
		IStringList displayOrderList=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		JSONObject jsonWeeklyReportObject;
		try
		{
			jsonWeeklyReportObject = new JSONObject(jsonString);
			// Each section is nested JSON; optString returns its text, and the matching section
			// parser parses that text again.
			String BGSummaryListString = jsonWeeklyReportObject.optString("BGReport");
			String CarbSummaryListString = jsonWeeklyReportObject.optString("CarbReport");
			String MedicationSummaryListString = jsonWeeklyReportObject.optString("MedReport");
			String ActivityString = jsonWeeklyReportObject.optString("ActivityReport");
			String SleepString = jsonWeeklyReportObject.optString("SleepReport");
			// The five display-order statics are reset before any card is placed, so a card that
			// is not added ends with order 0 instead of a value left over from an earlier report.
			InsightReadController.MED_DISPLAY_ORDER =0;
			InsightReadController.BG_DISPLAY_ORDER = 0;
			InsightReadController.CARB_DISPLAY_ORDER = 0;
			InsightReadController.ACTIVITY_DISPLAY_ORDER = 0;
			InsightReadController.SLEEP_DISPLAY_ORDER = 0;
			if (BGSummaryListString != null)
			{
				BGSummaryModel bgSummaryModel = (BGSummaryModel) getBGSummaryModel(BGSummaryListString);
				// A card is added only when it has data; the BG card needs readings or AGP
				// percentile lines.
				if (bgSummaryModel.mWeeklyBgModelList.Count() > 0 || bgSummaryModel.mAGPGraphSummaryList.Count() > 0)
				{
					// The incoming order goes both into the string list, for sorting, and in as
					// the temp dictionary key, so assignDisplayOrders can look the card up by it.
					displayOrderList.AddItem(String.valueOf(bgSummaryModel.mDisplayOrder));
					tempModelDictionary.AddItem(bgSummaryModel.mDisplayOrder, bgSummaryModel);
				}
			}
			if (CarbSummaryListString != null)
			{
				WeeklyCarbModel weeklyCarbInsightModel = (WeeklyCarbModel) getWeeklyCarbModel(CarbSummaryListString);
				if (weeklyCarbInsightModel.mCarbSummaryModelList.Count() > 0)
				{
					displayOrderList.AddItem(String.valueOf(weeklyCarbInsightModel.mDisplayOrder));
					tempModelDictionary.AddItem(weeklyCarbInsightModel.mDisplayOrder, weeklyCarbInsightModel);
				}
			}
			// The medication section is skipped only when its text equals null, ignoring case;
			// otherwise it is parsed and kept if it has daily summaries or fast-acting insulin
			// entries.
			if (!MedicationSummaryListString.equalsIgnoreCase("null"))
			{
				WeeklyMedicationModel weeklyMedicationModel = (WeeklyMedicationModel) getWeeklyMedicationModel(MedicationSummaryListString);
				if (weeklyMedicationModel.mMedicationSummaryModelList.Count() > 0 || weeklyMedicationModel.mFastActingInsulinList.Count() > 0)
				{
					displayOrderList.AddItem(String.valueOf(weeklyMedicationModel.mDisplayOrder));
					tempModelDictionary.AddItem(weeklyMedicationModel.mDisplayOrder, weeklyMedicationModel);
				}
			}
			if (ActivityString != null)
			{
				WeeklyActivityModel weeklyActivityModel = (WeeklyActivityModel) getWeeklyActivityModel(ActivityString);
				// Activity is kept when either exercise entries or step entries exist.
				if (weeklyActivityModel.mActivitySummaryModel.mActivityTypeModelList.Count() > 0
						|| weeklyActivityModel.mActivitySummaryModel.mStepModelList.Count() > 0)
				{
					displayOrderList.AddItem(String.valueOf(weeklyActivityModel.mDisplayOrder));
					tempModelDictionary.AddItem(weeklyActivityModel.mDisplayOrder, weeklyActivityModel);
				}
			}
			if (SleepString != null)
			{
				WeeklySleepModel weeklySleepModel = (WeeklySleepModel) getWeeklySleepModel(SleepString);
				// Sleep is kept when its daily summary list is non-empty; insights alone do not
				// keep it.
				if (weeklySleepModel.mSummaryModelList.Count() > 0)
				{
					displayOrderList.AddItem(String.valueOf(weeklySleepModel.mDisplayOrder));
					tempModelDictionary.AddItem(weeklySleepModel.mDisplayOrder, weeklySleepModel);
				}
			}
			
			WeeklyReportPropertiesModel weeklyReportPropertiesModel = new WeeklyReportPropertiesModel();
			// Start and end are read as millisecond longs, the flags as booleans that default to
			// false, and NoDataFeatureCard as an int defaulting to 0.
			weeklyReportPropertiesModel.mStartDateTimeInMillis = jsonWeeklyReportObject.optLong("StartDateTimeInMillis");
			weeklyReportPropertiesModel.mEndDateTimeInMillis = jsonWeeklyReportObject.optLong("EndDateTimeInMillis");
			weeklyReportPropertiesModel.IsCGMConnected = jsonWeeklyReportObject.optBoolean("IsCGMConnected");
			weeklyReportPropertiesModel.mHasShortActingInsulinMedication = jsonWeeklyReportObject.optBoolean(
					"HasShortActingInsulinMedication");
			weeklyReportPropertiesModel.mIsNoWeeklyReportData = jsonWeeklyReportObject.optBoolean("IsNoWeeklyReportData");
			weeklyReportPropertiesModel.mNoDataFeatureCard = jsonWeeklyReportObject.optInt("NoDataFeatureCard");
			// Renumbering happens before the properties model is added, so that model takes no
			// part in sorting and sits at its own fixed key, PROPERTY_MODEL_DISPLAY_ORDER.
			ModelDictionary = assignDisplayOrders(tempModelDictionary, displayOrderList, ModelDictionary);
			ModelDictionary.AddItem(InsightReadController.PROPERTY_MODEL_DISPLAY_ORDER, weeklyReportPropertiesModel);
		}

		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// If the top-level string fails to parse, the catch leaves ModelDictionary empty, without
		// a properties model.
		return ModelDictionary;
	}

	/**
	 * This method assigns consecutive display orders to the cards, in the sorted order of their incoming display orders
	 * 
	 * @param tempModelDictionary
	 * @param displayOrderList
	 * @param ModelDictionary
	 * @return
	 */
	private static IIntWDObjectDictionary assignDisplayOrders(IIntWDObjectDictionary tempModelDictionary, IStringList displayOrderList,
			IIntWDObjectDictionary ModelDictionary)
	{
		// Walks the incoming orders in the sorted list's order and gives the cards consecutive new
		// orders starting at 1.
		IStringList sortedDisplayOrderList = displayOrderList.GetAlphabeticallySortedList();
		int displayOrder = 0;
		for (int i = 0; i < sortedDisplayOrderList.Count(); i++)
		{
			// The string is turned back into the int key under which the card sits in
			// tempModelDictionary.
			int currDisplayOrderIndex = Integer.parseInt((sortedDisplayOrderList.GetItem(i)));
			// The expression reduces to the pre-incremented counter: with incoming order 7 and
			// counter 0 it gives 7 - (7 - 1) = 1, and a following incoming 9 gives 9 - (9 - 2) =
			// 2. The counter must rise exactly once per card for the numbering to stay
			// consecutive.
			int currentDisplayOrder = currDisplayOrderIndex - (currDisplayOrderIndex - ++displayOrder);
			// The card moves into the final dictionary under its new order.
			ModelDictionary.AddItem(currentDisplayOrder, tempModelDictionary.GetItem(currDisplayOrderIndex));
			IWDObject modelObject = tempModelDictionary.GetItem(currDisplayOrderIndex);
			// GetClassName selects which InsightReadController static receives the new order, so
			// that static matches the card's key in ModelDictionary; a class name with no case
			// leaves its static at the 0 set by the caller.
			switch (modelObject.GetClassName())
			{
				case "BGSummaryModel":
					InsightReadController.BG_DISPLAY_ORDER = currentDisplayOrder;
					break;
				case "WeeklyActivityModel":
					InsightReadController.ACTIVITY_DISPLAY_ORDER = currentDisplayOrder;
					break;
				case "CarbInsightItemModel":
					InsightReadController.CARB_DISPLAY_ORDER = currentDisplayOrder;
					break;
				case "WeeklyMedicationModel":
					InsightReadController.MED_DISPLAY_ORDER = currentDisplayOrder;
					break;
				case "WeeklySleepModel":
					InsightReadController.SLEEP_DISPLAY_ORDER = currentDisplayOrder;
					break;
				default:
					break;
			}
		}
		return ModelDictionary;
	}

	/**
	 * This method parses the Weekly Report JSON containing details about Weekly Report BG cards(Pre meal and post meal)
	 * 
	 * @param jsonObject
	 * @return WeeklyBGModel
	 */
	private static WeeklyBGModel getWeeklyBGModel(JSONObject jsonObject)
	{
		// Reads one BG reading shared by several cards. Missing keys take the optX defaults: NaN
		// for BGValue, 0 for the longs and ints, an empty string for text, and false for
		// IsAverage. BGCode is narrowed to short, so values outside the short range wrap.
		WeeklyBGModel weeklyBgModel = new WeeklyBGModel();
		weeklyBgModel.mBGValue = jsonObject.optDouble("BGValue");
		weeklyBgModel.mIsAverage = jsonObject.optBoolean("IsAverage", false);
		weeklyBgModel.mObservationTimeStampInMillis = jsonObject.optLong("ObservationTimeStampInMillis");
		weeklyBgModel.mObservationDateTimeWithOffsetInMillis = jsonObject.optLong("ObservationDateTimeWithOffsetInMillis");
		weeklyBgModel.mTimeZoneOffsetInMins = jsonObject.optInt("TimeZoneOffsetInMins");
		weeklyBgModel.mOlsonId = jsonObject.optString("OlsonId");
		weeklyBgModel.mSectionId = jsonObject.optInt("SectionId");
		weeklyBgModel.mActivityTypeId = jsonObject.optInt("ActivityTypeId");
		weeklyBgModel.mActivityLabel = jsonObject.optString("ActivityLabel");
		weeklyBgModel.mBgCode = (short) (jsonObject.optInt("BGCode"));
		return weeklyBgModel;
	}

	/**
	 * This method parses the Weekly Report JSON containing Weekly Report BG model and initializes the WeeklyBGModel with corresponding values
	 * 
	 * @param jsonString
	 * @return
	 */
	private static IWDObject getBGSummaryModel(String jsonString)
	{
		// The BGSummary and BGInsightList arrays must be present: the loops dereference them
		// without a null check, and only JSONException is caught.
		BGSummaryModel weeklyBGModel = new BGSummaryModel();
		IWDObjectList weeklyBGModelObjectList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		JSONObject jsonBgObject;

		try
		{
			jsonBgObject = new JSONObject(jsonString);
			// The incoming DisplayOrder is narrowed to short and later serves as the sort key in
			// assignDisplayOrders.
			weeklyBGModel.mDisplayOrder = (short) (jsonBgObject.optInt("DisplayOrder"));
			JSONArray jsonBGArray = jsonBgObject.optJSONArray("BGSummary");
			weeklyBGModel.mWeeklyBgModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			for (int i = 0; i < jsonBGArray.length(); i++)
			{
				JSONObject bgInsightObj = jsonBGArray.optJSONObject(i);
				weeklyBGModelObjectList.AddItem(getWeeklyBGModel(bgInsightObj));
			}
			weeklyBGModel.mWeeklyBgModelList = weeklyBGModelObjectList;
			// Each insight gets its type, message and subtitle, an optional BG detail, and zero or
			// more BG pairs.
			JSONArray jsonBGInsightArray = jsonBgObject.optJSONArray("BGInsightList");
			weeklyBGModel.mBGInsightModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			for (int i = 0; i < jsonBGInsightArray.length(); i++)
			{
				JSONObject bgInsightObj = jsonBGInsightArray.optJSONObject(i);
				BGInsightModel bgInsightModel = new BGInsightModel();
				bgInsightModel.mType = bgInsightObj.optInt("Type");
				bgInsightModel.mMessage = bgInsightObj.optString("Message");
				bgInsightModel.mSubTitle = bgInsightObj.optString("SubTitle");
				// BGDetail is optional; without it mBGDetail keeps its initial value.
				JSONObject bgJsonObject = bgInsightObj.optJSONObject("BGDetail");
				if (bgJsonObject != null)
				{
					bgInsightModel.mBGDetail = getWeeklyBGModel(bgJsonObject);
				}
				bgInsightModel.mBGPairModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
				JSONArray jsonBGPairListArray = bgInsightObj.optJSONArray("BGPairList");

				// BGPairList is optional, but each pair must carry a BGList array, which the inner
				// loop reads without a null check.
				for (int j = 0; (jsonBGPairListArray != null) && j < jsonBGPairListArray.length(); j++)
				{
					JSONObject jsonBGPairObject = jsonBGPairListArray.getJSONObject(j);
					BGPairModel model = new BGPairModel();
					model.mTitle = jsonBGPairObject.optString("BGPairTitle");
					model.mAverageBG = jsonBGPairObject.optDouble("AverageBG");
					model.mSectionId = jsonBGPairObject.optInt("SectionId");
					model.mColumnTitle = jsonBGPairObject.optString("ColumnTitle");
					model.mColumnTarget = jsonBGPairObject.optString("ColumnTarget");
					model.mIsAverage = jsonBGPairObject.optBoolean("IsAverage");
					model.mBgCode = (short) (jsonBGPairObject.optInt("BGCode"));
					model.mWeeklyBGModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
					JSONArray bgListArray = jsonBGPairObject.optJSONArray("BGList");
					for (int k = 0; k < bgListArray.length(); k++)
					{
						JSONObject jsonObject = bgListArray.getJSONObject(k);
						WeeklyBGModel weekBGModel = getWeeklyBGModel(jsonObject);
						 model.mWeeklyBGModelList.AddItem(weekBGModel);

					}
					bgInsightModel.mBGPairModelList.AddItem(model);
				}
				// BGPairType is stored as text; an absent key gives an empty string.
				bgInsightModel.mBGPairType=bgInsightObj.optString("BGPairType");
				weeklyBGModel.mBGInsightModelList.AddItem(bgInsightModel);
			}
			weeklyBGModel.mInsightHeaderMessage = jsonBgObject.optString("InsightHeaderMessage");
			weeklyBGModel.mInsightFooterMessage = jsonBgObject.optString("InsightFooterMessage");
			// The AGP list is created before the early returns below, so once parsing reaches this
			// point the caller's Count check on it works even when no AGP data exists.
			weeklyBGModel.mAGPGraphSummaryList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			JSONObject agpGraphSummaryObject = jsonBgObject.optJSONObject("AGPGraphSummary");
			// A missing AGPGraphSummary or agpPercentileLineList returns the model with everything
			// else already filled.
			if(agpGraphSummaryObject == null)
				return weeklyBGModel;
			JSONArray agpPercentileLineListObject = agpGraphSummaryObject.optJSONArray("agpPercentileLineList");
			if(agpPercentileLineListObject == null)
				return weeklyBGModel;
			for (int i = 0; i < agpPercentileLineListObject .length(); i++)
			{
				JSONObject agpLineObject = agpPercentileLineListObject.getJSONObject(i);
				AgpPercentileLineDTO agpPercentLineDto = new AgpPercentileLineDTO();
				agpPercentLineDto.percentileType  = agpLineObject.optInt("percentileType");
				agpPercentLineDto.percentileLabel = agpLineObject.optString("percentileLabel");
				
				JSONArray agpDataPointListArray = agpLineObject.optJSONArray("agpDataPointList");
				// A line without agpDataPointList ends parsing here: earlier lines stay, while
				// this and later lines are dropped. Lines L1 with points, L2 without, and L3 with
				// points leave only L1.
				if(agpDataPointListArray == null)
					return weeklyBGModel;
				IWDObjectList agpDataPointListObjectList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
				
				for (int j = 0; j < agpDataPointListArray.length(); j++)
				{
					AgpDataPointDTO agpDataPointObj = new AgpDataPointDTO();
					JSONObject agpDataPointObject = agpDataPointListArray.optJSONObject(j);
					// hour and value are read as longs, so fractional values are truncated: 5.7
					// becomes 5.
					agpDataPointObj.hour = agpDataPointObject.optLong("hour");
					agpDataPointObj.value = agpDataPointObject.optLong("value");
					agpDataPointListObjectList.AddItem(agpDataPointObj);
				}
				agpPercentLineDto.agpDataPointList = agpDataPointListObjectList;
				weeklyBGModel.mAGPGraphSummaryList.AddItem(agpPercentLineDto);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return weeklyBGModel;
	}

	/**
	 * This method parses the Weekly Report JSON containing Weekly Report Carb model and initializes the WeeklyCarbModel with corresponding values
	 * 
	 * @param CarbSummaryResponse
	 * @return
	 */
	private static IWDObject getWeeklyCarbModel(String CarbSummaryResponse)
	{
		// The Summary array is required and read without a null check; Insight is optional.
		IWDObjectList weeklyCarbSummaryModelObject = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		WeeklyCarbModel weeklyCarbModel = new WeeklyCarbModel();
		JSONObject JsonCarbSummaryObject;
		try
		{
			JsonCarbSummaryObject = new JSONObject(CarbSummaryResponse);
			weeklyCarbModel.mDisplayOrder = (short) (JsonCarbSummaryObject.optInt("DisplayOrder"));
			JSONArray CarbSummaryArray = JsonCarbSummaryObject.optJSONArray("Summary");
			weeklyCarbModel.mCarbSummaryModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			for (int i = 0; i < CarbSummaryArray.length(); i++)
			{
				JSONObject carbSummaryObject = CarbSummaryArray.optJSONObject(i);
				CarbDetailsModel carbInsightItemModel = new CarbDetailsModel();
				// ActivityTypeID is read as text and then parsed: "3" gives 3. A missing key
				// throws JSONException, which is caught below and ends the parse with later fields
				// unset; text that is not a short number throws NumberFormatException, which is
				// not caught. The insight path below casts optInt instead, so a missing key there
				// gives 0.
				carbInsightItemModel.mActivityTypeID = Short.valueOf(carbSummaryObject.getString("ActivityTypeID"));
				carbInsightItemModel.mActivityLabel = carbSummaryObject.optString("ActivityLabel");
				carbInsightItemModel.mCarbsValue = carbSummaryObject.optDouble("CarbsValue");
				carbInsightItemModel.mObservationDateTime = carbSummaryObject.optLong("ObservationDateTime");
				carbInsightItemModel.mObservationDateTimeWithOffset = carbSummaryObject.optLong("ObservationDateTimeWithOffset");
				carbInsightItemModel.mObservationEntryDateTime = carbSummaryObject.optLong("ObservationEntryDateTime");
				carbInsightItemModel.mTimezoneId = carbSummaryObject.optString("Timezone");
				carbInsightItemModel.mTimezoneOffset = carbSummaryObject.optInt("TimezoneOffset");
				carbInsightItemModel.mSectionID = carbSummaryObject.optInt("SectionID");
				carbInsightItemModel.IsPhotoUploaded = carbSummaryObject.optBoolean("IsPhotoUploaded");
				carbInsightItemModel.mDayOftheWeek = carbSummaryObject.optString("DayOftheWeek");
				weeklyCarbSummaryModelObject.AddItem(carbInsightItemModel);
			}
			// The filled list replaces the empty one created above only after every summary entry
			// has parsed, so a failing entry leaves mCarbSummaryModelList empty and the caller's
			// count check drops the card.
			weeklyCarbModel.mCarbSummaryModelList = weeklyCarbSummaryModelObject;

			// Each insight is read with getJSONObject, so a non-object entry throws JSONException
			// and ends the parse with the header and footer messages unset.
			JSONArray CarbInsightArray = JsonCarbSummaryObject.optJSONArray("Insight");
			weeklyCarbModel.mCarbInsightModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			for (int i = 0; (CarbInsightArray != null) && i < CarbInsightArray.length(); i++)
			{
				JSONObject carbInsightObject = CarbInsightArray.getJSONObject(i);
				CarbInsightModel carbInsightModel = new CarbInsightModel();
				carbInsightModel.mTitle = carbInsightObject.optString("Title");
				carbInsightModel.mMessage = carbInsightObject.optString("Message");

				// Carb and BG details on an insight are optional; absent ones leave
				// mCarbDetailModel or mBGMode at their initial values.
				JSONObject carbJsonObject = carbInsightObject.optJSONObject("Carb");
				if (carbJsonObject != null)
				{
					CarbDetailsModel carbDetailsModel = new CarbDetailsModel();
					carbDetailsModel.mActivityTypeID = (short) (carbJsonObject.optInt("ActivityTypeID"));
					carbDetailsModel.mActivityLabel = carbJsonObject.optString("ActivityLabel");
					carbDetailsModel.mCarbsValue = carbJsonObject.optDouble("CarbsValue");
					carbDetailsModel.mObservationDateTime = carbJsonObject.optLong("ObservationDateTime");
					carbDetailsModel.mObservationDateTimeWithOffset = carbJsonObject
							.optLong("ObservationDateTimeWithOffset");
					carbDetailsModel.mObservationEntryDateTime = carbJsonObject.optLong("ObservationEntryDateTime");
					carbDetailsModel.mTimezoneId = carbJsonObject.optString("Timezone");
					carbDetailsModel.mTimezoneOffset = carbJsonObject.optInt("TimezoneOffset");
					carbDetailsModel.mSectionID = carbJsonObject.optInt("SectionID");
					carbDetailsModel.IsPhotoUploaded = carbJsonObject.optBoolean("IsPhotoUploaded");
					carbDetailsModel.mDayOftheWeek = carbJsonObject.optString("DayOftheWeek");
					carbInsightModel.mCarbDetailModel = carbDetailsModel;
				}
				JSONObject bgJsonObject = carbInsightObject.optJSONObject("BG");
				if (bgJsonObject != null)
				{
					WeeklyBGModel weeklyBGModel = getWeeklyBGModel(bgJsonObject);
					carbInsightModel.mBGMode = weeklyBGModel;
				}
				weeklyCarbModel.mCarbInsightModelList.AddItem(carbInsightModel);
			}
			weeklyCarbModel.mInsightHeaderMessage = JsonCarbSummaryObject.optString("InsightHeaderMessage");
			weeklyCarbModel.mInsightFooterMessage = JsonCarbSummaryObject.optString("InsightFooterMessage");
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}
		return weeklyCarbModel;
	}

	/**
	 * This method parses the Weekly Report JSON containing Weekly Report Medication model and initializes the WeeklyMedicationModel with corresponding
	 * values
	 * 
	 * @param MedicationSummaryResponse
	 * @return
	 */
	private static IWDObject getWeeklyMedicationModel(String MedicationSummaryResponse)
	{
		// Every array here is optional: Summary, FastActingInsulinList, Insight and each insight's
		// BGList are checked for null, so a missing one just leaves an empty list.
		WeeklyMedicationModel medicationModel = new WeeklyMedicationModel();
		JSONObject jsonMedicationObject;

		try
		{
			jsonMedicationObject = new JSONObject(MedicationSummaryResponse);
			medicationModel.mDisplayOrder = (short) (jsonMedicationObject.optInt("DisplayOrder"));
			medicationModel.mPercentageForWeek = jsonMedicationObject.optDouble("PercentageForWeek");
			// MedMessage is stored in mBPWeeklyReportMessage, the same field the BP medication
			// parser fills.
			medicationModel.mBPWeeklyReportMessage = jsonMedicationObject.optString("MedMessage");

			JSONArray jsonMedicationArray = jsonMedicationObject.optJSONArray("Summary");

			/* Fast Acting Insulin Details */
			medicationModel.mFastActingInsulinList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			JSONArray jsonFastActingInsulinArray = jsonMedicationObject.optJSONArray("FastActingInsulinList");
			for (int i = 0; (jsonFastActingInsulinArray != null) && (i < jsonFastActingInsulinArray.length()); i++)
			{
				JSONObject currJsonInsulinResultOject = jsonFastActingInsulinArray.optJSONObject(i);
				FastActingInsulinModel fastActingInsulinModel = new FastActingInsulinModel();
				// AdminSlot is read as an int and Dose as a double; missing values become 0 and
				// NaN.
				fastActingInsulinModel.AdminSlot = currJsonInsulinResultOject.optInt("AdminSlot");
				fastActingInsulinModel.Dose = currJsonInsulinResultOject.optDouble("Dose");

				medicationModel.mFastActingInsulinList.AddItem(fastActingInsulinModel);
			}

			// populate the medication summary details
			medicationModel.mMedicationSummaryModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			for (int i = 0; (jsonMedicationArray != null) && (i < jsonMedicationArray.length()); i++)
			{
				JSONObject currJsonSummaryResultObject = jsonMedicationArray.optJSONObject(i);
				MedicationSummaryModel medicationSummaryModel = new MedicationSummaryModel();
				medicationSummaryModel.mObservationDateTime = currJsonSummaryResultObject.optLong("ObservationDateTime");
				medicationSummaryModel.mPercentage = currJsonSummaryResultObject.optInt("Percentage");
				medicationSummaryModel.mDayOfTheWeek = currJsonSummaryResultObject.optString("DayOfTheWeek");

				medicationModel.mMedicationSummaryModelList.AddItem(medicationSummaryModel);
			}

			JSONArray jsonMedicationInsightArray = jsonMedicationObject.optJSONArray("Insight");

			medicationModel.mMedicationInsightModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			for (int i = 0; (jsonMedicationInsightArray != null) && i < jsonMedicationInsightArray.length(); i++)
			{
				JSONObject jsonMedicationInsightObject = jsonMedicationInsightArray.getJSONObject(i);
				MedicationInsightModel medicationInsightModel = new MedicationInsightModel();
				medicationInsightModel.mMessage = jsonMedicationInsightObject.optString("Message");
				medicationInsightModel.mMedName = jsonMedicationInsightObject.optString("MedName");

				// Each medication insight may carry a BGList of readings parsed by
				// getWeeklyBGModel; without it the list stays empty.
				JSONArray jsonBgArray = jsonMedicationInsightObject.optJSONArray("BGList");

				medicationInsightModel.mBGModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
				for (int j = 0; (jsonBgArray != null) && j < jsonBgArray.length(); j++)
				{
					JSONObject currJsonBgResultOject = jsonBgArray.optJSONObject(j);
					WeeklyBGModel weeklyBgModel = getWeeklyBGModel(currJsonBgResultOject);
					medicationInsightModel.mBGModelList.AddItem(weeklyBgModel);
				}
				medicationModel.mMedicationInsightModelList.AddItem(medicationInsightModel);
			}
			medicationModel.mInsightHeaderMessage = jsonMedicationObject.optString("InsightHeaderMessage");
			medicationModel.mInsightFooterMessage = jsonMedicationObject.optString("InsightFooterMessage");
			// Returning here and returning after the catch give the same object; after a
			// JSONException it holds the fields set before the failure.
			return medicationModel;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return medicationModel;
	}

	/**
	 * This method parses the Weekly Report JSON containing Weekly Report Activity model and initializes the WeeklyActivityModel with corresponding
	 * values
	 * 
	 * @param jsonString
	 * @return
	 */

	public static IWDObject getWeeklyActivityModel(String jsonString)
	{
		WeeklyActivityModel weeklyActivityModel = new WeeklyActivityModel();
		JSONObject jsonActivityObject;
		try
		{
			jsonActivityObject = new JSONObject(jsonString);
			weeklyActivityModel.mDisplayOrder = (short) (jsonActivityObject.optInt("DisplayOrder"));
			// ActivitySummary must be an object, because it is dereferenced without a null check
			// and a NullPointerException here is not caught.
			JSONObject activitySummaryObject = jsonActivityObject.optJSONObject("ActivitySummary");
			weeklyActivityModel.mBPWeeklyReportMessage = jsonActivityObject.optString("ActivityMessage");

			weeklyActivityModel.mActivitySummaryModel = new ActivitySummaryModel();
			weeklyActivityModel.mActivitySummaryModel.mEpocValue = activitySummaryObject.optLong("EpocValue");

			weeklyActivityModel.mActivitySummaryModel.mStepModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.CreateWDObjectList();
			JSONArray jsonStepArray = activitySummaryObject.optJSONArray("StepDetails");

			for (int i = 0; jsonStepArray != null && i < jsonStepArray.length(); i++)
			{
				JSONObject currJsonScoreResultOject = jsonStepArray.getJSONObject(i);
				ActivityStepModel activityStepModel = new ActivityStepModel();
				activityStepModel.mStepsCount = currJsonScoreResultOject.optInt("NumberOfSteps");
				activityStepModel.mTimeZoneOffsetInMins = currJsonScoreResultOject.optInt("TimezoneOffsetInMins");
				// OlsonId and ObservationDateTimeInMillis come from the summary object, not from
				// the step entry, so every step in this list shares them; only the step count and
				// offset vary per entry. getActivityInsightModel reads those fields from each step
				// instead.
				activityStepModel.mOlsonId = activitySummaryObject.optString("OlsonId");
				activityStepModel.mObservationDateTimeInMillis = activitySummaryObject
						.optLong("ObservationDateTimeInMillis");
				weeklyActivityModel.mActivitySummaryModel.mStepModelList.AddItem(activityStepModel);
			}

			JSONArray jsonActivityTypeModelArray = activitySummaryObject.optJSONArray("ExerciseDetails");
			weeklyActivityModel.mActivitySummaryModel.mActivityTypeModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.CreateWDObjectList();
			for (int i = 0; jsonActivityTypeModelArray != null && i < jsonActivityTypeModelArray.length(); i++)
			{
				JSONObject jsonObject = jsonActivityTypeModelArray.getJSONObject(i);
				// getActivityTypeModel requires OlsonID, so a single exercise entry without it
				// ends the whole activity parse at the catch below, leaving the insight list and
				// messages unset.
				ActivityTypeModel activityTypeModel = getActivityTypeModel(jsonObject);
				weeklyActivityModel.mActivitySummaryModel.mActivityTypeModelList.AddItem(activityTypeModel);
			}

			weeklyActivityModel.mActivityInsightList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			// ActivityInsightList is optional; a missing array leaves the insight list empty.
			JSONArray activityInsightArray = jsonActivityObject.optJSONArray("ActivityInsightList");
			for (int i = 0; activityInsightArray != null && i < activityInsightArray.length(); i++)
			{
				JSONObject jsonObject = activityInsightArray.getJSONObject(i);
				ActivityInsightModel activityInsightModel = getActivityInsightModel(jsonObject);
				weeklyActivityModel.mActivityInsightList.AddItem(activityInsightModel);
			}
			weeklyActivityModel.mInsightHeaderMessage = jsonActivityObject.optString("InsightHeaderMessage");
			weeklyActivityModel.mInsightFooterMessage = jsonActivityObject.optString("InsightFooterMessage");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return weeklyActivityModel;
	}

	/**
	 * This method parses the Weekly Report JSON containing Activity Insight model and initializes the ActivityInsightModel with
	 * corresponding values
	 * 
	 * @param jsonInsightObject
	 * @return
	 * @throws JSONException
	 */
	private static ActivityInsightModel getActivityInsightModel(JSONObject jsonInsightObject) throws JSONException
	{
		// BGDetails, ExerciseDetails and StepsDetails are each optional, and a missing array
		// leaves its list empty. A JSONException from getActivityTypeModel propagates to
		// getWeeklyActivityModel.
		ActivityInsightModel activityInsightModel = new ActivityInsightModel();
		activityInsightModel.mMessage = jsonInsightObject.optString("Message");
		activityInsightModel.mInsightType = jsonInsightObject.optInt("Type");

		activityInsightModel.mBgSummaryModel = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		JSONArray jsonBGModelArray = jsonInsightObject.optJSONArray("BGDetails");
		for (int i = 0; jsonBGModelArray != null && i < jsonBGModelArray.length(); i++)
		{
			JSONObject jsonObject = jsonBGModelArray.getJSONObject(i);
			WeeklyBGModel bgModel = getWeeklyBGModel(jsonObject);
			activityInsightModel.mBgSummaryModel.AddItem(bgModel);
		}

		activityInsightModel.mActivityType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		JSONArray jsonExerciseDetailsArray = jsonInsightObject.optJSONArray("ExerciseDetails");
		for (int i = 0; jsonExerciseDetailsArray != null && i < jsonExerciseDetailsArray.length(); i++)
		{
			JSONObject jsonObject = jsonExerciseDetailsArray.optJSONObject(i);
			ActivityTypeModel activityTypeModel = getActivityTypeModel(jsonObject);
			activityInsightModel.mActivityType.AddItem(activityTypeModel);
		}

		activityInsightModel.mStepModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

		JSONArray jsonStepsArray = jsonInsightObject.optJSONArray("StepsDetails");
		for (int i = 0; jsonStepsArray != null && i < jsonStepsArray.length(); i++)
		{
			// get(i) is cast to JSONObject, so a non-object element throws ClassCastException
			// rather than JSONException.
			JSONObject jsonObject = (JSONObject) jsonStepsArray.get(i);
			ActivityStepModel activityStepModel = new ActivityStepModel();
			activityStepModel.mObservationDateTimeInMillis = jsonObject.optLong("ObservationDateTimeInMillis");
			activityStepModel.mObservationDateTimeWithOffsetInMillis = jsonObject
					.optLong("ObservationDateTimeWithOffsetInMillis");
			activityStepModel.mStepsCount = jsonObject.optInt("NumberOfSteps");
			activityStepModel.mOlsonId = jsonObject.optString("OlsonId");
			activityStepModel.mTimeZoneOffsetInMins = jsonObject.optInt("TimezoneOffsetInMins");
			activityInsightModel.mStepModelList.AddItem(activityStepModel);
		}

		return activityInsightModel;
	}

	/**
	 * This method parses the Weekly Report JSON containing Weekly Report Activity Type model and initializes the ActivityTypeModel with corresponding
	 * values
	 * 
	 * @param jsonActivityTypeObject
	 * @return
	 * @throws JSONException
	 */
	private static ActivityTypeModel getActivityTypeModel(JSONObject jsonActivityTypeObject) throws JSONException
	{
		// ActivityTypeId is kept as text. OlsonID is read with getString, so it is required, while
		// the other keys fall back to 0 when missing.
		ActivityTypeModel activityTypeModel = new ActivityTypeModel();
		activityTypeModel.ActivityTypeId = jsonActivityTypeObject.optString("ActivityTypeId");
		activityTypeModel.mDuration = jsonActivityTypeObject.optInt("Duration");
		activityTypeModel.mObservationDateTimeInMillis = jsonActivityTypeObject.optLong("ObservationDateTimeInMillis");
		activityTypeModel.mTimezoneOffsetInMins = jsonActivityTypeObject.optInt("TimezoneOffsetInMins");
		activityTypeModel.mOlsonID = jsonActivityTypeObject.getString("OlsonID");
		return activityTypeModel;
	}

	/**
	 * This method parses the Weekly Report JSON containing Weekly Report Sleep Model and initializes the WeeklySleepModel
	 * 
	 * @param jsonString
	 */
	private static IWDObject getWeeklySleepModel(String jsonString)
	{
		WeeklySleepModel weeklySleepModel = new WeeklySleepModel();
		JSONObject jsonSleepObject;
		try
		{
			jsonSleepObject = new JSONObject(jsonString);
			weeklySleepModel.mDisplayOrder = (short) (jsonSleepObject.optInt("DisplayOrder"));
			// SleepSummary and SleepInsight are optional; each missing array leaves an empty list.
			JSONArray sleepSummaryArray = jsonSleepObject.optJSONArray("SleepSummary");

			weeklySleepModel.mBPWeeklyReportMessage = jsonSleepObject.optString("SleepMessage");

			weeklySleepModel.mSummaryModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			for (int i = 0; sleepSummaryArray != null && i < sleepSummaryArray.length(); i++)
			{
				JSONObject currJsonSleepSummaryResultObject = sleepSummaryArray.getJSONObject(i);
				SleepSummaryModel sleepSummaryModel = new SleepSummaryModel();
				sleepSummaryModel.mStartDateTimeInMillis = currJsonSleepSummaryResultObject
						.optLong("StartDateTimeInMillis");
				sleepSummaryModel.mStartDateTimeTimeZoneOffsetInMin = currJsonSleepSummaryResultObject
						.optInt("StartDateTimeTimeZoneOffsetInMins");
				sleepSummaryModel.mStartDateTimeOlsonId = currJsonSleepSummaryResultObject.optString("StartDateTimeOlsonId");
				sleepSummaryModel.mEndDateTimeInMillis = currJsonSleepSummaryResultObject.optLong("EndDateTimeInMillis");
				// The summary list reads the end offset from EndDateTimeTimeZoneOffsetInMin, while
				// the insight sleep lists below read EndDateTimeTimeZoneOffsetInMins. The JSON
				// must use the spelling each place reads, or the offset is 0.
				sleepSummaryModel.mEndDateTimeTimeZoneOffsetInMin = currJsonSleepSummaryResultObject
						.optInt("EndDateTimeTimeZoneOffsetInMin");
				sleepSummaryModel.mEndDateTimeOlsonId = currJsonSleepSummaryResultObject.optString("EndDateTimeOlsonId");
				sleepSummaryModel.mObservationDateInMillis = currJsonSleepSummaryResultObject
						.optLong("ObservationDateInMillis");
				sleepSummaryModel.mTotalSleepHours = currJsonSleepSummaryResultObject.optDouble("TotalSleepHours");
				sleepSummaryModel.mDeepSleepHours = currJsonSleepSummaryResultObject.optDouble("DeepSleepHours");
				weeklySleepModel.mSummaryModelList.AddItem(sleepSummaryModel);
			}
			JSONArray sleepInsightArray = jsonSleepObject.optJSONArray("SleepInsight");
			weeklySleepModel.mInsightsModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			// The resource provider is fetched once and used for every insight subtitle.
			IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
			for (int i = 0; sleepInsightArray != null && i < sleepInsightArray.length(); i++)
			{
				JSONObject currJsonSleepInsightsResultObject = sleepInsightArray.getJSONObject(i);
				SleepInsightsModel sleepInsightsModel = new SleepInsightsModel();
				sleepInsightsModel.mType = currJsonSleepInsightsResultObject.optInt("Type");
				// The subtitle is the same localized resource string for every sleep insight; no
				// subtitle is read from the JSON.
				sleepInsightsModel.mSubTitle = resourceProvider.GetString("insight_sleep_SubTitle");
				sleepInsightsModel.mMessage = currJsonSleepInsightsResultObject.optString("Message");
				sleepInsightsModel.mSummary = currJsonSleepInsightsResultObject.optString("Summary");
				sleepInsightsModel.mSleepSummaryModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

				// SleepList and BGList on an insight are optional; each missing one leaves an
				// empty list.
				JSONArray sleepInsightSleepListArray = currJsonSleepInsightsResultObject.optJSONArray("SleepList");
				for (int j = 0; sleepInsightSleepListArray != null && j < sleepInsightSleepListArray.length(); j++)
				{
					JSONObject currJsonSleepSummaryResultObject = sleepInsightSleepListArray.optJSONObject(j);
					SleepSummaryModel sleepSummaryModel = new SleepSummaryModel();
					sleepSummaryModel.mStartDateTimeInMillis = currJsonSleepSummaryResultObject
							.optLong("StartDateTimeInMillis");
					sleepSummaryModel.mStartDateTimeTimeZoneOffsetInMin = currJsonSleepSummaryResultObject
							.optInt("StartDateTimeTimeZoneOffsetInMins");
					sleepSummaryModel.mStartDateTimeOlsonId = currJsonSleepSummaryResultObject
							.optString("StartDateTimeOlsonId");
					sleepSummaryModel.mEndDateTimeInMillis = currJsonSleepSummaryResultObject.optLong("EndDateTimeInMillis");
					sleepSummaryModel.mEndDateTimeTimeZoneOffsetInMin = currJsonSleepSummaryResultObject
							.optInt("EndDateTimeTimeZoneOffsetInMins");
					sleepSummaryModel.mEndDateTimeOlsonId = currJsonSleepSummaryResultObject.optString("EndDateTimeOlsonId");
					sleepSummaryModel.mObservationDateInMillis = currJsonSleepSummaryResultObject
							.optLong("ObservationDateInMillis");
					sleepSummaryModel.mTotalSleepHours = currJsonSleepSummaryResultObject.optDouble("TotalSleepHours");
					sleepSummaryModel.mDeepSleepHours = currJsonSleepSummaryResultObject.optDouble("DeepSleepHours");
					sleepInsightsModel.mSleepSummaryModelList.AddItem(sleepSummaryModel);
				}

				JSONArray sleepInsightBGListArray = currJsonSleepInsightsResultObject.optJSONArray("BGList");
				sleepInsightsModel.mBGList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
				for (int j = 0; sleepInsightBGListArray != null && j < sleepInsightBGListArray.length(); j++)
				{
					JSONObject currJsonBGSummaryResultObject = sleepInsightBGListArray.getJSONObject(j);
					WeeklyBGModel bgListModel = getWeeklyBGModel(currJsonBGSummaryResultObject);
					sleepInsightsModel.mBGList.AddItem(bgListModel);
				}
				weeklySleepModel.mInsightsModelList.AddItem(sleepInsightsModel);
			}
			weeklySleepModel.mInsightHeaderMessage = jsonSleepObject.optString("InsightHeaderMessage");
			weeklySleepModel.mInsightFooterMessage = jsonSleepObject.optString("InsightFooterMessage");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return weeklySleepModel;
	}

	/**
	 * This method parses the Daily Report JSON containing Daily Report Model and initializes the DailyReportModel with corresponding values
	 * 
	 * @param jsonString
	 */
	public static DailyReportModel getDailyReportModelFromString(String jsonString)
	{
		DailyReportModel dailyReportModel = new DailyReportModel();
		// The five lists are created before parsing, through PlatformFactoryLocator, so each is
		// non-null even if parsing fails.
		dailyReportModel.NonCGMBGList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
		dailyReportModel.CGMBGList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
		dailyReportModel.CarbList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
		dailyReportModel.InsulinList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
		dailyReportModel.NoteList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
		JSONObject jsonDailyReportObject;
		try
		{
			jsonDailyReportObject = new JSONObject(jsonString);
			// Every array here and the RangeSummaryDetails object are read without null checks, so
			// each must be present, and a missing one throws an uncaught NullPointerException.
			// Sections are parsed in a fixed order; a JSONException stops the rest, leaving later
			// lists empty and RangeSummaryDetails unset.
			JSONArray jsonNonCGMBGModelArray = jsonDailyReportObject.optJSONArray("NonCGMBGList");

			for (int i = 0; i < jsonNonCGMBGModelArray.length(); i++)
			{
				BGDailyReportModel nonCGMModel = new BGDailyReportModel();
				JSONObject currJsonNonCGMObject = jsonNonCGMBGModelArray.optJSONObject(i);
				nonCGMModel.BGValue = currJsonNonCGMObject.optDouble("BGValue");
				nonCGMModel.BGCode = (short) currJsonNonCGMObject.optInt("BGCode");
				// Only non-CGM readings carry an activity type. It is read with getInt, so a
				// missing or non-numeric ActivityTypeId throws JSONException and ends the whole
				// parse.
				nonCGMModel.ActivityType = currJsonNonCGMObject.getInt("ActivityTypeId");
				// The millisecond timestamp key goes into ObservationDateTime, and the
				// offset-adjusted key into ObservationDateTimeWithOffset.
				nonCGMModel.ObservationDateTime = currJsonNonCGMObject.optLong("ObservationTimeStampInMillis");
				nonCGMModel.ObservationDateTimeWithOffset = currJsonNonCGMObject
						.optLong("ObservationDateTimeWithOffsetInMillis");
				nonCGMModel.OlsonId = currJsonNonCGMObject.optString("OlsonId");
				// BG entries read the offset from TimeZoneOffset, while carb, insulin and note
				// entries read TimezoneOffset.
				nonCGMModel.TimezoneOffset = currJsonNonCGMObject.optInt("TimeZoneOffset");
				dailyReportModel.NonCGMBGList.AddItem(nonCGMModel);
			}

			JSONArray jsonCGMBGModelArray = jsonDailyReportObject.optJSONArray("CGMBGList");
			for (int i = 0; i < jsonCGMBGModelArray.length(); i++)
			{
				BGDailyReportModel model = new BGDailyReportModel();
				JSONObject currJsonCGMObject = jsonCGMBGModelArray.optJSONObject(i);
				model.BGValue = currJsonCGMObject.optDouble("BGValue");
				model.BGCode = (short) (currJsonCGMObject.optInt("BGCode"));
				model.ObservationDateTime = currJsonCGMObject.optLong("ObservationTimeStampInMillis");
				model.ObservationDateTimeWithOffset = currJsonCGMObject.optLong("ObservationDateTimeWithOffsetInMillis");
				model.OlsonId = currJsonCGMObject.optString("OlsonId");
				model.TimezoneOffset = currJsonCGMObject.optInt("TimeZoneOffset");
				dailyReportModel.CGMBGList.AddItem(model);
			}

			JSONArray jsonCarbModelArray = jsonDailyReportObject.optJSONArray("CarbList");

			for (int i = 0; i < jsonCarbModelArray.length(); i++)
			{
				CarbDailyReportModel carbModel = new CarbDailyReportModel();
				JSONObject currJsonCarbObject = jsonCarbModelArray.optJSONObject(i);
				carbModel.CarbsValue = currJsonCarbObject.optDouble("CarbsValue");
				carbModel.ObservationDateTime = currJsonCarbObject.optLong("ObservationDateTime");
				carbModel.ObservationDateTimeWithOffset = currJsonCarbObject
						.optLong("ObservationDateTimeWithOffset");
				carbModel.Timezone = currJsonCarbObject.optString("Timezone");
				carbModel.TimezoneOffset = currJsonCarbObject.optInt("TimezoneOffset");
				dailyReportModel.CarbList.AddItem(carbModel);
			}

			JSONArray jsonInsulinModelArray = jsonDailyReportObject.optJSONArray("InsulinList");

			for (int i = 0; i < jsonInsulinModelArray.length(); i++)
			{
				InsulinDailyReportModel insulinModel = new InsulinDailyReportModel();
				JSONObject currJsonInsulinObject = jsonInsulinModelArray.optJSONObject(i);
				insulinModel.Unit = currJsonInsulinObject.optDouble("Unit");
				insulinModel.ObservationDateTime = currJsonInsulinObject.optLong("ObservationDateTime");
				insulinModel.ObservationDateTimeWithOffset = currJsonInsulinObject
						.optLong("ObservationDateTimeWithOffset");
				insulinModel.TimezoneOffset = currJsonInsulinObject.optInt("TimezoneOffset");
				insulinModel.Timezone = currJsonInsulinObject.optString("Timezone");
				dailyReportModel.InsulinList.AddItem(insulinModel);
			}

			JSONArray jsonNotesModelArray = jsonDailyReportObject.optJSONArray("NoteList");

			for (int i = 0; i < jsonNotesModelArray.length(); i++)
			{
				NotesDailyReportModel notesModel = new NotesDailyReportModel();
				JSONObject CurrJsonNotesObject = jsonNotesModelArray.optJSONObject(i);
				notesModel.NotesText = CurrJsonNotesObject.optString("NotesText");
				notesModel.ObservationDateTime = CurrJsonNotesObject.optLong("ObservationDateTime");
				notesModel.ObservationDateTimeWithOffset = CurrJsonNotesObject
						.optLong("ObservationDateTimeWithOffset");
				notesModel.TimezoneOffset = CurrJsonNotesObject.optInt("TimezoneOffset");
				notesModel.Timezone = CurrJsonNotesObject.optString("Timezone");
				dailyReportModel.NoteList.AddItem(notesModel);
			}
			// The range summary is built separately and attached only after its target ranges and
			// messages are parsed.
			CGMBGEntryCountDataObject cgmbgEntryCountDataObject = new CGMBGEntryCountDataObject();

			cgmbgEntryCountDataObject.TargetRangeDetailsList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
			cgmbgEntryCountDataObject.MessageList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
			// RangeSummaryDetails must be an object holding AverageBG and the
			// TargetRangeDetailsList and MessageList arrays.
			JSONObject jsonRangeSummaryModel = jsonDailyReportObject.optJSONObject("RangeSummaryDetails");
			cgmbgEntryCountDataObject.AverageBG = jsonRangeSummaryModel.optDouble("AverageBG");

			JSONArray jsonTargetRangeDetailsListModelArray = jsonRangeSummaryModel
					.optJSONArray("TargetRangeDetailsList");

			for (int i = 0; i < jsonTargetRangeDetailsListModelArray.length(); i++)
			{
				CGMTargetRangeDetailDataObject targetRangeModel = new CGMTargetRangeDetailDataObject();
				JSONObject currJsonTargetRangeObject = jsonTargetRangeDetailsListModelArray.optJSONObject(i);
				targetRangeModel.TargetRangeCount = currJsonTargetRangeObject
						.optDouble("TargetRangeCount");
				targetRangeModel.TargetRangePerncentage = currJsonTargetRangeObject
						.optDouble("TargetRangePerncentage");
				targetRangeModel.TargetRangeType = currJsonTargetRangeObject.optInt("TargetRangeType");
				cgmbgEntryCountDataObject.TargetRangeDetailsList.AddItem(targetRangeModel);
			}
			JSONArray jsonmessageModelArray = jsonRangeSummaryModel.optJSONArray("MessageList");

			for (int i = 0; i < jsonmessageModelArray.length(); i++)
			{
				DailyReportMessageDataObject messageModel = new DailyReportMessageDataObject();
				JSONObject currJsonMessageObject = jsonmessageModelArray.optJSONObject(i);
				messageModel.Message = currJsonMessageObject.optString("Message");
				messageModel.MessageType = currJsonMessageObject.optInt("MessageType");
				cgmbgEntryCountDataObject.MessageList.AddItem(messageModel);
			}
			dailyReportModel.RangeSummaryDetails = cgmbgEntryCountDataObject;
			// The report date and the short-acting insulin flag are set last, so a JSONException
			// anywhere above leaves them at their initial values.
			dailyReportModel.ReportGeneratedDateInMillis = jsonDailyReportObject.optLong("ReportGeneratedDateInMillis");
			dailyReportModel.HasShortActingInsulinMedication = jsonDailyReportObject.optBoolean("HasShortActingInsulinMedication");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return dailyReportModel;
	}

	/**
	 * This method parses the Weekly Report JSON containing Weekly Report BP model and initializes the WeeklyBPModel with corresponding values
	 * 
	 * @param jsonObject
	 * @return WeeklyBPModel
	 */
	private static WeeklyBPModel getWeeklyBPModel(JSONObject jsonObject)
	{
		// Reads one BP reading. The JSON ObservationDateTimeInMillis goes into
		// mObservationDateTimeWithOffsetInMillis and Offset into the minutes field; missing
		// numbers become 0.
		WeeklyBPModel weeklyBPModel = new WeeklyBPModel();
		weeklyBPModel.mSystolicValue = jsonObject.optInt("SystolicBP");
		weeklyBPModel.mObservationDateTimeWithOffsetInMillis = jsonObject.optLong("ObservationDateTimeInMillis");
		weeklyBPModel.mTimeZoneOffsetInMins = jsonObject.optInt("Offset");
		weeklyBPModel.mOlsonId = jsonObject.optString("OlsonID");
		weeklyBPModel.mBpZone = jsonObject.optInt("BPZone");
		return weeklyBPModel;
	}

	/**
	 * This method parses the BP JSON containing Weekly Report BP models and places the respective model in proper position of the dictionary
	 * along with other details like StartDate,EndDate and No Data Available booleans.
	 * 
	 * Order of the cards : BP Card-->BP Medication Card-->Activity Card-->Fruits And Veg Card-->Sleep Card(If available)
	 * 
	 * @param jsonString
	 */
	public static IIntWDObjectDictionary getBPWeeklyReportDictionaryFromString(String jsonString)
	{
		// Each card with data gets Count() + 1 at the moment it is added, which overrides the
		// DisplayOrder parsed from JSON. With BP and activity present and medication empty, BP
		// gets 1 and activity 2.
		IIntWDObjectDictionary modelIntWDObjectDictionary = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.CreateIntWDObjectDictionary();
		JSONObject jsonBPWeeklyReportObject;
		try
		{
			jsonBPWeeklyReportObject = new JSONObject(jsonString);
			// The report start and end times are copied onto the BP card below.
			long startDateTimeInMillis = jsonBPWeeklyReportObject.optLong("StartDateTimeInMillis");
			long endDateTimeInMillis = jsonBPWeeklyReportObject.optLong("EndDateTimeInMillis");
			String BPSummaryListString = jsonBPWeeklyReportObject.optString("BPReport");
			String BPFruitsAndVegSummaryListString = jsonBPWeeklyReportObject.optString("BPFruitAndVegReport");
			String BPMedicationSummaryListString = jsonBPWeeklyReportObject.optString("BPMedReport");
			String BPActivitySummaryListString = jsonBPWeeklyReportObject.optString("BPActivityReport");
			String BPSleepSummaryListString = jsonBPWeeklyReportObject.optString("BPSleepReport");
			if (BPSummaryListString != null)
			{
				BPSummaryModel BPWeeklyReportSummaryModel = (BPSummaryModel) getBPSummaryModel(BPSummaryListString);
				// Each static is reset just before its card's check, so a card without data
				// reports order 0.
				InsightReadController.BP_DISPLAY_ORDER = 0;
				if (BPWeeklyReportSummaryModel.mWeeklyBpModelList.Count() > 0)
				{
					BPWeeklyReportSummaryModel.mStartDateTime = startDateTimeInMillis;
					BPWeeklyReportSummaryModel.mEndDateTime = endDateTimeInMillis;
					// Count() + 1 depends on the properties model not being in the dictionary yet;
					// it is added after all cards, since adding it earlier would shift every
					// card's number by one.
					BPWeeklyReportSummaryModel.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(BPWeeklyReportSummaryModel.mDisplayOrder, BPWeeklyReportSummaryModel);
					InsightReadController.BP_DISPLAY_ORDER = BPWeeklyReportSummaryModel.mDisplayOrder;
				}
			}

			// Medication is skipped only when its text equals null, ignoring case.
			if (!BPMedicationSummaryListString.equalsIgnoreCase("null"))
			{
				WeeklyMedicationModel BPWeeklyMedicationModel = (WeeklyMedicationModel) getBPWeeklyMedicationModel(BPMedicationSummaryListString);
				InsightReadController.MED_DISPLAY_ORDER = 0;
				// The card is kept when it has daily summaries or fast-acting insulin entries.
				if (BPWeeklyMedicationModel.mMedicationSummaryModelList.Count() > 0 || BPWeeklyMedicationModel.mFastActingInsulinList.Count() > 0)
				{
					BPWeeklyMedicationModel.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(BPWeeklyMedicationModel.mDisplayOrder, BPWeeklyMedicationModel);
					InsightReadController.MED_DISPLAY_ORDER = BPWeeklyMedicationModel.mDisplayOrder;
				}
			}

			if (BPActivitySummaryListString != null)
			{
				WeeklyActivityModel BPWeeklyActivityModel = (WeeklyActivityModel) getBPWeeklyActivityModel(BPActivitySummaryListString);
				InsightReadController.ACTIVITY_DISPLAY_ORDER = 0;
				if (BPWeeklyActivityModel.mActivitySummaryModel.mActivityTypeModelList.Count() > 0
						|| BPWeeklyActivityModel.mActivitySummaryModel.mStepModelList.Count() > 0)
				{
					BPWeeklyActivityModel.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(BPWeeklyActivityModel.mDisplayOrder, BPWeeklyActivityModel);
					InsightReadController.ACTIVITY_DISPLAY_ORDER = BPWeeklyActivityModel.mDisplayOrder;
				}
			}

			if (BPFruitsAndVegSummaryListString != null)
			{
				FruitsAndVegSummaryModel BPWeeklyFruitsAndVegModel = (FruitsAndVegSummaryModel) getBPWeeklyFruitsAndVegModel(BPFruitsAndVegSummaryListString);
				InsightReadController.FRUITS_AND_VEG_DISPLAY_ORDER = 0;
				// Fruits and vegetables are kept when either consumed-day count is above zero.
				if (BPWeeklyFruitsAndVegModel.mFruitConsumedDaysCount > 0 || BPWeeklyFruitsAndVegModel.mVegetableConsumedDaysCount > 0)
				{
					BPWeeklyFruitsAndVegModel.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(BPWeeklyFruitsAndVegModel.mDisplayOrder, BPWeeklyFruitsAndVegModel);
					InsightReadController.FRUITS_AND_VEG_DISPLAY_ORDER = BPWeeklyFruitsAndVegModel.mDisplayOrder;
				}
			}

			if (BPSleepSummaryListString != null)
			{
				InsightReadController.SLEEP_DISPLAY_ORDER = 0;
				WeeklySleepModel weeklySleepModel = (WeeklySleepModel) getBPWeeklySleepModel(BPSleepSummaryListString);
				if (weeklySleepModel.mSummaryModelList.Count() > 0)
				{
					weeklySleepModel.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(weeklySleepModel.mDisplayOrder, weeklySleepModel);
					InsightReadController.SLEEP_DISPLAY_ORDER = weeklySleepModel.mDisplayOrder;
				}
			}
			WeeklyReportPropertiesModel weeklyReportPropertiesModel = new WeeklyReportPropertiesModel();
			weeklyReportPropertiesModel.mIsNoWeeklyReportData = jsonBPWeeklyReportObject
					.optBoolean("IsNoWeeklyReportData");
			weeklyReportPropertiesModel.mNoDataFeatureCard = jsonBPWeeklyReportObject.optInt("NoDataFeatureCard");
			weeklyReportPropertiesModel.mStartDateTimeInMillis = jsonBPWeeklyReportObject
					.optLong("StartDateTimeInMillis");
			weeklyReportPropertiesModel.mEndDateTimeInMillis = jsonBPWeeklyReportObject.optLong("EndDateTimeInMillis");
			// Report-wide properties go in last, under PROPERTY_MODEL_DISPLAY_ORDER.
			modelIntWDObjectDictionary.AddItem(InsightReadController.PROPERTY_MODEL_DISPLAY_ORDER, weeklyReportPropertiesModel);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return modelIntWDObjectDictionary;
	}
	
	/**
	 * This method parses the HF JSON containing Weekly Report HF models
	 * 
	 * @param jsonString
	 */
	public static IIntWDObjectDictionary getHFWeeklyReportDictionaryFromString(String jsonString)
	{
		// Builds the card dictionary in the fixed order symptom tracker, weight, BP, heart rate,
		// medication, food, numbering each card that has data as Count() + 1 at the moment it is
		// added.
		IIntWDObjectDictionary modelIntWDObjectDictionary = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.CreateIntWDObjectDictionary();
		JSONObject jsonHFWeeklyReportObject;
		try
		{
			jsonHFWeeklyReportObject = new JSONObject(jsonString);
			long startDateTimeInMillis = jsonHFWeeklyReportObject.optLong("StartDateTimeInMillis");
			long endDateTimeInMillis = jsonHFWeeklyReportObject.optLong("EndDateTimeInMillis");
			// Each section is read as text and parsed again by its own parser.
			String BPSummaryListString = jsonHFWeeklyReportObject.optString("BPReport");
			String HFMedicationSummaryListString = jsonHFWeeklyReportObject.optString("MedReport");
			String HFSymptomTrackerSummaryListString = jsonHFWeeklyReportObject.optString("SymptomTrackerReport");
			String HFWeightSummaryListString = jsonHFWeeklyReportObject.optString("WeightReport");
			String HFHeartRateSummaryListString = jsonHFWeeklyReportObject.optString("HeartRateReport");
			String HFFoodSummaryListString = jsonHFWeeklyReportObject.optString("FoodReport");
			if (HFSymptomTrackerSummaryListString != null)
			{
				SymptomTrackerSummaryModel WeeklySymptomTrackerSummary = (SymptomTrackerSummaryModel) getSymptomTrackerSummaryModel(HFSymptomTrackerSummaryListString);
				InsightReadController.SYMPTOMS_TRACKER_DISPLAY_ORDER = 0;
				// The symptom tracker, weight, BP and heart-rate cards also receive the report's
				// start and end times.
				if (WeeklySymptomTrackerSummary.mWeeklySymptomsModelList.Count() > 0)
				{
					WeeklySymptomTrackerSummary.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					WeeklySymptomTrackerSummary.mStartDateTime = startDateTimeInMillis;
					WeeklySymptomTrackerSummary.mEndDateTime = endDateTimeInMillis;
					modelIntWDObjectDictionary.AddItem(WeeklySymptomTrackerSummary.mDisplayOrder, WeeklySymptomTrackerSummary);
					InsightReadController.SYMPTOMS_TRACKER_DISPLAY_ORDER = WeeklySymptomTrackerSummary.mDisplayOrder;
				}
			}
			
			if (HFWeightSummaryListString != null)
			{
				WeightSummaryModel WeeklyWeightSummary = (WeightSummaryModel) getWeightSummaryModel(HFWeightSummaryListString);
				InsightReadController.WEIGHT_DISPLAY_ORDER = 0;
				if (WeeklyWeightSummary.mWeeklyWeightModelList.Count() > 0)
				{
					WeeklyWeightSummary.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					WeeklyWeightSummary.mStartDateTime = startDateTimeInMillis;
					WeeklyWeightSummary.mEndDateTime = endDateTimeInMillis;
					modelIntWDObjectDictionary.AddItem(WeeklyWeightSummary.mDisplayOrder, WeeklyWeightSummary);
					InsightReadController.WEIGHT_DISPLAY_ORDER = WeeklyWeightSummary.mDisplayOrder;
				}	
			}
			
			if (BPSummaryListString != null)
			{
				BPSummaryModel BPWeeklyReportSummaryModel = (BPSummaryModel) getBPSummaryModel(BPSummaryListString);
				InsightReadController.BP_DISPLAY_ORDER = 0;
				if (BPWeeklyReportSummaryModel.mWeeklyBpModelList.Count() > 0)
				{
					BPWeeklyReportSummaryModel.mStartDateTime = startDateTimeInMillis;
					BPWeeklyReportSummaryModel.mEndDateTime = endDateTimeInMillis;
					BPWeeklyReportSummaryModel.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(BPWeeklyReportSummaryModel.mDisplayOrder, BPWeeklyReportSummaryModel);
					InsightReadController.BP_DISPLAY_ORDER = BPWeeklyReportSummaryModel.mDisplayOrder;
				}
			}
			if (HFHeartRateSummaryListString != null)
			{
				HeartRateSummaryModel WeeklyHRSummary = (HeartRateSummaryModel) getHeartRateSummaryModel(HFHeartRateSummaryListString);
				InsightReadController.HEART_RATE_DISPLAY_ORDER = 0;
				if (WeeklyHRSummary.mWeeklyHeartRateModelList.Count() > 0)
				{
					WeeklyHRSummary.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					WeeklyHRSummary.mStartDateTime = startDateTimeInMillis;
					WeeklyHRSummary.mEndDateTime = endDateTimeInMillis;
					modelIntWDObjectDictionary.AddItem(WeeklyHRSummary.mDisplayOrder, WeeklyHRSummary);
					InsightReadController.HEART_RATE_DISPLAY_ORDER = WeeklyHRSummary.mDisplayOrder;
				}	
			}

			// Medication goes through the BP medication parser, which reads MedSummary, and here
			// the card is kept on daily summaries alone.
			if (!HFMedicationSummaryListString.equalsIgnoreCase("null"))
			{
				WeeklyMedicationModel HFWeeklyMedicationModel = (WeeklyMedicationModel) getBPWeeklyMedicationModel(HFMedicationSummaryListString);
				InsightReadController.MED_DISPLAY_ORDER = 0;
				if (HFWeeklyMedicationModel.mMedicationSummaryModelList.Count() > 0)
				{
					HFWeeklyMedicationModel.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(HFWeeklyMedicationModel.mDisplayOrder, HFWeeklyMedicationModel);
					InsightReadController.MED_DISPLAY_ORDER = HFWeeklyMedicationModel.mDisplayOrder;
				}
			}

			if (HFFoodSummaryListString != null)
			{
				WeeklyFoodModel HFFoodSummary = (WeeklyFoodModel) getWeeklyFoodModel(HFFoodSummaryListString);
				InsightReadController.FOOD_DISPLAY_ORDER = 0;
				// Food is kept when MealCount is above zero.
				if (HFFoodSummary.mFoodCount > 0)
				{
					HFFoodSummary.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(HFFoodSummary.mDisplayOrder, HFFoodSummary);
					InsightReadController.FOOD_DISPLAY_ORDER = HFFoodSummary.mDisplayOrder;
				}	
			}
			WeeklyReportPropertiesModel weeklyReportPropertiesModel = new WeeklyReportPropertiesModel();
			weeklyReportPropertiesModel.mIsNoWeeklyReportData = jsonHFWeeklyReportObject.optBoolean("IsNoWeeklyReportData");
			weeklyReportPropertiesModel.mNoDataFeatureCard = jsonHFWeeklyReportObject.optInt("NoDataFeatureCard");
			weeklyReportPropertiesModel.mStartDateTimeInMillis = jsonHFWeeklyReportObject.optLong("StartDateTimeInMillis");
			weeklyReportPropertiesModel.mEndDateTimeInMillis = jsonHFWeeklyReportObject.optLong("EndDateTimeInMillis");
			// The properties model goes in after the cards, so their Count() + 1 numbering is not
			// shifted.
			modelIntWDObjectDictionary.AddItem(InsightReadController.PROPERTY_MODEL_DISPLAY_ORDER, weeklyReportPropertiesModel);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return modelIntWDObjectDictionary;
	}
	
	public static IIntWDObjectDictionary getDPPWeeklyReportDictionaryFromString(String jsonString)
	{
		// Builds the card dictionary in the fixed order weight, activity, food, sleep, medication,
		// BP, numbering each kept card as Count() + 1 at insertion and resetting each
		// display-order static just before its check.
		IIntWDObjectDictionary modelIntWDObjectDictionary = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.CreateIntWDObjectDictionary();
		JSONObject jsonDPPWeeklyReportObject;
		try
		{
			jsonDPPWeeklyReportObject = new JSONObject(jsonString);
			long startDateTimeInMillis = jsonDPPWeeklyReportObject.optLong("StartDateTimeInMillis");
			long endDateTimeInMillis = jsonDPPWeeklyReportObject.optLong("EndDateTimeInMillis");
			String BPSummaryListString = jsonDPPWeeklyReportObject.optString("BPReport");
			// Medication, activity and sleep come from the BP-prefixed keys, while food and weight
			// use FoodReport and WeightReport.
			String DPPMedicationSummaryListString = jsonDPPWeeklyReportObject.optString("BPMedReport");
			String DPPActivitySummaryListString = jsonDPPWeeklyReportObject.optString("BPActivityReport");
			String DPPSleepSummaryListString = jsonDPPWeeklyReportObject.optString("BPSleepReport");
			String DPPFoodSummaryListString = jsonDPPWeeklyReportObject.optString("FoodReport");
			String DPPWeightSummaryListString = jsonDPPWeeklyReportObject.optString("WeightReport");
			
			if (DPPWeightSummaryListString != null)
			{
				InsightReadController.WEIGHT_DISPLAY_ORDER = 0;
				WeightSummaryModel WeeklyWeightSummary = (WeightSummaryModel) getWeeklyWeightSummaryModel(DPPWeightSummaryListString);
				// Weight is kept when RecentWeight is above zero. A missing RecentWeight inside
				// WeightSummary gives NaN, and NaN > 0 is false, so the card is left out.
				if (WeeklyWeightSummary.mRecentWeightValue > 0)
				{
					WeeklyWeightSummary.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(WeeklyWeightSummary.mDisplayOrder, WeeklyWeightSummary);
					InsightReadController.WEIGHT_DISPLAY_ORDER = WeeklyWeightSummary.mDisplayOrder;
				}	
			}
			
			if (DPPActivitySummaryListString != null)
			{
				InsightReadController.ACTIVITY_DISPLAY_ORDER = 0;
				WeeklyActivityModel DPPWeeklyActivityModel = (WeeklyActivityModel) getBPWeeklyActivityModel(DPPActivitySummaryListString);
				// Activity is kept only when exercise entries exist; step entries alone do not
				// keep it here.
				if ((DPPWeeklyActivityModel.mActivitySummaryModel.mActivityTypeModelList != null && DPPWeeklyActivityModel.mActivitySummaryModel.mActivityTypeModelList.Count() > 0))
				{
					DPPWeeklyActivityModel.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(DPPWeeklyActivityModel.mDisplayOrder, DPPWeeklyActivityModel);
					InsightReadController.ACTIVITY_DISPLAY_ORDER = DPPWeeklyActivityModel.mDisplayOrder;
				}
			}
			
			if (DPPFoodSummaryListString != null)
			{
				InsightReadController.CARB_DISPLAY_ORDER = 0;
				IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
				WeeklyCarbModel DPPWeeklyFoodCarbSummary = (WeeklyCarbModel) getWeeklyFoodCarbModel(DPPFoodSummaryListString);
				// The food card is kept when any of the four average labels (calories, protein,
				// fat, carbs) is non-empty according to IsNullOrEmpty.
				if ((!stringService.IsNullOrEmpty(DPPWeeklyFoodCarbSummary.mCaloriesValueLabel))
						|| (!stringService.IsNullOrEmpty(DPPWeeklyFoodCarbSummary.mProteinValueLabel))
						|| (!stringService.IsNullOrEmpty(DPPWeeklyFoodCarbSummary.mFatValueLabel))
						|| (!stringService.IsNullOrEmpty(DPPWeeklyFoodCarbSummary.mCarbsValueLabel)))
				{
					DPPWeeklyFoodCarbSummary.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(DPPWeeklyFoodCarbSummary.mDisplayOrder, DPPWeeklyFoodCarbSummary);
					InsightReadController.CARB_DISPLAY_ORDER = DPPWeeklyFoodCarbSummary.mDisplayOrder;
				}
			}
			
			if (DPPSleepSummaryListString != null)
			{
				InsightReadController.SLEEP_DISPLAY_ORDER = 0;
				WeeklySleepModel weeklySleepModel = (WeeklySleepModel) getBPWeeklySleepModel(DPPSleepSummaryListString);
				if (weeklySleepModel.mSummaryModelList.Count() > 0)
				{
					weeklySleepModel.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(weeklySleepModel.mDisplayOrder, weeklySleepModel);
					InsightReadController.SLEEP_DISPLAY_ORDER = weeklySleepModel.mDisplayOrder;
				}
			}
			
			
			if (!DPPMedicationSummaryListString.equalsIgnoreCase("null"))
			{
				WeeklyMedicationModel DPPWeeklyMedicationModel = (WeeklyMedicationModel) getBPWeeklyMedicationModel(DPPMedicationSummaryListString);
				InsightReadController.MED_DISPLAY_ORDER = 0;
				// Both lists are checked for null before they are counted.
				if ((DPPWeeklyMedicationModel.mMedicationSummaryModelList != null && DPPWeeklyMedicationModel.mMedicationSummaryModelList.Count() > 0) || 
				    (DPPWeeklyMedicationModel.mFastActingInsulinList != null && DPPWeeklyMedicationModel.mFastActingInsulinList.Count() > 0) )
				{
					DPPWeeklyMedicationModel.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(DPPWeeklyMedicationModel.mDisplayOrder, DPPWeeklyMedicationModel);
					InsightReadController.MED_DISPLAY_ORDER = DPPWeeklyMedicationModel.mDisplayOrder;
				}
			}

			// BP comes last in this layout, after medication.
			if (BPSummaryListString != null)
			{
				BPSummaryModel BPWeeklyReportSummaryModel = (BPSummaryModel) getBPSummaryModel(BPSummaryListString);
				InsightReadController.BP_DISPLAY_ORDER = 0;
				if (BPWeeklyReportSummaryModel.mWeeklyBpModelList.Count() > 0)
				{
					BPWeeklyReportSummaryModel.mStartDateTime = startDateTimeInMillis;
					BPWeeklyReportSummaryModel.mEndDateTime = endDateTimeInMillis;
					BPWeeklyReportSummaryModel.mDisplayOrder = (short) (modelIntWDObjectDictionary.Count() + 1);
					modelIntWDObjectDictionary.AddItem(BPWeeklyReportSummaryModel.mDisplayOrder, BPWeeklyReportSummaryModel);
					InsightReadController.BP_DISPLAY_ORDER = BPWeeklyReportSummaryModel.mDisplayOrder;
				}
			}

			WeeklyReportPropertiesModel weeklyReportPropertiesModel = new WeeklyReportPropertiesModel();
			weeklyReportPropertiesModel.mIsNoWeeklyReportData = jsonDPPWeeklyReportObject.optBoolean("IsNoWeeklyReportData");
			weeklyReportPropertiesModel.mNoDataFeatureCard = jsonDPPWeeklyReportObject.optInt("NoDataFeatureCard");
			weeklyReportPropertiesModel.mStartDateTimeInMillis = jsonDPPWeeklyReportObject.optLong("StartDateTimeInMillis");
			weeklyReportPropertiesModel.mEndDateTimeInMillis = jsonDPPWeeklyReportObject.optLong("EndDateTimeInMillis");
			modelIntWDObjectDictionary.AddItem(InsightReadController.PROPERTY_MODEL_DISPLAY_ORDER, weeklyReportPropertiesModel);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return modelIntWDObjectDictionary;
	}
	

	/**
	 * This method parses the Weekly Report JSON containing Weekly Report BP summary and initializes the BPSummaryModel with corresponding values
	 * 
	 * @param bpSummaryJsonString
	 */
	private static IWDObject getBPSummaryModel(String bpSummaryJsonString)
	{
		BPSummaryModel BPWeeklyReportSummaryModel = new BPSummaryModel();
		JSONObject jsonBPWeeklyReportResponse;
		try
		{
			jsonBPWeeklyReportResponse = new JSONObject(bpSummaryJsonString);

			BPWeeklyReportSummaryModel.mDisplayOrder = (short) (jsonBPWeeklyReportResponse.optInt("DisplayOrder"));
			BPWeeklyReportSummaryModel.mNoOfReadings = jsonBPWeeklyReportResponse.optInt("TotalBPCount");
			BPWeeklyReportSummaryModel.mBPWeeklyReportMessage = jsonBPWeeklyReportResponse.optString("BPMessage");
			BPWeeklyReportSummaryModel.mInTargetPercentage = jsonBPWeeklyReportResponse.optInt("IntargetBPPercentage");
			BPWeeklyReportSummaryModel.mBPTarget = jsonBPWeeklyReportResponse.optInt("BPTarget");
			BPWeeklyReportSummaryModel.mWeeklyBpModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			// BPData must be an array, because it is read without a null check.
			JSONArray bpSummaryArray = jsonBPWeeklyReportResponse.optJSONArray("BPData");
			for (int i = 0; i < bpSummaryArray.length(); i++)
			{
				// getJSONObject throws JSONException for a non-object entry, which stops the loop;
				// the same entry is then read again through optJSONObject to build the model.
				JSONObject bpObject = bpSummaryArray.getJSONObject(i);
				// mZoneId is overwritten on every entry, so it ends with the last entry's BPZone:
				// zones 1, 3, 2 leave 2.
				BPWeeklyReportSummaryModel.mZoneId = bpObject.optInt("BPZone");
				WeeklyBPModel weeklyBPModel = getWeeklyBPModel(bpSummaryArray.optJSONObject(i));
				BPWeeklyReportSummaryModel.mWeeklyBpModelList.AddItem(weeklyBPModel);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return BPWeeklyReportSummaryModel;
	}

	/**
	 * This method parses the Weekly Report JSON containing Weekly Report Fruits And Veg model and initializes the FruitsAndVegSummaryModel with
	 * corresponding values
	 * 
	 * @param BPFruitsAndVegSummaryListString
	 * @return FruitsAndVegSummaryModel
	 */
	public static IWDObject getBPWeeklyFruitsAndVegModel(String BPFruitsAndVegSummaryListString)
	{
		// FruitPercentage and VegetablePercentage go into the average serving-size fields, and the
		// consumed-day counts decide in the caller whether the card is shown; missing counts are
		// 0.
		FruitsAndVegSummaryModel FruitsAndVegSummaryModel = new FruitsAndVegSummaryModel();
		JSONObject bpFruitsAndVegObject;
		try
		{
			bpFruitsAndVegObject = new JSONObject(BPFruitsAndVegSummaryListString);

			FruitsAndVegSummaryModel.mDisplayOrder = (short) (bpFruitsAndVegObject.optInt("DisplayOrder"));
			FruitsAndVegSummaryModel.mBPWeeklyReportMessage = bpFruitsAndVegObject.optString("FruitAndVegMessage");
			FruitsAndVegSummaryModel.mFruitsAverageServingSize = bpFruitsAndVegObject.optDouble("FruitPercentage");
			FruitsAndVegSummaryModel.mVegetablesAverageServingSize = bpFruitsAndVegObject.optDouble("VegetablePercentage");
			FruitsAndVegSummaryModel.mFruitConsumedDaysCount = bpFruitsAndVegObject.optInt("FruitConsumedDays");
			FruitsAndVegSummaryModel.mVegetableConsumedDaysCount = bpFruitsAndVegObject.optInt("VegConsumedDays");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return FruitsAndVegSummaryModel;
	}

	/**
	 * This method parses the Weekly Report JSON containing Weekly Report BP medication model and initializes the WeeklyMedicationModel with
	 * corresponding values
	 * 
	 * @param BPMedicationSummaryListString
	 */
	private static IWDObject getBPWeeklyMedicationModel(String BPMedicationSummaryListString)
	{
		// Reads the medication card for the BP, HF and DPP builders. It reads MedSummary rather
		// than Summary and builds no fast-acting or insight lists; a missing MedSummary leaves an
		// empty summary list.
		WeeklyMedicationModel bpWeeklyMedicationModel = new WeeklyMedicationModel();
		JSONObject bpMedicationObject;
		try
		{
			bpMedicationObject = new JSONObject(BPMedicationSummaryListString);

			bpWeeklyMedicationModel.mDisplayOrder = (short) (bpMedicationObject.optInt("DisplayOrder"));
			bpWeeklyMedicationModel.mBPWeeklyReportMessage = bpMedicationObject.optString("MedMessage");
			bpWeeklyMedicationModel.mPercentageForWeek = bpMedicationObject.optDouble("PercentageForWeek");
			JSONArray bpMedicationArray = bpMedicationObject.optJSONArray("MedSummary");
			bpWeeklyMedicationModel.mMedicationSummaryModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			for (int i = 0; (bpMedicationArray != null) && i < bpMedicationArray.length(); i++)
			{
				JSONObject jsonSummaryResultObject = bpMedicationArray.optJSONObject(i);
				MedicationSummaryModel medicationSummaryModel = new MedicationSummaryModel();
				medicationSummaryModel.mObservationDateTime = jsonSummaryResultObject.optLong("ObservationDateTime");
				medicationSummaryModel.mPercentage = jsonSummaryResultObject.optInt("Percentage");
				medicationSummaryModel.mDayOfTheWeek = jsonSummaryResultObject.optString("DayOfTheWeek");
				bpWeeklyMedicationModel.mMedicationSummaryModelList.AddItem(medicationSummaryModel);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return bpWeeklyMedicationModel;
	}

	/**
	 * This method parses the Weekly Report JSON containing Weekly Report BP Activity model and initializes the WeeklyActivityModel with corresponding
	 * values
	 * 
	 * @param BPActivitySummaryListString
	 */
	public static IWDObject getBPWeeklyActivityModel(String BPActivitySummaryListString)
	{
		// A reduced form of getWeeklyActivityModel covering steps and exercises only, with no
		// insights and no header or footer messages. ActivitySummary must be present, since it is
		// dereferenced without a null check.
		WeeklyActivityModel bpWeeklyActivityModel = new WeeklyActivityModel();
		JSONObject bpActivityObject;
		try
		{
			bpActivityObject = new JSONObject(BPActivitySummaryListString);
			bpWeeklyActivityModel.mDisplayOrder = (short) (bpActivityObject.optInt("DisplayOrder"));
			bpWeeklyActivityModel.mBPWeeklyReportMessage = bpActivityObject.optString("ActivityMessage");
			JSONObject bpActivityObj = bpActivityObject.optJSONObject("ActivitySummary");

			ActivitySummaryModel activitySummaryModel = new ActivitySummaryModel();

			activitySummaryModel.mStepModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			JSONArray bpStepArray = bpActivityObj.optJSONArray("StepDetails");

			for (int i = 0; (bpStepArray != null) && i < bpStepArray.length(); i++)
			{
				JSONObject jsonScoreResultOject = bpStepArray.getJSONObject(i);
				ActivityStepModel activityStepModel = new ActivityStepModel();
				activityStepModel.mStepsCount = jsonScoreResultOject.optInt("NumberOfSteps");
				activityStepModel.mTimeZoneOffsetInMins = jsonScoreResultOject.optInt("TimezoneOffsetInMins");
				// As in getWeeklyActivityModel, the time zone id and observation time come from
				// the summary object and are shared by every step.
				activityStepModel.mOlsonId = bpActivityObj.optString("OlsonId");
				activityStepModel.mObservationDateTimeInMillis = bpActivityObj.optLong("ObservationDateTimeInMillis");

				activitySummaryModel.mStepModelList.AddItem(activityStepModel);
			}
			JSONArray bpExerciseArray = bpActivityObj.optJSONArray("ExerciseDetails");
			IWDObjectList tempactivityTypeModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			for (int i = 0; (bpExerciseArray != null) && i < bpExerciseArray.length(); i++)
			{
				ActivityTypeModel activityTypeModel = new ActivityTypeModel();
				JSONObject currjson = bpExerciseArray.getJSONObject(i);
				activityTypeModel.ActivityTypeId = currjson.optString("ActivityTypeId");
				activityTypeModel.mDuration = currjson.optInt("Duration");
				activityTypeModel.mObservationDateTimeInMillis = currjson.optLong("ObservationDateTimeInMillis");
				activityTypeModel.mTimezoneOffsetInMins = currjson.optInt("TimezoneOffsetInMins");
				// OlsonID is required; a missing one throws JSONException and ends the parse.
				activityTypeModel.mOlsonID = currjson.getString("OlsonID");
				tempactivityTypeModelList.AddItem(activityTypeModel);
			}

			// The summary model is attached only after both lists are built, so a failure above
			// leaves mActivitySummaryModel at the WeeklyActivityModel's initial value.
			bpWeeklyActivityModel.mActivitySummaryModel = activitySummaryModel;
			bpWeeklyActivityModel.mActivitySummaryModel.mActivityTypeModelList = tempactivityTypeModelList;

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return bpWeeklyActivityModel;
	}

	/**
	 * This method parses the Weekly Report JSON containing Weekly Report BP Sleep Model and initializes the WeeklySleepModel
	 * 
	 * @param jsonString
	 */
	private static IWDObject getBPWeeklySleepModel(String jsonString)
	{
		// Reads only the sleep summaries and SleepMessage; insights are not parsed. A missing
		// SleepSummary leaves an empty list.
		WeeklySleepModel bpWeeklySleepModel = new WeeklySleepModel();
		JSONObject bpSleepObject;
		try
		{
			bpSleepObject = new JSONObject(jsonString);
			bpWeeklySleepModel.mDisplayOrder = (short) (bpSleepObject.optInt("DisplayOrder"));
			bpWeeklySleepModel.mBPWeeklyReportMessage = bpSleepObject.optString("SleepMessage");
			JSONArray bpSleepArray = bpSleepObject.optJSONArray("SleepSummary");
			bpWeeklySleepModel.mSummaryModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

			for (int i = 0; (bpSleepArray != null) && i < bpSleepArray.length(); i++)
			{
				JSONObject currJsonSleepSummaryResultObject = bpSleepArray.getJSONObject(i);
				SleepSummaryModel sleepSummaryModel = new SleepSummaryModel();
				sleepSummaryModel.mStartDateTimeInMillis = currJsonSleepSummaryResultObject
						.optLong("StartDateTimeInMillis");
				sleepSummaryModel.mStartDateTimeTimeZoneOffsetInMin = currJsonSleepSummaryResultObject
						.optInt("StartDateTimeTimeZoneOffsetInMins");
				sleepSummaryModel.mStartDateTimeOlsonId = currJsonSleepSummaryResultObject.optString("StartDateTimeOlsonId");
				sleepSummaryModel.mEndDateTimeInMillis = currJsonSleepSummaryResultObject.optLong("EndDateTimeInMillis");
				sleepSummaryModel.mEndDateTimeTimeZoneOffsetInMin = currJsonSleepSummaryResultObject
						.optInt("EndDateTimeTimeZoneOffsetInMin");
				sleepSummaryModel.mEndDateTimeOlsonId = currJsonSleepSummaryResultObject.optString("EndDateTimeOlsonId");
				sleepSummaryModel.mObservationDateInMillis = currJsonSleepSummaryResultObject
						.optLong("ObservationDateInMillis");
				sleepSummaryModel.mTotalSleepHours = currJsonSleepSummaryResultObject.optDouble("TotalSleepHours");
				sleepSummaryModel.mDeepSleepHours = currJsonSleepSummaryResultObject.optDouble("DeepSleepHours");
				bpWeeklySleepModel.mSummaryModelList.AddItem(sleepSummaryModel);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return bpWeeklySleepModel;
	}
	
	private static IWDObject getWeeklyFoodCarbModel(String jsonString)
	{
		// Reads the food card as a WeeklyCarbModel. The message, goal and labels are set only when
		// FoodSummary is present; otherwise they keep their initial values, and the DPP builder's
		// non-empty check decides whether the card is shown.
		WeeklyCarbModel weeklyHFFoodModel = new WeeklyCarbModel();
		JSONObject bpFoodObject;
		try
		{
			bpFoodObject = new JSONObject(jsonString);
			weeklyHFFoodModel.mDisplayOrder = (short) (bpFoodObject.optInt("DisplayOrder"));
			JSONObject foodSummary = bpFoodObject.optJSONObject("FoodSummary");
			if (foodSummary != null)
			{
				weeklyHFFoodModel.mBPWeeklyReportMessage = bpFoodObject.optString("FoodMessage");
				weeklyHFFoodModel.mCalorieGoalValue = foodSummary.optInt("CaloriesGoal");
				// The averages are kept as text; optString turns a numeric value into its string
				// form and a missing key into an empty string.
				weeklyHFFoodModel.mCaloriesValueLabel = foodSummary.optString("AverageCalories");
				weeklyHFFoodModel.mProteinValueLabel = foodSummary.optString("AverageProtein");
				weeklyHFFoodModel.mFatValueLabel = foodSummary.optString("AverageFat");
				weeklyHFFoodModel.mCarbsValueLabel = foodSummary.optString("AverageCarbs");
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return weeklyHFFoodModel;
	}
	
	private static IWDObject getWeeklyWeightSummaryModel(String HFWeightSummaryListString)
	{
		// Reads the DPP weight card. Weight values are read only when WeightSummary is present,
		// and mWeeklyWeightModelList is set to a new empty list whenever parsing succeeds; the DPP
		// builder checks mRecentWeightValue rather than that list.
		WeightSummaryModel bpWeekWeightSummaryModel = new WeightSummaryModel();
		IWDObjectList bpWeekWeightModelObjectList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		JSONObject hfWeightObject;
		try
		{
			hfWeightObject = new JSONObject(HFWeightSummaryListString);

			bpWeekWeightSummaryModel.mDisplayOrder = (short) (hfWeightObject.optInt("DisplayOrder"));
			JSONObject hfWeightObj = hfWeightObject.optJSONObject("WeightSummary");
			if (hfWeightObj != null)
			{
				bpWeekWeightSummaryModel.mBPWeeklyReportMessage = hfWeightObject.optString("WeightMessage");
				bpWeekWeightSummaryModel.mWeightGoal = hfWeightObj.optString("WeightGoal");
				bpWeekWeightSummaryModel.mRecentWeightValue = hfWeightObj.optDouble("RecentWeight");
				bpWeekWeightSummaryModel.mPreviousWeekWeightValue = hfWeightObj.optDouble("PreviousWeight");
				bpWeekWeightSummaryModel.mStartingWeightValue = hfWeightObj.optDouble("StartWeight");
				// Entry dates are millisecond longs and offsets are ints; missing values become 0.
				bpWeekWeightSummaryModel.mPreviousWeekWeightEntryDate = hfWeightObj.optLong("PreviousWeightDateTimeInMillis");
				bpWeekWeightSummaryModel.mCurrentWeekWeightEntryDate = hfWeightObj.optLong("RecentWeightDateTimeInMillis");
				bpWeekWeightSummaryModel.mCurrentWeekWeightOffset = hfWeightObj.optInt("RecentWeightOffset");
				bpWeekWeightSummaryModel.mPreviousWeekWeightOffset = hfWeightObj.optInt("PreviousWeightOffset");
				bpWeekWeightSummaryModel.mCurrentWeekWeightOlsonId = hfWeightObj.optString("RecentWeightOlsonID");
				bpWeekWeightSummaryModel.mPreviousWeekWeightOlsonId = hfWeightObj.optString("PreviousWeightOlsonID");
			}
			bpWeekWeightSummaryModel.mWeeklyWeightModelList = bpWeekWeightModelObjectList;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return bpWeekWeightSummaryModel;
	}
	
	/**
	 * This method parses the Weekly Symptom Tracker model
	 * 
	 * @param jsonObject
	 * @return
	 */
	private static WeeklySymptomsModel getWeeklySymptomsModel(JSONObject jsonObject)
	{
		// Reads one symptom entry; the JSON ObservationDateTimeInMillis goes into the with-offset
		// field and Offset into the minutes field.
		WeeklySymptomsModel weeklySymptomsModel = new WeeklySymptomsModel();
		weeklySymptomsModel.mQuestionID = jsonObject.optInt("QuestionID");
		weeklySymptomsModel.mCategoryID = jsonObject.optInt("CategoryID");
		weeklySymptomsModel.mSeverityScoreID = jsonObject.optInt("SeverityScoreID");
		weeklySymptomsModel.mObservationDateTimeWithOffsetInMillis = jsonObject.optLong("ObservationDateTimeInMillis");
		weeklySymptomsModel.mTimeZoneOffsetInMins = jsonObject.optInt("Offset");
		weeklySymptomsModel.mOlsonId = jsonObject.optString("OlsonID");
		return weeklySymptomsModel;
	}
	
	private static IWDObject getSymptomTrackerSummaryModel(String symptomTrackerSummaryJsonString)
	{
		SymptomTrackerSummaryModel WeeklySymptomTrackerModel = new SymptomTrackerSummaryModel();
		JSONObject jsonSymptomTrackerWeeklyReportResponse;
		WeeklySymptomsModel weeklySymptomsModel;
		// SymptomTrackerData must be an array. Entries are collected into this local list, which
		// is attached to the model only after the loop completes.
		IWDObjectList bpSymptomTrackerModelObjectList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		try
		{
			jsonSymptomTrackerWeeklyReportResponse = new JSONObject(symptomTrackerSummaryJsonString);

			WeeklySymptomTrackerModel.mDisplayOrder = (short) (jsonSymptomTrackerWeeklyReportResponse.optInt("DisplayOrder"));
			WeeklySymptomTrackerModel.mBPWeeklyReportMessage = jsonSymptomTrackerWeeklyReportResponse.optString("Message");
			JSONArray symptomTrackerSummaryArray = jsonSymptomTrackerWeeklyReportResponse.optJSONArray("SymptomTrackerData");
			for (int i = 0; i < symptomTrackerSummaryArray.length(); i++)
			{
				// throws if the entry is not a JSON object
				symptomTrackerSummaryArray.getJSONObject(i);
				weeklySymptomsModel = getWeeklySymptomsModel(symptomTrackerSummaryArray.optJSONObject(i));
				bpSymptomTrackerModelObjectList.AddItem(weeklySymptomsModel);
				// mIsFliudPillAvialable becomes true as soon as any entry has CategoryID 8 and
				// stays true for the rest of the loop.
				if (weeklySymptomsModel.mCategoryID == 8)
				{
					if (!WeeklySymptomTrackerModel.mIsFliudPillAvialable)
					{
						WeeklySymptomTrackerModel.mIsFliudPillAvialable = true;
					}
				}
			}
			WeeklySymptomTrackerModel.mWeeklySymptomsModelList = bpSymptomTrackerModelObjectList;

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return WeeklySymptomTrackerModel;
	}
	
	private static WeeklyWeightModel getWeeklyWeightModel(JSONObject jsonObject)
	{
		// Reads one weight entry; Weight becomes NaN and IsRapidWeightGain false when missing.
		WeeklyWeightModel weeklyWeightModel = new WeeklyWeightModel();
		weeklyWeightModel.mWeight = jsonObject.optDouble("Weight");
		weeklyWeightModel.mIsRapidWeightGain = jsonObject.optBoolean("IsRapidWeightGain");
		weeklyWeightModel.mObservationDateTimeWithOffsetInMillis = jsonObject.optLong("ObservationDateTimeInMillis");
		weeklyWeightModel.mTimeZoneOffsetInMins = jsonObject.optInt("Offset");
		weeklyWeightModel.mOlsonId = jsonObject.optString("OlsonID");
		return weeklyWeightModel;
	}
	
	private static IWDObject getWeightSummaryModel(String hfWeightSummaryJsonString)
	{
		WeightSummaryModel WeeklyWeightModel = new WeightSummaryModel();
		JSONObject jsonWeightWeeklyReportResponse;
		WeeklyWeightModel weeklyWeightModel;
		// WeightData must be an array; as in the symptom parser, the list is attached after the
		// loop.
		IWDObjectList hfWeightModelObjectList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		try
		{
			jsonWeightWeeklyReportResponse = new JSONObject(hfWeightSummaryJsonString);

			WeeklyWeightModel.mDisplayOrder = (short) (jsonWeightWeeklyReportResponse.optInt("DisplayOrder"));
			WeeklyWeightModel.mBPWeeklyReportMessage = jsonWeightWeeklyReportResponse.optString("Message");
			JSONArray weeklyWeightSummaryArray = jsonWeightWeeklyReportResponse.optJSONArray("WeightData");
			for (int i = 0; i < weeklyWeightSummaryArray.length(); i++)
			{
				weeklyWeightModel = getWeeklyWeightModel(weeklyWeightSummaryArray.optJSONObject(i));
				hfWeightModelObjectList.AddItem(weeklyWeightModel);
			}
			WeeklyWeightModel.mWeeklyWeightModelList = hfWeightModelObjectList;

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return WeeklyWeightModel;
	}
	
	private static WeeklyHeartRateModel getWeeklyHeartRateModel(JSONObject jsonObject)
	{
		// Reads one heart-rate entry; HeartRate and HeartRateZone are ints, 0 when missing.
		WeeklyHeartRateModel WeeklyHeartRateModel = new WeeklyHeartRateModel();
		WeeklyHeartRateModel.mHeartRate = jsonObject.optInt("HeartRate");
		WeeklyHeartRateModel.mHeartRateZone = jsonObject.optInt("HeartRateZone");
		WeeklyHeartRateModel.mObservationDateTimeWithOffsetInMillis = jsonObject.optLong("ObservationDateTimeInMillis");
		WeeklyHeartRateModel.mTimeZoneOffsetInMins = jsonObject.optInt("Offset");
		WeeklyHeartRateModel.mOlsonId = jsonObject.optString("OlsonID");
		return WeeklyHeartRateModel;
	}
	
	private static IWDObject getHeartRateSummaryModel(String hfHeartRateSummaryJsonString)
	{
		HeartRateSummaryModel WeeklyHRModel = new HeartRateSummaryModel();
		JSONObject jsonHeartRateWeeklyReportResponse;
		WeeklyHeartRateModel weeklyHRModel;
		IWDObjectList hfHeartRateModelObjectList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		try
		{
			jsonHeartRateWeeklyReportResponse = new JSONObject(hfHeartRateSummaryJsonString);

			WeeklyHRModel.mDisplayOrder = (short) (jsonHeartRateWeeklyReportResponse.optInt("DisplayOrder"));
			WeeklyHRModel.mBPWeeklyReportMessage = jsonHeartRateWeeklyReportResponse.optString("Message");
			JSONArray weeklyHRSummaryArray = jsonHeartRateWeeklyReportResponse.optJSONArray("HeartRateData");
			// Heart-rate data is optional; when HeartRateData is absent the list is never assigned
			// and keeps the model's initial value.
			if (weeklyHRSummaryArray != null)
			{
				for (int i = 0; i < weeklyHRSummaryArray.length(); i++)
				{
					weeklyHRModel = getWeeklyHeartRateModel(weeklyHRSummaryArray.optJSONObject(i));
					hfHeartRateModelObjectList.AddItem(weeklyHRModel);
				}
				WeeklyHRModel.mWeeklyHeartRateModelList = hfHeartRateModelObjectList;
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return WeeklyHRModel;
	}
	
	private static IWDObject getWeeklyFoodModel(String jsonString)
	{
		// Reads the food card; MealCount decides in the HF builder whether the card is shown.
		WeeklyFoodModel weeklyFoodModel = new WeeklyFoodModel();
		JSONObject foodSummaryObject;
		try
		{
			foodSummaryObject = new JSONObject(jsonString);
			weeklyFoodModel.mDisplayOrder = (short) (foodSummaryObject.optInt("DisplayOrder"));
			weeklyFoodModel.mMessage =  foodSummaryObject.optString("Message");
			weeklyFoodModel.mFoodImageID = foodSummaryObject.optString("UserImageID");
			weeklyFoodModel.mGenricImageUrl = foodSummaryObject.optString("GenericImageName");
			weeklyFoodModel.mFoodID = foodSummaryObject.optString("FoodID");
			weeklyFoodModel.mFoodCount = foodSummaryObject.optInt("MealCount");
			// An image id or generic image name whose text equals null, ignoring case, is replaced
			// by an empty string, so the field holds an empty value rather than that text.
			if(weeklyFoodModel.mFoodImageID.equalsIgnoreCase("null")){
				weeklyFoodModel.mFoodImageID ="";
			}
			
			if(weeklyFoodModel.mGenricImageUrl.equalsIgnoreCase("null")){
				weeklyFoodModel.mGenricImageUrl="";
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return weeklyFoodModel;
	}
	
	public static AddressAutoCompleteModel getAutoCompleteAddressList(String searchResponse) 
	{
		// Four local lists collect the complete address, city, street and state of each
		// suggestion, index-aligned, and the model's fields are pointed at them.
		IStringList completeAddressList=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		IStringList streetNameList=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		IStringList cityNameList =MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		IStringList stateNameList=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		AddressAutoCompleteModel addressAutoCompleteModel = new AddressAutoCompleteModel();
		addressAutoCompleteModel.completeAddressList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		addressAutoCompleteModel.streetNamesList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		addressAutoCompleteModel.stateNamesList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		addressAutoCompleteModel.cityNamesList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		try
		{
			JSONArray jsonAddressAutoCompleteArray = new JSONObject(searchResponse).optJSONArray("suggestions");
			// A response without a suggestions array returns null rather than the model.
			if (jsonAddressAutoCompleteArray == null)
				return null;
			
			for (int i = 0; i < jsonAddressAutoCompleteArray.length(); i++)
			{
				JSONObject addressObject = jsonAddressAutoCompleteArray.getJSONObject(i);
				// text, city, state and street_line are all required; a missing one throws
				// JSONException, which ends the loop and keeps the suggestions already added.
				String completeAddress = addressObject.getString("text");
				String city = addressObject.getString("city");
				String state = addressObject.getString("state");
				String streetName = addressObject.getString("street_line");
				
				
				completeAddressList.AddItem(completeAddress);
				cityNameList.AddItem(city);
				streetNameList.AddItem(streetName);
				stateNameList.AddItem(state);
				
				// The model fields are reassigned to the same lists on every pass; with zero
				// suggestions they keep the empty lists created above.
				addressAutoCompleteModel.completeAddressList=completeAddressList;
				addressAutoCompleteModel.cityNamesList=cityNameList;
				addressAutoCompleteModel.streetNamesList=streetNameList;
				addressAutoCompleteModel.stateNamesList=stateNameList;
				
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		
		
		return addressAutoCompleteModel;
	}
	
	public static String GetZipCode(String jsonString)
	{
	   // Returns the zipcode of the last array element: [{components:{zipcode:"A"}},
	   // {components:{zipcode:"B"}}] gives "B". An empty array or a parse error returns null, and
	   // an element without zipcode yields an empty string.
	   String zipcode=null;
	   JSONArray jsonArrayObject;
		try
		{
			jsonArrayObject = new JSONArray(jsonString);
			for (int i = 0; i < jsonArrayObject.length(); i++)
			{
				JSONObject ComponentsObject = jsonArrayObject.optJSONObject(i);
				// Every element must have a components object; a missing one throws a
				// NullPointerException, which is not caught.
				zipcode = ComponentsObject.optJSONObject("components").optString("zipcode");	 
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return zipcode;
	}
	
	
	public static IWDObjectList GetDirectionsList(String jsonString)
	{
		// Builds one DirectionsEntryModel per array element, in order: stepID becomes Id and step
		// becomes Description, each empty when missing.
		IWDObjectList workoutStepList =MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		JSONArray jsonDirectionsArray;
		try
		{
			jsonDirectionsArray = new JSONArray(jsonString);
		
		    for (int i = 0; i < jsonDirectionsArray.length(); i++) {
		    	
		    	JSONObject directionsObject =jsonDirectionsArray.optJSONObject(i);
		    	DirectionsEntryModel direaction = new DirectionsEntryModel();
		    	direaction.Id = directionsObject.optString("stepID");
		    	direaction.Description = directionsObject.optString("step");
		    	workoutStepList.AddItem(direaction);
		    	
		    }
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		   
			return workoutStepList;

	}
	
	public static IWDObjectList GetIngredientsList(String jsonIngredientsRepsonse){
		// Builds RecipeIngredientsEntryModel items in array order. Entries without a name are
		// skipped; size and units default to empty strings when absent.
		IWDObjectList recipeIngredientList =MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		JSONArray jsonIngredientsArray;
		try
		{
			jsonIngredientsArray = new JSONArray(jsonIngredientsRepsonse);
			
		for (int j = 0; j < jsonIngredientsArray.length(); j++)
		{
			JSONObject ingredientsObject = jsonIngredientsArray.optJSONObject(j);
		    RecipeIngredientsEntryModel recipeIngredient =  new RecipeIngredientsEntryModel();
		    if(ingredientsObject.has("name")){
		    recipeIngredient.Name=ingredientsObject.optString("name");
		    recipeIngredient.Quantity=ingredientsObject.has("size")?ingredientsObject.optString("size"):"";
		    recipeIngredient.Unit=ingredientsObject.has("units")?ingredientsObject.optString("units"):"";
		    recipeIngredientList.AddItem(recipeIngredient);
		    }
		    
		 }
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return recipeIngredientList;
	}

}

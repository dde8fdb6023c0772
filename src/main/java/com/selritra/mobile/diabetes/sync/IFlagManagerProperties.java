/*
 * Defines string constants whose values equal their own names. One group is keyed per DTO with a
 * SyncDateTime suffix. The other is keyed per feedback unit with an AbsoluteCSSPath suffix. Fields
 * in an interface are implicitly public static final, so any implementer or caller reads them as
 * compile-time constants.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.framework.IWDObject;

public interface IFlagManagerProperties extends IWDObject
{
	/**
	 * Sync date-time keys follow the pattern Flag_<DTO name>_SyncDateTime. A new key should follow
	 * that pattern and keep its value unique, because two constants with the same value cannot be
	 * told apart by code that compares values.
	 */
	static final String	Flag_RewardsResponseDTO_SyncDateTime										= "Flag_RewardsResponseDTO_SyncDateTime";

	static final String	Flag_PatientRewardPointsDetailDTO_SyncDateTime							= "Flag_PatientRewardPointsDetailDTO_SyncDateTime";

	static final String	Flag_AppRatingRequestDTO_SyncDateTime									= "Flag_AppRatingRequestDTO_SyncDateTime";

	static final String	Flag_CGMELOGEntryDTO_SyncDateTime										= "Flag_CGMELOGEntryDTO_SyncDateTime";

	static final String	Flag_RecipeDTO_SyncDateTime												= "Flag_RecipeDTO_SyncDateTime";

	static final String	Flag_FoodItemDTO_SyncDateTime											= "Flag_FoodItemDTO_SyncDateTime";

	static final String	Flag_ELogWeightEntryDTO_SyncDateTime									= "Flag_ELogWeightEntryDTO_SyncDateTime";

	static final String	Flag_LearningLibraryResourcesDTO_SyncDateTime							= "Flag_LearningLibraryResourcesDTO_SyncDateTime";

	static final String	Flag_UsageDetailsDTO_SyncDateTime										= "Flag_UsageDetailsDTO_SyncDateTime";

	static final String	Flag_ELogBPEntryDTO_SyncDateTime										= "Flag_ELogBPEntryDTO_SyncDateTime";

	static final String	Flag_SymptomTrackerSyncDTO_SyncDateTime									= "Flag_SymptomTrackerSyncDTO_SyncDateTime";

	static final String	Flag_SymptomTrackerRequestDTO_SyncDateTime								= "Flag_SymptomTrackerRequestDTO_SyncDateTime";

	static final String	Flag_MealPlanEntryDTO_SyncDateTime										= "Flag_MealPlanEntryDTO_SyncDateTime";

	static final String	Flag_ConversationDTO_SyncDateTime										= "Flag_ConversationDTO_SyncDateTime";

	static final String	Flag_ReminderDTO_SyncDateTime											= "Flag_ReminderDTO_SyncDateTime";

	static final String	Flag_ELOGEntryDTO_SyncDateTime											= "Flag_ELOGEntryDTO_SyncDateTime";

	/**
	 * Absolute CSS path keys come in message and image pairs, one pair each for the plain, BP,
	 * Weight, Symptom and Activity feedback units. They follow the pattern Flag_<DTO
	 * name>_AbsoluteCSSPath.
	 */
	static final String	Flag_FeedbackMessageResponseUnitDTO_AbsoluteCSSPath						= "Flag_FeedbackMessageResponseUnitDTO_AbsoluteCSSPath";

	static final String	Flag_FeedbackImageResponseUnitDTO_AbsoluteCSSPath						= "Flag_FeedbackImageResponseUnitDTO_AbsoluteCSSPath";

	static final String	Flag_BPFeedbackMessageResponseUnitDTO_AbsoluteCSSPath					= "Flag_BPFeedbackMessageResponseUnitDTO_AbsoluteCSSPath";

	static final String	Flag_BPFeedbackImageResponseUnitDTO_AbsoluteCSSPath						= "Flag_BPFeedbackImageResponseUnitDTO_AbsoluteCSSPath";

	static final String	Flag_WeightFeedbackMessageResponseUnitDTO_AbsoluteCSSPath				= "Flag_WeightFeedbackMessageResponseUnitDTO_AbsoluteCSSPath";

	static final String	Flag_WeightFeedbackImageResponseUnitDTO_AbsoluteCSSPath					= "Flag_WeightFeedbackImageResponseUnitDTO_AbsoluteCSSPath";

	static final String	Flag_SymptomFeedbackMessageResponseUnitDTO_AbsoluteCSSPath				= "Flag_SymptomFeedbackMessageResponseUnitDTO_AbsoluteCSSPath";
	static final String	Flag_SymptomFeedbackImageResponseUnitDTO_AbsoluteCSSPath					= "Flag_SymptomFeedbackImageResponseUnitDTO_AbsoluteCSSPath";
	
	static final String	Flag_ActivityFeedbackMessageResponseUnitDTO_AbsoluteCSSPath				= "Flag_ActivityFeedbackMessageResponseUnitDTO_AbsoluteCSSPath";
	static final String	Flag_ActivityFeedbackImageResponseUnitDTO_AbsoluteCSSPath					= "Flag_ActivityFeedbackImageResponseUnitDTO_AbsoluteCSSPath";
	
}

/*
 * Static helpers that send fixed onboarding and resources analytics events through the analytics
 * service of the registered mobile platform factory. Each call passes an event name, an action
 * ("auto" or "click") and a category label. Every helper needs the factory to be set first;
 * otherwise the lookup returns null and the call throws.
 */
package com.selritra.mobile.core.analytics;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;

public class AnalyticsUtil {

    public static void logOnboardingMedInsulinEvent(boolean isInsulinAdded){
        // Only logged for patients whose disease type is 1

        if (DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().DiseaseType== 1){

            // The flag picks between the added and skipped event names; both are sent with action
            // auto.
            if (isInsulinAdded){
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetAnalytics().logEvent("OnBoarding_AddMedication_InsulinAdded","auto",
                        "On_Boarding");
            }else {
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetAnalytics().logEvent("OnBoarding_AddMedication_InsulinSkipped","auto",
                        "On_Boarding");
            }
        }
    }

    public static void logOnboardingMedSkipEvent(){
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetAnalytics().logEvent("OnBoarding_Add_Medication_Skipped","click",
                "On_Boarding");
    }

    /**
     * The recipe type is spliced into the event name, so "Vegan" yields
     * Resources_Healthy_Vegan_Recipes; a null type puts the text null there.
     */
    public static void logResourcesHealthyRecipesTypeEvent(String recipeType){
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetAnalytics().logEvent("Resources_Healthy_"+recipeType+"_Recipes","click",
                "Resources");
    }

    public static void logHealthyRecipesFilteredEvent(){
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetAnalytics().logEvent("Resources_Healthy_Recipes_Filter","click",
                "Resources");
    }
}

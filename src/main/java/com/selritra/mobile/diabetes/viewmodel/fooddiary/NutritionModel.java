/*
 * Holds one food's nutrient amounts as doubles, one field per nutrient. Units are not recorded
 * here, and any field left unset reads as 0.0.
 */
package com.selritra.mobile.diabetes.viewmodel.fooddiary;

public class NutritionModel {
    public double calories;
    public double protein;
    public double totalCarbs;
    public double totalFat;
    public double dietaryFiber;
    public double sugars;
    public double saturatedFat;
    public double polyunsaturatedFat;
    public double monounsaturatedFat;
    public double transFat;
    public double sodium;
    public double potassium;
    public double vitaminA;
    public double vitaminC;
    public double calcium;
    public double iron;
}

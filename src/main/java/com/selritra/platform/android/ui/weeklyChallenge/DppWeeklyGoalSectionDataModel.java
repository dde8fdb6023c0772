/*
 * Mutable holder for one section of the weekly goal screen. It stores int header values for the
 * title, icon and unit, a completed value, a goal type and the DPPWeeklyGoalModel. It also keeps
 * two lists of section items.
 */
package com.selritra.platform.android.ui.weeklyChallenge;

import com.selritra.mobile.diabetes.viewmodel.DPPWeeklyGoalModel;

import java.util.ArrayList;

public class DppWeeklyGoalSectionDataModel {
    private int headerTitle;
    private int headerIcon;
    private int headerUnit;
    private long completedValue;

 
    /**
     * This raw list is swapped wholesale by setAllItemInSection; the getter hands out the live
     * list, not a copy.
     */
    private ArrayList allItemInSection = new ArrayList();

    private DPPWeeklyGoalModel data;
    private ArrayList<DppWeeklyGoalSectionDataModel> dataList = new ArrayList<>();


    private GoalType goalType;


    public int getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(int headerTitle) {
        this.headerTitle = headerTitle;
    }

    public ArrayList getAllItemInSection() {
        return allItemInSection;
    }

    public void setAllItemInSection(ArrayList allItemInSection) {
        this.allItemInSection = allItemInSection;
    }

    public int getHeaderIcon() {
        return headerIcon;
    }

    public void setHeaderIcon(int headerIcon) {
        this.headerIcon = headerIcon;
    }

    public int getHeaderUnit() {
        return headerUnit;
    }

    public void setHeaderUnit(int headerUnit) {
        this.headerUnit = headerUnit;
    }

    public long getCompletedValue() {
        return completedValue;
    }

    public void setCompletedValue(long completedValue) {
        this.completedValue = completedValue;
    }

    public void setData(DPPWeeklyGoalModel data) {
        this.data = data;
    }

    public DPPWeeklyGoalModel getData() {
        return data;
    }

    public ArrayList getDataList() {
        return dataList;
    }

    /**
     * Despite the setter name, this appends to the list, so each call grows it and duplicates are
     * kept.
     */
    public void setDataList(DppWeeklyGoalSectionDataModel sectionDataModel) {
        dataList.add(sectionDataModel);
    }

    public void setGoalType(GoalType goalType) {
        this.goalType = goalType;
    }

    public GoalType getGoalType() {
        return goalType;
    }

    /**
     * The list adapter switches on these three values to pick which weekly list and dictionary to
     * read.
     */
    public enum GoalType{Food, Exercise, Weight}

}

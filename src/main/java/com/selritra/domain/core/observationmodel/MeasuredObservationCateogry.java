/*
 * Describes a category of measured values by an id, a label and a value Range.
 * MeasuredObservationType groups these categories, and MeasuredObservationValidator checks values
 * against them. Identity rests on categoryId alone, so two categories with the same id compare
 * equal even when their labels or ranges differ.
 */
package com.selritra.domain.core.observationmodel;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IRuntimeTypeIdentifier;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

/**
 * No constructor is declared, so a new category has id 0, a null label and a null range until the
 * setters run.
 */
public class MeasuredObservationCateogry extends CloneableEntity {
    public static final String CLASS_NAME = "MeasuredObservationCateogry";
    private int categoryId;
    private String label;
    private Range range;

    public int GetCategoryId()
    {
        return this.categoryId;
    }

    public void SetCategoryId(int categoryId)
    {
        this.categoryId = categoryId;
    }

    public String GetLabel()
    {
        return this.label;
    }

    public void SetLabel(String label)
    {
        this.label = label;
    }

    public Range GetRange()
    {
        return this.range;
    }

    public void SetRange(Range range)
    {
        this.range = range;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        MeasuredObservationCateogry observationCateogry = new MeasuredObservationCateogry();
        observationCateogry.categoryId = this.categoryId;
        observationCateogry.label = this.label;
        // The Range object is shared, not copied. Because Range has public fields, changing
        // minValue on the clone's range also changes this category's range.
        observationCateogry.range = this.range;
        return observationCateogry;
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        boolean areSame = false;
        IRuntimeTypeIdentifier iRuntimeTypeIdentifier = PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification();
        // A category never equals an entity of another runtime class, even one with the same id.
        if (iRuntimeTypeIdentifier.CompareTypes(this, entity)) {
            areSame = CompareCategoryIds((MeasuredObservationCateogry) entity, this);
        }
        return areSame;
    }

    private boolean CompareCategoryIds(MeasuredObservationCateogry cateogry1, MeasuredObservationCateogry cateogry2) {
        boolean areSame = false;
        // Label and range take no part: ids 3 and 3 match, while 3 and 4 do not.
        if (cateogry1.categoryId == cateogry2.categoryId) {
            areSame = true;
        }
        return areSame;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}

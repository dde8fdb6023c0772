/*
 * Labels an observation with a numeric id and free text, which are checked at construction. Id 0
 * marks a text-only tag that must carry non-empty text; positive ids need no text, and negative
 * ids are rejected. Equality and cloning follow the same split: the id decides, and text matters
 * only for id 0.
 */
package com.selritra.domain.core.observationmodel;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IRuntimeTypeIdentifier;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;

public class Tag extends CloneableEntity
{
    public static final String CLASS_NAME = "Tag";
    private int tagId;
    private String tagText;

    /**
     * The setters do not re-run Validate, so only construction and cloning enforce the id and text
     * rules.
     */
    public Tag(int tagId, String tagText) throws InvalidDataException
    {
        this.tagId = tagId;
        this.tagText = tagText;
        Validate();
    }

    public int GetTagId()
    {
        return this.tagId;
    }

    public void SetTagId(int tagId)
    {
        this.tagId = tagId;
    }

    public String GetTagText()
    {
        return this.tagText;
    }

    public void SetTagText(String tagText)
    {
        this.tagText = tagText;
    }

    private boolean Validate() throws InvalidDataException
    {
        // Negative tag ids are rejected; tag id 0 is allowed
        if ( this.tagId < 0 )
        {
            throw new InvalidDataException();
        }

        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        // Positive ids skip the text check, so Tag(4, null) is accepted while Tag(0, null) throws
        // InvalidDataException.
        if (this.tagId == 0)
        {
            if (stringService.IsNullOrEmpty(tagText))
            {
                throw new InvalidDataException();
            }
        }
        return true;
    }

    @Override
    public boolean CompareEntity(Entity entity)
    {
        boolean areEqual = true;
        IRuntimeTypeIdentifier runtimeTypeIdentifer = PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification();
        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        if (!runtimeTypeIdentifer.CompareTypes(this, entity))
        {
            areEqual = false;
        }
        else
        {
            Tag tag1 = (Tag)entity;

            // Tag(5, a) equals Tag(5, b), but Tag(0, a) and Tag(0, b) differ; text matching goes
            // through IStringService.IsEqual.
            if (tag1.tagId != this.tagId || (this.tagId == 0 && this.tagId == 0 && !stringService.IsEqual(tag1.tagText, this.tagText)))
            {
                areEqual = false;
            }
        }
        return areEqual;
    }

    @Override
    public Entity DeepCloneEntity() throws InvalidDataException
    {
        // Goes through the constructor, so a tag whose id was set to -1 by SetTagId throws
        // InvalidDataException here.
        Entity entity = new Tag(this.tagId, this.tagText);
        return entity;
    }

    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }
}

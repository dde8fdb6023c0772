/*
 * Common base for displayable feedback messages: it holds title and description ids, a color code,
 * back and close button flags, and a back-link to the message that led here. Subclasses add their
 * children and link them by setting previousMessage, and their CompareEntity calls this one first.
 */
package com.selritra.domain.core.elog.feedback.messagefamily;

import com.selritra.framework.Entity;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;

public abstract class FeedBackMessage
          extends
             Message
{
   /**
    * Color code constants; colorCode starts at 0, which matches none of them until it is set.
    */
   public final static int COLOR_CODE_RED=1;
   public final static int COLOR_CODE_GREEN=2;
   public final static int COLOR_CODE_WHITE=3;
   public final static int COLOR_CODE_ORANGE=4;
   
   public final static int COLOR_CODE_NAVY_BLUE=5;

   //FEED-BACK-TITLE
   String titleId = null;   
   //FEED-BACK-COLOR-CODE
   int colorCode = 0;  
   //FEED-BACK-DESCRIPTION
   String descriptionId = null;
   
   /**
    * Back-link written by the parents' child setters; getParentMessage returns this same field.
    */
   Message previousMessage= null;
   boolean backButtonApplicable;
   boolean closeButtonApplicable;
    
   /**
    * The close button is on by default in both constructors; only the back button is chosen by the
    * caller.
    */
   protected FeedBackMessage( boolean backButtonApplicable )
   {
    this.backButtonApplicable = backButtonApplicable;
    this.closeButtonApplicable = true;
   }
   
   /**
    * Without an argument the back button is off.
    */
   protected FeedBackMessage( )
   {
    this.backButtonApplicable = false;
    this.closeButtonApplicable = true;
   }
   public Message GetPreviousMessage()
   {
    return this.previousMessage;
   }
   
   public void SetPreviousMessage(Message message)
   {
    this.previousMessage = message;
   }

    public String getMessageTitleId()
    {
     return this.titleId;
    }

    public void setMessageTitleId( String value )
    {
     this.titleId = value;
    }
    
    public int getColorCode()
    {
     return this.colorCode;
    }

    public void setColorCode( int value )
    {
     this.colorCode = value;
    }

    public String getMessageDescriptionId()
    {
     return this.descriptionId;
    }

    public void setMessageDescriptionId( String value )
    {
     this.descriptionId = value;
    }


    public Message getParentMessage()
    {
     return this.previousMessage;
    }

    public boolean getIsBackButtonApplicable()
    {
     return this.backButtonApplicable;    
    }
    
    public void setBackButtonApplicable( boolean value )
    {
     this.backButtonApplicable = value;    
    }
    
    public boolean getIsCloseButtonApplicable()
    {
     return this.closeButtonApplicable;    
    }
    
    public void setCloseButtonApplicable( boolean value )
    {
     this.closeButtonApplicable = value;    
    }

    /**
     * Checks identity, null and exact runtime type, then color code, description id, both button
     * flags and title id, with null ids equal only to null ids. previousMessage is left out, so
     * comparing a subtree never walks back up through the parent links.
     */
    @Override
    public boolean CompareEntity(Entity value)
    {
     IStringService stringService;
     FeedBackMessage compareTo;

     stringService=PlatformFactoryLocator.GetPlatformFactory().CreateStringService();

     if (value==this)
      return true;

     // Null is rejected before the type check, so subclasses that call super first get null
     // handled here.
     if (value==null)
      return false;
     if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this,value))
      return false;

     compareTo=(FeedBackMessage)value;

     if (this.colorCode!=compareTo.colorCode)
      return false;

     if (this.descriptionId==null)
     {
      if (compareTo.descriptionId!=null)
       return false;
     }
     else if (!stringService.IsEqual(this.descriptionId,compareTo.descriptionId))
      return false;    

     if (this.backButtonApplicable!=compareTo.backButtonApplicable)
      return false;    
     
     if (this.closeButtonApplicable!=compareTo.closeButtonApplicable)
      return false;
     if (this.titleId==null)
     {
      if (compareTo.titleId!=null)
       return false;
     }
     else if (!stringService.IsEqual(this.titleId,compareTo.titleId))
      return false;

     return true;
    }
}

/*
 * Sequence message carrying a video URL, which visitors receive through their video-sequence
 * handler.
 */
package com.selritra.domain.core.elog.feedback.messagefamily;

/**
 * <p>Sequence message that holds the URL of a video to play.</p>
 */
public class VideoSequenceMessage
          extends
             FeedBackSequenceMessage
{
    public static final String CLASS_NAME = "VideoSequenceMessage";

    /**
     * videoURL is not part of the inherited CompareEntity, so two messages that differ only in URL
     * compare equal.
     */
    String videoURL;
    
    public VideoSequenceMessage( boolean backButtonApplicable )
    {
     super( backButtonApplicable );
    }
    
    /**
     * The no-argument constructor leaves the back button off and the URL null.
     */
    public VideoSequenceMessage()
    {
    }

    public String getVideoURL()
    {
        return videoURL;
    }

    public void setVideoURL( String videoURL )
    {
        this.videoURL = videoURL;
    }
    
    @Override
    public void Accept( IFeedBackMessageVisitor visitor )
    {
     visitor.VisitVideoSequenceMessage( this );
    }

    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }

}

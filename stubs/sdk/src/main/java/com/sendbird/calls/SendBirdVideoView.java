// Stand-in for the calling SDK's public API (com.sendbird.calls): the view a call's video is drawn
// in. Video is a device's work, so this stand-in is a plain view that only shows it is there.
package com.sendbird.calls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SendBirdVideoView extends FrameLayout {
    public SendBirdVideoView(Context context) {
        super(context);
    }

    public SendBirdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

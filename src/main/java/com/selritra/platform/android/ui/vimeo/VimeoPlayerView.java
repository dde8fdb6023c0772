/*
 * Embeds the Vimeo web player in this WebView and relays its events to Java listeners. Nothing
 * plays until initialize runs: it turns on JavaScript, registers a Bridge under the name
 * VimeoBridge, and loads the HTML that page builds from options and the video id. The page's
 * script calls Bridge methods, and each one posts its work to the main thread, where it updates
 * playerState and calls every listener of that kind in the order added. play and pause work the
 * other way, running script against the page's player variable. onStateChanged ties the view to a
 * lifecycle owner.
 */
package com.selritra.platform.android.ui.vimeo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays a Vimeo video in a web view: the page holds the Vimeo player for the video id, and the
 * player's events come back through a JavaScript bridge to the ready, state and error listeners,
 * on the main thread. It follows the lifecycle of the screen it is observing: paused with it, and
 * destroyed with it.
 */
public class VimeoPlayerView extends WebView implements LifecycleEventObserver {

    /**
     * Serves as both the prefix of the iframe's video address and the base URL the generated page
     * is loaded under.
     */
    static final String PLAYER_URL = "https://player.vimeo.com/video/";

    /**
     * Read only by page, so changes after initialize do not reach a player that is already loaded.
     */
    public final VimeoOptions options = new VimeoOptions();
    /**
     * Stays UNKNOWN until the first ready or playback event. Init failures and errors never change
     * it.
     */
    private PlayerState playerState = PlayerState.UNKNOWN;
    /**
     * Lists are only iterated inside runnables posted to the main thread, in the order listeners
     * were added.
     */
    private final List<VimeoPlayerReadyListener> readyListeners = new ArrayList<>();
    private final List<VimeoPlayerStateListener> stateListeners = new ArrayList<>();
    private final List<VimeoPlayerErrorListener> errorListeners = new ArrayList<>();

    public VimeoPlayerView(Context context) {
        super(context);
    }

    public VimeoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the player for the video and starts listening to its events. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(int videoId) {
        // Both the page's script and the bridge calls need JavaScript.
        getSettings().setJavaScriptEnabled(true);
        // Lets autoplay=1 start playback without a tap on the page.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Registered before the page loads so the name VimeoBridge already exists when the page's
        // script runs. The name must match the one the script calls.
        addJavascriptInterface(new Bridge(), "VimeoBridge");
        // With the Vimeo player address as base URL, the inline page is treated as coming from
        // that origin rather than from an empty one.
        loadDataWithBaseURL(PLAYER_URL, page(videoId), "text/html", "utf-8", null);
    }

    String page(int videoId) {
        // The mask drops the alpha byte and %06x pads to six hex digits. For example, 0xFF1AB7EA
        // becomes "1ab7ea" and 0x0000FF becomes "0000ff". Locale.US keeps the digits ASCII.
        String color = String.format(Locale.US, "%06x", options.color & 0xFFFFFF);
        // Controls are on when the original controls are asked for or the menu option is off. For
        // example, originalControls false with menuOption true gives controls=0.
        String src = PLAYER_URL + videoId + "?autoplay=" + flag(options.autoPlay) + "&loop=" + flag(options.loop)
                + "&muted=" + flag(options.muted) + "&title=" + flag(options.title)
                + "&controls=" + flag(options.originalControls || !options.menuOption) + "&color=" + color;
        // The video id goes into onReady as a quoted string. An error without a method sends an
        // empty string, so the bridge never receives undefined.
        return "<html><body style='margin:0;background:#000'>"
                + "<iframe id='player' src='" + src + "' width='100%' height='100%' frameborder='0'"
                + (options.fullscreenOption ? " allowfullscreen" : "") + " allow='autoplay'></iframe>"
                + "<script src='https://player.vimeo.com/api/player.js'></script><script>"
                + "var player=new Vimeo.Player(document.getElementById('player'));"
                + "player.ready().then(function(){player.getDuration().then(function(d){VimeoBridge.onReady('" + videoId + "',d);});})"
                + ".catch(function(){VimeoBridge.onInitFailed();});"
                + "player.on('play',function(e){VimeoBridge.onPlaying(e.seconds);});"
                + "player.on('pause',function(e){VimeoBridge.onPaused(e.seconds);});"
                + "player.on('ended',function(e){VimeoBridge.onEnded(e.duration);});"
                + "player.on('error',function(e){VimeoBridge.onError(e.name,e.message,e.method||'');});"
                + "</script></body></html>";
    }

    private static int flag(boolean value) {
        return value ? 1 : 0;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void addReadyListener(VimeoPlayerReadyListener listener) {
        readyListeners.add(listener);
    }

    public void addStateListener(VimeoPlayerStateListener listener) {
        stateListeners.add(listener);
    }

    public void addErrorListener(VimeoPlayerErrorListener listener) {
        errorListeners.add(listener);
    }

    public void play() {
        evaluateJavascript("player.play();", null);
    }

    public void pause() {
        evaluateJavascript("player.pause();", null);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only pause and destroy are handled, so resuming the screen does not restart playback.
        if (event == Lifecycle.Event.ON_PAUSE) {
            pause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Unregisters before destroying so the lifecycle cannot call back into a destroyed
            // view.
            source.getLifecycle().removeObserver(this);
            destroy();
        }
    }

    /** The player's events, called from JavaScript off the main thread. */
    private final class Bridge {
        @JavascriptInterface
        public void onReady(final String vid, final float duration) {
            // Posting moves the state change and listener calls onto the main thread, so listeners
            // can touch views.
            post(() -> {
                playerState = PlayerState.READY;
                for (VimeoPlayerReadyListener listener : readyListeners) listener.onReady(vid, duration);
            });
        }

        @JavascriptInterface
        public void onInitFailed() {
            // playerState is left as it was, normally UNKNOWN.
            post(() -> {
                for (VimeoPlayerReadyListener listener : readyListeners) listener.onInitFailed();
            });
        }

        @JavascriptInterface
        public void onPlaying(final float current) {
            post(() -> {
                playerState = PlayerState.PLAYING;
                for (VimeoPlayerStateListener listener : stateListeners) listener.onPlaying(current);
            });
        }

        @JavascriptInterface
        public void onPaused(final float current) {
            post(() -> {
                playerState = PlayerState.PAUSED;
                for (VimeoPlayerStateListener listener : stateListeners) listener.onPaused(current);
            });
        }

        @JavascriptInterface
        public void onEnded(final float duration) {
            post(() -> {
                playerState = PlayerState.ENDED;
                for (VimeoPlayerStateListener listener : stateListeners) listener.onEnded(duration);
            });
        }

        @JavascriptInterface
        public void onError(final String name, final String message, final String method) {
            post(() -> {
                for (VimeoPlayerErrorListener listener : errorListeners) listener.onError(name, message, method);
            });
        }
    }
}

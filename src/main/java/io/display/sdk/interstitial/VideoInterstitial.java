/*
 * Playback is set up in loadAd, which builds the player and attaches listeners for ready, start
 * and completion. render then starts the download, fires the impression beacon and hands back the
 * player's view, so loadAd must run first. The cache callback chooses between the saved file and
 * the stream, and handleVideoEnd closes the screen.
 */
package io.display.sdk.interstitial;

import android.util.Log;
import android.view.View;

import io.display.sdk.ads.AdActivity;
import io.display.sdk.ads.VideoPlayer;
import io.display.sdk.ads.operations.AdOperation;

import org.json.JSONObject;

/**
 * The SDK's video interstitial: on the ad screen it caches the video from "video", then plays it
 * from "offset" milliseconds, or streams it when caching fails.
 */
public class VideoInterstitial extends BaseVideoAd {
    public final String videoUrl;
    public final int playbackOffset;
    public VideoPlayer.CompleteListener completeListener;
    public VideoPlayer.CompletionListenerItem readyListener;

    public VideoInterstitial(final String adId, final JSONObject props, final JSONObject extras) {
        super(adId, props, extras);
        videoUrl = props.optString("video");
        // A missing "offset" gives 0, so playback starts at the beginning.
        playbackOffset = props.optInt("offset", 0);
    }

    @Override
    public void loadAd() {
        video = new VideoPlayer();
        video.addListener(new OnReadyTask(this));
        video.addListener(new OnStartTask(this));
        video.addListener(new OnCompleteTask(this, videoUrl));
        video.setOption("showTimer", true);
        video.setOption("soundControl", true);
        video.setOption("autoStart", true);
        video.initialize(AppContext.get());
    }

    @Override
    protected void fireImpression() {
        sendBeacon(props.optString("imp"));
    }

    @Override
    protected View render(AdActivity activity) {
        final AdOperation operation = new AdOperation(AppContext.get(), videoUrl);
        // The operation is handed to its own callback so onSuccess can read the downloaded file's
        // URI.
        operation.start(new VideoCacheCallback(this, operation));
        // The impression is sent when the view is built, before playback starts.
        fireImpression();
        return video.getView();
    }

    void onVideoCached() {
        Log.i("io.display.sdk.ads", "video cached: " + videoUrl);
    }

    /** The video at url has ended: the ad screen closes. */
    void handleVideoEnd(final String url) {
        Log.i("io.display.sdk.ads", "video ended: " + url);
        // With no activity showing, nothing is closed.
        if (activity != null) {
            activity.setBackEnabled(true);
            activity.finish();
        }
    }
}

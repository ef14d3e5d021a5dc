/*
 * Cache callback for a VideoInterstitial's video. On success it notifies the owner, resets the
 * player and plays the cached file from playbackOffset; on fallback it streams from videoUrl
 * instead.
 */
package io.display.sdk.interstitial;

import android.net.Uri;

import io.display.sdk.ads.operations.AdOperation;

class VideoCacheCallback extends AdOperation.AdOperationCallback {
    final VideoInterstitial owner;
    final AdOperation parentTask;
    
    VideoCacheCallback(final VideoInterstitial owner, final AdOperation parentTask) {
        super();
        this.owner = owner;
        this.parentTask = parentTask;
    }
    
    @Override
    public void onSuccess() {
        owner.onVideoCached();
        // reset comes before play in both paths, so the player starts again from its reset state.
        owner.video.reset();
        owner.video.play(parentTask.getFileUri(), owner.playbackOffset);
    }

    @Override
    public void onFallback() {
        owner.video.reset();
        owner.video.play(Uri.parse(owner.videoUrl), owner.playbackOffset);
    }
}

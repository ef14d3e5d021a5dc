/*
 * Tests how the video interstitial caches, plays and ends its video. Every media source is 4000 ms
 * long and prepared at once, and each ad starts at an offset of 2000 ms. show() shows the ad and
 * builds the AdActivity from the intent it started. It then sleeps in real time and runs the main
 * looper until the player is Playing, and returns its MediaPlayer. The tests check the player's
 * source in the cached and the streaming case, and the order in which the ad's listeners are
 * called.
 */
package io.display.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;

import io.display.sdk.DisplaySdk;
import io.display.sdk.LoopbackServer;
import io.display.sdk.ads.operations.AdOperation;
import io.display.sdk.interstitial.VideoInterstitial;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoInterstitialTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private VideoInterstitial ad;
    private AdActivity screen;

    @Before
    public void setUp() {
        DisplaySdk.getInstance().init(app);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    private void create(String url) throws Exception {
        // The third argument is null, so no placement JSON is given.
        ad = new VideoInterstitial("video-ad", new JSONObject().put("video", url).put("offset", 2000), null);
        ad.loadAd();
    }

    /** Shows the ad and runs until its player plays. */
    private MediaPlayer show() throws Exception {
        ad.show(app);
        screen = Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Up to 100 passes of 20 ms real time, about two seconds, so work on other threads can
        // finish. The loop can end before Playing, and then the asserts that follow fail.
        for (int i = 0; i < 100 && ad.video.state != VideoPlayer.PlayerState.Playing; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return ad.video.mediaPlayerRef.get();
    }

    @Test
    public void playsTheCachedVideoFromItsOffset() throws Exception {
        try (LoopbackServer server = new LoopbackServer("video".getBytes())) {
            create(server.url("v.mp4"));
            MediaPlayer player = show();
            // Exactly one request: the video is fetched once.
            assertEquals(List.of("/v.mp4"), server.requests);
            // A new AdOperation for the same URL gives the cached file's URI, which has to be the
            // player's source.
            assertEquals(DataSource.toDataSource(app, new AdOperation(app, ad.videoUrl).getFileUri()),
                    shadowOf(player).getDataSource());
            // The player has moved to the 2000 ms offset.
            assertEquals(2000, player.getCurrentPosition());
            assertTrue(ShadowLog.getLogsForTag("io.display.sdk.ads").stream()
                    .anyMatch(l -> l.msg.equals("video cached: " + ad.videoUrl)));
        }
    }

    @Test
    public void streamsTheVideoWhenCachingFails() throws Exception {
        LoopbackServer closed = new LoopbackServer(new byte[0]);
        create(closed.url("v.mp4"));
        // The server is closed right after loadAd, and the player then plays the remote URL
        // directly.
        closed.close();
        MediaPlayer player = show();
        assertEquals(DataSource.toDataSource(app, Uri.parse(ad.videoUrl)), shadowOf(player).getDataSource());
        assertEquals(2000, player.getCurrentPosition());
    }

    @Test
    public void readyShownAndCompleteReachTheirListenersBeforeTheEnd() throws Exception {
        try (LoopbackServer server = new LoopbackServer("video".getBytes())) {
            create(server.url("v.mp4"));
            ad.adListener = new BaseAd.AdListener() {
                @Override
                public void onAdClick(BaseAd clicked) {
                }

                @Override
                public void onAdShown(BaseAd shown) {
                    heard.add("shown");
                }
            };
            ad.readyListener = new VideoPlayer.CompletionListenerItem() {
                @Override
                public void onReady() {
                    heard.add("ready");
                }
            };
            ad.completeListener = new VideoPlayer.CompleteListener() {
                @Override
                public void onComplete() {
                    heard.add("complete, finishing " + screen.isFinishing());
                }
            };
            show();
            for (int i = 0; i < 4; i++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            // The complete call comes before the screen finishes. Four seconds of looper time
            // covers more than the 2000 ms left after the offset, and by then the screen has
            // finished.
            assertEquals(List.of("shown", "ready", "complete, finishing false"), heard);
            assertTrue(screen.isFinishing());
        }
    }
}

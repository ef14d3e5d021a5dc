/*
 * Tests VideoPlayer's playback, controls, logged events and error handling, and MraidHtml's Open
 * Measurement reports. setUp turns on the timer, skipping after 1 s, the sound control and auto
 * start, then initialises the player. It records the start, ready and shown listener calls in
 * heard. play() registers an 8000 ms media source with a chosen preparation delay and plays it
 * from an offset. events() reads back the log lines with a given prefix, so a test can compare
 * logged events with listener calls.
 */
package io.display.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.adsession.AdSession;
import com.iab.omid.library.adsession.video.VideoEvents;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
public class VideoPlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Uri uri = Uri.parse("file:///video.mp4");
    private final List<String> heard = new ArrayList<>();
    private VideoPlayer player;

    @Before
    public void setUp() {
        player = new VideoPlayer();
        player.setOption("showTimer", true);
        player.setOption("skippable", true);
        // The skip button shows after one second of play.
        player.setOption("skipAfter", 1);
        player.setOption("soundControl", true);
        player.setOption("autoStart", true);
        player.initialize(app);
        player.addListener(new VideoPlayer.EventListener() {
            @Override
            public void onStart() {
                heard.add("start");
            }
        });
        player.addListener(new VideoPlayer.CompletionListenerItem() {
            @Override
            public void onReady() {
                heard.add("ready");
            }
        });
        player.addListener(new VideoPlayer.ShowListener() {
            @Override
            public void onShown() {
                heard.add("shown");
            }
        });
    }

    /** Plays an 8 second video from offset, prepared after preparationDelay (-1: never). */
    private void play(int offset, int preparationDelay) {
        // Media info is keyed by data source, so a later play() with the same uri replaces the
        // earlier preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri),
                new ShadowMediaPlayer.MediaInfo(8000, preparationDelay));
        player.play(uri, offset);
        // Runs what play posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    private static void idleSeconds(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Advances in one-second steps.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    private static List<String> events(String tag, String prefix) {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                // Strips the prefix, so video event: start becomes start.
                events.add(item.msg.substring(prefix.length()));
            }
        }
        return events;
    }

    private static List<String> events() {
        return events("io.display.sdk.player", "video event: ");
    }

    @Test
    public void playsFromOffsetWithControlsAndCountdown() {
        play(2000, 0);
        assertEquals(VideoPlayer.PlayerState.Playing, player.state);
        assertEquals(View.VISIBLE, player.countdownView.getVisibility());
        assertEquals(View.VISIBLE, player.soundControl.getVisibility());
        // One second past the 2000 ms offset, the position is 3 s and the countdown shows 8 − 3 =
        // 5 s. The skip button is shown after the skipAfter second.
        idleSeconds(1);
        assertEquals(View.VISIBLE, player.skipButton.getVisibility());
        assertEquals("Video will end in 5 seconds", player.countdownView.getText().toString());
        assertEquals(3, player.currentPosition);
        // getDuration is in seconds.
        assertEquals(8f, player.getDuration(), 0.001);
        // a second preparation, as after a resume in continuous mode, starts no second report
        player.mediaPlayerRef.get().pause();
        shadowOf(player.mediaPlayerRef.get()).invokePreparedListener();
        // The log still holds one start, and onStart was called once.
        assertEquals(List.of("start"), events());
        assertEquals(List.of("start"), heard);
    }

    @Test
    public void withoutAutoStartTheVideoWaitsPaused() {
        player.setOption("autoStart", false);
        play(0, 0);
        assertEquals(VideoPlayer.PlayerState.Paused, player.state);
        assertFalse(player.mediaPlayerRef.get().isPlaying());
    }

    @Test
    public void reportsQuartilesAndCompletion() {
        play(0, 0);
        // Ten seconds covers the whole 8 s video.
        idleSeconds(10);
        assertEquals(List.of("start", "firstQuartile", "midpoint", "thirdQuartile", "complete"), events());
        assertEquals(VideoPlayer.PlayerState.Stopped, player.state);
        // At the end, ready and shown follow start.
        assertEquals(List.of("start", "ready", "shown"), heard);
        // The countdown is cleared at the end.
        assertEquals("", player.countdownView.getText().toString());
    }

    @Test
    public void soundControlMutesAndUnmutes() {
        play(0, 0);
        player.soundControl.performClick();
        // The first click sets the volume to 0 and the second sets it back to 1; they are logged
        // as mute and unmute.
        assertEquals(0f, shadowOf(player.mediaPlayerRef.get()).getLeftVolume(), 0);
        assertEquals("Sound off", player.soundControl.getText().toString());
        player.soundControl.performClick();
        assertEquals(1f, shadowOf(player.mediaPlayerRef.get()).getLeftVolume(), 0);
        assertEquals("Sound on", player.soundControl.getText().toString());
        assertEquals(List.of("start", "mute", "unmute"), events());
    }

    @Test
    public void skipReportsAndRunsShowListeners() {
        play(0, 0);
        player.skipButton.performClick();
        assertEquals(List.of("start", "skip"), events());
        // A skip runs the show listeners but not the ready listener.
        assertEquals(List.of("start", "shown"), heard);
    }

    @Test
    public void screenOffPausesAndScreenOnResumes() {
        play(0, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(VideoPlayer.PlayerState.Paused, player.state);
        // The player resumes on USER_PRESENT.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertEquals(VideoPlayer.PlayerState.Playing, player.state);
        assertTrue(player.mediaPlayerRef.get().isPlaying());
    }

    @Test
    public void errorResetsAndTimeoutIsReported() {
        player.addListener(new VideoPlayer.ErrorListener() {
            @Override
            public void onError(int what, int extra, String message) {
                heard.add(message);
            }
        });
        player.addListener(new VideoPlayer.TimeoutListenerItem() {
            @Override
            public void onTimeout() {
                heard.add("timeout");
            }
        });
        // Preparation never completes. After 11 s the timeout listener runs, and no error message
        // is heard.
        play(0, -1);
        idleSeconds(11);
        assertEquals(List.of("timeout"), heard);

        // Registering a delay of 0 for the same source lets this second play prepare.
        play(0, 0);
        // Error 1 with extra -1004 sets hasError, puts the state back to Initializing and passes
        // the listener a message built from both codes.
        shadowOf(player.mediaPlayerRef.get()).invokeErrorListener(1, -1004);
        assertTrue(player.hasError);
        assertEquals(VideoPlayer.PlayerState.Initializing, player.state);
        assertEquals("MediaPlayer error 1, -1004", heard.get(heard.size() - 1));
    }

    @Test
    public void openMeasurementSessionsAndEvents() throws Exception {
        MraidHtml om = MraidHtml.getInstance();
        WebView webView = new WebView(app);
        // With no activation and no view, no session is made.
        assertNull(om.createDisplaySession(webView, null));
        om.activate(app);
        AdSession display = om.createDisplaySession(webView, new View(app));
        assertNotNull(display);
        // The script injected into the page contains omidStandIn.
        assertTrue(om.injectOmidScript("<html><head></head></html>").contains("omidStandIn"));

        JSONArray resources = new JSONArray()
                .put(new JSONObject().put("vendorKey", "v").put("url", "https://verify.example/v.js"))
                .put(new JSONObject().put("vendorKey", "w"));
        AdSession session = om.createVideoSession(new View(app), resources);
        // Only the entry with a url is logged as an added verification resource.
        assertEquals(1, events("io.display.sdk.ads", "OM adding verification resource").size());

        VideoEvents video = new VideoEvents(session);
        for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete",
                "pause", "resume", "skip", "mute", "unmute", "other"}) {
            om.reportVideoEvent(video, event, player);
        }
        // Eleven names give ten log lines. start carries two numbers, skip is logged as skipped,
        // mute and unmute are both logged as volumeChange 1.0, and other logs nothing.
        assertEquals(List.of("start 0.0 1.0", "firstQuartile", "midpoint", "thirdQuartile", "complete", "pause",
                "resume", "skipped", "volumeChange 1.0", "volumeChange 1.0"), events("OpenMeasurement", "video "));

        // A null session logs no impression, so only the second call counts.
        om.reportImpression(null);
        om.reportImpression(display);
        assertEquals(1, events("OpenMeasurement", "impression").size());
    }
}

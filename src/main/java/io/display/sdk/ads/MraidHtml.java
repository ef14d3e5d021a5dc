/*
 * Process-wide singleton that wraps the Open Measurement SDK. activate must run first; on success
 * it keeps the partner and the measurement script read from resources. Display sessions measure a
 * WebView and are started at once. Video sessions are native sessions built from verification
 * resources and are returned without being started. Impressions and video events are then reported
 * through the returned sessions. Until activation succeeds, both session factories return null.
 * getInstance creates the instance lazily, without locking.
 */
package io.display.sdk.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.Omid;
import com.iab.omid.library.ScriptInjector;
import com.iab.omid.library.adsession.AdEvents;
import com.iab.omid.library.adsession.AdSession;
import com.iab.omid.library.adsession.AdSessionConfiguration;
import com.iab.omid.library.adsession.AdSessionContext;
import com.iab.omid.library.adsession.Owner;
import com.iab.omid.library.adsession.Partner;
import com.iab.omid.library.adsession.VerificationScriptResource;
import com.iab.omid.library.adsession.video.VideoEvents;

import io.display.sdk.utils.Streams;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MraidHtml {

    /**
     * Created on the first getInstance call and then kept for the rest of the process.
     */
    private static MraidHtml instance = null;

    /**
     * True only after this instance activated the SDK successfully; if Omid was already active,
     * activate leaves this unchanged.
     */
    private boolean activated;

    /**
     * Measurement script text, loaded on successful activation and null before that.
     */
    private String omidScript;
    private Partner partner;

    private MraidHtml() {}

    public static MraidHtml getInstance() {

        if (instance == null) {
            instance = new MraidHtml();
        }

        return instance;
    }

    /**
     * Maps an event name to one OM video event call; for example, both 'mute' and 'unmute' end in
     * volumeChange with the player's current volume. Unknown names leave mapEvent at -1, which
     * matches no case, so nothing is reported.
     */
    public void reportVideoEvent(VideoEvents session, String event, VideoPlayer player) {

        // These codes route the first switch's event names to the second switch.
        final int EVENT_COMPLETE = 0;
        final int EVENT_PAUSE = 1;
        final int EVENT_RESUME = 2;
        final int EVENT_START = 3;
        final int EVENT_FIRST_QUARTILE = 4;
        final int EVENT_MIDPOINT = 5;
        final int EVENT_THIRD_QUARTILE = 6;
        final int EVENT_SKIP = 7;
        final int EVENT_VOLUME_CHANGE_MUTE = 8;
        final int EVENT_VOLUME_CHANGE_UNMUTE = 9;

        int mapEvent = -1;

        try {

            switch (event) {
                case "start":
                    mapEvent = EVENT_START;
                    break;
                case "complete":
                    mapEvent = EVENT_COMPLETE;
                    break;
                case "firstQuartile":
                    mapEvent = EVENT_FIRST_QUARTILE;
                    break;
                case "midpoint":
                    mapEvent = EVENT_MIDPOINT;
                    break;
                case "mute":
                    mapEvent = EVENT_VOLUME_CHANGE_MUTE;
                    break;
                case "thirdQuartile":
                    mapEvent = EVENT_THIRD_QUARTILE;
                    break;
                case "unmute":
                    mapEvent = EVENT_VOLUME_CHANGE_UNMUTE;
                    break;
                case "pause":
                    mapEvent = EVENT_PAUSE;
                    break;
                case "resume":
                    mapEvent = EVENT_RESUME;
                    break;
                case "skip":
                    mapEvent = EVENT_SKIP;
                    break;
            }

            switch (mapEvent) {
                case EVENT_COMPLETE:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'complete'");
                    session.complete();
                    break;
                case EVENT_PAUSE:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'pause'");
                    session.pause();
                    break;
                case EVENT_RESUME:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'resume'");
                    session.resume();
                    break;
                case EVENT_START:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'start' with volume " + player.getVolume());
                    // Duration and volume are read from the player at the moment start is
                    // reported.
                    session.start(player.getDuration(), player.getVolume());
                    break;
                case EVENT_FIRST_QUARTILE:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'firstQuartile'");
                    session.firstQuartile();
                    break;
                case EVENT_MIDPOINT:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'midpoint'");
                    session.midpoint();
                    break;
                case EVENT_THIRD_QUARTILE:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'thirdQuartile'");
                    session.thirdQuartile();
                    break;
                case EVENT_SKIP:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'skip'");
                    session.skipped();
                    break;
                case EVENT_VOLUME_CHANGE_MUTE:
                case EVENT_VOLUME_CHANGE_UNMUTE:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'volume change' with value " + player.getVolume());
                    session.volumeChange(player.getVolume());
                    break;
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the session is logged and the event is dropped.
            Log.e("io.display.sdk.ads", e.getLocalizedMessage());
        }
    }

    public void activate(Context context) {
        try {
            // Activation runs only while the SDK is not active yet. A failure leaves activated
            // false, and sessions then come back null.
            if (!Omid.isActive()) {
                // The SDK's own version and the application context are used, so activation is not
                // tied to an Activity.
                activated = Omid.activateWithOmidApiVersion(Omid.getVersion(), context.getApplicationContext());
                if (!activated) {
                    Log.e("io.display.sdk.ads", "Open Measurement SDK failed to activate");

                } else {

                    // The partner and the script are set only on success; injectOmidScript and
                    // both session factories depend on them.
                    partner = createPartner();
                    omidScript = loadOmidScript();
                }
            }
        } catch (IllegalArgumentException e) {
            // An invalid argument is printed, and activated keeps its previous value.
            e.printStackTrace();
        }
    }

    private String loadOmidScript() {
        InputStream scriptStream =
                this.getClass().getResourceAsStream("/scripts/omsdk-v1.js");
        // Decodes the stream as UTF-8 text.
        return Streams.readAsString(scriptStream, Charset.forName("UTF-8"));
    }

    private Partner createPartner() {
        return Partner.createPartner("SamplePartner", "2.0.0.10");
    }

    public AdSession createDisplaySession(WebView webView, View adView){

        AdSession session = null;
        // Without activation, no session is made and null is returned.
        if (!activated) {
            Log.i("io.display.sdk.ads", "Open Measurement SDK is not activated");
        } else {

            AdSessionContext context = createSessionContext(webView);

            // Impressions are owned natively and no video-events owner is given.
            AdSessionConfiguration configuration =
                    AdSessionConfiguration.createAdSessionConfiguration(Owner.NATIVE, null, false);

            session = AdSession.createAdSession(configuration, context);
            // The WebView is the measured view; a non-null adView is added as a friendly
            // obstruction so it is not counted as covering the ad.
            session.registerAdView(webView);

            if (adView != null)
                session.addFriendlyObstruction(adView);

            // This session is started here, whereas createVideoSession returns its session without
            // calling start.
            session.start();

            Log.i("io.display.sdk.ads", "OM session start");
        }


        return session;
    }

    private AdSessionContext createSessionContext(WebView webView) {
        return AdSessionContext.createHtmlAdSessionContext(partner, webView, "");
    }

    public String injectOmidScript(String original) {
        // Returns the HTML with the measurement script inserted; omidScript is null until
        // activation succeeds.
        return ScriptInjector.injectScriptContentIntoHtml(omidScript, original);
    }

    public AdSession createVideoSession(View adView, JSONArray resources) {

        AdSession session = null;
        if (!activated) {
            Log.i("io.display.sdk.ads", "Open Measurement SDK is not activated");
        } else {
            List<VerificationScriptResource> models = new ArrayList<>();
            // Each entry supplies vendorKey, url and params. An entry with a malformed or rejected
            // url is skipped, and the remaining entries are still added.
            for (int i = 0; i < resources.length(); i++) {

                try {

                    String vendor = resources.optJSONObject(i).optString("vendorKey");
                    URL url = new URL(resources.optJSONObject(i).optString("url"));
                    String params = resources.optJSONObject(i).optString("params");

                    models.add(VerificationScriptResource.createVerificationScriptResourceWithParameters(vendor, url, params));
                    Log.i("io.display.sdk.ads","OM adding verification resource - vendor:" + vendor + " url:" + url + " params" + params);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

            // If the configuration or context is rejected, the error is printed and session stays
            // null.
            try {

                // Both impressions and video events are owned natively, so they are recorded only
                // through reportImpression and reportVideoEvent.
                AdSessionConfiguration configuration =
                        AdSessionConfiguration.createAdSessionConfiguration(Owner.NATIVE, Owner.NATIVE, false);

                AdSessionContext context = AdSessionContext.createNativeAdSessionContext(partner, omidScript, models, "");

                session = AdSession.createAdSession(configuration, context);

                // adView is the measured view; start is not called, so the session is returned
                // unstarted.
                session.registerAdView(adView);

                Log.i("io.display.sdk.ads", "OM creating video ad session");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return session;
    }

    public void reportImpression(AdSession session) {

        // A null session, as returned when activation failed, is ignored.
        if (session != null) {
            try {
                // A new AdEvents object is made on each call; exceptions from creating it or from
                // reporting the impression are printed and ignored.
                AdEvents.createAdEvents(session).impressionOccurred();
                Log.i("io.display.sdk.ads", "OM impression");

            }  catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }
}

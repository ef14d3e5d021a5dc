package io.display.sdk.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.a.a.a.a.b.g;

import io.display.sdk.a.AdRequest2;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Single shared holder for measurement activation, partner and script. Sessions can only be built
 * after activate succeeds.
 */
public class MraidHtml {

    private static MraidHtml instance = null;

    private boolean activated;

    private String omidScript;
    private com.a.a.a.a.b.wL partner;

    private MraidHtml() {}

    public static MraidHtml getInstance() {

        if (instance == null) {
            instance = new MraidHtml();
        }

        return instance;
    }

    public void reportVideoEvent(com.a.a.a.a.b.a.Pw session, String event, VideoPlayer player) {

        // These codes only route the second switch, so they must stay in step with its numeric
        // case labels.
        int EVENT_COMPLETE = 0;
        int EVENT_PAUSE = 1;
        int EVENT_RESUME = 2;
        int EVENT_START = 3;
        int EVENT_FIRST_QUARTILE = 4;
        int EVENT_MIDPOINT = 5;
        int EVENT_THIRD_QUARTILE = 6;
        int EVENT_SKIP = 7;
        int EVENT_VOLUME_CHANGE_MUTE = 8;
        int EVENT_VOLUME_CHANGE_UNMUTE = 9;

        // An unknown event name leaves -1, and nothing is reported.
        int mapEvent = -1;

        try {

            // event must not be null. The NullPointerException from the switch is not caught here.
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
                case 0:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'complete'");
                    session.UK();
                    break;
                case 1:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'pause'");
                    session.wL();
                    break;
                case 2:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'resume'");
                    session.Gh();
                    break;
                case 3:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'start' with volume " + player.getVolume());
                    session.WZ(player.getDuration(), player.getVolume());
                    break;
                case 4:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'firstQuartile'");
                    session.WZ();
                    break;
                case 5:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'midpoint'");
                    session.Pw();
                    break;
                case 6:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'thirdQuartile'");
                    session.WU();
                    break;
                case 7:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'skip'");
                    session.Av();
                    break;
                case 8:
                // Mute and unmute both report the player's current volume, so the volume must
                // already reflect the change.
                case 9:
                    Log.i("io.display.sdk.ads", "OM triggering video event 'volume change' with value " + player.getVolume());
                    session.WZ(player.getVolume());
                    break;
            }
        } catch (IllegalStateException e) {
            // IllegalStateException from the session is logged and swallowed, so playback
            // continues.
            Log.e("io.display.sdk.ads", e.getLocalizedMessage());
        }
    }

    public void activate(Context context) {
        try {
            // Activation runs only when the guard call returns false. A failure leaves activated
            // false, and sessions then come back null.
            if (!com.a.a.a.a.WZ.Pw()) {
                // The application context is passed in place of the caller's context, which may be
                // an Activity.
                activated = com.a.a.a.a.WZ.WZ(com.a.a.a.a.WZ.WZ(), context.getApplicationContext());
                if (!activated) {
                    Log.e("io.display.sdk.ads", "Open Measurement SDK failed to activate");

                } else {

                    // Partner and script are loaded only after a successful activation and stay
                    // null otherwise.
                    partner = createPartner();
                    omidScript = loadOmidScript();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private String loadOmidScript() {
        // The script must be packaged at this classpath path. getResourceAsStream returns null
        // when it is absent.
        InputStream scriptStream =
                this.getClass().getResourceAsStream("/scripts/omsdk-v1.js");
        return AdRequest2.Streams.readAsString(scriptStream, Charset.forName("UTF-8"));
    }

    private com.a.a.a.a.b.wL createPartner() {
        return com.a.a.a.a.b.wL.WZ("SamplePartner", "2.0.0.10");
    }

    /**
     * Returns null when not activated, so callers must handle null.
     */
    public com.a.a.a.a.b.Pw createDisplaySession(WebView webView, View adView){

        com.a.a.a.a.b.Pw session = null;
        if (!activated) {
            Log.i("io.display.sdk.ads", "Open Measurement SDK is not activated");
        } else {

            com.a.a.a.a.b.UK context = createSessionContext(webView);

            com.a.a.a.a.b.WU configuration =
                    com.a.a.a.a.b.WU.WZ(g.NATIVE, null, false);

            session = com.a.a.a.a.b.Pw.WZ(configuration, context);
            // The web view and the optional ad view are registered before the final call on the
            // new session.
            session.WZ(webView);

            if (adView != null)
                session.Pw(adView);

            session.WZ();

            Log.i("io.display.sdk.ads", "OM session start");
        }


        return session;
    }

    private com.a.a.a.a.b.UK createSessionContext(WebView webView) {
        return com.a.a.a.a.b.UK.WZ(partner, webView, "");
    }

    /**
     * omidScript is null unless activate succeeded.
     */
    public String injectOmidScript(String original) {
        return com.a.a.a.a.Pw.WZ(omidScript, original);
    }

    /**
     * resources must not be null. Entries that fail to parse are skipped and the rest are kept.
     */
    public com.a.a.a.a.b.Pw createVideoSession(View adView, JSONArray resources) {

        com.a.a.a.a.b.Pw session = null;
        if (!activated) {
            Log.i("io.display.sdk.ads", "Open Measurement SDK is not activated");
        } else {
            List<com.a.a.a.a.b.Gh> models = new ArrayList<>();
            for (int i = 0; i < resources.length(); i++) {

                try {

                    // Each element must be a JSON object. For a non-object, optJSONObject returns
                    // null and the resulting NullPointerException is not caught. Missing keys read
                    // as "".
                    String vendor = resources.optJSONObject(i).optString("vendorKey");
                    // A missing "url" gives new URL(""), which throws MalformedURLException, so
                    // that entry is skipped.
                    URL url = new URL(resources.optJSONObject(i).optString("url"));
                    String params = resources.optJSONObject(i).optString("params");

                    models.add(com.a.a.a.a.b.Gh.WZ(vendor, url, params));
                    Log.i("io.display.sdk.ads","OM adding verification resource - vendor:" + vendor + " url:" + url + " params" + params);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

            try {

                com.a.a.a.a.b.WU configuration =
                        com.a.a.a.a.b.WU.WZ(g.NATIVE, g.NATIVE, false);

                com.a.a.a.a.b.UK context = com.a.a.a.a.b.UK.WZ(partner, omidScript, models, "");

                session = com.a.a.a.a.b.Pw.WZ(configuration, context);

                session.WZ(adView);

                Log.i("io.display.sdk.ads", "OM creating video ad session");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return session;
    }

    public void reportImpression(com.a.a.a.a.b.Pw session) {

        // A null session, as returned when not activated, is ignored.
        if (session != null) {
            try {
                com.a.a.a.a.b.WZ.WZ(session).WZ();
                Log.i("io.display.sdk.ads", "OM impression");

            }  catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }
}

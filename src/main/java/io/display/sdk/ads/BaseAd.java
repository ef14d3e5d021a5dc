package io.display.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import io.display.sdk.DisplaySdk;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ad of the SDK, built from its props, loaded, then shown on the ad screen.
 */
public abstract class BaseAd {
    private static BaseAd showing;

    public final String adId;
    public final String placementId;
    protected final JSONObject props;
    protected boolean showAfterLoad;
    public AdActivity activity;
    public AdListener adListener;

    public interface AdListener {
        void onAdClick(BaseAd ad);

        void onAdShown(BaseAd ad);
    }

    public BaseAd(String adId, JSONObject props, JSONObject extras) {
        this.adId = adId;
        this.props = props;
        placementId = extras != null ? extras.optString("placementId") : "";
    }

    public abstract void loadAd();

    protected abstract void fireImpression();

    /** Builds the ad's layout on the screen that shows it. */
    protected abstract View render(AdActivity activity);

    /** Shows the loaded ad on the ad screen. */
    public void show(Context context) {
        showAfterLoad = true;
        showing = this;
        Intent intent = new Intent(context, AdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static BaseAd takeShowing() {
        BaseAd ad = showing;
        showing = null;
        return ad;
    }

    /** Requests the tracking url on a thread of its own; an empty url is skipped. */
    public void sendBeacon(final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    Log.e("io.display.sdk.ads", "beacon failed: " + url + ": " + e);
                }
            }
        }, "beacon").start();
    }

    public int getAdWidth() {
        return props.optInt("width", DisplaySdk.getInstance().deviceInfo.getScreenWidth());
    }

    public int getAdHeight() {
        return props.optInt("height", DisplaySdk.getInstance().deviceInfo.getScreenHeight());
    }
}

/*
 * Runs one third-party ad source through its load lifecycle. load checks the switch and unit id,
 * starts a one-shot Timer timeout, and runs requestAd and the subclass's loadInternal on the main
 * thread through LoadTask. The subclass then calls onAdLoaded or onLoadError. Each of these
 * cancels the timeout, sets the numeric state and forwards to loadCallback, which by default is a
 * LoadCallbackAdapter that passes results on to adListener. Impressions and clicks are reported at
 * most once per loaded ad, and destroy or a late result after a timeout goes through dispose,
 * which clears the per-load fields and hands the ad to releaseAd on the main thread.
 */
package com.daltarel.ads.thirdparty;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.ads.sdk.AdListener;
import com.ads.sdk.AdManager;
import com.ads.sdk.AdSource;
import com.ads.sdk.LoadCallback;
import com.ox.component.log.Logger;
import com.ox.component.utils.DebugUtils;
import com.ox.component.utils.thread.ThreadPool;
import com.daltarel.usertype.AdConfig;
import com.daltarel.ads.device.DeviceInfo;
import com.umeng.statistics.StatisticsUtils;

import java.util.List;
import java.util.Locale;
import java.util.Timer;

public abstract class AbstractThirdParty implements AdManager, AdSource {

    protected static final String TAG = "AbstractThirdParty";

    /**
     * 需要申请广告的标识
     */
    public String unitId;

    /**
     * 广告源名字
     */
    protected String adSourceId;
    /**
     * 广告位名
     */
    protected String placementId;
    /**
     * 是否开启某一广告
     */
    protected boolean switchEnabled = true;
    /**
     * 广告状态：1 加载中，2 加载失败，3 已加载，4 已展示，5 已点击，6 已关闭，7 加载超时，8 已销毁，9 dismissed
     */
    protected int state;
    /**
     * 广告加载完毕的回调
     */
    protected LoadCallback loadCallback;

    /**
     * 广告的加载时间，用于判断时效性
     */
    protected long loadTime = 0;

    /**
     * 第三方广告加载完毕的内容，各家广告源不同。
     */
    protected Object loadedAd;

    /**
     * 超时时间
     */
    protected long timeoutMillis = 60000L;

    /**
     * 广告加载超时 timer
     */
    private Timer timeoutTimer;

    /**
     * Guards that let handleImpression and handleClick report only the first event; both are reset
     * when an ad loads and in dispose.
     */
    private boolean impressed = false;
    private boolean clicked = false;

    protected AdListener adListener;
    /**
     * Source named to listeners and destroyed along with this one; load defaults it to this, and
     * destroy skips it when it is this, since calling destroy on it would recurse.
     */
    protected AdSource adProvider;

    /**
     * Evaluated once per instance at construction; it gates every debug log in this package.
     */
    protected boolean debug = DebugUtils.isDebug() || AdConfig.debugConfig.isEnabled();

    // 供同包的超时任务取消超时 timer
    static void cancelTimeoutOf(AbstractThirdParty thirdParty) {
        thirdParty.cancelTimeout();
    }

    public int getPriority() {
        // 需要优先级的 在子类覆写getPriority方法。
        return 0;
    }

    /**
     * Runs inline when already on the main looper, so a caller on the UI thread sees the effect
     * before returning; otherwise the action goes to ThreadPool.runOnUiThread.
     */
    protected void runOnMainThread(Runnable action) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run();
        } else {
            ThreadPool.runOnUiThread(action);
        }
    }

    /**
     * 检查是否有效，加载超过30分钟的广告认为时效性过期，令其重新申请广告。
     * 否则继续使用此广告
     */
    public boolean isValid() {
        boolean valid = false;
        if (loadedAd == null) {
            if (debug) {
                Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " is invalid: obj is null");
            }
        } else if (state == 8) {
            if (debug) {
                Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " destroyed");
            }
        } else {
            // 30分钟内都是有效广告
            long currentTimeMillis = System.currentTimeMillis();
            // getValidityMillis, 30 minutes unless a source overrides it. A loadTime of 0 (never
            // loaded or disposed) always fails. Uses wall-clock time, so clock changes shift expiry.
            valid = (currentTimeMillis - loadTime) < getValidityMillis();
            if (debug) {
                Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " isValid: " + valid);
            }
        }
        return valid;
    }

    /**
     * True only for an ad older than 20 minutes but younger than getValidityMillis: with the
     * default 30 minutes, an ad loaded 25 minutes ago gives true and one loaded 5 minutes ago
     * gives false; a validity of 20 minutes or less makes it always false.
     */
    public boolean isFresh() {
        boolean valid = false;
        if (loadedAd == null) {
            if (debug) {
                Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " is invalid: obj is null");
            }
        } else if (state == 8) {
            if (debug) {
                Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " destroyed");
            }
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            long internal = currentTimeMillis - loadTime;
            valid = internal > 20 * 60 * 1000L && internal < getValidityMillis();
            if (debug) {
                Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " isValidLast: " + valid);
            }
        }
        return valid;
    }

    /**
     * 子类复写此方法，定义广告有效期
     */
    protected long getValidityMillis() {
        // 30 * 60 * 1000 = 1,800,000 ms.
        return 30 * 60 * 1000L;
    }

    /**
     * 设置广告源开关
     */
    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }

    /**
     * With the debug config on, its per-source value overrides switchEnabled only when it is
     * exactly "true" or "false"; any other value, null included, falls back to switchEnabled.
     */
    protected boolean checkSwitch() {
        if (AdConfig.debugConfig.isEnabled()) {
            String adSource = AdConfig.debugConfig.getSwitch(getAdName());
            if (TextUtils.equals(adSource, "false")) {
                return false;
            } else if (TextUtils.equals(adSource, "true")) {
                return true;
            }
        }
        return switchEnabled;
    }

    /**
     * 检查配置开关
     */
    protected boolean isAllowedByConfig() {
        return AdConfig.debugConfig.isEnabled() ? AdConfig.debugConfig.isAllowed() : true;
    }

    /**
     * 释放内存 主线程直接释放，其它线程post runnable
     */
    private void dispose() {
        // The ad is captured before loadedAd is nulled so ReleaseTask still gets it when it runs
        // later. The instance can be loaded again afterwards, but adListener stays null until
        // setCallbacks or setAdListener is called again.
        final Object ad = loadedAd;
        runOnMainThread(new ReleaseTask(this, ad));
        state = 8;
        loadCallback = null;
        adListener = null;
        unitId = null;
        loadedAd = null;
        impressed = false;
        clicked = false;
        loadTime = 0;
        adProvider = null;
        cancelTimeout();
    }

    /**
     * Synchronized because TimeoutTimerTask calls it on the Timer thread while load and the result
     * callbacks call it from others.
     */
    private synchronized void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * Called on the main thread through ReleaseTask with the ad captured by dispose or a late
     * result from onAdLoaded; exceptions it throws are caught and logged there.
     */
    protected abstract void releaseAd(Object ad);


    @Override
    public void destroy() {
        if (debug) {
            Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " destory  " + unitId);
        }
        if (adProvider != null && adProvider != this) {
            adProvider.destroy();
            adProvider = null;
        }
        dispose();
    }

    public void setSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * An expired or missing ad destroys the whole source and returns null, so it must be loaded
     * again before reuse.
     */
    public Object getLoadedAd() {
        if (!isValid()) {
            destroy();
            return null;
        }
        return loadedAd;
    }

    public int getState() {
        return state;
    }

    @Override
    public void load(String unitId) {
        // These early failures go to onLoadError before state is set, so if the state was still 7
        // from a timeout the call disposes instead of reporting.
        if (!checkSwitch()) {
            onLoadError("no switch");
            return;
        }

        if (TextUtils.isEmpty(unitId)) {
            onLoadError("unit id is null");
            return;
        }

        state = 1;
        this.unitId = unitId;

        if (debug) {
            Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " load  "
                    + (this.unitId != null ? this.unitId : "null"));
        }

        // A callback from setCallbacks is kept; the default adapter is created only when none is
        // set.
        if (loadCallback == null) {
            loadCallback = new LoadCallbackAdapter(this);
        }

        if (adProvider == null) {
            adProvider = this;
        }

        // 开启超时程序
        if (timeoutMillis > 0) {
            // A failed schedule is ignored, leaving this load with no timeout. An earlier load's
            // timer is cancelled first.
            cancelTimeout();
            // The Timer's thread runs TimeoutTimerTask after timeoutMillis, 60000 by default;
            // timeoutMillis of 0 or less means no timeout.
            timeoutTimer = new Timer();
            try {
                timeoutTimer.schedule(new TimeoutTimerTask(this), timeoutMillis);
            } catch (Throwable ex) {
            }
        }

        runOnMainThread(new LoadTask(this));
    }

    /**
     * 加载广告的内部逻辑，由于各个广告源加载广告的调用方式不相同，子类需要实现此方法。
     */
    protected abstract void loadInternal();

    /**
     * Call before load so that load keeps these instead of filling in its defaults.
     */
    public void setCallbacks(AdSource adProvider, AdListener adListener, LoadCallback loadCallback) {
        this.adProvider = adProvider;
        this.loadCallback = loadCallback;
        this.adListener = adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Runs on the main thread from LoadTask just before loadInternal; only a listener that extends
     * EmptyAdListener receives onAdRequested.
     */
    protected void requestAd() {
        if (debug) {
            Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " request " + unitId);
        }
        // 统计
        reportEvent(unitId, "request");

        if (adListener != null && adListener instanceof EmptyAdListener) {
            ((EmptyAdListener) adListener).onAdRequested(this);
        }
    }


    /**
     * 此方法由子类广告源调用
     *
     * @param obj 加载到的广告对象
     */
    public void onAdLoaded(Object obj) {
        // The timeout already reported an error, or the source was destroyed, so a late result is
        // not delivered; the ad is released and the source disposed instead.
        if (state == 7 || state == 8) {
            // 加载已超时，要把生成的广告对象释放内存
            runOnMainThread(new ReleaseTask(this, obj));
            dispose();
        } else {
            // Resets the per-ad guards and stamps loadTime so isValid and isFresh measure age from
            // this fill.
            cancelTimeout();
            impressed = false;
            clicked = false;
            loadTime = System.currentTimeMillis();
            if (debug) {
                Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " loaded "
                        + obj.getClass().getName() + "   " + unitId);
            }

            // 统计
            reportEvent(unitId, "fill");
            // State and loadedAd are set before loadCallback runs, so a listener that calls
            // getLoadedAd from onAdLoaded sees a valid ad.
            state = 3;
            loadedAd = obj;
            if (loadCallback != null) {
                loadCallback.onLoaded(this);
            }
        }
    }

    /**
     * Once the state is 7 (timed out), any later error disposes silently; otherwise it stores
     * state 2, reports the error and passes the message on.
     */
    public void onLoadError(String error) {
        if (state == 7) {
            // 加载已超时
            dispose();
        } else {
            cancelTimeout();
            if (debug) {
                Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " load error ["
                        + error + "] " + unitId);
            }
            reportError(unitId, error);
            state = 2;
            if (loadCallback != null) {
                loadCallback.onError(error);
            }
        }
    }

    /**
     * onLoadError runs while the state is not yet 7, so the timeout is reported once as an
     * ordinary "time out" error; only then is 7 set, so a later onAdLoaded or onLoadError disposes
     * instead of reporting.
     */
    protected void onTimeout() {
        cancelTimeout();

        String error = "time out";
        onLoadError(error);
        state = 7;
    }

    public void handleClick() {
        if (clicked) {
            if (debug) {
                Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " has been click  " + unitId);
            }
            return;
        }

        if (debug) {
            Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " clicked  " + unitId);
        }

        // 统计
        reportEvent(unitId, "click");

        // An "expired" event is sent as well as "click" when the ad is past getValidityMillis; the
        // click still counts.
        if (!isValid()) {
            // 统计
            reportEvent(unitId, "expired");
        }

        state = 5;
        if (loadCallback != null) {
            loadCallback.onClick();
        }

        clicked = true;
    }

    /**
     * Synchronized so that two concurrent callers cannot both pass the impressed check and send
     * two show events.
     */
    public synchronized void handleImpression() {
        if (impressed) {
            if (debug) {
                Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " has been impression  " + unitId);
            }
            return;
        }

        if (debug) {
            Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " impression  " + unitId);
        }

        // 统计
        reportEvent(unitId, "show");

        state = 4;
        if (loadCallback != null) {
            loadCallback.onImpression();
        }

        impressed = true;
    }

    /**
     * Only this method sets state 9; close still acts afterwards because it checks only for 6 and
     * 8.
     */
    public void markDismissed() {
        state = 9;
    }

    public boolean isImpressed() {
        return impressed;
    }

    /**
     * Repeat calls after a close (6) or a destroy (8) do nothing; only an EmptyAdListener subclass
     * gets onAdClosed, with adProvider as the source.
     */
    public void close() {
        if (state != 6 && state != 8) {
            if (debug) {
                Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " close  " + unitId);
            }
            state = 6;
            if (adListener != null && adListener instanceof EmptyAdListener) {
                ((EmptyAdListener) adListener).onAdClosed(adProvider);
            }
        }
    }

    public final void registerViewForInteraction(View view, View secondaryView, List<View> clickableViews) {
        runOnMainThread(new RegisterViewsTask(this, view, secondaryView, clickableViews));
    }

    public final void unregisterViews() {
        // Captures the current ad now; the task unregisters that ad and then calls close, both on
        // the main thread.
        final Object ad = loadedAd;
        runOnMainThread(new UnregisterAndCloseTask(this, ad));
    }

    /**
     * Subclasses override this to bind views to their ad; it always runs on the main thread
     * through RegisterViewsTask, and this base version only logs.
     */
    protected void registerViewsInternal(View view, View secondaryView, List<View> clickableViews) {
        if (debug) {
            Logger.d(TAG, getAdName() + "<" + adSourceId + ">" + " registerViewForInteractionInternal  "
                    + unitId);
        }
    }

    protected void unregisterViewsInternal(Object ad) {
        if (debug) {
            Logger.d(TAG, getAdName() + "<" + adSourceId + ">"
                    + " unregisterViewForInteractionInternal  "
                    + unitId);
        }
    }

    /**
     * Sends alternating key/value pairs. For example, with adSourceId "7", getAdName "demo",
     * unitId "u1" and action "show", unitid is "7_demo_[u1]_show", adsource is "demo_show" and
     * scene_name_source is "7_demo_show"; a null unitId appears as "[null]".
     */
    public void reportEvent(String unitId, String eventAction) {
        String adSourceName = getAdName();
        String devicesType = DeviceInfo.getInstance().getDevicesType();
        int buyUserId = DeviceInfo.getInstance().getBuyUserId();
        StatisticsUtils.statisics("ad", "source",
                new String[] {
                        "unitid",
                        adSourceId + "_" + adSourceName + "_" + "[" + unitId + "]" + "_" + eventAction,
                        "adsource",
                        adSourceName + "_" + eventAction,
                        "scene_name_source",
                        adSourceId + "_" + adSourceName + "_" + eventAction,
                        "usertype",
                        String.valueOf(AdConfig.getInstance().getUserType()),
                        "buyuser",
                        String.format(Locale.ENGLISH, "%d_%s", Integer.valueOf(buyUserId), devicesType)
                });
    }

    public void reportError(String unitId, String errorM) {
        String adSourceName = getAdName();
        // A null or empty message becomes "error_null"; otherwise name "demo" with "time out"
        // gives "demo_time out".
        if (TextUtils.isEmpty(errorM)) {
            errorM = "error_null";
        }
        String devicesType = DeviceInfo.getInstance().getDevicesType();
        int buyUserId = DeviceInfo.getInstance().getBuyUserId();
        StatisticsUtils.statisics("ad", "source",
                new String[] {
                        "error",
                        adSourceName + "_" + errorM,
                        "usertype",
                        String.valueOf(AdConfig.getInstance().getUserType()),
                        "buyuser",
                        String.format(Locale.ENGLISH, "%d_%s", Integer.valueOf(buyUserId), devicesType)
                });
    }
}

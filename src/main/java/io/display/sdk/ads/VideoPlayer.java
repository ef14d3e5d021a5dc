/*
 * Wraps one MediaPlayer behind a FrameLayout of video surface, poster and three text controls. The
 * player is created on the first play(uri, offset) and kept in mediaPlayerRef. initialize builds
 * the views and stores the context that play later hands to setDataSource, so it must run first.
 * Each play installs fresh prepared, completion, error and info listener objects and starts a
 * timeout timer. setupPlayer then seeks to the offset and starts a one-second ticker on the main
 * thread that feeds progress listeners. State moves from Initializing to Playing and Paused, then
 * to Stopped, and reset returns it to Initializing.
 */
package io.display.sdk.ads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Native video player of the SDK: a MediaPlayer drawn on a surface, with a poster, a countdown,
 * a sound control and a skip button. Listeners hear its start, progress, end, errors and timeout.
 */
public class VideoPlayer {
    private static final String TAG = "io.display.sdk.player";
    /**
     * Passed twice to the timeout timer made on each play; setupPlayer, stop and reset cancel it
     * through cancelTimeout.
     */
    private static final long PLAYBACK_TIMEOUT_MILLIS = 10000L;
    /**
     * Progress is reported in whole seconds, so one tick a second matches that resolution.
     */
    private static final long TICK_MILLIS = 1000L;
    /** Events reported once a playback; the others are reported each time. */
    private static final Set<String> ONCE = new HashSet<>(Arrays.asList(
            "start", "firstQuartile", "midpoint", "thirdQuartile", "complete"));

    /**
     * Only play, pause, resume, stop and reset assign it in this class; the ticker reports
     * progress only in Playing and ends progress in Stopped.
     */
    public enum PlayerState {
        Initializing, Playing, Paused, Stopped
    }

    /**
     * The listener lists below hold these types, and this class only appends to them.
     */
    public abstract static class EventListener {
        public abstract void onStart();
    }

    public abstract static class ErrorListener {
        public abstract void onError(int what, int extra, String message);
    }

    public abstract static class ShowListener {
        public abstract void onShown();
    }

    public abstract static class CompletionListenerItem {
        public abstract void onReady();
    }

    public abstract static class CompleteListener {
        public abstract void onComplete();
    }

    public abstract static class TimeoutListenerItem {
        public abstract void onTimeout();
    }

    /** The poster over the video, and the view it hides. */
    public static class PosterHolder {
        ImageView posterView;
        View view;
    }

    /** Progress in whole seconds of the video, and its end. */
    public abstract class ProgressListener {
        public abstract void onProgress(int time);

        public abstract void onComplete();
    }

    /** The countdown, the sound control and the skip button, shown once playback starts. */
    class Controls {
        /**
         * Each control appears only when its boolean option is true. skipAfter is in seconds, so
         * skipAfter 1 shows the skip button 1000 ms later. Without skipAfter the delay is 0, and
         * the button shows on the next pass of the main loop. The int times 1000L product is a
         * long, so it cannot overflow.
         */
        void show() {
            if (isEnabled("showTimer")) {
                countdownView.setVisibility(View.VISIBLE);
            }
            if (isEnabled("soundControl")) {
                soundControl.setVisibility(View.VISIBLE);
            }
            if (isEnabled("skippable")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        skipButton.setVisibility(View.VISIBLE);
                    }
                }, intOptions.containsKey("skipAfter") ? intOptions.get("skipAfter") * 1000L : 0);
            }
        }
    }

    /**
     * Package-private, like the other fields up to skipButton, so other classes of this package
     * can read and write them.
     */
    PlayerState state = PlayerState.Initializing;
    final List<EventListener> eventListeners = new ArrayList<>();
    final List<ErrorListener> errorListeners = new ArrayList<>();
    final List<ShowListener> showListeners = new ArrayList<>();
    final List<CompletionListenerItem> completionListeners = new ArrayList<>();
    final List<CompleteListener> completeListeners = new ArrayList<>();
    final List<TimeoutListenerItem> timeoutListeners = new ArrayList<>();
    final List<ProgressListener> progressListeners = new ArrayList<>();
    /**
     * Empty until the first play(uri, offset); reset keeps the same MediaPlayer in it for reuse.
     */
    final AtomicReference<MediaPlayer> mediaPlayerRef = new AtomicReference<>();
    final Controls controls = new Controls();
    /**
     * getVolume reads this flag; change it through setMuted so the player's volume follows.
     */
    boolean muted;
    boolean hasError;
    /**
     * While true, isPlaybackActive answers false even in Playing.
     */
    boolean buffering;
    /**
     * In seconds; it stays 0.0 until applyDuration sets it.
     */
    double videoDuration;
    int currentPosition;
    SurfaceView videoView;
    TextView countdownView;
    TextView soundControl;
    TextView skipButton;

    /**
     * A name that was never set counts as false; see isEnabled.
     */
    private final Map<String, Boolean> options = new HashMap<>();
    /**
     * Only skipAfter is read from this map.
     */
    private final Map<String, Integer> intOptions = new HashMap<>();
    /**
     * Cleared on every play(uri, offset), so once-events can fire again on a replay.
     */
    private final Set<String> reported = new HashSet<>();
    /**
     * Bound to the main looper, so the ticker, the skip delay and the poster runnables all run on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PosterHolder posterHolder = new PosterHolder();
    private Context context;
    private FrameLayout view;
    /**
     * Registered by initialize; stop unregisters it and sets it to null, so a second stop skips
     * unregistering.
     */
    private ScreenStateReceiver screenStateReceiver;
    private PlaybackTimeoutTimer timeoutTimer;
    /**
     * Created only once, by the first applyDuration call.
     */
    private QuartileListener quartileListener;
    /**
     * Start position in milliseconds, applied by setupPlayer.
     */
    private int playbackOffset;
    /**
     * Guards completeProgress so progress listeners hear onComplete once per play.
     */
    private boolean progressCompleted;

    /**
     * Reschedules itself every TICK_MILLIS until no player exists or the state is Stopped. In
     * Initializing or Paused it keeps ticking but reports nothing. For example, position 2750 ms
     * reports 2. The list is copied so that a listener may add listeners during dispatch.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mediaPlayer = mediaPlayerRef.get();
            if (mediaPlayer == null) {
                return;
            }
            if (state == PlayerState.Stopped) {
                completeProgress();
                return;
            }
            if (state == PlayerState.Playing) {
                int time = mediaPlayer.getCurrentPosition() / 1000;
                for (ProgressListener listener : new ArrayList<>(progressListeners)) {
                    listener.onProgress(time);
                }
            }
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    /**
     * ArrayList keeps duplicates, so adding one listener twice registers it twice.
     */
    public void addListener(EventListener listener) {
        eventListeners.add(listener);
    }

    public void addListener(ErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addListener(ShowListener listener) {
        showListeners.add(listener);
    }

    public void addListener(CompletionListenerItem listener) {
        completionListeners.add(listener);
    }

    public void addListener(CompleteListener listener) {
        completeListeners.add(listener);
    }

    public void addListener(TimeoutListenerItem listener) {
        timeoutListeners.add(listener);
    }

    public void addListener(ProgressListener listener) {
        progressListeners.add(listener);
    }

    /**
     * Options must be set before initialize for showTimer to add the CountdownListener there;
     * Controls.show reads all three again later.
     */
    public void setOption(String name, boolean enabled) {
        options.put(name, enabled);
    }

    public void setOption(String name, int value) {
        intOptions.put(name, value);
    }

    public boolean isEnabled(String name) {
        Boolean enabled = options.get(name);
        return enabled != null && enabled;
    }

    /** Builds the player's views and starts listening to the screen. */
    public void initialize(Context context) {
        this.context = context;
        view = new FrameLayout(context);
        view.setOnClickListener(new EmptyClickListener(this));
        videoView = new SurfaceView(context);
        view.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The poster runnables get the video surface as the view that the poster covers.
        posterHolder.view = videoView;
        posterHolder.posterView = new ImageView(context);
        posterHolder.posterView.setVisibility(View.GONE);
        view.addView(posterHolder.posterView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        countdownView = control("", Gravity.BOTTOM | Gravity.START);
        soundControl = control("Sound on", Gravity.TOP | Gravity.START);
        soundControl.setOnClickListener(new MuteClickListener(this));
        skipButton = control("Skip", Gravity.TOP | Gravity.END);
        skipButton.setOnClickListener(new SkipClickListener(this));

        // PositionListener is added on every initialize; CountdownListener only when showTimer was
        // already enabled.
        addListener(new PositionListener(this));
        if (isEnabled("showTimer")) {
            addListener(new CountdownListener(this));
        }
        // Screen off, screen on and user unlock broadcasts reach the receiver until stop.
        screenStateReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenStateReceiver, filter);
    }

    /**
     * Uses the view field, so it only works after initialize has created the FrameLayout.
     */
    private TextView control(String text, int gravity) {
        TextView control = new TextView(context);
        control.setText(text);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(Color.DKGRAY);
        control.setVisibility(View.GONE);
        view.addView(control, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return control;
    }

    public View getView() {
        return view;
    }

    public void setBackground(ColorDrawable background) {
        view.setBackground(background);
    }

    /** Shows a poster over the video; null hides it and shows the video. */
    public void setPoster(ColorDrawable poster) {
        if (poster == null) {
            handler.post(new HidePosterRunnable(posterHolder));
            handler.post(new ShowViewRunnable(posterHolder));
        } else {
            posterHolder.posterView.setImageDrawable(poster);
            posterHolder.posterView.setVisibility(View.VISIBLE);
        }
    }

    /** Prepares the video at uri and plays it from offset milliseconds. */
    public void play(Uri uri, int offset) {
        // Error state, once-events and the progress-done flag are reset, so a replay reports from
        // scratch.
        state = PlayerState.Initializing;
        hasError = false;
        playbackOffset = offset;
        progressCompleted = false;
        reported.clear();
        MediaPlayer mediaPlayer = mediaPlayerRef.get();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            attachPlayer(this, mediaPlayer);
        }
        // The duration is passed as it stands now, 0.0 until applyDuration has run.
        mediaPlayer.setOnPreparedListener(new PreparedListener(this, videoDuration));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
        mediaPlayer.setOnInfoListener(new PlayerInfoListener(this));
        // The timer is already running when preparation begins.
        timeoutTimer = new PlaybackTimeoutTimer(this, PLAYBACK_TIMEOUT_MILLIS, PLAYBACK_TIMEOUT_MILLIS);
        timeoutTimer.start();
        // setDataSource outside the idle state throws IllegalStateException, so replaying on the
        // same player needs reset first; the catch below turns that into an error.
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            Log.e(TAG, "Could not play " + uri + ": " + e);
            // A failure here reaches the same error listener type the MediaPlayer would call, with
            // MEDIA_ERROR_UNKNOWN and extra 0.
            new PlayerErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** Runs when the video is prepared, before it starts. */
    void setupPlayer() {
        cancelTimeout();
        MediaPlayer mediaPlayer = mediaPlayerRef.get();
        // An offset of 0 or less plays from the start; 5000 seeks to the 5-second mark.
        if (playbackOffset > 0 && mediaPlayer != null) {
            mediaPlayer.seekTo(playbackOffset);
        }
        // The pending tick is removed before posting, so a second prepare does not leave two
        // tickers running.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, TICK_MILLIS);
    }

    void attachSurface() {
        MediaPlayer mediaPlayer = mediaPlayerRef.get();
        Surface surface = videoView.getHolder().getSurface();
        // With no valid surface yet, nothing is bound and the call does nothing.
        if (mediaPlayer != null && surface != null && surface.isValid()) {
            mediaPlayer.setDisplay(videoView.getHolder());
        }
    }

    /**
     * Sets Playing after start whatever the earlier state was, and dispatches no event, unlike
     * pause and resume.
     */
    public void play() {
        MediaPlayer mediaPlayer = mediaPlayerRef.get();
        if (mediaPlayer != null) {
            mediaPlayer.start();
            state = PlayerState.Playing;
        }
    }

    /**
     * Acts only from Playing; in any other state it does nothing and reports nothing.
     */
    public void pause() {
        MediaPlayer mediaPlayer = mediaPlayerRef.get();
        if (mediaPlayer != null && state == PlayerState.Playing) {
            mediaPlayer.pause();
            state = PlayerState.Paused;
            dispatchEvent("pause");
        }
    }

    public void resume() {
        // Acts only from Paused; "resume" is dispatched after play has set Playing.
        if (state == PlayerState.Paused) {
            play();
            dispatchEvent("resume");
        }
    }

    public void stop() {
        handler.removeCallbacks(ticker);
        cancelTimeout();
        MediaPlayer mediaPlayer = mediaPlayerRef.get();
        // The MediaPlayer is stopped only from Playing or Paused, but state becomes Stopped in
        // every case.
        if (mediaPlayer != null && (state == PlayerState.Playing || state == PlayerState.Paused)) {
            mediaPlayer.stop();
        }
        state = PlayerState.Stopped;
        // The null check stops a second unregisterReceiver, which throws IllegalArgumentException
        // for a receiver that is no longer registered.
        if (screenStateReceiver != null) {
            context.unregisterReceiver(screenStateReceiver);
            screenStateReceiver = null;
        }
    }

    /** Returns the player to its idle state, ready for another play. */
    public void reset() {
        handler.removeCallbacks(ticker);
        cancelTimeout();
        MediaPlayer mediaPlayer = mediaPlayerRef.get();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        state = PlayerState.Initializing;
    }

    boolean isPlaybackActive() {
        // Paused, Stopped or buffering all give false.
        return state == PlayerState.Playing && !buffering;
    }

    void onBufferingStart() {
        buffering = true;
    }

    void onBufferingEnd() {
        buffering = false;
    }

    public void setMuted(boolean muted) {
        applyMuted(this, muted);
    }

    /**
     * Either silent or full volume, with no levels in between.
     */
    public float getVolume() {
        return muted ? 0f : 1f;
    }

    /** The video's length in seconds. */
    public float getDuration() {
        return (float) videoDuration;
    }

    /**
     * Only redraws the control from muted; it does not change the volume.
     */
    void updateSoundControl() {
        soundControl.setText(muted ? "Sound off" : "Sound on");
        soundControl.setBackgroundColor(muted ? Color.RED : Color.DKGRAY);
    }

    /** Reports a playback event; start, quartiles and complete only once a playback. */
    void dispatchEvent(String event) {
        // reported.add returns false for a repeat, so "midpoint" sent twice in one playback is
        // logged once, while "pause" is logged every time.
        if (ONCE.contains(event) && !reported.add(event)) {
            return;
        }
        Log.i(TAG, "video event: " + event);
    }

    /** The end of the video: complete listeners run, then the show listeners bring back what it covered. */
    void onVideoComplete() {
        // Copies are iterated, so a listener may register others without a
        // ConcurrentModificationException.
        for (CompleteListener listener : new ArrayList<>(completeListeners)) {
            listener.onComplete();
        }
        for (ShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShown();
        }
    }

    private void completeProgress() {
        if (progressCompleted) {
            return;
        }
        progressCompleted = true;
        for (ProgressListener listener : new ArrayList<>(progressListeners)) {
            listener.onComplete();
        }
    }

    /**
     * Nulling the timer makes a second call do nothing.
     */
    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    static void attachPlayer(VideoPlayer player, MediaPlayer mediaPlayer) {
        player.mediaPlayerRef.set(mediaPlayer);
    }

    /**
     * With no player yet only the flag changes; an existing player gets the same volume on both
     * channels.
     */
    static void applyMuted(VideoPlayer player, boolean muted) {
        player.muted = muted;
        MediaPlayer mediaPlayer = player.mediaPlayerRef.get();
        if (mediaPlayer != null) {
            float volume = player.getVolume();
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Sets the length in seconds and places the quartiles on it. */
    static void applyDuration(VideoPlayer player, double seconds) {
        player.videoDuration = seconds;
        if (player.quartileListener == null) {
            // Arguments are half, quarter and three quarters, truncated. For example, 30.8 seconds
            // gives 15, 7 and 23. Later calls update videoDuration but keep these first points.
            player.quartileListener = new QuartileListener(player, (int) (seconds / 2),
                    (int) (seconds / 4), (int) (seconds * 3 / 4));
            player.addListener(player.quartileListener);
        }
    }
}

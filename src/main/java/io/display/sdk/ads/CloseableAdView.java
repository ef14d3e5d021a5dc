/*
 * Wraps an ad's content view in a root RelativeLayout with a round close button in the top right
 * corner, and controls when that button appears, when it becomes usable and how the layout is
 * revealed. A caller sets the content with setContentView, then calls layoutContent, which places
 * the content, builds the button and schedules it; expand later reveals the layout once it is on
 * screen. The button starts grey and blank with placeholder click handlers, and
 * activateCloseButton darkens it, labels it X and installs the real close handler. Base-class
 * flags and params pick the button size, delays, padding and animation, and clear drops the view
 * references.
 */
package io.display.sdk.ads;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.RelativeLayout.ALIGN_PARENT_END;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static android.widget.RelativeLayout.RIGHT_OF;

public class CloseableAdView extends BaseAdView {
    /**
     * Holds the content at child index 0 and the close button container at index 1; clear sets it
     * to null, and methods that may run after that check it first.
     */
    RelativeLayout rootLayout;
    RelativeLayout closeButtonContainer;
    TextView closeButton;
    View contentView;
    /**
     * The application context is kept rather than the one passed in, so the views built here do
     * not hold the caller's context.
     */
    Context appContext;
    ShownListener shownListener;

    CountDownTimer closeTimer;
    CloseListener closeListener;
    CloseClickedListener closeClickedListener;
    private CloseRunnable closeRunnable;

    ArrayList<Integer> shownSeconds = new ArrayList<>();

    final int defaultGap = 14;
    final int defaultInset = 14;

    /**
     * Only creates the empty root layout; content and close button are added later by
     * layoutContent.
     */
    public CloseableAdView(Context context) {
        super();
        appContext = context.getApplicationContext();
        rootLayout = new RelativeLayout(appContext);

        // Forcing left-to-right keeps the RIGHT and END alignment rules below on the same side in
        // right-to-left locales.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // We want to use normal screen directionality
            rootLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Paints the button as an oval with a 6 px white ring at alpha 0xe6 (230 of 255); light to
     * dark grey marks the inactive button, dark grey to black the active one. closeButton must
     * already exist.
     */
    private void applyGradient(int[] colors) {
        // Create a gradient for the button
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke(6, Color.WHITE);
        gd.setAlpha(0xe6);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            closeButton.setBackground(gd);
        } else {
            closeButton.setBackgroundDrawable(gd);
        }
    }

    /**
     * Builds a new button and container on each call and sets the content's layout params, so
     * contentView must be set first. At 21 dp and density 2 the base size is 42 px, giving an 84
     * px button in a 126 px container; for MRAID or VAST, 42 × 0.7 truncates to 29, giving 58 and
     * 87 px.
     */
    private void buildCloseButton() {
        closeButton = new TextView(appContext);
        closeButtonContainer = new RelativeLayout(appContext);

        // Customize
        final int buttonSizeDp = getButtonSizeDp();
        final int defaultButtonSizePixels = dpToPx(buttonSizeDp ) ;
        // Scale the button down for MRAID and VAST ads
        int buttonSizePixels = (isFlagSet("mraidAd") || isFlagSet("vastAd")) ? (int) (defaultButtonSizePixels * 0.7F) : defaultButtonSizePixels;
        // Add the 'X' text view
        closeButton.setTextColor(Color.WHITE);
        LayoutParams closeLayout = new LayoutParams(buttonSizePixels * 2, buttonSizePixels * 2);
        closeLayout.addRule(ALIGN_PARENT_RIGHT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            closeLayout.addRule(ALIGN_PARENT_END);
        }
        closeLayout.addRule(ALIGN_PARENT_TOP);
        closeButton.setLayoutParams(closeLayout);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTypeface(closeButton.getTypeface(), Typeface.BOLD);

        // Create a gradient for the button
        applyGradient(new int[]{Color.LTGRAY, Color.DKGRAY});
        // Click handlers used until the close button is activated
        closeButton.setOnClickListener(new ButtonClickListener(this));
        closeButtonContainer.setOnClickListener(new ContainerClickListener(this));
        LayoutParams containerLayout = new LayoutParams(buttonSizePixels * 3, buttonSizePixels * 3);
        containerLayout.addRule(ALIGN_PARENT_TOP);
        containerLayout.addRule(ALIGN_PARENT_RIGHT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            containerLayout.addRule(ALIGN_PARENT_END);
            containerLayout.addRule(RIGHT_OF, 5);
        }
        closeButtonContainer.setLayoutParams(containerLayout);

        // Add the 'X' to the container
        closeButtonContainer.addView(closeButton);

        // Position the content view
        LayoutParams contentLayout  = (isFlagSet("mraidAd") || isFlagSet("vastAd")) ? new LayoutParams(MATCH_PARENT, MATCH_PARENT) : new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // Add default margins unless the ad provides its own
        if (!hasParam("margins") ) {
            // The default margin is one scaled button size on every side, 42 px for 21 dp at
            // density 2.
            contentLayout.setMargins(buttonSizePixels, buttonSizePixels, buttonSizePixels, buttonSizePixels);
        }
        contentView.setLayoutParams(contentLayout);
    }

    public int getButtonSizeDp() {
        return 21;
    }

    /**
     * With a closeButtonDelay param a CloseDelayTimer is built from that value with a 250 interval
     * and kept in closeTimer so cancelTimers can stop it; without it the button is activated at
     * once.
     */
    private void scheduleCloseButton() {
        if (hasParam("closeButtonDelay")) {
            closeTimer = new CloseDelayTimer(this, getParam("closeButtonDelay"), 250);
            closeTimer.start();
        } else {
            activateCloseButton();
        }
    }

    public View getContentView() {
        return contentView;
    }

    public View getCloseButtonContainer() {
        return closeButtonContainer;
    }

    /**
     * Does nothing once clear has nulled closeButton. Only the button gets CloseClickListener; the
     * container is left with no handler. closeListener is told here, when the button becomes
     * usable, not on a click, and a second call repeats every step including onClose.
     */
    final void activateCloseButton() {
        if (closeButton != null) {
            closeButton.setText("X");
            applyGradient(new int[]{ Color.DKGRAY, Color.BLACK });
            closeButton.setOnClickListener(null);
            closeButtonContainer.setOnClickListener(null);
            closeButton.setOnClickListener( new CloseClickListener(this));
            if (closeListener != null) closeListener.onClose();
        }
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    public void setShownListener(ShownListener listener) {
        shownListener = listener;
    }

    public void setCloseClickedListener(CloseClickedListener listener) {
        closeClickedListener = listener;
    }

    /**
     * Can be called again to replace the content, since the root is emptied and a new button and
     * container are built. With the closeButton flag off no button is added; with
     * closeButtonAppearanceDelay the container is added and its schedule started only after that
     * many milliseconds, through CloseRunnable; otherwise both happen at once. Does nothing after
     * clear.
     */
    public void layoutContent() {
        if (rootLayout != null) {
            // Missing padding params count as 0, and each value applies to both opposite sides.
            int paddingY = hasParam("paddingY") ? getParam("paddingY") : 0;
            int paddingX = hasParam("paddingX") ? getParam("paddingX") : 0;
            // In case the close button showed earlier (we're replacing content)
            rootLayout.removeAllViews();
            if (isFlagSet("rotate")) {
                // Avoid showing the content until we're rotated
                rootLayout.setVisibility(View.INVISIBLE);
            }
            rootLayout.setPadding(paddingX, paddingY, paddingX, paddingY);
            rootLayout.addView(contentView, 0);
            // Queued with post, so it runs only after this method has returned and the close
            // button has been built.
            rootLayout.post(new PostLayoutRunnable(this));
            buildCloseButton();
            if (isFlagSet("closeButton")) {
                if (hasParam("closeButtonAppearanceDelay")) {
                    closeRunnable = new CloseRunnable();
                    rootLayout.postDelayed(closeRunnable, getParam("closeButtonAppearanceDelay"));
                } else {
                    this.scheduleCloseButton();
                    rootLayout.addView(closeButtonContainer, 1);
                }
            }
        }
    }

    /**
     * Waits for the ad to actually be present on screen before animating it to be visible,
     * checking again after the given delay
     */
    private void showWhenVisible(int delayMs) {
        // getLocalVisibleRect overwrites the rect and returns false while no part of the layout is
        // visible; a DelayedVisibilityRunnable is then posted for delayMs later.
        if (rootLayout != null) {
            Rect visibleRect = new Rect();
            rootLayout.getHitRect(visibleRect);
            // If this is false, the root layout is not on screen yet, and we need more time
            if (rootLayout.getLocalVisibleRect(visibleRect)) {
                animateIn();
            } else {
                // new Handler() binds to the calling thread's looper, so this must be called on a
                // thread that has one, such as the UI thread.
                Handler h = new Handler();
                h.postDelayed(new DelayedVisibilityRunnable(this, delayMs), delayMs);
            }
        }
    }

    @Override
    public void expand(int delayMs) {
        showWhenVisible(delayMs);
    }

    /**
     * animateIn calls this directly whenever it shows the layout without an animation.
     */
    final void notifyShown() {
        if (shownListener != null) shownListener.onShown();
    }

    /**
     * MRAID ads slide in from the right by the layout's width over 800 ms. Other ads turn from 270
     * to 360 degrees around Y over 1200 ms. Below API 16, or without "rotate", the layout is shown
     * at once.
     */
    private void animateIn() {
        if (rootLayout != null) {
            if (isFlagSet("rotate")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ObjectAnimator rotateIn;
                    if (isFlagSet("mraidAd")) {
                        rotateIn = ObjectAnimator.ofFloat(rootLayout, "translationX", rootLayout.getWidth(), 0);
                        rotateIn.setDuration(800);
                    } else {
                        rotateIn = ObjectAnimator.ofFloat(rootLayout, "rotationY", 270, 360);
                        rotateIn.setDuration(1200);
                    }
                    rotateIn.setInterpolator(new AccelerateDecelerateInterpolator());
                    rotateIn.addListener(new AnimationEndListener(this));
                    rotateIn.start();
                } else {
                    rootLayout.setVisibility(View.VISIBLE);
                    notifyShown();
                }
            } else {
                rootLayout.setVisibility(View.VISIBLE);
                notifyShown();
            }
        }
    }

    public View getRootLayout() {
        return rootLayout;
    }

    /**
     * Only stores the view; layoutContent must come after it, as buildCloseButton and pxToDp read
     * contentView.
     */
    public void setContentView(View view) {
        contentView = view;
    }

    /**
     * Drops references without removing anything from rootLayout. cancelTimers needs rootLayout to
     * remove a pending closeRunnable, so calling it before clear stops that delayed add.
     */
    public void clear() {
        closeButton = null;
        closeButtonContainer = null;
        if (contentView != null && contentView instanceof ViewGroup) {
            ((ViewGroup) contentView).removeAllViews();
        }
        contentView = null;
        rootLayout = null;
        appContext = null;
    }

    /**
     * Divides by the density, dpi / 160 dpi. At 240 dpi, 240 / 160 = 1.5, so 300 px gives 200 dp.
     * If densityDpi is 0, it is derived from density.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = contentView.getResources().getDisplayMetrics();
        int dpi = displayMetrics.densityDpi;
        if (dpi == 0) dpi = (int) (displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT);
        return (int) (px / ((float) dpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Multiplies by the display density and truncates: 21 dp at density 1.5 is 31.5, giving 31 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, appContext.getResources().getDisplayMetrics());
    }

    /**
     * Clears closeTimer so a second call skips the cancel, and removes a queued closeRunnable so
     * the container is not added later.
     */
    public void cancelTimers() {
        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer = null;
        }
        if (rootLayout != null) rootLayout.removeCallbacks(closeRunnable);
    }

    public abstract static class CloseClickedListener {
        public abstract void onCloseClicked();
    }

    public abstract static class ShownListener {
        public abstract void onShown();
    }

    /**
     * onClose is called from activateCloseButton when the button becomes usable.
     */
    public abstract static class CloseListener {
        public abstract void onClose();
    }

    /**
     * Runs after closeButtonAppearanceDelay: starts the activation schedule, then adds the
     * container above the content; removeCallbacks drops any further queued posts of this same
     * runnable.
     */
    private class CloseRunnable implements Runnable {
        @Override
        public void run() {
            CloseableAdView.this.scheduleCloseButton();
            if (rootLayout != null) {
                rootLayout.addView(closeButtonContainer, 1);
                rootLayout.removeCallbacks(closeRunnable);
            }
        }
    }
}

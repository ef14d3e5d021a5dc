/*
 * Runnable that registerViewForInteraction posts to the main thread; it passes the captured view,
 * secondary view and clickable list to registerViewsInternal unchanged.
 */
package com.daltarel.ads.thirdparty;

import android.view.View;

import java.util.List;

class RegisterViewsTask implements Runnable {

    final AbstractThirdParty owner;
    final View view;
    final View secondaryView;
    final List views;

    RegisterViewsTask(AbstractThirdParty owner, View view, View secondaryView, List views){
        this.owner = owner;
        this.view = view;
        this.secondaryView = secondaryView;
        this.views = views;
    }

    @Override
    public void run() {
        this.owner.registerViewsInternal(this.view, this.secondaryView, this.views);
    }
}

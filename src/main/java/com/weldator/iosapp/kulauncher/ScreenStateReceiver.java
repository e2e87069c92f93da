/*
 * Tracks the screen state on Home. SCREEN_OFF sets screenOff, redraws the current page and dock
 * bar and calls Home.onScreenOff. Any other action clears screenOff and redraws them only if the
 * keyguard is not restricting input.
 */
package com.weldator.iosapp.kulauncher;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {

	final Home home;

	public  ScreenStateReceiver(Home home) {
		super();
		this.home = home;
	}

	public final void onReceive(Context context, Intent intent) {
	    // getAction must not be null, and any action other than SCREEN_OFF is handled as screen
	    // on.
	    if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
	        this.home.screenOff = true;
	        SpringBoardPage currentPageView = this.home.getCurrentPageView();
	        if (currentPageView != null) {
	            currentPageView.invalidate();
	        }
	        if (this.home.dockBar != null) {
	            this.home.dockBar
	                    .invalidate();
	        }
	        Home.onScreenOff(this.home);
	        return;
	    }
	    this.home.screenOff = false;
	    // While input is still behind the keyguard, the redraw is skipped.
	    if (!((KeyguardManager) this.home.getSystemService("keyguard")).inKeyguardRestrictedInputMode()) {
	        SpringBoardPage currentPageView = this.home.getCurrentPageView();
	        if (currentPageView != null) {
	            currentPageView.invalidate();
	        }
	        if (this.home.dockBar != null) {
	            this.home.dockBar
	                    .invalidate();
	        }
	    }
	}

}

/*
 * Drives one animated scroll by reposting itself on Home's handler. Each step applies the
 * Scroller's next X to the page scroll view, or to the dock scroll view for a dock scroller.
 * Home.activeScroll names the running instance: startScroll cancels any earlier one, while
 * finishing or cancelling clears it. When the Scroller stops or arrives, finishScroll notifies
 * Home and runs the pending task once.
 */
package com.weldator.iosapp.kulauncher;

import android.widget.Scroller;

final class HomeScrollRunnable implements Runnable {	
	
	/**
	 * Receives the current scroll position on each step of a home page scroll.
	 */
	public PageChangeListener pageChangeCallback;
	
	final Home home;
	Scroller scroller;
	/**
	 * True only when built with the three-argument constructor, whose byte value is not read.
	 */
	private boolean toDockScroller;
	
	/**
	 * Runs once the scroll has finished.
	 */
	private Runnable pendingTask;
	
	/**
	 * Set by cancelScroll; the next run of a page scroll then only reports the scroll end to Home
	 * and stops reposting.
	 */
	private boolean finished;
	private boolean loop;

	public  HomeScrollRunnable(Home home) {
		this.home = home;
		this.toDockScroller = false;
		this.finished = false;
		this.loop = false;
	}
	
	/**
	 * Create HomeScrollRunnable with specific pending task.
	 */
	public  HomeScrollRunnable(Home home, Runnable task) {
		this.home = home;
		this.toDockScroller = false;
		this.finished = false;
		this.loop = false;
		this.pendingTask = task;
	}
	
	/**
	 * Create HomeScrollRunnable for scrolling the dock.
	 */
	public  HomeScrollRunnable(Home home,
			Runnable task, byte dockMarker) {
		this.home = home;
		this.toDockScroller = false;
		this.finished = false;
		this.loop = false;
		this.pendingTask = task;
		this.toDockScroller = true;
	}

	private void finishScroll() {

		if (!this.toDockScroller) {
			
			// finish home scroller
			
			this.home.onScrollEnd();
			this.home.updateIndicator();
			
		} else {
			
			// finish dock scroller
			
			Home.refreshDockScroll(this.home);
		}
		this.home.activeScroll = null;
		if (this.pendingTask != null) {
			this.pendingTask.run();
			this.pendingTask = null;
		}
	}

	/**
	 * Cancels the running scroll.
	 */
	public final void cancelScroll() {

		// Stopping the Scroller and dropping the pending task means a cancelled scroll never runs
		// its task.
		this.scroller.forceFinished(true);
		this.home.activeScroll = null;
		this.pendingTask = null;
		this.finished = true;
	}

	public final void run() {
		
		if (this.finished && !this.toDockScroller) {
			this.home.onScrollEnd();
			this.home.updateIndicator();
			return;
		}
		
		if (!this.scroller.computeScrollOffset()) {
			// the scroller has stopped, finish scroll.
			finishScroll();
			return;
		}
		
		int currX = this.scroller.getCurrX();
		if (this.toDockScroller) {
			this.home.dockScrollView.scrollTo(currX, 0);
			Home.refreshDockScroll(this.home);
		} else {
			this.home.pageScrollView.scrollTo(currX, 0);
			
			if (this.pageChangeCallback != null) {
				this.pageChangeCallback.onPageChanged(currX);
			}
		}
		
		// Reaching the final X ends the scroll on this step, before computeScrollOffset reports it
		// done; any other step reposts itself.
		if (!this.loop
				&& this.scroller.getCurrX() == this.scroller
						.getFinalX()) {
			Home.onScrollArrived(this.home);
			finishScroll();
			return;
		}
		this.home.handler.post(this);
	}

	public final void startScroll(Scroller newScroller) {
		
		// The earlier scroll is cancelled first so only one runnable keeps reposting.
		if (this.home.isScrolling()) {
			this.home.activeScroll.cancelScroll();
		}
		this.scroller = newScroller;
		this.home.activeScroll = this;
		this.home.handler.post(this);
	}

}

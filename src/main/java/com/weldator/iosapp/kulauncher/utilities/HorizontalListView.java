/*
 * An AdapterView that shows adapter items in a row and scrolls them sideways, building only the
 * children that are on screen. Scroll input arrives either as pendingScroll from the gesture
 * listener or from a Scroller fling. onLayout turns that input into a new nextX and clamps it to
 * 0..maxX. It then drops children that have left the screen into removedViews, fills gaps on both
 * sides with adapter views (reusing dropped ones), and places the children. A running fling keeps
 * posting LayoutRequester so layout runs again.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its items out side by side and scrolls horizontally. Children are the visible
 * items from leftIndex + 1 to rightIndex - 1; views that scroll out are kept for reuse.
 * HorizontalListViewGestureListener turns touches into scrolls, flings and item clicks.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	/** The adapter position just left of the first child. */
	int leftIndex = -1;
	/**
	 * The adapter position just right of the last child, which is the next item to add on the
	 * right.
	 */
	private int rightIndex = 0;
	/**
	 * The scroll position of the last layout, in pixels from the start of the row.
	 */
	private int currentX;
	/**
	 * The scroll position that the next layout moves to.
	 */
	private int nextX;
	/**
	 * Stays at Integer.MAX_VALUE until the last item has been measured, so scrolling to the right
	 * is unbounded until then.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * The left coordinate of the first child relative to this view. It is negative when that child
	 * is partly scrolled off.
	 */
	private int displayOffset = 0;
	/** Distance scrolled by the gesture listener, applied on the next layout. */
	int pendingScroll;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Children removed by scrolling, handed back to the adapter as convertView.
	 */
	private final Queue<View> removedViews = new LinkedList<View>();
	AdapterView.OnItemClickListener itemClickListener;
	AdapterView.OnItemSelectedListener itemSelectedListener;
	AdapterView.OnItemLongClickListener itemLongClickListener;
	private boolean dataChanged = false;
	/**
	 * Registered with the adapter in setAdapter and unregistered when the adapter is replaced.
	 */
	private final DataSetObserver dataObserver = new HorizontalListViewObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Resets the scroll state and indices without touching the children; reset and onLayout also
	 * remove the children. Replacing the Scroller ends any fling in progress.
	 */
	private synchronized void init() {
		leftIndex = -1;
		rightIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		pendingScroll = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new HorizontalListViewGestureListener(this));
	}

	/**
	 * Only sets the flag. The rebuild happens at the next onLayout, which keeps the scroll
	 * position.
	 */
	static void markDataChanged(HorizontalListView view) {
		view.dataChanged = true;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Moving the observer to the new adapter stops the old adapter from triggering rebuilds. reset
	 * then clears the children and starts again at the left.
	 */
	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = listAdapter;
		adapter.registerDataSetObserver(dataObserver);
		reset();
	}

	final synchronized void reset() {
		init();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * A viewPos of -1 appends and 0 prepends. Missing params default to wrap width and full
	 * height, and measuring AT_MOST the list's size keeps each child no larger than the list.
	 */
	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// Rebuilds from the first item but keeps the scroll position. init zeroes currentX, and
		// setting nextX to oldX makes this pass scroll back out to it; for example, an old
		// currentX of 300 gives dx -300 against an empty row, so children are laid out to cover
		// the first 300 pixels plus the view.
		if (dataChanged) {
			int oldX = currentX;
			init();
			removeAllViewsInLayout();
			nextX = oldX;
			dataChanged = false;
		}
		// Drag distance from the gesture listener is applied once and then cleared.
		nextX += pendingScroll;
		pendingScroll = 0;
		// While a fling runs, its current position replaces the drag-based value.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Clamps to 0..maxX; reaching either end stops the fling.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// dx is how far the children move on screen. For example, currentX 100 and nextX 140 give
		// dx -40, which shifts every child 40 pixels left.
		int dx = currentX - nextX;
		// Removal and filling both test child edges shifted by dx before positionItems actually
		// moves the children.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		// currentX changes only after filling, because fillListRight computes maxX from the old
		// currentX plus the unshifted edge.
		currentX = nextX;
		// While a fling is unfinished, another layout pass is posted to advance it.
		if (!scroller.isFinished()) {
			post(new LayoutRequester(this));
		}
	}

	/**
	 * Fills the right side first from the last child's right edge, then the left side from the
	 * first child's left edge. An empty list starts both from 0.
	 */
	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && rightIndex < adapter.getCount()) {
			View child = adapter.getView(rightIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			// After the last item is measured, maxX is the scroll at which its right edge meets
			// the view's right edge. For example, currentX 0, content ending at 1500 and width
			// 1080 give maxX 420; content shorter than the view would give a negative value, which
			// is clamped to 0.
			if (rightIndex == adapter.getCount() - 1) {
				maxX = currentX + rightEdge - getWidth();
			}
			if (maxX < 0) {
				maxX = 0;
			}
			rightIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// While leftIndex >= 0 there are earlier items to prepend. displayOffset moves left by
		// each one's width so the existing children keep their place.
		while (leftEdge + dx > 0 && leftIndex >= 0) {
			View child = adapter.getView(leftIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	/**
	 * Children whose shifted right edge is at or left of 0 are removed, and their width is added
	 * to displayOffset so the next child takes the first slot. Children whose shifted left edge is
	 * at or past the width are then removed from the right end.
	 */
	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	/**
	 * Moves displayOffset by dx and places the children left to right from there. Each next child
	 * starts after the previous one's width plus its right padding.
	 */
	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth + child.getPaddingRight();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The children see the event first and then the gesture detector. The result is true if
		// either one handled it.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	/**
	 * Velocity is negated because a rightward fling scrolls back toward 0, and the fling is
	 * bounded to 0..maxX. Synchronizing with onLayout keeps the Scroller from changing mid-layout,
	 * and requestLayout starts the layout loop.
	 */
	final boolean handleFling(float velocityX) {
		synchronized (this) {
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	/**
	 * A new touch stops a running fling where it is. Returning true lets the detector go on
	 * tracking the gesture.
	 */
	final boolean handleDown() {
		scroller.forceFinished(true);
		return true;
	}
}

/*
 * Carries one icon at a time from pick-up to drop. startDrag renders the item into a cell-sized
 * bitmap, adds it to Home's root layout as an ImageView and places it; updateDrag and moveTo then
 * track the finger through layout margins. A drop ends through takeDragged, which clears the state
 * at once, or through startDrop and animateDropTo, which slide the picture with a
 * TranslateAnimation and let a listener deliver the item. reset is the single teardown for every
 * path, and startDrag calls it first so a new drag always replaces an old one.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Carries a picked-up icon: a picture of its cell follows the finger over the root layout
 * until the icon is dropped, either at once (takeDragged) or by an animation to a target.
 * Coordinates are those of the root layout; dragX/dragY is the picture's top-left corner.
 */
public final class IconDragController {
    private static final int DROP_DURATION = 200;

    final Home home;
    final CellInfo metrics;
    final Handler handler = new Handler();
    final Runnable pendingRunnable = new DragViewRemover(this);
    DrawContext drawContext;
    AppItem draggedItem;
    /**
     * Unlike draggedItem, this is not cleared by reset, so it still names the last item picked up
     * after the drop has ended.
     */
    AppItem dragSource;
    ImageView dragView;
    /**
     * Set to 1 by startDrag and back to 0 by reset; animationState follows the same pattern for
     * drop animations.
     */
    int dragState;
    int animationState;
    boolean animating;
    private int dragX, dragY, touchOffsetX, touchOffsetY;

    public IconDragController(Home home) {
        this.home = home;
        this.metrics = home.layoutConfig;
    }

    /** Picks the item up with its picture at (x, y); the touch point stays at the same spot on it. */
    public void startDrag(AppItem item, int x, int y, int touchX, int touchY) {
        reset();
        draggedItem = item;
        dragSource = item;
        dragState = 1;
        // Example: a picture at (100, 200) touched at (130, 250) gives an offset of (30, 50); a
        // later touch at (400, 500) then puts the picture at (370, 450).
        touchOffsetX = touchX - x;
        touchOffsetY = touchY - y;
        Bitmap picture = Bitmap.createBitmap(metrics.cellWidth, metrics.cellHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint text = new Paint(home.iconSource.getStyle());
        text.setTextAlign(Paint.Align.CENTER);
        item.drawIcon(metrics, home.iconSource, canvas, metrics.iconLeft, metrics.iconTop, null, text, 0, !(item instanceof FolderItem));
        // The title is drawn at the cell origin only for items that have one and are not
        // ActionItems.
        if (item.title != null && !(item instanceof ActionItem)) {
            item.drawTitle(metrics, home.iconSource, text, canvas, 0, 0, null);
        }
        dragView = new ImageView(home);
        dragView.setImageBitmap(picture);
        // The view is added at cell size; moveTo then positions it through its margins.
        home.rootLayout.addView(dragView, new FrameLayout.LayoutParams(metrics.cellWidth, metrics.cellHeight));
        moveTo(x, y);
    }

    public boolean isDragging() {
        return draggedItem != null;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Follows the finger at (touchX, touchY). */
    public void updateDrag(int touchX, int touchY) {
        moveTo(touchX - touchOffsetX, touchY - touchOffsetY);
    }

    /** Puts the picture's top-left corner at (x, y). */
    public void moveTo(int x, int y) {
        dragX = x;
        dragY = y;
        if (dragView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dragView.getLayoutParams();
            params.leftMargin = x;
            params.topMargin = y;
            // layout is called as well as updating the margins so the picture moves in this frame
            // instead of waiting for the requested layout pass.
            dragView.layout(x, y, x + metrics.cellWidth, y + metrics.cellHeight);
            dragView.requestLayout();
        }
    }

    public int getDragX() {
        return dragX;
    }

    /** Left edge of the dragged icon. */
    public int getDragOffset() {
        // Example: with dragX 100 and iconLeft 12 this returns 112.
        return dragX + metrics.iconLeft;
    }

    /** Centre of the dragged icon, the point that is hit-tested. */
    public Point getDragLocation() {
        // Example: with dragX 100, dragY 200, cellWidth 80, iconTop 10 and iconHeight 60 the point
        // is (140, 240).
        return new Point(dragX + metrics.cellWidth / 2, dragY + metrics.iconTop + metrics.iconHeight / 2);
    }

    /** Ends the drag now and hands the item over. */
    public AppItem takeDragged() {
        AppItem item = draggedItem;
        reset();
        return item;
    }

    /** Moves the picture to (x, y), then hands the item (possibly null) to the callback. */
    public void startDrop(int x, int y, ResultCallback callback) {
        drop(x, y, new AnimationEndHandler(this, callback));
    }

    /** Like startDrop, but the callback runs only once and only if the item is still carried. */
    public void animateDropTo(int x, int y, ResultCallback callback) {
        drop(x, y, new GuardedAnimationEndHandler(this, callback));
    }

    private void drop(int x, int y, Animation.AnimationListener listener) {
        animating = true;
        animationState = 1;
        // With no picture to move, the listener is called at once with a zero-distance animation,
        // so callers always receive their callback the same way.
        if (dragView == null) {
            listener.onAnimationEnd(new TranslateAnimation(0, 0, 0, 0));
            return;
        }
        // The deltas are relative to the current position; for example, dragX 100 and a target x
        // of 40 give a move of -60.
        TranslateAnimation animation = new TranslateAnimation(0, x - dragX, 0, y - dragY);
        animation.setDuration(DROP_DURATION);
        // fillAfter keeps the picture at the target when the animation ends, until the listener
        // removes it; without it the picture would jump back to its start.
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        dragView.startAnimation(animation);
    }

    /** Removes the picture and forgets the drag. */
    public void reset() {
        if (dragView != null) {
            // Stops any running drop animation before the view is taken out of its parent.
            dragView.clearAnimation();
            ViewGroup parent = (ViewGroup) dragView.getParent();
            if (parent != null) {
                parent.removeView(dragView);
            }
            dragView = null;
        }
        // The position, touch offsets and dragSource are kept; only the carried item and the state
        // flags are cleared.
        draggedItem = null;
        animating = false;
        animationState = 0;
        dragState = 0;
    }
}

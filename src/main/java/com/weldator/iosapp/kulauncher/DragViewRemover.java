/*
 * Runnable that resets its drag controller when run, but only if no item is being dragged at that
 * moment.
 */
package com.weldator.iosapp.kulauncher;

/**
 * Posted after a drop animation ends: removes the dragged picture.
 */
final class DragViewRemover implements Runnable {
    final IconDragController controller;

    DragViewRemover(IconDragController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // While draggedItem is set, the reset is skipped and the controller is left as it is.
        if (controller.draggedItem == null) {
            controller.reset();
        }
    }
}

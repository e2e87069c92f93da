/*
 * Posted with no delay when an edit-mode drop ends at folderStep 5. It calls dropDraggedIcon(true,
 * null) after dragState has been set to 5.
 */
package com.weldator.iosapp.kulauncher;

final class JiggleEnterRunnable implements Runnable {

    final WorkspaceTouchListener owner;
    
    JiggleEnterRunnable(WorkspaceTouchListener wtl) {
        owner = wtl;
    }
    
    @Override
    public void run() {
        owner.home.folderController.dropDraggedIcon(true, null);
    }

}

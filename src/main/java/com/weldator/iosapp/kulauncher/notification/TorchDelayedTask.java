package com.weldator.iosapp.kulauncher.notification;

final class TorchDelayedTask implements Runnable {

    /** The enclosing TorchSurfaceView object . */
    final TorchSurfaceView owner;
    
    /** The message to send. */
    final int what;

    /**
     * Instantiates a new torch delayed task.
     *
     * @param parent the parent
     * @param what the message to send
     */
    TorchDelayedTask(TorchSurfaceView parent, int what) {
        super();
        owner = parent;
        this.what = what;
    }

	@Override
	public void run() {
        // Cancels pending on/off messages at run time, so this delayed request replaces any
        // already queued.
        if(owner.handler != null)
        {
            owner.handler.removeMessages(200);
            owner.handler.removeMessages(201);
            owner.handler.sendEmptyMessage(what);
        }
		
	}
}

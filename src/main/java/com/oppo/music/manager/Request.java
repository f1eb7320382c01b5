package com.oppo.music.manager;

import java.util.concurrent.Future;

/**
 * A request that AsyncRequestManager runs on its worker thread. The manager stores the Future of
 * the submitted task here.
 */
public abstract class Request {
    private Future<?> mFuture;

    /**
     * Runs on the manager's worker thread.
     */
    public abstract void execute();

    public void setFuture(Future<?> future) {
        mFuture = future;
    }
}

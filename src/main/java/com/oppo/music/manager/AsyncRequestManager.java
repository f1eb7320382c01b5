/*
 * Runs Request objects off the calling thread and hands each finished one back to its listener
 * through a Handler. request() wraps Request.execute() in a Runnable, submits it to a thread pool
 * and gives the returned Future to the request. After execute() the worker checks the shared
 * mBlocked flag under mLock and, if it is set, waits there until unBlock() or an interrupt. The
 * worker then posts a RequestWrap message, which RequestHandler unpacks and passes to the listener
 * on the handler's thread. destroy() drops the singleton, the pending messages and the pool.
 */
package com.oppo.music.manager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.oppo.music.utils.MyLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步请求数据工具类.<br/>
 * 方便统一管理耗时操作
 * 
 */
public class AsyncRequestManager {
    private static final String TAG = "AsyncRequestManager";
    /**
     * Created lazily by getInstance() and reset to null by destroy(), so the next getInstance()
     * builds a new manager with a new handler and pool.
     */
    private static AsyncRequestManager sInstance;
    private ExecutorService mExecutorService;
    private Handler mHandler;
    private static final int THREAD_POOL_CORE_SIZE = 0;// 核心池中的线程数
    private static final int THREAD_POOL_MAX_SIZE = 10;//线程池最大线程数
    private static final int THREAD_POOL_ALIVE_TIME = 30;//空线程的存活时间
    /**
     * Monitor that guards mBlocked and on which blocked workers wait; unBlock() wakes them with
     * notifyAll().
     */
    private Object mLock = new Object();
    private boolean mBlocked = false;
    
    public static interface AsyncRequestListener {
        /**
         * 请求返回后的回调方法
         * 
         * @param request 已经完成执行的请求
         */
        public void onRequestBack(Request request);
    }
    
    /**
     * Lets a single Message carry both the finished request and its listener to RequestHandler.
     */
    private class RequestWrap {
        public Request mRequest;
        public AsyncRequestListener mListener;
    }

    @SuppressLint("HandlerLeak")
    private class RequestHandler extends Handler {
        private static final String TAG = "RequestHandler";
        /**
         * 异步请求结束消息
         */
        public static final int MSG_REQUEST_BACK = 1;
        
        /**
         * Runs on the thread of the handler's Looper; a request posted with a null listener is
         * dropped here without a callback.
         */
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_BACK:
                    RequestWrap requestWrap = (RequestWrap) msg.obj;
                    if (requestWrap != null) {
                        if (requestWrap.mListener != null) {
                            requestWrap.mListener.onRequestBack(requestWrap.mRequest);
                        }
                    } else {
                        MyLog.w(TAG, "handleMessage() msg.obj is empty?");
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
    
    private AsyncRequestManager() {
        // The no-argument Handler constructor binds to the current thread's Looper, so callbacks
        // go to whichever thread first calls getInstance(), and that thread must have a Looper.
        mHandler = new RequestHandler();
        mExecutorService = new ThreadPoolExecutor(THREAD_POOL_CORE_SIZE,
                THREAD_POOL_MAX_SIZE,
                THREAD_POOL_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
    }
    
    /**
     * 获取AsyncRequestManager单例
     * 
     * @return AsyncRequestManager单例
     */
    public static AsyncRequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new AsyncRequestManager();
        }
        return sInstance;
    }
    
    /**
     * block request
     * 
     */
    public void block() {
        MyLog.d(TAG, "block()");
        synchronized (mLock) {
            mBlocked = true;
        }
    }
    
    /**
     * unblock request
     * 
     */
    public void unBlock() {
    	MyLog.d(TAG, "unBlock()");
        synchronized (mLock) {
            mBlocked = false;
            mLock.notifyAll();
        }
    }
    
    /**
     * is request blocked
     * 
     */
    public boolean isBlocked() {
        boolean blocked = false;
        synchronized (mLock) {
            blocked = mBlocked;
        }
        return blocked;
    }
    
    /**
     * 执行一个请求
     * 
     * @param request 要执行的请求
     * @param listener 用于获取请求返回结果的回调接口
     */
    public void request(final Request request, final AsyncRequestListener listener) {
        MyLog.d(TAG, String.format("request() request=%s", request));

        if (request != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The work runs before the block check, so block() delays only the delivery of
                    // results, not execution; requests already past the check are delivered
                    // anyway.
                    request.execute();

                    //block方法在这里等待!
                    synchronized (mLock) {
                        if (mBlocked) {
                            try {
                                // wait() releases mLock while waiting; the flag is checked once,
                                // so after waking the worker posts its result without checking
                                // again.
                                mLock.wait();
                            } catch (InterruptedException e) {
                                // After an interrupt the worker logs and still posts its result.
                                MyLog.w(TAG, "request() has been interrupted! thread=" + Thread.currentThread().getName());
                            }
                        }
                    }

                    RequestWrap requestWrap = new RequestWrap();
                    requestWrap.mRequest = request;
                    requestWrap.mListener = listener;
                    Message msg = mHandler.obtainMessage(RequestHandler.MSG_REQUEST_BACK);
                    msg.obj = requestWrap;
                    mHandler.sendMessage(msg);
                }
            };
            Future<?> future = mExecutorService.submit(task);
            // The Future is set only after submit(), so the task may already be running or done
            // when the request receives it.
            request.setFuture(future);
        } else {
            MyLog.e(TAG, "request() parameters are invalid!");
        }
    }

    public void destroy() {
        sInstance = null;
    	mLock = null;
        mBlocked = false;
        // Removing all messages first means no listener is called for results posted before
        // destroy().
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        // shutdownNow() drops the queued tasks and interrupts the running one, which ends a wait
        // that block() started.
        mExecutorService.shutdownNow();
        mExecutorService = null;
    }
}

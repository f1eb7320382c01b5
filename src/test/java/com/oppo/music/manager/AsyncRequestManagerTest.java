/*
 * Checks the threading of AsyncRequestManager under Robolectric: a Request runs on a worker thread
 * and its callback arrives on the test thread; block holds delivery until unBlock; destroy drops
 * pending deliveries, frees a held worker and makes getInstance return a new manager. All tests
 * share one request and one callback. The request records its worker thread and counts down a
 * latch. The callback records the delivery thread, which the tests check only after idling
 * MainLooper.
 */
package com.oppo.music.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oppo.music.MainLooper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AsyncRequestManagerTest {
    /**
     * Captured when the test object is built, so the destroy test can compare it with what
     * getInstance returns afterwards.
     */
    private final AsyncRequestManager mManager = AsyncRequestManager.getInstance();
    /**
     * Counted down once, by execute, so awaiting it proves the worker ran before any delivery is
     * checked.
     */
    private final CountDownLatch mExecuted = new CountDownLatch(1);
    private Thread mWorker;
    private Thread mDelivery;

    private final Request mRequest = new Request() {
        @Override
        public void execute() {
            mWorker = Thread.currentThread();
            mExecuted.countDown();
        }
    };

    private void request() {
        // The callback must receive the very request object that was submitted.
        mManager.request(mRequest, request -> {
            assertSame(mRequest, request);
            mDelivery = Thread.currentThread();
        });
    }

    @After
    public void tearDown() {
        // Destroying after each test makes the next test's getInstance return a new manager, not
        // the one this test blocked or used.
        AsyncRequestManager.getInstance().destroy();
    }

    @Test
    public void runsOnAWorkerAndDeliversOnTheCreatingThread() throws Exception {
        request();
        MainLooper.idleUntil(() -> mDelivery != null);

        assertNotSame(Thread.currentThread(), mWorker);
        assertSame(Thread.currentThread(), mDelivery);
    }

    @Test
    public void blockHoldsTheResultUntilUnBlock() throws Exception {
        mManager.block();
        request();
        assertTrue(mExecuted.await(5, TimeUnit.SECONDS));
        // Gives the worker time to try delivering; idling then runs anything it posted, so a null
        // delivery proves block held it.
        Thread.sleep(100);
        MainLooper.idle();
        assertNull(mDelivery);

        mManager.unBlock();
        MainLooper.idleUntil(() -> mDelivery != null);
        assertSame(Thread.currentThread(), mDelivery);
    }

    @Test
    public void destroyDropsPendingResultsAndResetsTheInstance() throws Exception {
        request();
        assertTrue(mExecuted.await(5, TimeUnit.SECONDS));
        // Runs after execute but before the looper is idled, so any delivery already posted is
        // still pending when destroy drops it.
        AsyncRequestManager.getInstance().destroy();
        Thread.sleep(100);
        MainLooper.idle();

        assertNull(mDelivery);
        assertNotSame(mManager, AsyncRequestManager.getInstance());
    }

    @Test
    public void destroyReleasesAWorkerThatBlockHolds() throws Exception {
        mManager.block();
        request();
        assertTrue(mExecuted.await(5, TimeUnit.SECONDS));
        // Waits until the worker is parked in WAITING, which here means block is holding it, so
        // destroy is tested against a thread that is actually held.
        MainLooper.idleUntil(() -> mWorker.getState() == Thread.State.WAITING);

        mManager.destroy();
        // The join is bounded at five seconds; the isAlive check below then shows whether destroy
        // let the worker finish.
        mWorker.join(5000);
        MainLooper.idle();

        assertFalse(mWorker.isAlive());
        assertNull(mDelivery);
    }
}

package com.calvofen.enginelock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class OppoLockScreenEngineTest {

    /** The engine package is not installed here, so no controller loads and no step may throw. */
    @Test
    public void withoutTheEnginePackageTheServiceStillRunsItsLifecycle() {
        ServiceController<OppoLockScreenEngine> controller =
                Robolectric.buildService(OppoLockScreenEngine.class).create();
        OppoLockScreenEngine engine = controller.get();

        engine.onResume();
        engine.handleScreenOff();
        engine.handleScreenOn();
        engine.onPause();
        controller.destroy();
    }
}

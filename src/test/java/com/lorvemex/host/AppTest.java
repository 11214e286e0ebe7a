package com.lorvemex.host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: each starts with the app routed to a freshly seeded stand-in server
 * and ends by closing the screens it opened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startHost() throws Exception {
        StubHost.start();
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }
}

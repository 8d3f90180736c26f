/*
 * Base for the Robolectric tests. The ConferenceServer starts once per JVM. Before each test,
 * reflection clears the app's statics or points them at the new test Application, so no queue,
 * singleton or user carries over between tests. The version answer is reset as well.
 */
package com.ralnetra;


import butterknife.internal.DebouncingOnClickListener;

import com.android.volley.RequestQueue;
import com.ralnetra.app.AppConfig;
import com.ralnetra.app.AppContext;
import com.ralnetra.app.AppManager;
import com.ralnetra.net.RequestManager;
import com.ralnetra.utils.CacheManger;
import com.ralnetra.utils.UpdateManger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.ConferenceServer;


/**
 * Runs the app under Robolectric against the server replacement. The app keeps some state in
 * statics that outlive one test's Application; they are reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ConferenceServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // server is static and kept, so later test classes reuse the running server.
        if (server == null) {
            server = ConferenceServer.startAsProxy();
        }
    }

    @Before
    public void resetStatics() throws Exception {
        // The old queue is stopped so its threads deliver nothing into the next test;
        // RequestManager builds a new one on first use.
        RequestQueue queue = (RequestQueue) swapStatic(RequestManager.class, "mRequestQueue", null);
        if (queue != null) {
            queue.stop();
        }
        swapStatic(AppConfig.class, "mContext", RuntimeEnvironment.getApplication());
        swapStatic(CacheManger.class, "cacheManger", null);
        swapStatic(AppManager.class, "instance", null);
        // ButterKnife's debounce flag is static: a click whose re-enable never ran would block every later one
        swapStatic(DebouncingOnClickListener.class, "enabled", true);
        AppContext.user = null;
        AppContext.mConfs = null;
        UpdateManger.updateState = -1;
        // Each test starts from the same version answer, whatever an earlier test changed.
        server.data.getAsJsonObject("version").addProperty("version", "1.0.0");
        server.data.getAsJsonObject("version").addProperty("success", true);
        server.data.getAsJsonObject("version").addProperty("forcedUpdate", false);
    }

    private static Object swapStatic(Class<?> type, String name, Object value) throws Exception {
        // Fields are named by string, so renaming one fails only at runtime with
        // NoSuchFieldException; the previous value is returned to the caller.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }
}

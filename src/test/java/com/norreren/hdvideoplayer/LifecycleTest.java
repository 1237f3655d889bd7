/*
 * Tests of the app.lifecycle helpers under Robolectric. They check how ActionBuilder handles its
 * icon, BaseActivity's own lifecycle registry and key dispatch, a task that unregisters activity
 * callbacks, and a runnable that sets a field. Each test builds real activities through
 * Robolectric and checks the state after each step.
 */
package com.norreren.hdvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle.*;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void actionBuilderIcon() {
        // FLAG_IMMUTABLE is given because newer Android levels require a mutability flag on
        // getActivity; the intent itself is empty.
        PendingIntent pi = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        ActionBuilder a = new ActionBuilder(R.drawable.play, "Play", pi);
        assertEquals(R.drawable.play, a.iconType);
        assertNotNull(a.getIcon());
        assertEquals("Play", a.title.toString());
        assertSame(pi, a.intent);
        // An icon id of 0 gives no icon, yet 0 is still stored as the icon type.
        ActionBuilder none = new ActionBuilder(0, "None", pi);
        assertNull(none.getIcon());
        assertEquals(0, none.iconType);
    }

    @Test
    public void baseActivityLifecycleAndKeys() {
        ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity a = c.get();
        assertSame(a.lifecycleRegistry, a.getLifecycle());
        assertEquals(Lifecycle.State.RESUMED, a.getLifecycle().getCurrentState());
        c.saveInstanceState(new Bundle());
        // Saving instance state through the controller drops the registry from RESUMED to CREATED.
        assertEquals(Lifecycle.State.CREATED, a.getLifecycle().getCurrentState());

        List<Integer> keys = new ArrayList<>();
        View v = new View(a);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        // List.add returns true, so the listener consumes the key and dispatchKeyEvent reports it
        // handled.
        v.setOnKeyListener((view, code, e) -> keys.add(code));
        a.setContentView(v);
        shadowOf(Looper.getMainLooper()).idle(); // laid out: keys go to views with bounds
        // The view must hold focus for the Enter key to reach it.
        assertTrue(v.requestFocus());
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals(List.of(KeyEvent.KEYCODE_ENTER), keys);
    }

    @Test
    public void unregisterTaskAndFieldSetter() {
        Application app = RuntimeEnvironment.getApplication();
        int[] created = {0};
        LifecycleCallbacks cb = new LifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                created[0]++;
            }
        };
        app.registerActivityLifecycleCallbacks(cb);
        // create() runs only through onCreate, which is enough to fire onActivityCreated once.
        Robolectric.buildActivity(BaseActivity.class).create();
        assertEquals(1, created[0]);
        // After the task runs, creating another activity leaves the count at 1.
        new LifecycleUnregisterTask(app, cb).run();
        Robolectric.buildActivity(BaseActivity.class).create();
        assertEquals(1, created[0]);

        // The setter writes "v" into cb.value only when it is run, not when it is built.
        Runnable set = new PendingFieldSetter(cb, "v");
        assertNull(cb.value);
        set.run();
        assertEquals("v", cb.value);
    }
}

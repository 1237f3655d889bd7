/*
 * An Activity that is its own LifecycleOwner, backed by a LifecycleRegistry, and that sends key
 * events through KeyEventDispatcher. onCreate injects ReportFragment so that lifecycle events
 * reach the registry returned by getLifecycle. Key and shortcut events first go to listeners
 * registered on the decor view; anything they do not consume follows the normal path.
 */
package app.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.KeyEventDispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

public class BaseActivity extends Activity implements LifecycleOwner,
        KeyEventDispatcher.Component {
    /**
     * The registry created with this activity as owner; getLifecycle returns it and
     * onSaveInstanceState moves it to CREATED.
     */
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate, once the activity is created; it adds the fragment that
        // reports lifecycle events for this activity.
        ReportFragment.injectIfNeededIn(this);
    }

    /**
     * KeyEventDispatcher calls this hook to reach the plain Activity dispatch, which skips the
     * override below and so does not recurse into it.
     */
    @Override
    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The registry is set to CREATED before the superclass saves state.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decor = getWindow().getDecorView();
        // If dispatchBeforeHierarchy handles the event on the decor view, it is consumed and goes no further.
        if (decor != null && KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) {
            return true;
        }
        // This activity is passed both as the component whose hook is called back and as the
        // receiver of the event.
        return KeyEventDispatcher.dispatchKeyEvent(this, decor, this, event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decor = getWindow().getDecorView();
        if (decor != null && KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) {
            return true;
        }
        // Shortcut events that no decor listener handles go to normal Activity handling.
        return super.dispatchKeyShortcutEvent(event);
    }

}

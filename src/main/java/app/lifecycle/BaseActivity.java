package app.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import m0.d_2;

import x0.e_2;
import x0.i_2;
import x0.j_2;
import x0.t_2;

public class BaseActivity extends Activity implements i_2,
        d_2.a {
    public j_2 lifecycleRegistry = new j_2(this);

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        t_2.b(this);
    }

    @Override
    public boolean d(KeyEvent event) {
        // Gives callers the platform dispatch directly and bypasses the dispatchKeyEvent override
        // below.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The registry is set to e_2.b_2.CREATED before the superclass saves state.
        lifecycleRegistry.f(e_2.b_2.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decor = getWindow().getDecorView();
        // If d_2.a handles the event on the decor view, it is consumed and goes no further.
        if (decor != null && d_2.a(decor, event)) {
            return true;
        }
        return d_2.b(this, decor, this, event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decor = getWindow().getDecorView();
        if (decor != null && d_2.a(decor, event)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(event);
    }

}

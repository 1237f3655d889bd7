package app;

import android.app.Application;

/**
 * The application. getInstance gives the running instance once onCreate has run.
 */
public class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }
}

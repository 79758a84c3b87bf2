/*
 * Stand-in for react-native-navigation, which belongs to the React Native host (its real
 * classes need the native bridge): only what this app uses. The application builds the
 * React host from its packages; the activity hands its lifecycle, results and intents to it.
 */
package com.reactnativenavigation;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;

import java.util.List;

public abstract class NavigationApplication extends Application {
    public static NavigationApplication instance;
    private ReactInstanceManager reactInstanceManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        reactInstanceManager = new ReactInstanceManager(this, createAdditionalReactPackages());
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public abstract boolean isDebug();

    public abstract List<ReactPackage> createAdditionalReactPackages();
}

/*
 * Stand-in for react-native-navigation, which belongs to the React Native host (its real
 * classes need the native bridge): only what this app uses. The application builds the
 * React host from its packages; the activity hands its lifecycle, results and intents to it.
 */
package com.reactnativenavigation;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactContext;

public class NavigationActivity extends Activity {

    private ReactContext reactContext() {
        return ((NavigationApplication) getApplication()).getReactInstanceManager().getCurrentReactContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactContext().onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reactContext().onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reactContext().onHostDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reactContext().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reactContext().onActivityResult(this, requestCode, resultCode, data);
    }
}

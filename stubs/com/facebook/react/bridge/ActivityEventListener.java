/*
 * Stand-in for React Native's bridge (the real one needs its native libraries, which the JVM
 * cannot load): only the members this app calls.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}

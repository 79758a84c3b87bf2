/*
 * Builds the list of React Native packages for this build: the app's own FlavorCustomPackages
 * first, then maps and the Firebase app, auth, database, analytics and messaging packages. Each
 * call creates a new list with new package instances, so callers never share instances between
 * calls.
 */
package it.dormefen.app;

import android.util.Log;

import com.airbnb.android.react.maps.MapsPackage;
import com.facebook.react.ReactPackage;

import io.invertase.firebase.analytics.ReactNativeFirebaseAnalyticsPackage;
import io.invertase.firebase.app.ReactNativeFirebaseAppPackage;
import io.invertase.firebase.auth.ReactNativeFirebaseAuthPackage;
import io.invertase.firebase.database.ReactNativeFirebaseDatabasePackage;
import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingPackage;

import java.util.ArrayList;

public class FlavorPackagesList {


    public ArrayList<ReactPackage> getPackages(){

        // Logs the flavor from BuildConfig, so the log shows which build's package list was
        // loaded.
        Log.i(this.getClass().getSimpleName(), "Using packages for flavor: " + BuildConfig.FLAVOR);

        ArrayList<ReactPackage> list =  new ArrayList<>();
        list.add(new FlavorCustomPackages());
        list.add(new MapsPackage());
        list.add(new ReactNativeFirebaseAppPackage());
        list.add(new ReactNativeFirebaseAuthPackage());
        list.add(new ReactNativeFirebaseDatabasePackage());
        list.add(new ReactNativeFirebaseAnalyticsPackage());
        list.add(new ReactNativeFirebaseMessagingPackage());

        return  list;
    }
}

/*
 * Registers exactly one native module, an RCTSalesForce bound to the given React context, and no
 * view managers.
 */
package it.dormefen.app;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import it.dormefen.app.salesforce.RCTSalesForce;

import java.util.Collections;
import java.util.List;

/**
 * The "gms" flavor's package: the Marketing Cloud module, whose pushes come through FCM.
 */
public class FlavorCustomPackages implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The returned list is immutable, and each call builds a new module instance.
        return Collections.singletonList(new RCTSalesForce(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}

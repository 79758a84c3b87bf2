/*
 * Registers the app's native bridge modules with React Native: build info, wifi, device, XPay and
 * wallet managers, with no view managers. createNativeModules stores the context it receives.
 * Until the bridge has called it, getReactContext returns null; after that it returns the most
 * recent context.
 */
package it.dormefen.app.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import it.dormefen.app.reactnative.buildinfo.RCTBuildInfo;
import it.dormefen.app.reactnative.device.RCTDevice;
import it.dormefen.app.reactnative.dradalor.RCTWifi;
import it.dormefen.app.reactnative.sparkling.RCTWalletManager;
import it.dormefen.app.reactnative.xpay.RCTXPayManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactNativePackages implements ReactPackage {

    /**
     * Set only in createNativeModules, so it stays null before the first call.
     */
    private ReactContext mReactContext;

    public ReactContext getReactContext()
    {
        return this.mReactContext;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No custom native views are exposed, so an empty immutable list is enough.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        this.mReactContext = reactContext;

        List<NativeModule> modules = new ArrayList<>();
        // RCTBuildInfo is the only module built without the application context.
        modules.add(new RCTBuildInfo());
        modules.add(new RCTWifi(reactContext));
        modules.add(new RCTDevice(reactContext));
        modules.add(new RCTXPayManager(reactContext));          // XPay
        modules.add(new RCTWalletManager(reactContext));

        return modules;
    }
}

/*
 * Publishes the build's identity from BuildConfig to JavaScript as a map of constants, which React
 * Native reads when the module loads. The module offers no methods callable from JS and keeps no
 * context.
 */
package it.dormefen.app.reactnative.buildinfo;

import com.facebook.react.bridge.ReactContextBaseJavaModule;

import it.dormefen.app.BuildConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Exports the build's identity (BuildConfig) to JS as constants; takes no context.
 */
public class RCTBuildInfo extends ReactContextBaseJavaModule {

    @Override
    public String getName() {
        return "RCTBuildInfo";
    }

    @Override
    public Map<String, Object> getConstants() {
        // JS reads these keys by name, so renaming one breaks its callers. VERSION_CODE arrives as
        // a number and DEBUG as a boolean.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("APPLICATION_ID", BuildConfig.APPLICATION_ID);
        constants.put("BUILD_TYPE", BuildConfig.BUILD_TYPE);
        constants.put("FLAVOR", BuildConfig.FLAVOR);
        constants.put("VERSION_CODE", BuildConfig.VERSION_CODE);
        constants.put("VERSION_NAME", BuildConfig.VERSION_NAME);
        constants.put("DEBUG", BuildConfig.DEBUG);
        constants.put("ProductStage", BuildConfig.ProductStage);
        return constants;
    }
}

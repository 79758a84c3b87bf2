/*
 * Holds only string key constants, grouped in the nested UI and Features classes. They are
 * compile-time constants, so code reads them as SpkCustomizationKeys.UI.NAME without needing an
 * instance of the inner classes.
 */
package com.dravitro.wallet.utils.various;

public class SpkCustomizationKeys {

    public final class UI {
        public static final String BOOL_USE_DEVICE_VERIFICATION_ACTIVITY = "use_device_verification_activity";
        public static final String CLASS_DEVICE_VERIFICATION_ACTIVITY = "device_verification_activity";
        public static final String CLASS_DEVICE_VERIFICATION_MODE_ACTIVITY = "device_verification_mode_activity";

        public static final String BOOL_MASTERPASS_BRAND_STYLE = "generic_masterpass_brand_style";
        public static final String BOOL_MASTERPASS_BRANDED = "generic_masterpass_branded";
    }

    public final class Features {
        public static final String ENUM_DEVICE_VERIFICATION_MODE = "device_verification_mode";
    }

}

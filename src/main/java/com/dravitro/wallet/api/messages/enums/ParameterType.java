/*
 * Names parameter encodings by integer code, and fromCode turns a code back into its constant.
 */
package com.dravitro.wallet.api.messages.enums;

public enum ParameterType {
    PARAMETER_PLAIN(0),
    PARAMETER_CIPHERED(5),
    PARAMETER_BASE_64(4);

    private final int code;

    ParameterType(final int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    /**
     * Any code without a match, such as 3, falls back to PARAMETER_PLAIN, the same result as code
     * 0.
     */
    public static ParameterType fromCode(final int code) {
        ParameterType parameterType = PARAMETER_PLAIN;
        for (final ParameterType type : ParameterType.values()) {
            if (type.code() == code) {
                parameterType = type;
            }
        }
        return parameterType;
    }
}

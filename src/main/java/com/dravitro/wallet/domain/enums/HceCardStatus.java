/*
 * Maps card states to numeric codes. fromCode scans values() in declaration order and returns the
 * constant whose code matches.
 */
package com.dravitro.wallet.domain.enums;

public enum HceCardStatus {

    NOT_ENABLED(0),
    ENABLED(1),
    ELIGIBLE(2),
    NOT_ELIGIBLE(3),
    DIGITIZING(4),
    REQUIRE_FURTHER_AUTH(5),
    ACTIVE(6),
    NOT_DIGITIZABLE(7),
    SUSPENDED(8),
    DELETED(9),
    READY(10),
    /**
     * LOCKED breaks the 0 to 10 run with 200, so fromCode(200) returns LOCKED.
     */
    LOCKED(200);

    public final long code;

    HceCardStatus(long code) {
        this.code = code;
    }

    public static HceCardStatus fromCode(long code) {
        for (HceCardStatus hceCardStatus : values()) {
            if (hceCardStatus.code == code) {
                return hceCardStatus;
            }
        }

        // Null, not a default, is returned for unmatched codes, so fromCode(11) returns null and
        // callers must check for it.
        return null;
    }
}

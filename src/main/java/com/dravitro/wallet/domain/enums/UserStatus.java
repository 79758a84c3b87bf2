/*
 * Maps user account states to codes. fromCode returns null for unmatched codes such as 3, and
 * isActive accepts two states.
 */
package com.dravitro.wallet.domain.enums;

public enum UserStatus {
    ACTIVE(0),
    LOCKED(1),
    RESTORE_PASSWORD(2),
    ACTIVE_WEB(5),
    WAITING_FOR_UPDATE_USER_DATA(7),
    ;

    private final int code;

    UserStatus(int code) {
        this.code = code;
    }

    public static UserStatus fromCode(int code) {
        for (UserStatus userStatus : UserStatus.values()) {
            if (userStatus.code == code) {
                return userStatus;
            }
        }

        return null;
    }

    /**
     * ACTIVE_WEB (5) is not counted here.
     */
    public boolean isActive() {
        return code == ACTIVE.code || code == WAITING_FOR_UPDATE_USER_DATA.code;
    }
}

/*
 * Maps numeric order-channel codes to named channels, with each constant holding its code in a
 * long field.
 */
package com.dravitro.wallet.api.messages.enums;

public enum EOrderChannel {
    UNKNOWN_CHANNEL(0),
    WEB_MERCHANT(1),
    SCQK_API(2),
    SCQK_1APP8(3),
    BACKOFFICE(4),
    RECURRING(5),
    ENROLLMENT(6),
    MASTERPASS_CHECKOUT(7),
    VODAFONE(8),
    DORMEFEN_PAY(9),
    EATALY_MOBILE(10),
    NW_MOBILE(11),
    COUPON_RECHARGE(12);

    public long orderChannel;

    EOrderChannel(long orderChannelValue) {
        this.orderChannel = orderChannelValue;
    }

    /**
     * Scans every constant and returns the one whose code equals v, so 9L gives DORMEFEN_PAY; a
     * null or unmatched value yields UNKNOWN_CHANNEL.
     */
    public static EOrderChannel fromValue(final Long v) {
        EOrderChannel result = UNKNOWN_CHANNEL;
        if (v != null) {
            for (EOrderChannel channel : EOrderChannel.values()) {
                if (channel.orderChannel == v) {
                    result = channel;
                }
            }
        }
        return result;
    }

}

/*
 * Wire version codes; `toString` returns the two-digit code that starts each framed message. The
 * class also holds the names of the two form fields.
 */
package com.dravitro.wallet.api;

public enum ProtocolVersion {

    PROTOCOL_VERSION_V1("01"),
    PROTOCOL_VERSION_V2("02");

    public static final String PCP_MESSAGE_KEY = "q";
    public static final String PCP_IV_KEY = "ivArray";

    private final String protocolVersion;


    ProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    @Override
    public String toString() {
        return protocolVersion;
    }

}

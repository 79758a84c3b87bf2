/*
 * Device registration model with plain accessors. The exceptions are setModel, which caps the
 * model name at MODEL_MAX_LENGTH characters, and the uuid accessors, which are final so subclasses
 * cannot override them.
 */
package com.dravitro.wallet.api.messages.models;

public class Device {

    private String uuid;
    private String notificationToken;
    private String model;
    private int agent;
    private String walletName;
    private String scale;
    private long status;
    private boolean changeDevice;

    /**
     * Applied only in setModel; the field itself has no other length check.
     */
    private static final int MODEL_MAX_LENGTH = 50;

    public String getWalletName() { return walletName; }

    public void setWalletName(String walletName) { this.walletName = walletName; }

    public String getScale() { return scale; }

    public void setScale(String scale) { this.scale = scale; }

    public int getAgent() {
        return agent;
    }

    public void setAgent(int agent) {
        this.agent = agent;
    }

    public String getModel() {
        return model;
    }

    /**
     * The argument must not be null, since length() is called on it. A 60-character name is kept
     * as its first 50 characters, while a 50-character name is stored unchanged.
     */
    public void setModel(String model) {
        this.model = model.length() > MODEL_MAX_LENGTH ? model.substring(0, MODEL_MAX_LENGTH) : model;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    /***
     * Getter of Device uuid.
     * @return uuid string.
     */
    public final String getUuid() { return uuid; }

    public final void setUuid(final String walletUuid) {
        this.uuid = walletUuid;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public boolean isChangeDevice() {
        return changeDevice;
    }

    public void setChangeDevice(boolean changeDevice) {
        this.changeDevice = changeDevice;
    }
}

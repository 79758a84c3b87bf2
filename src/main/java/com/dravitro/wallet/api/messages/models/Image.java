package com.dravitro.wallet.api.messages.models;

/**
 * An image the server links to, by kind.
 */
public class Image {
    public enum ImageType {
        LOGO, BACKGROUND
    }

    private ImageType type;
    private String url;

    public ImageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}

package com.dravitro.wallet.api.messages.models;

import java.util.ArrayList;
import java.util.List;

public class ImageList extends ArrayList<Image> {

    /**
     * Returns URLs in list order and is empty when nothing matches. Types are compared with ==,
     * not equals.
     */
    public List<String> getImages(Image.ImageType type) {
        List<String> images = new ArrayList<>();

        for (Image image : this) {
            if (image.getType() == type) {
                images.add(image.getUrl());
            }
        }

        return images;
    }

    @Override
    public ImageList clone() {
        return (ImageList) super.clone();
    }
}

package com.dravitro.wallet.domain;

import android.graphics.Bitmap;

import com.dravitro.utils.various.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a stripe, which is composed by a list of elements, each one representing a piece of the whole stripe.
 */
public class Stripe implements Serializable {

    private final long id;
    /**
     * Bitmaps are not serialized. Java deserialization does not run this initializer, so a
     * deserialized Stripe has a null list.
     */
    private final transient List<Bitmap> elements = new ArrayList<>();
    /**
     * Stays -1 until setPosition is called.
     */
    private int position = -1;

    /**
     * Each string is decoded to a bitmap in order, so the list order matches the input.
     */
    public Stripe(long id, List<String> elementsString) {
        this.id = id;
        for (String element : elementsString){
            this.elements.add(Utils.stringToBitmap(element));
        }
    }

    public long getId() {
        return id;
    }

    public List<Bitmap> getElements() {
        return elements;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}

package com.dravitro.utils.managers.events;

/**
 * Each constant builds one Event from its name when the class loads.
 */
public enum Events {

    KEYSTORE_NOT_INITIALIZED("key-store-not-initialized");

    public Event event;

    Events(String name) {
        this.event = new Event(name);
    }

}

/*
 * A named event with an optional DataBundle payload and an Ambient that EventManager sets on
 * dispatch. is() compares names by content.
 */
package com.dravitro.utils.managers.events;

import com.dravitro.utils.core.Ambient;
import com.dravitro.utils.data.DataBundle;

public class Event {

    public String name;
    public Ambient ambient;
    public DataBundle data;

    public Event() {
    }

    public Event(String eventName) {
        this.name = eventName;
    }

    public Event(String eventName, DataBundle dataBundle) {
        this.name = eventName;
        this.data = dataBundle;
    }

    public boolean is(String eventName) {
        // name must be set first, or this throws NullPointerException.
        return this.name.contentEquals(eventName);
    }

    public boolean is(Event event) {
        return is(event.name);
    }

}

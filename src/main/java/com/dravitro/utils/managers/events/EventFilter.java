/*
 * Decides which events pass by name. An empty name set accepts every event; otherwise only events
 * whose name is in the set pass. merge combines two filters when EventManager registers a listener
 * again.
 */
package com.dravitro.utils.managers.events;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class EventFilter {

	/**
	 * Single shared instance with no names. Every adapter built with it holds this same object, so
	 * addEvent on it reaches them all.
	 */
	public static final EventFilter ALL = new EventFilter();
	
	private Set<String> eventNames;

	public EventFilter() {
		eventNames = new HashSet<String>();
	}
	
	public EventFilter(EventFilter filter) {
		eventNames = new HashSet<String>(filter.eventNames);
	}
	
	public EventFilter(String... eventNames) {
		this.eventNames = new HashSet<String>();
		if(eventNames != null) {
			this.eventNames.addAll( Arrays.asList(eventNames) );
		}
	}
	
	public EventFilter(Event... events) {
		this.eventNames = new HashSet<String>();
		if(events != null) {
			for (Event event : events) {
				this.eventNames.add(event.name);
			}
		}
	}
	
	public void clear() {
		this.eventNames.clear();
	}
	
	public void addEvent(Event event) {
		this.eventNames.add(event.name);
	}
	
	public void removeEvent(Event event) {
		this.eventNames.remove(event.name);
	}
	
	public final Event filter(Event event) {
		return (eventNames == null || eventNames.isEmpty() || eventNames.contains(event.name)) ? event : null;
	}
	
	public final boolean acceptsAll() {
		return (eventNames == null || eventNames.isEmpty());
	}

	public static EventFilter merge(EventFilter a, EventFilter b) {
		// If either side accepts all, so does the result. For example, {a} with {b} gives a new
		// {a,b}, while {a} with ALL gives ALL.
		if (a.acceptsAll() || b.acceptsAll()) {
			return EventFilter.ALL;
		} else {
			EventFilter merged = new EventFilter(a);
			merged.eventNames.addAll(b.eventNames);
			return merged;
		}
	}
}

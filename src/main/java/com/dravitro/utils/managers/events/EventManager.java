/*
 * Keeps an ordered list of EventAdapters and hands each dispatched event to every adapter in that
 * order, after stamping the event with this manager's Ambient. All addListener and
 * addListenerOnMainThread overloads funnel into one private method. That method builds an
 * EventFilter, merges it into an existing adapter for the same listener or creates a new adapter,
 * and attaches a main-looper Handler for main-thread registrations. removeListener drops every
 * adapter that wraps the listener.
 */
package com.dravitro.utils.managers.events;

import android.os.Handler;
import android.os.Looper;

import com.dravitro.utils.core.Ambient;

import java.util.ArrayList;
import java.util.List;

public class EventManager {

	/* Event management */
	private ArrayList<EventAdapter> eventAdapters;
	private Handler mainThreadHandler;
	private Ambient ambient;

	public EventManager(Ambient ambient) {
		this.ambient = ambient;
		this.eventAdapters = new ArrayList<EventAdapter>();
		this.mainThreadHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Dispatches an event to all event listeners
	 * 
	 * @param event
	 *            the event to dispatch
	 */
	public void dispatchEvent(Event event) {
		// The Ambient is written onto the passed Event object itself, overwriting any earlier
		// value.
		event.ambient = ambient;

		for (EventAdapter adapter : eventAdapters) {
			adapter.onEvent(event);
		}
	}
	
	public void addListener(EventListener listener) {
		addListener(listener, EventFilter.ALL);
	}

	public void addListener(EventListener listener, String... eventNames) {
		addListener(listener, new EventFilter(eventNames));
	}

	public void addListener(EventListener listener, Event... events) {
		addListener(listener, new EventFilter(events));
	}

	public void addListener(EventListener listener, EventFilter filter) {
		addListener(listener, filter, false);
	}
	
	public void addListenerOnMainThread(EventListener listener) {
		addListenerOnMainThread(listener, EventFilter.ALL);
	}

	public void addListenerOnMainThread(EventListener listener, String... eventNames) {
		addListenerOnMainThread(listener, new EventFilter(eventNames));
	}

	public void addListenerOnMainThread(EventListener listener, Event... events) {
		addListenerOnMainThread(listener, new EventFilter(events));
	}

	public void addListenerOnMainThread(EventListener listener, EventFilter filter) {
		addListener(listener, filter, true);
	}

	private void addListener(EventListener listener, EventFilter filter, boolean forceMainThread) {
		if (listener == null)
			return;
		if (filter == null)
			filter = EventFilter.ALL;

		// attempt to find an adapter wrapping the given listener
		for (EventAdapter eventAdapter : eventAdapters) {
			// Listeners are matched by identity, not by equals.
			if (eventAdapter.eventListener == listener) {
				// if found update its event filter
				eventAdapter.filter = EventFilter.merge(eventAdapter.filter, filter);
				// A false flag leaves an existing handler in place, so once a listener is on the
				// main thread it stays there.
				if (forceMainThread) eventAdapter.setHandler(mainThreadHandler);
				return;
			}
		}

		// if none is found instantiate and add a new EventAdapter
		EventAdapter eventAdapter = new EventAdapter(filter, listener);
		if (forceMainThread) eventAdapter.setHandler(mainThreadHandler);

		eventAdapters.add(eventAdapter);
	}
	
	public void addListener(EventAdapter eventAdapter) {
		// EventAdapter does not override equals, so this checks for the same adapter object. An
		// adapter wrapping an already registered listener is still added.
		if (eventAdapter != null && !eventAdapters.contains(eventAdapter)) {
			eventAdapters.add(eventAdapter);
		}
	}
	
	public void removeListener(EventListener listener) {
		if (listener == null)
			return;

		// Adapters are collected first because one listener can have several adapters, and
		// removing inside the for-each would throw ConcurrentModificationException.
		List<EventAdapter> adaptersToRemove = new ArrayList<EventAdapter>();

		for (EventAdapter eventAdapter : eventAdapters) {
			if (eventAdapter != null && eventAdapter.eventListener == listener) {
				adaptersToRemove.add(eventAdapter);
			}
		}

		eventAdapters.removeAll(adaptersToRemove);
	}
}

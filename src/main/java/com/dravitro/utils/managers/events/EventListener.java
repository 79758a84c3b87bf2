package com.dravitro.utils.managers.events;

/**
 * An <code>EventListener</code> defines a type that handles events.
 * 
 */
public interface EventListener {

	/**
	 * This method is called when an event is dispatched.
	 * 
	 * @param event
	 *            the dispatched event
	 */
	public void onEvent(Event event);

}

/*
 * Wraps one EventListener and passes each event through its EventFilter. It delivers the result
 * directly, or posts it to a Handler's thread when a handler is set and the caller is on another
 * thread.
 */
package com.dravitro.utils.managers.events;

import android.os.Build;
import android.os.Handler;

public class EventAdapter implements EventListener {

	public EventFilter filter;
	public EventListener eventListener;
	private Handler handler;
	
	public EventAdapter(EventListener listener) {
		this(EventFilter.ALL, listener);
	}
	
	public EventAdapter(EventFilter filter, EventListener listener) {
		this.filter = filter;
		this.eventListener = listener;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onEvent(Event event) {
		if( eventListener != null ) {
			if(filter != null){
				// The filter returns null for names it rejects, which stops delivery below.
				event = filter.filter(event);
			}
			if(event != null){
				performEventDispatch(event);
			}
		}
	}

	private void performEventDispatch(final Event event) {
		// Without a handler, or when already on the handler's looper thread, delivery is
		// synchronous. Otherwise it is queued and runs later.
		if (handler == null || isHandlerThread()) {
			eventListener.onEvent(event);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					eventListener.onEvent(event);
				}
			});
		}
	}

	@SuppressWarnings("deprecation")
	private boolean isHandlerThread() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return handler.getLooper().isCurrentThread();
		} else {
			return handler.getLooper().getThread() == Thread.currentThread();
		}
	}
}

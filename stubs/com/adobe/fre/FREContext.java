// Stand-in for the Adobe AIR runtime's extension API: the runtime's side of an extension context.
// The host binds it to the activity that the game runs in and reads the status events that the
// extension sends to ActionScript.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class FREContext {
	public record StatusEvent(String code, String level) {}

	private volatile Activity activity;
	private final BlockingQueue<StatusEvent> statusEvents = new LinkedBlockingQueue<StatusEvent>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/** Called by the host when it binds the context to the game's activity. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	/** Queues the event for ActionScript; safe from any thread. */
	public void dispatchStatusEventAsync(String code, String level) throws IllegalArgumentException, IllegalStateException {
		statusEvents.add(new StatusEvent(code, level));
	}

	/** The events that reached the ActionScript side, in order; the host takes them from here. */
	public BlockingQueue<StatusEvent> getStatusEvents() {
		return statusEvents;
	}
}

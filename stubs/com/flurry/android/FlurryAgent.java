// Stand-in for the old Flurry analytics SDK (an analytics service, not rebuilt): it keeps one
// agent and its session on the device and writes what it does to android.util.Log, tag
// "FlurryAgent", instead of reporting to Flurry. StartTask (the app's own) starts a session.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static FlurryAgent agent;
	private static boolean logEnabled;
	private static int logLevel = Log.WARN;

	/** Set once the agent has been initialised. */
	boolean initialized;
	private final String apiKey;
	private boolean sessionOpen;
	private int events;

	private FlurryAgent(String apiKey) {
		this.apiKey = apiKey;
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		if (agent == null) {
			agent = new FlurryAgent(apiKey);
		}
		// A session still open is resumed rather than started anew.
		new StartTask(agent, context, agent.sessionOpen).run();
	}

	public static synchronized void onEndSession(Context context) {
		if (agent != null && agent.sessionOpen) {
			agent.sessionOpen = false;
			log(Log.INFO, "session ended with " + agent.events + " events");
		}
	}

	public static synchronized void logEvent(String eventId) {
		if (agent == null || !agent.sessionOpen) {
			log(Log.WARN, "no session: event " + eventId + " dropped");
			return;
		}
		agent.events++;
		log(Log.DEBUG, "event: " + eventId);
	}

	/** Initialises the agent. */
	static void initialize(FlurryAgent agent, Context context) {
		agent.initialized = true;
		log(Log.INFO, "initialised for " + agent.apiKey);
	}

	/** Opens the session; resume keeps the events of one still open. */
	static void startSession(FlurryAgent agent, Context context, boolean resume) {
		if (!resume) {
			agent.events = 0;
		}
		agent.sessionOpen = true;
		log(Log.INFO, (resume ? "session resumed in " : "session started in ") + context.getClass().getSimpleName());
	}

	private static void log(int priority, String message) {
		if (logEnabled && priority >= logLevel) {
			Log.println(priority, "FlurryAgent", message);
		}
	}
}

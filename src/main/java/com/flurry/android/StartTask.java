package com.flurry.android;

import android.content.Context;

final class StartTask implements Runnable {
    private FlurryAgent agent;
    private Context context;
    private boolean resume;

    StartTask(FlurryAgent agent, Context context, boolean resume) {
        this.agent = agent;
        this.context = context;
        this.resume = resume;
    }

    public final void run() {
    	// The agent is initialised only once; the session is then started, or resumed if still open.
    	if (!agent.initialized) {
    		FlurryAgent.initialize(agent, context);
		}
        FlurryAgent.startSession(agent, context, resume);
    }
}

package com.flurry.android;

import android.content.Context;

final class StartTask implements Runnable {
    private FlurryAgent agent;
    private Context context;
    private boolean flag;

    StartTask(FlurryAgent flurryagent, Context context, boolean flag) {
        agent = flurryagent;
        this.context = context;
        this.flag = flag;
    }

    public final void run() {
    	// The first call runs only when agent.t is false; the second always runs, with flag passed
    	// through.
    	if (!agent.t) {
    		FlurryAgent.access$2100(agent, context);
		}
        FlurryAgent.access$2300(agent, context, flag);
    }
}

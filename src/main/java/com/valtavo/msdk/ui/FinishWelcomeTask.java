/*
 * Runnable that finishes WelcomeActivity when it is run.
 */
package com.valtavo.msdk.ui;

class FinishWelcomeTask implements Runnable {

	final WelcomeActivity activity;

	FinishWelcomeTask(WelcomeActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.finish();
	}
}

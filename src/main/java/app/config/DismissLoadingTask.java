/*
 * Runnable posted by showLoadingDialog that cancels the current loading dialog when its timeout
 * elapses.
 */
package app.config;

class DismissLoadingTask implements Runnable {
	@Override
	public void run() {
		AppConfigManager.dismissLoading();
	}
}

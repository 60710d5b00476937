package com.obrotia.photonew;

import android.app.Application;

/**
 * Application-wide state; HomeActivity marks that the home screen has started.
 */
public class GlobalStat extends Application {

	/**
	 * Once set it stays true for the life of the process.
	 */
	private boolean m_bRunningHome = false;

	public void setRunningHome() {
		m_bRunningHome = true;
	}
}

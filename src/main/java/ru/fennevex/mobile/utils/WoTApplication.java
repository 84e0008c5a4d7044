/*
 * Process-wide setup that runs once when the app starts: AppSetup.setup first, then ACRA crash
 * reporting only when no debugger is attached, with init errors printed instead of thrown.
 */
package ru.fennevex.mobile.utils;

import android.app.Application;
import android.os.Debug;

import org.acra.ACRA;

import unnamed.AppConfig;
import unnamed.AppSetup;

@AppConfig(key="YOUR_FORM_KEY")
public class WoTApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		AppSetup.setup(this);
		
		D.w("WoTApplication", "Call onCreate;");
		
		if (!Debug.isDebuggerConnected()) {
			try {
				ACRA.init(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}

/*
 * Keeps the application context and a static main-looper Handler, both set when the process
 * starts; focusListener ignores every audio focus change.
 */
package laxmi.photovideomaker;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

public class MyApplication extends Application {

	public Context appContext = null;
	/**
	 * Null until onCreate runs; volatile so other threads see the assigned Handler.
	 */
	public static volatile Handler mainHandler = null;
	
	AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
	        @Override
	        public void onAudioFocusChange(int focusChange) {}
	    };
	@Override
	public void onCreate() {
		super.onCreate();

		appContext = getApplicationContext();
		mainHandler = new Handler(appContext.getMainLooper());
	}
}

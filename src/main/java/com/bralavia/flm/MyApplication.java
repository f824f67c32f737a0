/*
 * Application subclass that holds one public HashMap as a cache shared across the app.
 */
package com.bralavia.flm;

import android.app.Application;

import java.util.HashMap;

public class MyApplication extends Application {
	public HashMap cache = new HashMap();
}

/*
 * Replaces Robolectric's own tab shadows with empty ones so tab activities really launch. It also
 * answers the SDK-sandbox check with false so that launch path can run under the test runtime.
 */
package com.bralavia.flm;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test-only shadows, registered in src/test/resources/robolectric.properties.
 *
 * Robolectric's built-in ShadowTabHost/ShadowTabSpec fake TabHost (indicators are added to the
 * TabHost itself, Intent content is only stored, no LocalActivityManager). The two empty shadows
 * below replace them, so the real android.widget.TabHost code runs.
 *
 * On SDK 35, LocalActivityManager.startActivity reaches ActivityThread.performLaunchActivity,
 * which asks SdkSandboxActivityAuthority.isSdkSandboxActivityIntent(mSystemContext, intent);
 * under Robolectric mSystemContext is null (NPE) and, once set, IPackageManager
 * getSdkSandboxPackageName is unsupported. No app here is an SDK-sandbox activity.
 */
public class RealTabHostShadows {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * isInAndroidSdk is false because the class is not in the public SDK, and minSdk 34 limits the
	 * shadow to levels that have it.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false, minSdk = 34)
	public static class NoSdkSandboxActivities {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}

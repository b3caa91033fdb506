/*
 * Checks under Robolectric that the app's manifest declares the C2D_MESSAGE permission, owned by
 * package com.beltavan.bakerytwo, and grants it to the app's own package.
 */
package com.belratix;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageManager;

import com.beltavan.bakerytwo.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest
{
	@Test
	public void appDeclaresAndUsesC2dmPermission() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		// getPermissionInfo throws PackageManager.NameNotFoundException when the permission is not
		// declared, which is why the test method declares throws Exception.
		assertEquals("com.beltavan.bakerytwo", pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).packageName);
		assertEquals(PackageManager.PERMISSION_GRANTED,
				pm.checkPermission(Manifest.permission.C2D_MESSAGE, context.getPackageName()));
	}
}

/*
 * Checks that PackagesInfo.getInfo finds the test's own application under a process name equal to
 * its package name, and that it returns null for a process name that matches nothing.
 */
package com.zaldeto.savannahdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackagesInfoTest {

	@Test
	public void findsAnInstalledAppByProcessNameAndNothingForAnUnknownOne() {
		Application app = RuntimeEnvironment.getApplication();
		PackagesInfo info = new PackagesInfo(app);
		assertEquals(app.getPackageName(), info.getInfo(app.getPackageName()).packageName);
		assertNull(info.getInfo("no.such.process"));
	}
}

/*
 * Snapshots the installed applications, including those flagged with GET_UNINSTALLED_PACKAGES,
 * once in the constructor. getInfo returns the first entry whose process name equals the given
 * string, or null for null input or no match.
 */
package com.zaldeto.savannahdemo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackagesInfo {

	private List<ApplicationInfo> appList;
	
	public PackagesInfo(Context ctx)
	{
		appList = ctx.getApplicationContext().getPackageManager()
		.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
	}
	public ApplicationInfo getInfo(String pkg)
	{
		if (pkg != null)
		{			
			for (ApplicationInfo appinfo : appList)
			{				
				if (pkg.equals(appinfo.processName))
					return appinfo;
			}
		}
		return null;
	}
}

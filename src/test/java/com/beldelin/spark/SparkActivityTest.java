package com.beldelin.spark;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SparkActivityTest
{
	@Test
	public void startsFullScreen()
	{
		SparkActivity activity = Robolectric.buildActivity(SparkActivity.class).setup().get();
		boolean hidden = (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
		boolean flag = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		System.out.println("hidden=" + hidden + " flag=" + flag);
		assertTrue(hidden || flag);
	}
}

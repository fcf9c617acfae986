/*
 * Robolectric run that stores the default modem, starts the app's launch activity, attaches
 * CopterStub to the same address, prints the screen text whenever it changes for the given
 * seconds, then destroys the activity; launch and screenText serve MainActivityTest too.
 */
package com.elralio.gcs_amap;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elralio.gcs_amap.comms.CopterClient;
import com.elralio.gcs_amap.comms.CopterStub;
import com.elralio.gcs_amap.comms.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * 启动器(stand-in host)：这里没有手机，App跑在Robolectric里。它把数传地址存为默认数传模块，
 * 用App的启动Intent打开MainActivity，在蓝牙socket的另一端接上飞控替身(CopterStub)，
 * 让主线程的Looper转上给定的秒数，界面文字每变一次就打印一次，最后关闭Activity。
 * 参数(均可省略)：-Dmodem=蓝牙地址 -Dtelemetry=遥测文件 -Dseconds=秒数
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void run() throws Exception {
		String modem = System.getProperty("modem", "00:11:22:33:44:55");
		String telemetry = System.getProperty("telemetry", "stubs/copter.properties");
		long seconds = Long.parseLong(System.getProperty("seconds", "5"));

		ActivityController<? extends Activity> app = launch(modem);
		CopterStub copter = new CopterStub(CopterStub.load(telemetry));
		copter.attach(modem);
		String shown = "";
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			String text = screenText(app.get().getWindow().getDecorView());
			if (!text.equals(shown)) {
				shown = text;
				System.out.println("---- screen ----\n" + text);
			}
			Global.mysleep(20);
		}
		app.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		copter.stop();
	}

	/** 存下默认数传模块的地址(空串表示未设置)，经App的启动Intent打开主界面 */
	@SuppressWarnings("unchecked")
	public static ActivityController<? extends Activity> launch(String modem) throws ClassNotFoundException {
		Application context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(CopterClient.PREFS_NAME, Activity.MODE_PRIVATE).edit()
				.putString(CopterClient.DEFAULT_MODEM, modem).commit();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(main, intent).setup();
	}

	/** 界面上所有文字，一个TextView一行 */
	public static String screenText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(screenText(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}

/*
 * Robolectric tests of the activity. startWithCopter attaches CopterStub at one Bluetooth address
 * and launches the app with that address stored as the default modem. The tests read the screen
 * through AppLauncher.screenText while await drives the main looper. tearDown destroys the
 * activity unless the test already has, then stops the stub.
 */
package com.elralio.gcs_amap;

import static com.elralio.gcs_amap.comms.CopterClientTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.elralio.gcs_amap.comms.CopterStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.LongSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	CopterStub copter;
	ActivityController<? extends Activity> app;

	/** 飞控替身接在socket上，以设好的默认数传模块启动App */
	void startWithCopter() throws Exception {
		copter = new CopterStub(CopterStub.load("stubs/copter.properties"));
		copter.attach("00:11:22:33:44:55");
		app = AppLauncher.launch("00:11:22:33:44:55");
	}

	@After
	public void tearDown() {
		if (copter != null) {
			// Keeps tests that destroy the activity themselves from a second destroy.
			if (!app.get().isDestroyed()) {
				app.pause().stop().destroy(); // 关闭界面时App自己断开链路
			}
			copter.stop();
		}
	}

	@Test
	public void startShowsTheLinkAndTheCoptersTelemetry() throws Exception {
		startWithCopter();
		String[] expected = { "蓝牙已连接", "定点悬停 未解锁", "电压 11.83V", "纬度31.23040 经度121.47370", "横滚2.5 俯仰-1.5 航向90.0" };
		// Telemetry arrives over several frames after Connect requests the streams, so this polls
		// until every expected substring is on screen at once.
		await("telemetry on screen", () -> {
			String text = AppLauncher.screenText(app.get().getWindow().getDecorView());
			for (String e : expected) {
				if (!text.contains(e)) {
					return false;
				}
			}
			return true;
		});
	}

	@Test
	public void destroyAfterConnectStopsAllStreamsThenClosesTheLink() throws Exception {
		startWithCopter();
		await("link", () -> AppLauncher.screenText(app.get().getWindow().getDecorView()).startsWith("蓝牙已连接"));
		shadowOf(app.get().getApplication()).setUnbindServiceShouldThrowIllegalArgument(true); // 同真机：解绑没绑定的服务会抛异常
		app.pause().stop().destroy();
		await("stop request", () -> copter.received().stream().anyMatch(f -> f.name.equals("request_data_stream")
				&& f.get("start_stop") == 0 && f.get("stream_id") == 0 && f.get("rate") == 0));
		// 链路关闭后心跳不再发出
		LongSupplier heartbeats = () -> copter.received().stream().filter(f -> f.name.equals("heartbeat")).count();
		// The 500 ms pause lets a heartbeat already in flight land; the count must then stay fixed
		// across 2 s, a window that would hold at least one more once-a-second heartbeat.
		Thread.sleep(500);
		long closed = heartbeats.getAsLong();
		Thread.sleep(2000);
		assertEquals(closed, heartbeats.getAsLong());
	}

	@Test
	public void withoutDefaultModemSaysSoAndOpensNoLink() throws Exception {
		app = AppLauncher.launch("");
		ShadowLooper.idleMainLooper();
		// The trailing newline ends the first TextView, so the link line must equal the message
		// exactly.
		assertTrue(AppLauncher.screenText(app.get().getWindow().getDecorView()).startsWith("未设置默认数传模块\n"));
		// connect()会先打开蓝牙
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		app.pause().stop().destroy(); // 没有链路可关
	}
}

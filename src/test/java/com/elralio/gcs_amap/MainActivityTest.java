package com.elralio.gcs_amap;

import static com.elralio.gcs_amap.comms.CopterClientTest.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.elralio.gcs_amap.comms.CopterStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTheLinkAndTheCoptersTelemetry() throws Exception {
		CopterStub copter = new CopterStub(CopterStub.load("stubs/copter.properties"));
		copter.attach("00:11:22:33:44:55");
		ActivityController<? extends Activity> app = AppLauncher.launch("00:11:22:33:44:55");
		String[] expected = { "蓝牙已连接", "定点悬停 未解锁", "电压 11.83V", "纬度31.23040 经度121.47370", "横滚2.5 俯仰-1.5 航向90.0" };
		await("telemetry on screen", () -> {
			String text = AppLauncher.screenText(app.get().getWindow().getDecorView());
			for (String e : expected) {
				if (!text.contains(e)) {
					return false;
				}
			}
			return true;
		});
		app.pause().stop().destroy();
		((MainActivity) app.get()).copterClient.Disconnect(); // 停掉接收线程
		copter.stop();
	}

	@Test
	public void destroyAfterConnectAsksTheCopterToStopAllStreams() throws Exception {
		CopterStub copter = new CopterStub(CopterStub.load("stubs/copter.properties"));
		copter.attach("00:11:22:33:44:55");
		ActivityController<? extends Activity> app = AppLauncher.launch("00:11:22:33:44:55");
		await("link", () -> AppLauncher.screenText(app.get().getWindow().getDecorView()).startsWith("蓝牙已连接"));
		app.pause().stop().destroy();
		await("stop request", () -> copter.received().stream().anyMatch(f -> f.name.equals("request_data_stream")
				&& f.get("start_stop") == 0 && f.get("stream_id") == 0 && f.get("rate") == 0));
		((MainActivity) app.get()).copterClient.Disconnect(); // 停掉接收线程
		copter.stop();
	}

	@Test
	public void withoutDefaultModemSaysSoAndOpensNoLink() throws Exception {
		ActivityController<? extends Activity> app = AppLauncher.launch("");
		ShadowLooper.idleMainLooper();
		assertTrue(AppLauncher.screenText(app.get().getWindow().getDecorView()).startsWith("未设置默认数传模块\n"));
		// connect()会先打开蓝牙
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}
}

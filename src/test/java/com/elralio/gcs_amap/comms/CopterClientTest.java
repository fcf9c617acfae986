/*
 * Robolectric tests that drive a CopterClient against CopterStub over the shadowed Bluetooth
 * socket. setUp attaches the stub, builds the client on a set-up MainActivity and registers a
 * Recorder for every callback; tearDown disconnects when the client holds a module and stops the
 * stub. Tests check the frames the stub decoded and the values that callbacks or CopterClient's
 * static fields received, polling with await.
 */
package com.elralio.gcs_amap.comms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elralio.gcs_amap.MainActivity;
import com.elralio.gcs_amap.comms.CopterClient.ac2modes;
import com.elralio.gcs_amap.comms.CopterStub.Frame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CopterClientTest {

	static final String ADDRESS = "00:11:22:33:44:55";

	CopterStub copter;
	CopterClient client;
	Recorder rec = new Recorder();

	/** 记下每个回调最近一次的参数 */
	static class Recorder implements CopterClient.BluetoothEvent, CopterClient.DataReceiveEvent {
		/**
		 * Only the latest arguments per callback survive, so last.size() counts how many distinct
		 * data callbacks have fired, six at most.
		 */
		final Map<String, Object[]> last = new HashMap<>();
		int connects, disconnects;

		public void Connect() {
			connects++;
		}

		public void DisConnect() {
			disconnects++;
		}

		public void Heartbeat(ac2modes mode, boolean armed) {
			last.put("Heartbeat", new Object[] { mode, armed });
		}

		public void SysStatus(float voltage) {
			last.put("SysStatus", new Object[] { voltage });
		}

		public void GpsStatus(double lat, double lng, int fix, int satellites) {
			last.put("GpsStatus", new Object[] { lat, lng, fix, satellites });
		}

		public void Attitude(float roll, float pitch, float yaw) {
			last.put("Attitude", new Object[] { roll, pitch, yaw });
		}

		public void HUDInfo(float airspeed, float groundspeed, float alt, float climb, int heading, int throttle) {
			last.put("HUDInfo", new Object[] { airspeed, groundspeed, alt, climb, heading, throttle });
		}

		public void Channels(short c1, short c2, short c3, short c4, short c5, short c6, short c7, short c8) {
			last.put("Channels", new Object[] { c1, c2, c3, c4, c5, c6, c7, c8 });
		}
	}

	void attachCopter() throws Exception {
		copter = new CopterStub(CopterStub.load("stubs/copter.properties"));
		copter.attach(ADDRESS);
	}

	@Before
	public void setUp() throws Exception {
		attachCopter();
		// This test stores no default modem, so the activity's own onCreate does not connect.
		client = new CopterClient(Robolectric.buildActivity(MainActivity.class).setup().get());
		client.SetOnBluetoothConnected(rec);
		client.SetOnDataReceiveEvent(rec);
	}

	@After
	public void tearDown() {
		if (client.module != null) {
			client.Disconnect();
		}
		copter.stop();
	}

	/**
	 * Polls for up to 10 s and fails naming what on timeout; each round runs pending main-looper
	 * tasks, then sleeps 5 ms for the background threads.
	 */
	public static void await(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Global.mysleep(5);
		}
	}

	List<Frame> frames(String name, Predicate<Frame> match) {
		return copter.received().stream().filter(f -> f.name.equals(name) && match.test(f))
				.collect(Collectors.toList());
	}

	Frame awaitFrame(String name, Predicate<Frame> match) {
		await(name, () -> !frames(name, match).isEmpty());
		return frames(name, match).get(0);
	}

	/** 400ms内控制循环不再发出通道覆盖帧 */
	void assertLoopQuiet() {
		// await serves as a 400 ms timer that still runs main-looper tasks; with resends every 80
		// ms, an unchanged count means the loop stopped.
		int sent = frames("rc_channels_override", f -> true).size();
		long end = System.currentTimeMillis() + 400;
		await("quiet loop", () -> System.currentTimeMillis() > end);
		assertEquals(sent, frames("rc_channels_override", f -> true).size());
	}

	void handshake() {
		client.connect(ADDRESS);
		// The first Heartbeat callback needs the stub's reply, which it sends only after receiving
		// the client's heartbeat.
		await("handshake", () -> rec.connects == 1 && rec.last.containsKey("Heartbeat"));
	}

	@Test
	public void linkConnectsHandshakesAndReconnects() throws Exception {
		handshake();
		// 连上后立即发出地面站心跳，之后每秒一次
		Frame hb = awaitFrame("heartbeat", f -> true);
		assertEquals(CopterClient.MAV_TYPE.GCS.getValue(), hb.get("type"), 0);
		// LOITER depends on the mode value in stubs/copter.properties, which the stub echoes until
		// a set_mode; the stub starts disarmed.
		assertEquals(ac2modes.LOITER, rec.last.get("Heartbeat")[0]);
		assertEquals(false, rec.last.get("Heartbeat")[1]);
		await("second heartbeat", () -> frames("heartbeat", f -> true).size() >= 2);

		// connect() itself first calls Disconnect, as the bad-address test shows, so DisConnect
		// may already be counted; hence the baseline.
		int disconnects = rec.disconnects;
		client.Disconnect();
		await("DisConnect", () -> rec.disconnects > disconnects);

		// 真机每次连接得到新的socket
		ShadowBluetoothDevice.reset();
		// A fresh stub on the same address gives Reconnect a new socket with a live peer; connects
		// reaching 2 proves the second link.
		copter.stop();
		attachCopter();
		client.Reconnect(ADDRESS);
		await("Connect again", () -> rec.connects == 2);
		awaitFrame("heartbeat", f -> true);
	}

	@Test
	public void badAddressReportsDisconnectWithoutConnect() {
		client.connect("");
		// 一次来自connect先做的Disconnect，一次来自连接失败
		await("DisConnect", () -> rec.disconnects == 2);
		assertEquals(0, rec.connects);
	}

	@Test
	public void streamsBringEveryCallbackWithTheFilesValues() {
		handshake();
		client.getCopterData();
		// Six entries means Heartbeat, SysStatus, GpsStatus, Attitude, HUDInfo and Channels have
		// each fired.
		await("telemetry", () -> rec.last.size() == 6);
		List<Frame> requests = frames("request_data_stream", f -> f.get("start_stop") == 1);
		// getCopterData is expected to send 16 start requests holding four distinct stream and
		// rate pairs, listed in first-sent order.
		assertEquals(16, requests.size());
		assertEquals("[2 1.0, 10 4.0, 11 5.0, 3 2.0]", requests.stream()
				.map(f -> (int) f.get("stream_id") + " " + f.get("rate")).distinct().collect(Collectors.toList()).toString());

		// Expected values mirror stubs/copter.properties, sent by the stub in a burst after each
		// client heartbeat while streaming is on.
		assertEquals(11.83f, (float) rec.last.get("SysStatus")[0], 1e-4);
		Object[] gps = rec.last.get("GpsStatus");
		assertEquals(31.2304, (double) gps[0], 1e-4);
		assertEquals(121.4737, (double) gps[1], 1e-4);
		assertEquals(3, gps[2]);
		assertEquals(9, gps[3]);
		Object[] att = rec.last.get("Attitude");
		assertEquals(2.5f, (float) att[0], 1e-3);
		assertEquals(-1.5f, (float) att[1], 1e-3);
		assertEquals(90f, (float) att[2], 1e-3);
		Object[] hud = rec.last.get("HUDInfo");
		assertEquals("[3.5, 4.25, 12.5, 0.5, 90, 45]", java.util.Arrays.toString(hud));

		client.stopCopterData();
		Frame stop = awaitFrame("request_data_stream", f -> f.get("start_stop") == 0);
		assertEquals(0, stop.get("stream_id"), 0);
		assertEquals(0, stop.get("rate"), 0);
	}

	@Test
	public void negativeYawIsShiftedAndBadOrShortFramesAreDropped() {
		handshake();
		// Roll 0.1 rad at offset 4, yaw -pi/2 at offset 12, pitch 0; yaw arrives as -90 degrees
		// and is expected as 270, shifted by 360.
		copter.inject(copter.frame(30, CopterStub.payload(28).putFloat(4, 0.1f).putFloat(12, (float) -Math.PI / 2)));
		await("Attitude", () -> rec.last.containsKey("Attitude"));
		assertEquals(270f, CopterClient.yaw, 1e-3);

		byte[] bad = copter.frame(30, CopterStub.payload(28).putFloat(4, 0.5f));
		// Flipping the lowest bit of the checksum's high byte makes this frame fail the check.
		bad[bad.length - 1] ^= 1;
		copter.inject(bad);
		// A correctly checksummed attitude frame whose payload is 12 bytes instead of 28.
		copter.inject(copter.frame(30, CopterStub.payload(12).putFloat(4, 0.5f)));
		// The stub writes injected bytes in order, so once SysStatus arrives both earlier frames
		// were read; roll still 0.1 rad, about 5.73 degrees, not 0.5, shows both were dropped.
		copter.inject(copter.frame(1, CopterStub.payload(31).putShort(14, (short) 12000)));
		await("SysStatus", () -> rec.last.containsKey("SysStatus"));
		assertEquals(0.1f * CopterClient.rad2deg, (float) rec.last.get("Attitude")[0], 1e-3);
		assertEquals(0.1f * CopterClient.rad2deg, CopterClient.roll, 1e-3);
	}

	@Test
	public void armingAndModeChangesReachTheCopter() {
		handshake();
		client.doARM(true);
		Frame arm = awaitFrame("command_long", f -> f.get("command") == 400);
		assertEquals(1, arm.get("param1"), 0);
		assertEquals(250, arm.get("target_component"), 0);
		assertEquals(1, arm.get("target_system"), 0);
		// 解锁前摇杆居中、油门1100
		awaitFrame("rc_channels_override", f -> f.get("chan3") == 1100 && f.get("chan1") == 1500);
		// The armed flag reaches Heartbeat through the stub's reply, which takes it from param1 of
		// the arm command.
		await("armed heartbeat", () -> (boolean) rec.last.get("Heartbeat")[1]);

		client.Land();
		// Land is expected to send exactly two set_mode frames; the second carries custom_mode 9,
		// which get_ac2modes maps to LAND.
		await("set_mode twice", () -> frames("set_mode", f -> true).size() == 2);
		assertEquals("set_mode custom_mode=9 target_system=1 base_mode=1", frames("set_mode", f -> true).get(1).toString());
		await("LAND heartbeat", () -> rec.last.get("Heartbeat")[0] == ac2modes.LAND);

		client.doARM(false);
		await("disarmed heartbeat", () -> !(boolean) rec.last.get("Heartbeat")[1]);
	}

	@Test
	public void overridesAreResentUntilTheCopterReportsThem() {
		handshake();
		client.SetChannel(1400, 1600, 1300, 1550, 1000, 1200, 1800, 1900);
		Frame rc = awaitFrame("rc_channels_override", f -> f.get("chan8") == 1900);
		assertEquals("rc_channels_override chan1=1400 chan2=1600 chan3=1300 chan4=1550 chan5=1000 chan6=1200"
				+ " chan7=1800 chan8=1900 target_system=1 target_component=1", rc.toString());
		client.SetChannel7(1700);
		// 飞控还没回报通道值，控制循环每80ms重发一次
		await("resent override", () -> frames("rc_channels_override", f -> f.get("chan7") == 1700).size() >= 3);

		// With streams on, the stub returns rc_channels_raw holding the channels of the last
		// override it got; once ch7in reads 1700 resending must stop.
		client.getCopterData();
		await("channels fed back", () -> rec.last.containsKey("Channels") && CopterClient.ch7in == 1700);
		assertLoopQuiet();
	}

	@Test
	public void attitudeControlYawAndFlyToReachTheCopter() {
		handshake();
		client.SetMobileControl((short) 1510, (short) 1520, (short) 1530, (short) 1540, (short) 0, (short) 1500,
				(short) 1500, (short) 0, 30f, 8f);
		Frame mc = awaitFrame("mobile_control", f -> true);
		assertEquals("mobile_control yaw=30.0 alt=8.0 chan1=1510 chan2=1520 chan3=1530 chan4=1540 chan5=0"
				+ " chan6=1500 chan7=1500 chan8=0 target_system=1 target_component=1", mc.toString());

		// 解锁后，控制循环把SetATTControl的航向和高度用mobile_control发出去
		client.doARM(true);
		await("armed heartbeat", () -> (boolean) rec.last.get("Heartbeat")[1]);
		assertTrue(client.SetATTControl((short) 1500, (short) 1500, (short) 1600, (short) 1500, 45f, 10f));
		mc = awaitFrame("mobile_control", f -> f.get("yaw") == 45);
		assertEquals(10, mc.get("alt"), 0);
		assertEquals(1600, mc.get("chan3"), 0);
		client.doARM(false);
		await("disarmed heartbeat", () -> !(boolean) rec.last.get("Heartbeat")[1]);

		// Worked mapping from the assertion below: one argument gives param2 60, param3 1, param4
		// 0; a second argument fills param2; a true third argument sets param4 1; in the
		// four-argument form, false third gives param3 -1 and true fourth gives param4 1.
		client.setYaw(90f);
		client.setYaw(100f, 30f);
		client.setYaw(110f, 40f, true);
		client.setYaw(120f, 50f, false, true);
		await("yaw commands", () -> frames("command_long", f -> f.get("command") == 115).size() == 4);
		assertEquals("[90.0 60.0 1.0 0.0, 100.0 30.0 1.0 0.0, 110.0 40.0 1.0 1.0, 120.0 50.0 -1.0 1.0]",
				frames("command_long", f -> f.get("command") == 115).stream()
						.map(f -> f.get("param1") + " " + f.get("param2") + " " + f.get("param3") + " " + f.get("param4"))
						.collect(Collectors.toList()).toString());

		client.FlyTo(31.25, 121.5, 20f);
		Frame wp = awaitFrame("mission_item", f -> true);
		assertEquals("mission_item param1=0.0 param2=0.0 param3=0.0 param4=0.0 x=31.25 y=121.5 z=20.0 seq=0 command=16"
				+ " target_system=1 target_component=1 frame=3 current=2 autocontinue=1", wp.toString());
	}

	@Test
	public void followMeSteersTowardThePhone() {
		handshake();
		client.doARM(true);
		await("armed heartbeat", () -> (boolean) rec.last.get("Heartbeat")[1]);
		// 飞控在原点、机头朝北
		copter.inject(copter.frame(24, CopterStub.payload(30).put(28, (byte) 3)));
		copter.inject(copter.frame(30, CopterStub.payload(28)));
		await("position and attitude", () -> rec.last.containsKey("GpsStatus") && rec.last.containsKey("Attitude"));
		client.SetAltHold();
		await("ALT_HOLD heartbeat", () -> rec.last.get("Heartbeat")[0] == ac2modes.ALT_HOLD);

		// The second argument is longitude, so +0.0001 is due east: expected yaw 90, chan1 above
		// and chan2 at 1500; due west mirrors to 270 with chan1 below.
		client.setMyPos(0, 0.0001); // 手机在正东
		client.setFollowme(true);
		awaitFrame("set_mode", f -> f.get("custom_mode") == ac2modes.LOITER.getValue()); // 跟随先切到定点悬停
		Frame east = awaitFrame("mobile_control", f -> Math.abs(f.get("yaw") - 90) < 0.01);
		assertTrue(east.get("chan1") > 1500);
		assertEquals(1500, east.get("chan2"), 1);
		client.setMyPos(0, -0.0001); // 正西
		Frame west = awaitFrame("mobile_control", f -> Math.abs(f.get("yaw") - 270) < 0.01);
		assertTrue(west.get("chan1") < 1500);
		client.setFollowme(false);
		client.doARM(false);
	}

	@Test
	public void destroyStopsStreamsAndThisClientsControlLoop() {
		handshake();
		// No streams were requested, so the stub never reports channels and the override keeps
		// being resent.
		client.SetChannel7(1234);
		// 飞控没有回报通道值，控制循环一直重发
		await("resent override", () -> frames("rc_channels_override", f -> f.get("chan7") == 1234).size() >= 3);
		// onDestroy alone, without Disconnect, must send the stop request and silence this
		// client's loop; tearDown closes the link afterwards.
		client.onDestroy();
		awaitFrame("request_data_stream", f -> f.get("start_stop") == 0);
		assertLoopQuiet();
	}

	@Test
	public void displayHelpers() {
		// Degrees counter-clockwise, third argument as x and fourth as y, within 0 to 360: (1,1)
		// 45, (-1,1) 135, (-1,-1) 225, (1,-1) 315.
		assertEquals(45, CopterClient.CalcAngle(0, 0, 1, 1), 1e-9);
		assertEquals(135, CopterClient.CalcAngle(0, 0, -1, 1), 1e-9);
		assertEquals(225, CopterClient.CalcAngle(0, 0, -1, -1), 1e-9);
		assertEquals(315, CopterClient.CalcAngle(0, 0, 1, -1), 1e-9);
		assertEquals(Math.PI / 2, CopterClient.CalcAngleD(0, 0, 0, 1), 1e-9);
		assertEquals(5 * Math.PI / 4, CopterClient.CalcAngleD(0, 0, -1, -1), 1e-9);
		// About 111.3, the metres spanned by 0.001 degree of arc on the earth.
		assertEquals(111.3, CopterClient.CalcDistance(0, 0, 0.001, 0), 0.05);

		assertEquals("自动降落", CopterClient.GetModeStr(ac2modes.LAND));
		assertEquals(ac2modes.LAND, CopterClient.get_ac2modes(9));
		// 12 is no mode in ac2modes, so the result is null, which MainActivity shows as an unknown
		// mode.
		assertNull(CopterClient.get_ac2modes(12));
		assertEquals("GPS未定位", CopterClient.get_GPS_Status(1));
		assertEquals("GPS 3D定位", CopterClient.get_GPS_Status(3));
		assertEquals("无GPS", CopterClient.get_GPS_Status(7));
	}
}

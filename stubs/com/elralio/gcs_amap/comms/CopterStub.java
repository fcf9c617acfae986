/*
 * Plays the copter on the far end of the app's shadowed Bluetooth socket: a daemon thread flushes
 * injected bytes to the app, rebuilds incoming frames from the 0x19 start byte and the length
 * byte, keeps only those whose checksum matches CopterClient's table, records and prints them, and
 * answers. Each heartbeat gets a heartbeat reply with the current mode and armed flag, then a
 * telemetry burst from the properties file while streaming is on; set_mode, request_data_stream,
 * arm commands and channel frames update that state.
 */
package com.elralio.gcs_amap.comms;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 飞控替身(stand-in)：真实的飞控是一台设备，这里不重做，只用来让App的代码跑起来。
 * 它接在Robolectric里App蓝牙socket的另一端(ShadowBluetoothSocket的两根管道)，收发与飞控相同的帧，
 * 用CopterClient的校验表检查每一帧。遥测数据来自一个properties文件(见stubs/copter.properties)。
 * 收到的每一帧打印一行：消息名和它带的字段。
 */
public class CopterStub {

	// 各消息的名字和字段，字段写作 名字:类型负载偏移 (i=int32 h=int16 b=uint8 f=float)
	static final Map<Integer, String> LAYOUTS = new HashMap<>();

	static {
		LAYOUTS.put(0, "heartbeat custom_mode:i0 type:b4 autopilot:b5 base_mode:b6 system_status:b7 version:b8");
		LAYOUTS.put(11, "set_mode custom_mode:i0 target_system:b4 base_mode:b5");
		LAYOUTS.put(39, "mission_item param1:f0 param2:f4 param3:f8 param4:f12 x:f16 y:f20 z:f24 seq:h28 command:h30"
				+ " target_system:b32 target_component:b33 frame:b34 current:b35 autocontinue:b36");
		LAYOUTS.put(66, "request_data_stream rate:h0 target_system:b2 target_component:b3 stream_id:b4 start_stop:b5");
		LAYOUTS.put(70, "rc_channels_override chan1:h0 chan2:h2 chan3:h4 chan4:h6 chan5:h8 chan6:h10 chan7:h12"
				+ " chan8:h14 target_system:b16 target_component:b17");
		LAYOUTS.put(76, "command_long param1:f0 param2:f4 param3:f8 param4:f12 param5:f16 param6:f20 param7:f24"
				+ " command:h28 target_system:b30 target_component:b31 confirmation:b32");
		LAYOUTS.put(200, "mobile_control yaw:f0 alt:f4 chan1:h8 chan2:h10 chan3:h12 chan4:h14 chan5:h16 chan6:h18"
				+ " chan7:h20 chan8:h22 target_system:b24 target_component:b25");
	}

	/** 收到的一帧：消息名和各字段的值 */
	public static class Frame {
		public final int id;
		public final String name;
		final Map<String, Number> fields = new LinkedHashMap<>();

		Frame(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public double get(String field) {
			return fields.get(field).doubleValue();
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(name);
			fields.forEach((k, v) -> sb.append(' ').append(k).append('=').append(v));
			return sb.toString();
		}
	}

	private final Properties telemetry;
	private final List<Frame> received = new ArrayList<>();
	private final Queue<byte[]> outbox = new ConcurrentLinkedQueue<>();
	private volatile boolean running;
	private int mode;
	private boolean armed = false;
	private boolean streaming = false;
	private final short[] channels = new short[8];
	private int seq = 0;

	public CopterStub(Properties telemetry) {
		this.telemetry = telemetry;
		mode = (int) number("mode");
	}

	public static Properties load(String path) throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			p.load(in);
		}
		return p;
	}

	/** 接到App连向address的蓝牙socket的另一端，开始收发 */
	public void attach(String address) throws IOException {
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
				.createRfcommSocketToServiceRecord(BluetoothModule.SPP_UUID);
		ShadowBluetoothSocket shadow = Shadow.extract(socket);
		InputStream fromApp = shadow.getOutputStreamSink();
		OutputStream toApp = shadow.getInputStreamFeeder();
		running = true;
		Thread t = new Thread(() -> run(fromApp, toApp), "copter-stub");
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		running = false;
	}

	/** 目前为止收到的所有帧 */
	public List<Frame> received() {
		synchronized (received) {
			return new ArrayList<>(received);
		}
	}

	/** 把原始字节发给App(测试用来送坏帧) */
	public void inject(byte[] bytes) {
		outbox.add(bytes);
	}

	/** 组一帧：帧头、负载、按CopterClient的校验表算出的校验和 */
	public byte[] frame(int id, ByteBuffer payload) {
		byte[] f = new byte[6 + payload.capacity() + 2];
		f[0] = 0x19;
		f[1] = (byte) payload.capacity();
		f[2] = (byte) seq++;
		f[3] = 1; // 飞控的系统ID
		f[4] = 1; // 组件ID
		f[5] = (byte) id;
		System.arraycopy(payload.array(), 0, f, 6, payload.capacity());
		int checksum = checksum(f);
		f[f.length - 2] = (byte) checksum;
		f[f.length - 1] = (byte) (checksum >> 8);
		return f;
	}

	public static ByteBuffer payload(int length) {
		return ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
	}

	static int checksum(byte[] f) {
		return CopterClient.crc_accumulate(CopterClient.GHOST_MESSAGE_CRCS[f[5] & 0xFF], CopterClient.crc_calculate(f));
	}

	private double number(String key) {
		return Double.parseDouble(telemetry.getProperty(key, "0"));
	}

	private void run(InputStream in, OutputStream out) {
		byte[] buf = new byte[300];
		int n = 0;
		try {
			while (running) {
				for (byte[] o = outbox.poll(); o != null; o = outbox.poll()) {
					out.write(o);
				}
				if (in.available() == 0) { // 管道的另一端可能已结束，不能阻塞在read里
					Thread.sleep(2);
					continue;
				}
				n += in.read(buf, n, 1);
				if (buf[0] != 0x19) { // 丢掉帧头之前的杂字节
					n = 0;
				} else if (n >= 2 && n == (buf[1] & 0xFF) + 8) {
					byte[] f = Arrays.copyOf(buf, n);
					n = 0;
					int checksum = checksum(f);
					if (f[f.length - 2] == (byte) checksum && f[f.length - 1] == (byte) (checksum >> 8)) {
						handle(decode(f), out);
					}
				}
			}
		} catch (IOException | InterruptedException e) {
			running = false;
		}
	}

	static Frame decode(byte[] f) {
		int id = f[5] & 0xFF;
		String[] layout = LAYOUTS.getOrDefault(id, "msg_" + id).split(" ");
		Frame frame = new Frame(id, layout[0]);
		ByteBuffer p = ByteBuffer.wrap(f, 6, f[1] & 0xFF).slice().order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 1; i < layout.length; i++) {
			String[] field = layout[i].split(":");
			int off = Integer.parseInt(field[1].substring(1));
			switch (field[1].charAt(0)) {
				case 'i':
					frame.fields.put(field[0], p.getInt(off));
					break;
				case 'h':
					frame.fields.put(field[0], p.getShort(off));
					break;
				case 'b':
					frame.fields.put(field[0], p.get(off) & 0xFF);
					break;
				default:
					frame.fields.put(field[0], p.getFloat(off));
			}
		}
		return frame;
	}

	private void handle(Frame frame, OutputStream out) throws IOException {
		System.out.println("copter <- " + frame);
		synchronized (received) {
			received.add(frame);
		}
		switch (frame.name) {
			case "heartbeat":
				out.write(frame(0, payload(9).putInt(0, mode).put(4, (byte) 2).put(5, (byte) 3)
						.put(6, (byte) (armed ? 129 : 1)).put(7, (byte) 4).put(8, (byte) 3)));
				if (streaming) {
					sendTelemetry(out);
				}
				break;
			case "set_mode":
				mode = (int) frame.get("custom_mode");
				break;
			case "request_data_stream":
				streaming = frame.get("start_stop") == 1;
				break;
			case "command_long":
				if (frame.get("command") == CopterClient.MAV_CMD.COMPONENT_ARM_DISARM.getValue()) {
					armed = frame.get("param1") != 0;
				}
				break;
			case "rc_channels_override":
			case "mobile_control":
				for (int i = 0; i < 8; i++) {
					channels[i] = (short) frame.get("chan" + (i + 1));
				}
				break;
			default:
				break;
		}
	}

	private void sendTelemetry(OutputStream out) throws IOException {
		double deg2rad = Math.PI / 180;
		out.write(frame(1, payload(31).putShort(14, (short) number("battery_mv"))));
		out.write(frame(24, payload(30).putInt(8, (int) Math.round(number("lat") * 1e7))
				.putInt(12, (int) Math.round(number("lng") * 1e7)).putInt(16, (int) (number("alt") * 1000))
				.put(28, (byte) number("gps_fix")).put(29, (byte) number("satellites"))));
		out.write(frame(30, payload(28).putFloat(4, (float) (number("roll") * deg2rad))
				.putFloat(8, (float) (number("pitch") * deg2rad)).putFloat(12, (float) (number("yaw") * deg2rad))));
		ByteBuffer rc = payload(22);
		for (int i = 0; i < 8; i++) {
			rc.putShort(4 + 2 * i, channels[i]);
		}
		out.write(frame(35, rc));
		out.write(frame(74, payload(20).putFloat(0, (float) number("airspeed"))
				.putFloat(4, (float) number("groundspeed")).putFloat(8, (float) number("alt"))
				.putFloat(12, (float) number("climb")).putShort(16, (short) number("heading"))
				.putShort(18, (short) number("throttle"))));
	}
}

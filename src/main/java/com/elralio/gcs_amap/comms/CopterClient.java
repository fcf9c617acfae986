package com.elralio.gcs_amap.comms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class frames outgoing commands over the Bluetooth module and parses incoming frames into
 * static fields. It then posts updates to the listeners through a Messenger-backed handler. The
 * telemetry and output-channel fields are static, so every instance shares them.
 */
@SuppressLint("DefaultLocale")
public class CopterClient {

	Activity parent; // 主界面Activity

	Messenger mService = null;

	ArrayList<GhostMessage> msgCenter = new ArrayList<>();  // 开多线程用

	boolean startedInit = false;

	// 客户端链接和配置的控制模块
	ICommunicationModule module = null;
	BluetoothEvent btevent;// 蓝牙通知回调事件
	DataReceiveEvent dataReceiveEvent;

	protected boolean bConnectCopter = false;    // 是否与飞控握手成功

	public void SetOnBluetoothConnected(BluetoothEvent btConnectListener) {
		btevent = btConnectListener;
	}

	public void SetOnDataReceiveEvent(DataReceiveEvent dataeventListener) {
		dataReceiveEvent = dataeventListener;
	}

	// 蓝牙连接成功，通知上层主界面处理UI用
	private void btConnect() {
		if (btevent != null) {
			btevent.Connect();
		}
		// Only type, autopilot and version are written into the outgoing heartbeat frame. The
		// other fields are sent as zero.
		Msg_heartbeat.type = MAV_TYPE.GCS;
		Msg_heartbeat.autopilot = MAV_AUTOPILOT.GENERIC;
		HeartTimer = new Timer();
		// A heartbeat goes out immediately and then every 1000 ms. Disconnect() is what cancels
		// this timer.
		HeartTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				sendBytesToComm(createMessage(Msg_heartbeat));
			}
		}, 0, 1000);
	}

	public CopterClient(Activity mainActivity) {
		parent = mainActivity;
		// This runs every 80 ms, about 12.5 times a second. A frame is sent only when an output
		// channel differs from the last feedback value read back from the copter. myTimer is
		// static, so each CopterClient adds another task to the same timer thread; onDestroy()
		// cancels this client's task.
		myTimer.schedule(controlTask = new TimerTask() {
			@Override
			public void run() {
				// Nothing is sent until the first heartbeat has set bConnectCopter. Channels 1–3
				// and the bearing are only compared while armed. Changes to channels 6 and 7 are
				// sent even when disarmed.
				if (bConnectCopter) {
					boolean dosend = false;
					if (armed) {
						if (ch3in != ch3out) {
							dosend = true;
						}
						if (bFollowMe == true) {

							double tg_angle = CalcAngleD(CopterLat, CopterLng, MyPosLat, MyPosLng);
							double distance_final = CalcDistance(CopterLat, CopterLng, MyPosLat, MyPosLng);
							// The distance is scaled so that 20 units reach full deflection. For
							// example, with the sine at 1, a distance of 10 gives 10 / 20 * 400 =
							// 200, so ch1out becomes 1700. At 20 or more the value is clamped to
							// ±400, which keeps ch1out and ch2out between 1100 and 1900.
							int fo_roll = (int) (distance_final * Math.sin(tg_angle - yaw * Math.PI / 180) / 20.0 * 400);
							int fo_pitch = (int) (distance_final * Math.cos(tg_angle - yaw * Math.PI / 180) / 20.0 * 400);
							if (Math.abs(fo_roll) > 400) {
								fo_roll = (fo_roll > 0) ? 400 : -400;
							}
							if (Math.abs(fo_pitch) > 400) {
								fo_pitch = (fo_pitch > 0) ? 400 : -400;
							}
							ch1out = (short) (1500 + fo_roll);
							// Pitch is subtracted from 1500 while roll is added, so a positive
							// cosine term lowers ch2out.
							ch2out = (short) (1500 - fo_pitch);

							bearing = (float) (tg_angle * CopterClient.rad2deg);
						}

						if (ch1in != ch1out || ch2in != ch2out) {
							dosend = true;
						}
						// lastyaw starts at 500, which is outside any 0–360 bearing and is not -1.
						// So the first pass after arming always sends.
						if (bearing != lastyaw) {
							lastyaw = bearing;
							dosend = true;
						}
					}
					if (ch6out != ch6in) {
						dosend = true;
					}
					if (ch7out != ch7in) {
						dosend = true;
					}
					if (dosend) {
						// A bearing of -1 is the marker for plain RC override. SetChannel() sets
						// it back to -1. SetATTControl and follow-me store a real bearing, which
						// switches this loop to the mobile_control frame that also carries yaw and
						// alt.
						if (bearing == -1) {
							SetChannel();
						} else {
							SetMobileOut();
						}
					}
				}

			}
		}, 0, 80);
	}

	// 定时发送心跳帧
	private Timer HeartTimer;
	private TimerTask controlTask; // 本客户端的80ms控制循环

	protected msg_heartbeat Msg_heartbeat = new msg_heartbeat(); // 心跳帧
	protected float lastyaw = 500;
	protected boolean bFollowMe = false;
	protected double MyPosLat;
	protected double MyPosLng;

	public boolean setFollowme(boolean fm) {
		if (fm) {
			if (mode == ac2modes.LOITER) {
				bFollowMe = true;
				return true;
			} else {
				setMode(ac2modes.LOITER);
				bFollowMe = true;
				return true;
			}
		} else {
			bFollowMe = false;
		}
		return true;
	}

	public void setMyPos(double myPosLat, double myPosLng) {
		MyPosLat = myPosLat;
		MyPosLng = myPosLng;
	}

	public void Reconnect(String address) {
		Disconnect();
		connect(address);
	}

	public void onDestroy() {
		// 退出时进行关闭处理，释放绑定服务和通信通道
		controlTask.cancel();
		if (!startedInit) {
			return;
		}
		try {
			msg_request_data_stream req = new msg_request_data_stream();
			req.req_message_rate = MAV_DATA_SPEED.rate0;
			// Parameters
			req.req_stream_id = MAV_DATA_STREAM.ALL;
			req.start_stop = 0;
			req.target_system = CURRENT_SYSID;
			req.target_component = 0;
			// All data streams are stopped before unregistering and unbinding, while the link can
			// still carry the request.
			sendBytesToComm(createMessage(req));

			if (mService != null) {
				// 注销与服务的信使绑定
				Message msg = Message.obtain(null, MSG_UNREGISTER_CLIENT);
				msg.replyTo = mMessenger;
				mService.send(msg);

				// 解除与服务的绑定
				parent.getApplicationContext().unbindService(mConnection);
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	private void writeToModule(byte[] b) {
		try {
			// send to output
			if (module.isConnected() && b != null) {
				module.write(b);
				// The counter is reset on every write and increased for each parsed frame. It
				// therefore counts frames received since the last send.
				cmdRecvCount = 0;
			} else // 断线了
			{
				notifyDeviceDisconnected();
			}
		} catch (IOException e) {
			notifyDeviceDisconnected();
		}
	};

	private void sendBytesToComm(byte[] b) {
		if (b == null) {
			return;
		} else {
			writeToModule(b);
		}
	}

	public void connect(final String device) {

		// BluetoothAdapter.enable() returns at once and the radio turns on in the background.
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			BluetoothAdapter.getDefaultAdapter().enable();
		}
		// This closes any earlier link and stops its receive thread and heartbeat timer first.
		Disconnect();
		module = new BluetoothModule();
		startedInit = true;

		// module.connect blocks, so it runs on its own thread. The receive thread starts only
		// after the connect succeeds. The connect and disconnect outcomes reach the UI through
		// mMessenger, not directly.
		new Thread() {
			@Override
			public void run() {
				try {
					if (receive != null) {
						receive.running = false;
					}
					receive = null;
					module.connect(device);
					receive = new ReceiveThread(); // 新建立接收线程
					receive.start();

					notifyDeviceConnected();
				} catch (IOException e) {
					module.setSocketNull();
					if (receive != null) {
						receive.running = false;
					}
					notifyDeviceDisconnected();
				}
			}
		}.start();
	}

	public static final String PREFS_NAME = "ElralioGCSPrefs";
	public static final String DEFAULT_MODEM = "defaultModem";
	static final String ACTIVE_PROTOCOL = "activeProtocol";
	static final String LINK_TYPE = "activeLinkType";
	static final String DEFAULT_ORIENTATION = "defaultOrientation";

	// 客户端向服务注册/注销
	static final int MSG_REGISTER_CLIENT = 1;
	static final int MSG_UNREGISTER_CLIENT = 2;

	static final int REQUEST_CONNECT_BLUETOOTH_DEVICE = 1;
	static final int REQUEST_SEARCH_BLUETOOTH_DEVICE = 5;

	// 通知App与服务器得连接状态
	static final int MSG_DEVICE_CONNECTED = 11;
	static final int MSG_DEVICE_DISCONNECTED = 12;
	// 连接蓝牙串口
	static final int MSG_CONNECT_DEVICE = 13;
	// 收到Copter返回消息后，发送给UI绘制的消息
	static final int MSG_COPTER_RECEIVED = 20;
	// 向Copter发送消息
	static final int MSG_COPTER_SEND = 21;

	ReceiveThread receive = null;

	private int cmdRecvCount;

	/**
	 * IncomingHandler is built in a field initializer with no Looper argument. It binds to the
	 * thread that constructs CopterClient, so all listener callbacks run there.
	 */
	@SuppressLint("HandlerLeak")
	class IncomingHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Code 10 is passed to module.clientHandleState. Result 1 is handled as a
				// disconnect and 4 as a connect; other values are ignored.
				case 10: { // 通信模块状态变化
					int res = module.clientHandleState(mService, msg, parent);
					switch (res) {
						case 1: { // 断开连接
							if (btevent != null) {
								btevent.DisConnect();
							}
							break;
						}
						case 4: { // 连接成功
							btConnect();
							break;
						}
						default:
							break;
					}
					break;
				}
				case MSG_DEVICE_CONNECTED:
					btConnect();
					break;
				case MSG_DEVICE_DISCONNECTED:
					if (btevent != null) {
						btevent.DisConnect();
					}
					break;
				case MSG_COPTER_RECEIVED:// Copter机的消息接收
					Bundle b = msg.getData();
					GhostMessage m = (GhostMessage) b.getSerializable("msg");
					// m only selects which callback to fire. The values passed are the static
					// fields that receivedByte wrote on the receive thread, so they may already
					// reflect a newer frame of the same type.
					switch (m.messageType) {
						case 0: // 心跳包
							if (!bConnectCopter) {
								// The first valid heartbeat marks the link as handshaken. From
								// then on the 80 ms control loop starts sending.
								bConnectCopter = true;
							}
							if (dataReceiveEvent != null) {
								dataReceiveEvent.Heartbeat(mode, armed);
							}
							break;
						case 1: // 系统状态
							if (dataReceiveEvent != null) {
								dataReceiveEvent.SysStatus(voltage_battery);
							}
							break;
						case 24: // GPS定位数据
							if (dataReceiveEvent != null) {
								dataReceiveEvent.GpsStatus(CopterLat, CopterLng, GPS_Fix_Status, satellites);

							}
							break;
						case 30: // 姿态数据
							if (dataReceiveEvent != null) {
								dataReceiveEvent.Attitude(roll, pitch, yaw);
							}
							break;
						case 35: // 收到遥控器输出信号的反馈值
							if (dataReceiveEvent != null) {
								dataReceiveEvent.Channels(ch1in, ch2in, ch3in, ch4in, ch5in, ch6in, ch7in, ch8in);
							}
							break;
						case 74: // 飞行器状态参数,对UI传递数据更简便
							if (dataReceiveEvent != null) {
								dataReceiveEvent.HUDInfo(airspeed, groundspeed, alt, climb, heading, throttle);// 收到数据，更新界面状态

							}
							break;
						default:
							break;
					}
					break;
				default:
					super.handleMessage(msg);
			}
		}
	}

	/*********************************************************************
	 * 以下是与服务之间的客户端通信代码
	 */

	final Messenger mMessenger = new Messenger(new IncomingHandler());

	/**
	 * 绑定服务
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = new Messenger(service);
			try {
				// 使用Message和信使建立绑定
				Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
				msg.replyTo = mMessenger;
				mService.send(msg);
			} catch (RemoteException e) {
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};

	protected void notifyDeviceDisconnected() {
		try {
			mMessenger.send(Message.obtain(null, CopterClient.MSG_DEVICE_DISCONNECTED));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	protected void notifyDeviceConnected() {
		try {
			mMessenger.send(Message.obtain(null, CopterClient.MSG_DEVICE_CONNECTED));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This stops the receive loop, closes the link, cancels the heartbeat and then posts
	 * MSG_DEVICE_DISCONNECTED. The post means BluetoothEvent.DisConnect fires even when no link
	 * was open.
	 */
	public void Disconnect() {

		try {
			if (receive != null) {
				receive.running = false;
			}
			receive = null;
			if (module != null) { // 还没connect过时没有链路
				module.disconnect();
			}
			if (HeartTimer != null) {
				HeartTimer.cancel();
				HeartTimer = null;
			}
			if (receive != null) {
				receive.running = false;
				receive = null;
			}
			notifyDeviceDisconnected();
		} catch (IOException e) {
			e.printStackTrace();
		}

		startedInit = false;
		bConnectCopter = false; // 断开后须重新握手，控制循环才再发送

	}

	public boolean doARM(boolean armit) {
		// Before arming, the sticks are centred and throttle is put at 1100, so the override the
		// copter sees at arm time has low throttle.
		SetChannel(1500, 1500, 1100, 1500);
		doCommand(MAV_CMD.COMPONENT_ARM_DISARM, armit ? 1 : 0, 0, 0, 0, 0, 0, 0);
		// The arm command is sent twice back to back. Only the second call's result is returned,
		// and doCommand always returns true.
		return doCommand(MAV_CMD.COMPONENT_ARM_DISARM, armit ? 1 : 0, 0, 0, 0, 0, 0, 0);
	}

	private boolean doCommand(MAV_CMD actionid, float p1, float p2, float p3, float p4, float p5, float p6, float p7) {
		msg_command_long req = new msg_command_long();
		req.target_system = CURRENT_SYSID;
		req.target_component = EHANGCOPTER_COMPONENT_ID;
		if (actionid == MAV_CMD.COMPONENT_ARM_DISARM) {
			// Arm and disarm go to component 250 (SYSTEM_CONTROL). Every other command uses the
			// component ID learned from the heartbeat.
			req.target_component = MAV_COMPONENT.MAV_COMP_ID_SYSTEM_CONTROL.getValue();
		}
		req.command = (short) actionid.getValue();
		req.param1 = p1;
		req.param2 = p2;
		req.param3 = p3;
		req.param4 = p4;
		req.param5 = p5;
		req.param6 = p6;
		req.param7 = p7;
		sendBytesToComm(createMessage(req));

		return true;
	}

	public void setYaw(float fYaw, float speed, boolean clockwise, boolean relative) {
		// Param3 is the turn direction, 1 or -1. Param4 selects relative (1) or absolute (0). The
		// shorter overloads default to clockwise, absolute and speed 60.
		doCommand(MAV_CMD.CONDITION_YAW, fYaw, speed, clockwise ? 1 : -1, relative ? 1 : 0, 0, 0, 0);
	}

	public void setYaw(float fYaw, float speed, boolean relative) {
		doCommand(MAV_CMD.CONDITION_YAW, fYaw, speed, 1, relative ? 1 : 0, 0, 0, 0);
	}

	public void setYaw(float fYaw, float speed) {
		doCommand(MAV_CMD.CONDITION_YAW, fYaw, speed, 1, 0, 0, 0, 0);
	}

	public void setYaw(float fYaw) {
		doCommand(MAV_CMD.CONDITION_YAW, fYaw, 60, 1, 0, 0, 0, 0);
	}

	public void SetMobileControl(short rc1, short rc2, short rc3, short rc4, short rc5, short rc6, short rc7,
								 short rc8, float yaw, float alt) {
		msg_mobile_control rc = new msg_mobile_control();
		rc.target_component = EHANGCOPTER_COMPONENT_ID;
		rc.target_system = CURRENT_SYSID;

		rc.chan1_raw = rc1;
		rc.chan2_raw = rc2;
		rc.chan3_raw = rc3;
		rc.chan4_raw = rc4;
		rc.chan5_raw = rc5;
		rc.chan6_raw = rc6;
		rc.chan7_raw = rc7;
		rc.chan8_raw = rc8;

		rc.yaw = yaw;
		rc.alt = alt;
		sendBytesToComm(createMessage(rc));
	}

	public boolean SetATTControl(short rc1, short rc2, short rc3, short rc4, float yaw, float alt) {
		// While follow-me is active this does nothing and returns false, because the control loop
		// overwrites ch1out, ch2out and the bearing on every tick. Passing yaw = -1 keeps the loop
		// on plain override.
		if (bFollowMe == false) {
			ch1out = rc1;
			ch2out = rc2;
			ch3out = rc3;
			ch4out = rc4;
			bearing = yaw;
			destalt = alt;
			return true;
		}
		return false;

	}

	private void SetMobileOut() {
		msg_mobile_control rc = new msg_mobile_control();
		rc.target_component = EHANGCOPTER_COMPONENT_ID;
		rc.target_system = CURRENT_SYSID;

		rc.chan1_raw = ch1out;
		rc.chan2_raw = ch2out;
		rc.chan3_raw = ch3out;
		rc.chan4_raw = ch4out;
		rc.chan5_raw = ch5out;
		rc.chan6_raw = ch6out;
		rc.chan7_raw = ch7out;
		rc.chan8_raw = ch8out;

		rc.yaw = bearing;
		rc.alt = destalt;
		sendBytesToComm(createMessage(rc));
	}

	public void SetChannel() {
		// Any direct channel set puts the bearing back to -1. The control loop then stays on
		// rc_channels_override until SetATTControl or follow-me stores a bearing.
		bearing = -1.0f;
		msg_rc_channels_override rc = new msg_rc_channels_override();
		rc.target_component = EHANGCOPTER_COMPONENT_ID;
		rc.target_system = CURRENT_SYSID;

		rc.chan1_raw = ch1out;
		rc.chan2_raw = ch2out;
		rc.chan3_raw = ch3out;
		rc.chan4_raw = ch4out;
		rc.chan5_raw = ch5out;
		rc.chan6_raw = ch6out;
		rc.chan7_raw = ch7out;
		rc.chan8_raw = ch8out;
		sendBytesToComm(createMessage(rc));
	}

	public void SetChannel(int ch1, int ch2, int ch3, int ch4) {
		ch1out = (short) ch1;
		ch2out = (short) ch2;
		ch3out = (short) ch3;
		ch4out = (short) ch4;
		SetChannel();
	}

	public void SetChannel(int ch1, int ch2, int ch3, int ch4, int ch5, int ch6, int ch7, int ch8) {
		ch1out = (short) ch1;
		ch2out = (short) ch2;
		ch3out = (short) ch3;
		ch4out = (short) ch4;
		ch5out = (short) ch5;
		ch6out = (short) ch6;
		ch7out = (short) ch7;
		ch8out = (short) ch8;
		SetChannel();
	}

	public void SetChannel12(int ch1, int ch2) {
		ch1out = (short) ch1;
		ch2out = (short) ch2;
		SetChannel();
	}

	public void SetChannel1(int ch1) {
		ch1out = (short) ch1;
		SetChannel();
	}

	public void SetChannel2(int ch2) {
		ch2out = (short) ch2;
		SetChannel();
	}

	public void SetChannel3(int ch3) {
		ch3out = (short) ch3;
		SetChannel();
	}

	public void SetChannel4(int ch4) {
		ch4out = (short) ch4;
		SetChannel();
	}

	public void SetChannel5(int ch5) {
		ch5out = (short) ch5;
		SetChannel();
	}

	public void SetChannel6(int ch6) {
		ch6out = (short) ch6;
		SetChannel();
	}

	public void SetChannel7(int ch7) {
		ch7out = (short) ch7;
		SetChannel();
	}

	public void SetChannel8(int ch8) {
		ch8out = (short) ch8;
		SetChannel();
	}

	// 更改模式
	private void setMode(String modein) {
		msg_set_mode mode = translateMode(modein);
		if (mode != null) {
			setMode(mode);
		}
	}

	private void setMode(ac2modes modeIn) {
		msg_set_mode mode = new msg_set_mode();
		mode.target_system = CURRENT_SYSID;
		mode.base_mode = MAV_MODE_FLAG.CUSTOM_MODE_ENABLED.getValue();

		mode.custom_mode = modeIn.getValue();
		setMode(mode);
	}

	/**
	 * Every mode change is sent twice, with a 10 ms pause between the two sends.
	 */
	private void setMode(msg_set_mode mode) {
		sendBytesToComm(createMessage(mode));
		Global.mysleep(10);
		sendBytesToComm(createMessage(mode));
	}

	@SuppressLint("DefaultLocale")
	private msg_set_mode translateMode(String modein) {
		msg_set_mode mode = new msg_set_mode();
		mode.target_system = CURRENT_SYSID;
		// valueOf throws IllegalArgumentException for a name that is not an ac2modes constant.
		// GUIDED and TOY fall to default, so the result is null and no frame is sent.
		switch (CopterClient.ac2modes.valueOf(modein.toUpperCase())) {
			case AUTO:
			case ACRO:
			case ALT_HOLD:
			case OF_LOITER:
			case LOITER:
			case RTL:
			case CIRCLE:
			case POSITION:
			case LAND:
			case NORMAL: {
				mode.base_mode = MAV_MODE_FLAG.CUSTOM_MODE_ENABLED.getValue();
				mode.custom_mode = CopterClient.ac2modes.valueOf(modein.toUpperCase()).getValue();
				return mode;
			}
			default:
				break;
		}
		return null;
	}

	private void FlyTo(double destlat, double destlng, short index, float alt, float p1, float p2, float p3, float p4,
			int current) {
		msg_mission_item req = new msg_mission_item();
		req.target_system = CURRENT_SYSID;
		req.target_component = EHANGCOPTER_COMPONENT_ID;
		req.command = (short) MAV_CMD.WAYPOINT.getValue();
		req.current = current;
		req.autocontinue = 1;
		req.frame = MAV_FRAME.GLOBAL_RELATIVE_ALT.getValue();
		req.x = (float) destlat;
		req.y = (float) destlng;
		req.z = alt;
		req.param1 = p1;
		req.param2 = p2;
		req.param3 = p3;
		req.param4 = p4;
		req.seq = index;
		sendBytesToComm(createMessage(req));
	}

	public void FlyTo(double destlat, double destlng, float alt) {
		// The public overload always sends sequence 0, with current set to 2 and the altitude
		// relative to home. Latitude and longitude are narrowed to float in the frame.
		FlyTo(destlat, destlng, (short) 0, alt, 0, 0, 0, 0, 2);
	}

	// 请求飞控按指定频率发送数据流
	private void getDatastream(MAV_DATA_STREAM data_stream_id, MAV_DATA_SPEED hzrate, int bstart) {
		msg_request_data_stream req = new msg_request_data_stream();
		req.target_system = CURRENT_SYSID;
		req.target_component = EHANGCOPTER_COMPONENT_ID;
		req.req_message_rate = hzrate;
		req.start_stop = bstart;
		req.req_stream_id = data_stream_id;
		sendBytesToComm(createMessage(req));
		// Each data-stream request is sent twice in a row.
		sendBytesToComm(createMessage(req));
	}

	public void getCopterData() {
		getDatastream(MAV_DATA_STREAM.EXTENDED_STATUS, MAV_DATA_SPEED.rateslow, 1);
		getDatastream(MAV_DATA_STREAM.EXTRA1, MAV_DATA_SPEED.rate4, 1);
		getDatastream(MAV_DATA_STREAM.EXTRA2, MAV_DATA_SPEED.rate5, 1);
		getDatastream(MAV_DATA_STREAM.RC_CHANNELS, MAV_DATA_SPEED.raterc, 1);
		// The four requests repeat here, so each stream request goes out four times in total.
		getDatastream(MAV_DATA_STREAM.EXTENDED_STATUS, MAV_DATA_SPEED.rateslow, 1);
		getDatastream(MAV_DATA_STREAM.EXTRA1, MAV_DATA_SPEED.rate4, 1);
		getDatastream(MAV_DATA_STREAM.EXTRA2, MAV_DATA_SPEED.rate5, 1);
		getDatastream(MAV_DATA_STREAM.RC_CHANNELS, MAV_DATA_SPEED.raterc, 1);
	}

	public void stopCopterData() {
		// Stream ALL with rate 0 and start_stop 0 asks for every stream to stop.
		getDatastream(MAV_DATA_STREAM.ALL, MAV_DATA_SPEED.rate0, 0);
		getDatastream(MAV_DATA_STREAM.ALL, MAV_DATA_SPEED.rate0, 0);
	}

	public void takeoff() {
		setMode(ac2modes.AUTO);
		SetChannel(1500, 1500, 1500, 1500);
	}

	public void Land() {
		setMode(ac2modes.LAND);
	}

	public void RTL() {
		setMode(ac2modes.RTL);
	}

	public void SetLoiter() {
		setMode(ac2modes.LOITER);
		SetChannel(1500, 1500, 1500, 1500);
	}

	public void SetNormalMode() {
		setMode(ac2modes.NORMAL);
		SetChannel(1500, 1500, 1500, 1500);
	}

	public void SetAltHold() {
		setMode(ac2modes.ALT_HOLD);
		SetChannel(1500, 1500, 1500, 1500);
	}

	private static byte Ghost_STX = (byte) 0x19;
	private static int recvpacketcount = 0; // 飞行器接收数据包计数

	public static CopterClient.ac2modes mode;
	public static boolean armed;
	static short packetcount = 0;

	private static int CURRENT_SYSID = 0;
	private static int EHANGCOPTER_COMPONENT_ID = 0;

	// 消息，以下是接收数据的相关消息参数
	public static float rad2deg = (float) (180 / Math.PI);
	/**
	 * This is about 0.01745, the reciprocal of about 57.2958.
	 */
	public static float deg2rad = 1 / rad2deg;

	// msg_sys_status
	public static float LowVoltage = 10.65f;
	public static int GPS_Fix_Status = 0; // msg_gps_raw_int
	public static int satellites;
	public static double CopterLat;
	public static double CopterLng;

	public static float alt, voltage_battery;
	/***
	 * 飞行器发到手机的消息内容
	 */

	// msg_attitude
	public static float roll, pitch, yaw;
	// msg_rc_channels_raw
	public static short ch1in, ch2in, ch3in, ch4in, ch5in, ch6in, ch7in, ch8in;
	// msg_vfr_hud:

	public static float airspeed, groundspeed, climb;
	public static int heading;

	// 手机给copter的控制变量,自动更新
	public static short ch1out = 1500, ch2out = 1500, ch3out = 1100, ch4out = 1500;
	public static short ch5out = 0, ch6out = 1500, ch7out = 1500, ch8out = 0;
	public static float bearing;
	public static float destalt;
	public static int throttle;

	private static Timer myTimer = new Timer();

	/**
	 * 获取Copter传回来的数据消息
	 *
	 * @param b
	 * @return
	 */

	private static GhostMessage receivedByte(byte[] b) {
		GhostMessage rlt = null;
		switch (b[5] & 0xFF) {
			case 0: { // 心跳包
				if (!hasPayload(b, 15)) {
					break;
				}
				msg_heartbeat Msg_heartbeat = new msg_heartbeat();
				recvpacketcount = b[2] & 0xFF;
				// System and component IDs are taken from each heartbeat's header. All later
				// outgoing frames target the sender of the most recent heartbeat. Until the first
				// heartbeat both IDs are 0.
				CURRENT_SYSID = b[3] & 0xFF;
				EHANGCOPTER_COMPONENT_ID = b[4] & 0xFF;
				Msg_heartbeat.custom_mode = Global.bytesToInt32(b, 6);
				// mode becomes null when custom_mode matches no ac2modes value, for example 12 or
				// more.
				mode = get_ac2modes(Msg_heartbeat.custom_mode);
				Msg_heartbeat.type = get_MAV_TYPE(b[10] & 0xFF);
				Msg_heartbeat.autopilot = get_MAV_AUTOPILOT(b[11] & 0xFF);
				Msg_heartbeat.base_mode = b[12] & 0xFF;
				Msg_heartbeat.system_status = b[13] & 0xFF;
				Msg_heartbeat.Ghost_version = b[14] & 0xFF;

				// armed is true only while bit 128 of base_mode is set.
				armed = (Msg_heartbeat.base_mode & MAV_MODE_FLAG.SAFETY_ARMED.getValue()) == MAV_MODE_FLAG.SAFETY_ARMED
						.getValue();

				rlt = Msg_heartbeat;
				break;
			}
			case 1: { // 系统状态
				if (!hasPayload(b, 37)) {
					break;
				}
				msg_sys_status Msg_sys_status = new msg_sys_status();
				Msg_sys_status.voltage_battery = Global.bytesToInt16(b, 20);
				Msg_sys_status.current_battery = Global.bytesToInt16(b, 22);
				Msg_sys_status.battery_remaining = b[36] & 0xFF;
				// The divide by 10, the int cast and the divide by 100 truncate the raw value to
				// two decimals. For example, a raw 11837 gives 1183.7, then 1183, then 11.83.
				voltage_battery = (int) (Msg_sys_status.voltage_battery / 10f) / 100f;
				rlt = Msg_sys_status;
				break;
			}
			case 24: { // GPS定位数据
				if (!hasPayload(b, 36)) {
					break;
				}
				msg_gps_raw_int Msg_gps_raw_int = new msg_gps_raw_int();
				Msg_gps_raw_int.lat = Global.bytesToInt32(b, 14);
				Msg_gps_raw_int.lon = Global.bytesToInt32(b, 18);
				Msg_gps_raw_int.alt = Global.bytesToInt32(b, 22);
				Msg_gps_raw_int.fix_type = b[34] & 0xFF;
				GPS_Fix_Status = Msg_gps_raw_int.fix_type;
				Msg_gps_raw_int.satellites_visible = b[35] & 0xFF;
				satellites = Msg_gps_raw_int.satellites_visible;
				// Latitude and longitude arrive as integer degrees × 10^7. For example, 313456789
				// becomes 31.3456789.
				CopterLat = Msg_gps_raw_int.lat * 1e-7;
				CopterLng = Msg_gps_raw_int.lon * 1e-7;
				rlt = Msg_gps_raw_int;

				break;
			}
			case 30: { // 姿态数据
				if (!hasPayload(b, 22)) {
					break;
				}
				msg_attitude Msg_attitude = new msg_attitude();
				Msg_attitude.roll = Global.bytesTofloat(b, 10) * rad2deg;
				Msg_attitude.pitch = Global.bytesTofloat(b, 14) * rad2deg;
				Msg_attitude.yaw = Global.bytesTofloat(b, 18) * rad2deg;
				// Attitude arrives in radians, roughly in the range ±π. After conversion, negative
				// yaw is shifted into 0–360, so -90 becomes 270.
				if (Msg_attitude.yaw < 0)
					Msg_attitude.yaw += 360.0f;
				roll = Msg_attitude.roll;
				pitch = Msg_attitude.pitch;
				yaw = Msg_attitude.yaw;
				rlt = Msg_attitude;
				break;
			}
			case 35: { // 遥控器通道
				if (!hasPayload(b, 26)) {
					break;
				}
				msg_rc_channels_raw Msg_rc_channels_raw = new msg_rc_channels_raw();
				ch1in = (short) Global.bytesToInt16(b, 10);
				ch2in = (short) Global.bytesToInt16(b, 12);
				ch3in = (short) Global.bytesToInt16(b, 14);
				ch4in = (short) Global.bytesToInt16(b, 16);
				ch5in = (short) Global.bytesToInt16(b, 18);
				ch6in = (short) Global.bytesToInt16(b, 20);
				ch7in = (short) Global.bytesToInt16(b, 22);
				ch8in = (short) Global.bytesToInt16(b, 24);
				rlt = Msg_rc_channels_raw;
				break;
			}
			case 74: { // HUD数据
				// The last field is the int16 throttle at offset 24, so 24 + 2 = 26 bytes are
				// needed before the checksum.
				if (!hasPayload(b, 26)) {
					break;
				}
				msg_vfr_hud Msg_vfr_hud = new msg_vfr_hud();
				Msg_vfr_hud.airspeed = Global.bytesTofloat(b, 6);
				Msg_vfr_hud.groundspeed = Global.bytesTofloat(b, 10);
				Msg_vfr_hud.alt = Global.bytesTofloat(b, 14);
				Msg_vfr_hud.climb = Global.bytesTofloat(b, 18);
				Msg_vfr_hud.heading = Global.bytesToInt16(b, 22);
				Msg_vfr_hud.throttle = Global.bytesToInt16(b, 24);

				airspeed = Msg_vfr_hud.airspeed;
				groundspeed = Msg_vfr_hud.groundspeed;
				climb = Msg_vfr_hud.climb;
				heading = Msg_vfr_hud.heading;
				throttle = Msg_vfr_hud.throttle;
				alt = Msg_vfr_hud.alt;

				rlt = Msg_vfr_hud;
				break;
			}
			default:
				break;
		}
		return rlt;
	}

	// 数据包(不含末尾2字节校验)是否至少包含 end 个字节
	private static boolean hasPayload(byte[] b, int end) {
		// end is one past the last payload offset the caller reads. The 2 checksum bytes are
		// subtracted first. For example, a heartbeat reads up to b[14], so it needs at least 15 +
		// 2 = 17 bytes. A null or short frame yields a null message.
		return b != null && b.length - 2 >= end;
	}

	/*
	 * ***********************************************************************
	 * Ghost MESSAGE TO READY TO SEND BYTES
	 * *******************************************************
	 * **************
	 */

	private static synchronized byte[] createMessage(GhostMessage msg) {
		/* Create a buffer for the contents of the packet */
		byte[] packet = new byte[6 + msg.messageLength + 2];
		// The frame layout is: start byte, payload length, sequence, sender system (0xFF), sender
		// component 190, message type, then the payload from offset 6, then 2 CRC bytes.
		// messageLength must fit in one byte. Payload bytes that a case does not set stay zero.
		packet[0] = Ghost_STX;
		packet[1] = (byte) msg.messageLength;
		packet[2] = (byte) (packetcount);
		packet[3] = (byte) -1;
		packet[4] = (byte) MAV_COMPONENT.MAV_COMP_ID_MISSIONPLANNER.getValue();
		packet[5] = (byte) msg.messageType;

		// The sequence counts 0, 1, … 255 and then wraps to 0. The byte cast on the way out sends
		// 128–255 as negative bytes with the same bit pattern.
		if (packetcount <= 254)
			packetcount += 1;
		else
			packetcount = 0;

		switch (msg.messageType) {
			case 11: // set_mode
				// The custom mode takes 4 bytes at 6–9, followed by the target system at 10 and
				// base_mode at 11.
				byte[] modebytes = Global.int32ToBytes(((msg_set_mode) msg).custom_mode);
				System.arraycopy(modebytes, 0, packet, 6, 4);
				packet[10] = (byte) ((msg_set_mode) msg).target_system;
				packet[11] = (byte) ((msg_set_mode) msg).base_mode;
				break;
			case 39: // mission_item
				// Four params take 6–21, then x, y and z at 22–33, seq at 34, command at 36, the
				// targets at 38–39, then frame, current and autocontinue at 40–42.
				byte[] itembytes = Global.floatToBytes(((msg_mission_item) msg).param1);
				System.arraycopy(itembytes, 0, packet, 6, 4);

				itembytes = Global.floatToBytes(((msg_mission_item) msg).param2);
				System.arraycopy(itembytes, 0, packet, 10, 4);

				itembytes = Global.floatToBytes(((msg_mission_item) msg).param3);
				System.arraycopy(itembytes, 0, packet, 14, 4);

				itembytes = Global.floatToBytes(((msg_mission_item) msg).param4);
				System.arraycopy(itembytes, 0, packet, 18, 4);

				itembytes = Global.floatToBytes(((msg_mission_item) msg).x);
				System.arraycopy(itembytes, 0, packet, 22, 4);
				itembytes = Global.floatToBytes(((msg_mission_item) msg).y);
				System.arraycopy(itembytes, 0, packet, 26, 4);
				itembytes = Global.floatToBytes(((msg_mission_item) msg).z);
				System.arraycopy(itembytes, 0, packet, 30, 4);

				itembytes = Global.shortToBytes(((msg_mission_item) msg).seq);
				packet[34] = itembytes[0];
				packet[35] = itembytes[1];

				itembytes = Global.shortToBytes(((msg_mission_item) msg).command);
				packet[36] = itembytes[0];
				packet[37] = itembytes[1];

				packet[38] = (byte) ((msg_mission_item) msg).target_system;
				packet[39] = (byte) ((msg_mission_item) msg).target_component;

				packet[40] = (byte) ((msg_mission_item) msg).frame;

				packet[41] = (byte) ((msg_mission_item) msg).current;

				packet[42] = (byte) ((msg_mission_item) msg).autocontinue;
				break;
			case 0: // heartbeat

				packet[10] = (byte) ((msg_heartbeat) msg).type.getValue();
				packet[11] = (byte) ((msg_heartbeat) msg).autopilot.getValue();
				packet[14] = (byte) ((msg_heartbeat) msg).Ghost_version;
				// 其他的都不需要；
				break;
			case 66: // request_data_stream
				// The rate is split into a low byte at 6 and a high byte at 7.
				packet[6] = (byte) (((msg_request_data_stream) msg).req_message_rate.getValue() & 0xFF);
				packet[7] = (byte) (((msg_request_data_stream) msg).req_message_rate.getValue() >> 8);

				packet[8] = (byte) ((msg_request_data_stream) msg).target_system;
				packet[9] = (byte) ((msg_request_data_stream) msg).target_component;

				packet[10] = (byte) ((msg_request_data_stream) msg).req_stream_id.getValue();
				packet[11] = (byte) ((msg_request_data_stream) msg).start_stop;
				break;
			case 70: // rc_channels_override
				// Eight 2-byte channels take 6–21, followed by the target system and component at
				// 22 and 23.
				byte[] chanbyte = Global.shortToBytes(((msg_rc_channels_override) msg).chan1_raw);
				packet[6] = chanbyte[0];
				packet[7] = chanbyte[1];

				chanbyte = Global.shortToBytes(((msg_rc_channels_override) msg).chan2_raw);
				packet[8] = chanbyte[0];
				packet[9] = chanbyte[1];

				chanbyte = Global.shortToBytes(((msg_rc_channels_override) msg).chan3_raw);
				packet[10] = chanbyte[0];
				packet[11] = chanbyte[1];

				chanbyte = Global.shortToBytes(((msg_rc_channels_override) msg).chan4_raw);
				packet[12] = chanbyte[0];
				packet[13] = chanbyte[1];

				chanbyte = Global.shortToBytes(((msg_rc_channels_override) msg).chan5_raw);
				packet[14] = chanbyte[0];
				packet[15] = chanbyte[1];

				chanbyte = Global.shortToBytes(((msg_rc_channels_override) msg).chan6_raw);
				packet[16] = chanbyte[0];
				packet[17] = chanbyte[1];

				chanbyte = Global.shortToBytes(((msg_rc_channels_override) msg).chan7_raw);
				packet[18] = chanbyte[0];
				packet[19] = chanbyte[1];

				chanbyte = Global.shortToBytes(((msg_rc_channels_override) msg).chan8_raw);
				packet[20] = chanbyte[0];
				packet[21] = chanbyte[1];

				packet[22] = (byte) ((msg_rc_channels_override) msg).target_system;
				packet[23] = (byte) ((msg_rc_channels_override) msg).target_component;
				break;
			case 76: // command_long
				// Seven float params take 6–33, then the command at 34–35, the targets at 36–37
				// and confirmation at 38.
				byte[] parambytes = Global.floatToBytes(((msg_command_long) msg).param1);
				System.arraycopy(parambytes, 0, packet, 6, 4);

				parambytes = Global.floatToBytes(((msg_command_long) msg).param2);
				System.arraycopy(parambytes, 0, packet, 10, 4);

				parambytes = Global.floatToBytes(((msg_command_long) msg).param3);
				System.arraycopy(parambytes, 0, packet, 14, 4);

				parambytes = Global.floatToBytes(((msg_command_long) msg).param4);
				System.arraycopy(parambytes, 0, packet, 18, 4);

				parambytes = Global.floatToBytes(((msg_command_long) msg).param5);
				System.arraycopy(parambytes, 0, packet, 22, 4);

				parambytes = Global.floatToBytes(((msg_command_long) msg).param6);
				System.arraycopy(parambytes, 0, packet, 26, 4);

				parambytes = Global.floatToBytes(((msg_command_long) msg).param7);
				System.arraycopy(parambytes, 0, packet, 30, 4);

				byte[] commbyte = Global.shortToBytes(((msg_command_long) msg).command);
				packet[34] = commbyte[0];
				packet[35] = commbyte[1];
				packet[36] = (byte) ((msg_command_long) msg).target_system;
				packet[37] = (byte) ((msg_command_long) msg).target_component;
				packet[38] = (byte) ((msg_command_long) msg).confirmation;
				break;

			case 200: // mobile_control
				// The layout is yaw at 6, alt at 10, eight 2-byte channels at 14–29, and the
				// target system and component at 30 and 31.
				byte[] ctrlbyte = Global.floatToBytes(((msg_mobile_control) msg).yaw);
				System.arraycopy(ctrlbyte, 0, packet, 6, 4);

				ctrlbyte = Global.floatToBytes(((msg_mobile_control) msg).alt);
				System.arraycopy(ctrlbyte, 0, packet, 10, 4);

				ctrlbyte = Global.shortToBytes(((msg_mobile_control) msg).chan1_raw);
				packet[14] = ctrlbyte[0];
				packet[15] = ctrlbyte[1];

				ctrlbyte = Global.shortToBytes(((msg_mobile_control) msg).chan2_raw);
				packet[16] = ctrlbyte[0];
				packet[17] = ctrlbyte[1];

				ctrlbyte = Global.shortToBytes(((msg_mobile_control) msg).chan3_raw);
				packet[18] = ctrlbyte[0];
				packet[19] = ctrlbyte[1];

				ctrlbyte = Global.shortToBytes(((msg_mobile_control) msg).chan4_raw);
				packet[20] = ctrlbyte[0];
				packet[21] = ctrlbyte[1];

				ctrlbyte = Global.shortToBytes(((msg_mobile_control) msg).chan5_raw);
				packet[22] = ctrlbyte[0];
				packet[23] = ctrlbyte[1];

				ctrlbyte = Global.shortToBytes(((msg_mobile_control) msg).chan6_raw);
				packet[24] = ctrlbyte[0];
				packet[25] = ctrlbyte[1];

				ctrlbyte = Global.shortToBytes(((msg_mobile_control) msg).chan7_raw);
				packet[26] = ctrlbyte[0];
				packet[27] = ctrlbyte[1];

				ctrlbyte = Global.shortToBytes(((msg_mobile_control) msg).chan8_raw);
				packet[28] = ctrlbyte[0];
				packet[29] = ctrlbyte[1];

				packet[30] = (byte) ((msg_mobile_control) msg).target_system;
				packet[31] = (byte) ((msg_mobile_control) msg).target_component;
			// Case 200 has no break and falls into default. Default only breaks, so nothing else
			// runs.
			default:

				break;
		}
		/* Write the uint16_t crc to the packet */
		int CRCValue = crc_calculate(packet);
		// The extra byte comes from the per-type table. Both ends must agree on it, or the
		// receiver rejects the frame.
		int checksum = crc_accumulate(GHOST_MESSAGE_CRCS[msg.messageType], CRCValue);
		// The checksum is stored low byte first. The receive path compares the bytes in the same
		// order.
		packet[packet.length - 2] = (byte) (checksum & 0xff);
		packet[packet.length - 1] = (byte) (checksum >> 8);
		return packet;
	}

	/*
	 * ******************************************************************************
	 * 飞控传输的枚举值转换函数
	 ******************************************************************************/
	protected static MAV_TYPE get_MAV_TYPE(int value) {
		// These lookups return null for a wire value with no matching constant.
		for (MAV_TYPE item : MAV_TYPE.values()) {
			if (item.getValue() == value) {
				return item;
			}
		}
		return null;
	}

	protected static MAV_AUTOPILOT get_MAV_AUTOPILOT(int value) {
		for (MAV_AUTOPILOT item : MAV_AUTOPILOT.values()) {
			if (item.getValue() == value) {
				return item;
			}
		}
		return null;
	}

	// msg_gps_raw_int
	public static String get_GPS_Status(int value) {
		// Fix types 0 and 1 give the same text. Any value outside 0–3 is reported as no GPS.
		switch (value) {
			case 0:
				return "GPS未定位";
			case 1:
				return "GPS未定位";
			case 2:
				return "GPS 2D定位";
			case 3:
				return "GPS 3D定位";
			default:
				return "无GPS";
		}
	}

	protected static int crc_calculate(byte[] packet) {
		int crcTmp = X25_INIT_CRC;
		for (int i = 1; i < packet.length - 2; i++) {
			crcTmp = crc_accumulate(packet[i], crcTmp);
		}
		return crcTmp;
	}

	// 每种消息类型的CRC附加字节，按消息ID索引
	public static byte[] GHOST_MESSAGE_CRCS = {
			50, 124, (byte) 137, 0, (byte) 237, (byte) 217, 104, 119, 0, 0,
			0, 89, 0, 0, 0, 0, 0, 0, 0, 0,
			(byte) 214, (byte) 159, (byte) 220, (byte) 168, 24, 23, (byte) 170, (byte) 144, 67, 115,
			39, (byte) 246, (byte) 185, 104, (byte) 237, (byte) 244, (byte) 222, (byte) 212, 9, (byte) 254,
			(byte) 230, 28, 28, (byte) 132, (byte) 221, (byte) 232, 11, (byte) 153, 41, 39,
			(byte) 214, (byte) 223, (byte) 141, 33, 15, 3, 100, 24, (byte) 239, (byte) 238,
			30, (byte) 240, (byte) 183, (byte) 130, (byte) 130, 0, (byte) 148, 21, 0, (byte) 243,
			124, 0, 0, 0, 20, 0, (byte) 152, (byte) 143, 0, 0,
			127, 106, 0, 0, 0, 0, 0, 0, 0, (byte) 231,
			(byte) 183, 63, 54, 0, 0, 0, 0, 0, 0, 0,
			(byte) 175, 102, (byte) 158, (byte) 208, 56, 93, (byte) 211, 108, 32, (byte) 185,
			(byte) 235, 93, 124, 124, 119, 4, 76, (byte) 128, 56, 116,
			(byte) 134, (byte) 237, (byte) 203, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, (byte) 177, (byte) 241, 15,
			(byte) 134, (byte) 219, (byte) 208, (byte) 188, 84, 22, 19, 21, (byte) 134, 0,
			78, 68, (byte) 189, 127, (byte) 154, 21, 21, (byte) 144, 1, (byte) 234,
			73, (byte) 181, 22, 83, (byte) 167, (byte) 138, (byte) 234, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			59, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 204,
			49, (byte) 170, 44, 83, 46, 0 };

	protected static int X25_INIT_CRC = 0xffff;
	protected static int X25_VALIDATE_CRC = 0xf0b8;

	protected static int crc_accumulate(byte data, int crc) {
		byte ch = (byte) (data ^ (crc & 0xff));
		// Here & binds tighter than ^, so this is (ch & 0xff) ^ ((ch & 0xff) << 4). The byte cast
		// then keeps only the low 8 bits of that result.
		ch = (byte) (ch & 0x00ff ^ ((ch & 0x00ff) << 4));

		// Every term is below 0x10000, so the result stays a 16-bit value as long as the incoming
		// crc is one. Seeding with X25_INIT_CRC (0xffff) keeps that true.
		return crc >> 8 ^ (ch & 0x00ff) << 8 ^ (ch & 0x00ff) << 3 ^ (ch & 0x00ff) >> 4;
	}

	public static String GetModeStr(ac2modes modein) {
		switch (modein) {
			case LAND:
				return "自动降落";
			case LOITER:
				return "定点悬停";
			case RTL:
				return "返航";
			case ALT_HOLD:
				return "定高模式";
			case TOY:
				return "玩具模式";
			case CIRCLE:
				return "盘旋模式";
			case AUTO:
				return "自动起飞";
			case ACRO:
				return "比率模式";
			case OF_LOITER:
				return "锁向定点";
			case POSITION:
				return "位置保持";
			case GUIDED:
				return "指令模式";
			case NORMAL:
				return "初始模式";
			default:
				return "错误模式";
		}

	}

	public static ac2modes get_ac2modes(int value) {
		for (ac2modes item : ac2modes.values()) {
			if (item.getValue() == value) {
				return item;
			}
		}
		return null;
	}

	/* MAV_FRAME 消息帧 */
	protected static MAV_FRAME get_MAV_FRAME(int value) {
		for (MAV_FRAME item : MAV_FRAME.values()) {
			if (item.getValue() == value) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The radii are used by the flat-plane distance and angle helpers below.
	 */
	static long Rc = 6378137; // 赤道半径
	static long Rj = 6356725; // 极半径

	public static double CalcDistance(double pos1lat, double pos1lng, double pos2lat, double pos2lng) {
		double r, dx, dy, Ed, Ec, dLo, dLa, A_RadLo, A_RadLa, B_RadLo, B_RadLa;
		/*
		 * Ed 相应纬度圆弧最大值 Ec 相应经度圆弧最大值 dx X轴距离 dy Y轴距离 angle 直线与X轴夹角
		 */

		Ec = Rj + (Rc - Rj) * (90 - pos1lat) / 90; // (数据一)获取经度最大圆弧
		A_RadLo = pos1lng * Math.PI / 180; // 转换成弧度(数据二)
		A_RadLa = pos1lat * Math.PI / 180;
		// The east–west arc shrinks with the cosine of the latitude. At 60° it is half the
		// north–south arc.
		Ed = Ec * Math.cos(A_RadLa); // 纬度的最大圆弧
		B_RadLo = pos2lng * Math.PI / 180; // 转换成弧度
		B_RadLa = pos2lat * Math.PI / 180;
		dx = (B_RadLo - A_RadLo) * Ed;
		dy = (B_RadLa - A_RadLa) * Ec;
		// This is a flat-plane distance in the radii's units. For example, 0.001° of latitude at
		// the equator gives 0.001 × π/180 × 6378137 ≈ 111.3.
		r = Math.sqrt(dx * dx + dy * dy);
		double angle = Math.atan(Math.abs(dx / dy)) * 180 / Math.PI;
		dLo = pos1lng - pos1lng;
		dLa = pos2lat - pos1lat;
		if (dLo > 0 && dLa <= 0) {
			angle = (90 - angle) + 90;
		} else if (dLo <= 0 && dLa < 0) {
			angle = angle + 180;
		} else if (dLo < 0 && dLa >= 0) {
			angle = (90 - angle) + 270;
		}
		return r;
	}

	/**
	 * 计算两点之间的视线角度，0为正北
	 * 
	 * @param pos1lat 第一点纬度
	 * @param pos1lng 第一点经度
	 * @param pos2lat 第二点纬度
	 * @param pos2lng 第二点经度
	 * @return
	 */
	public static double CalcAngle(double pos1lat, double pos1lng, double pos2lat, double pos2lng) {
		double dx, dy, Ed, Ec, dLo, dLa, A_RadLo, A_RadLa, B_RadLo, B_RadLa;
		/*
		 * Ed 相应纬度圆弧最大值 Ec 相应经度圆弧最大值 dx X轴距离 dy Y轴距离 angle 直线与X轴夹角
		 */

		Ec = Rj + (Rc - Rj) * (90 - pos1lat) / 90; // (数据一)获取经度最大圆弧
		A_RadLo = pos1lng * Math.PI / 180; // 转换成弧度(数据二)
		A_RadLa = pos1lat * Math.PI / 180;
		Ed = Ec * Math.cos(A_RadLa); // 纬度的最大圆弧
		B_RadLo = pos2lng * Math.PI / 180; // 转换成弧度
		B_RadLa = pos2lat * Math.PI / 180;
		dx = (B_RadLo - A_RadLo) * Ed;
		dy = (B_RadLa - A_RadLa) * Ec;
		// atan(|dx/dy|) gives the angle from the north–south axis. The branches below fold it into
		// 0–360 degrees clockwise from north. For equal east and north offsets this gives 45 for
		// NE, 135 for SE, 225 for SW and 315 for NW. When dy is 0, dx/dy is infinite and the angle
		// is 90. Two identical points give 0/0, so the result is NaN.
		double angle = Math.atan(Math.abs(dx / dy)) * 180 / Math.PI;
		dLo = pos2lng - pos1lng;
		dLa = pos2lat - pos1lat;
		if (dLo > 0 && dLa <= 0) {
			angle = 180 - angle;
		} else if (dLo <= 0 && dLa < 0) {
			angle = angle + 180;
		} else if (dLo < 0 && dLa >= 0) {
			angle = (90 - angle) + 270;
		}
		return angle;
	}

	/**
	 * 计算两点之间的视线角度，0为正北，单位是弧度
	 * 
	 * @param pos1lat 第一点纬度
	 * @param pos1lng 第一点经度
	 * @param pos2lat 第二点纬度
	 * @param pos2lng 第二点经度
	 * @return
	 */
	public static double CalcAngleD(double pos1lat, double pos1lng, double pos2lat, double pos2lng) {
		double dx, dy, Ed, Ec, dLo, dLa, A_RadLo, A_RadLa, B_RadLo, B_RadLa;
		/*
		 * Ed 相应纬度圆弧最大值 Ec 相应经度圆弧最大值 dx X轴距离 dy Y轴距离 angle 直线与X轴夹角
		 */

		Ec = Rj + (Rc - Rj) * (90 - pos1lat) / 90; // (数据一)获取经度最大圆弧
		A_RadLo = pos1lng * Math.PI / 180; // 转换成弧度(数据二)
		A_RadLa = pos1lat * Math.PI / 180;
		Ed = Ec * Math.cos(A_RadLa); // 纬度的最大圆弧
		B_RadLo = pos2lng * Math.PI / 180; // 转换成弧度
		B_RadLa = pos2lat * Math.PI / 180;
		dx = (B_RadLo - A_RadLo) * Ed;
		dy = (B_RadLa - A_RadLa) * Ec;
		// This is the same construction as CalcAngle, but it stays in radians, so the result runs
		// from 0 to 2π clockwise from north.
		double angle = Math.atan(Math.abs(dx / dy));
		dLo = pos2lng - pos1lng;
		dLa = pos2lat - pos1lat;
		if (dLo > 0 && dLa <= 0) {
			angle = Math.PI - angle;
		} else if (dLo <= 0 && dLa < 0) {
			angle = angle + Math.PI;
		} else if (dLo < 0 && dLa >= 0) {
			angle = (2 * Math.PI) - angle;
		}
		return angle;
	}

	/**
	 * These callbacks run on the thread that constructed CopterClient.
	 */
	public interface BluetoothEvent {
		public void Connect();

		public void DisConnect();
	}

	/**
	 * Each callback receives the latest static values rather than the fields of the triggering
	 * message.
	 */
	public interface DataReceiveEvent {
		/**
		 * 心跳数据
		 *
		 * @param mode
		 * @param armed
		 */
		public void Heartbeat(ac2modes mode, boolean armed);

		/**
		 * @param voltage 系统电压状态参数
		 */
		public void SysStatus(float voltage);

		/**
		 * GPS定位数据的状态
		 *
		 * @param CopterLat
		 * @param CopterLng
		 * @param GPS_Fix_Status
		 * @param satellites
		 */
		public void GpsStatus(double CopterLat, double CopterLng, int GPS_Fix_Status, int satellites);

		/**
		 * 姿态数据
		 *
		 * @param roll
		 * @param pitch
		 * @param yaw
		 */
		public void Attitude(float roll, float pitch, float yaw);

		/**
		 * HUD数据
		 *
		 * @param airspeed
		 * @param groundspeed
		 * @param alt
		 * @param climb
		 * @param heading
		 * @param throttle
		 */
		public void HUDInfo(float airspeed, float groundspeed, float alt, float climb, int heading, int throttle);

		/**
		 * 遥控器各通道数据
		 *
		 * @param ch1in
		 * @param ch2in
		 * @param ch3in
		 * @param ch4in
		 * @param ch5in
		 * @param ch6in
		 * @param ch7in
		 * @param ch8in
		 */
		public void Channels(short ch1in, short ch2in, short ch3in, short ch4in, short ch5in, short ch6in, short ch7in,
							 short ch8in);
	}

	/**
	 * The receive thread parses frames, updates the static telemetry, and queues each parsed
	 * message for the handler.
	 */
	private class ReceiveThread extends Thread {

		public boolean running = true;

		public ReceiveThread() {

		}

		@Override
		public void run() {
			int read = 0;
			byte b[] = new byte[300];
			while (running) {
				try {

					if (module.available()) {
						read += module.readByte(b, read, 1);
						// Bytes are read one at a time. Any byte that arrives while b[0] is not
						// the start byte resets read to 0. This drops noise until the next start
						// byte.
						if ((b[0] & 0xFF) == Ghost_STX) {
							if (read >= 6) {
								// A frame is 6 header bytes, the payload length from byte 1, and 2
								// checksum bytes. The largest frame is 255 + 6 + 2 = 263 bytes,
								// which fits in the 300-byte buffer, so read can never pass the
								// end of b.
								int length = (b[1] & 0xFF) + 6 + 2;
								if (read >= length) {
									byte msgbytes[] = new byte[length];
									System.arraycopy(b, 0, msgbytes, 0, length);
									int checksum = 0;
									try {
										int CRCValue = crc_calculate(msgbytes);
										checksum = crc_accumulate(
												CopterClient.GHOST_MESSAGE_CRCS[msgbytes[5] & 0xFF],
												CRCValue);
									} catch (Exception ex) {
										checksum = 0;
									}
									if (msgbytes[msgbytes.length - 2] == (byte) (checksum & 0xFF)
											&& msgbytes[msgbytes.length - 1] == (byte) (checksum >> 8)) {
										GhostMessage msg = receivedByte(msgbytes);
										read = 0;
										if (msg != null) {
											// msgCenter is shared with notifyNewMessage. Both lock
											// on it, so the add and the drain do not interleave.
											synchronized (msgCenter) {
												msgCenter.add(msg);
											}

											cmdRecvCount++;
											notifyNewMessage(cmdRecvCount, msg);
										}
									} else {
										// On a checksum mismatch the whole buffered frame is
										// dropped, and reading restarts at the next start byte.
										read = 0;
									}

								}
							}
						} else {
							read = 0;
						}

					}
				} catch (IOException e) {
					// Disconnect() clears running on this thread through the receive field, so the
					// loop ends after this pass.
					Disconnect();
				}
			}
			running = false;
		}

		private void notifyNewMessage(int cmdRecvCount, GhostMessage ghostMsg) {
			try {
				synchronized (msgCenter) {
					// Each queued entry is removed after one Message has been posted for it, so
					// the queue is empty when this returns.
					Iterator<GhostMessage> it = msgCenter.iterator();
					while (it.hasNext()) {
						GhostMessage c = it.next();
						if (c == null) {
							continue;
						}
						Message msg = Message.obtain(null, CopterClient.MSG_COPTER_RECEIVED);
						Bundle data = new Bundle();
						data.putInt("recvCount", cmdRecvCount);
						data.putSerializable("msg", ghostMsg);
						msg.setData(data);
						mMessenger.send(msg);
						it.remove();
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	// region 飞控硬件枚举
	public enum ac2modes {
		/**
		 * The numbers are sent as custom_mode and matched against the heartbeat. Keep them stable
		 * when reordering or adding constants.
		 */
		NORMAL(0), ACRO(1), ALT_HOLD(2), AUTO(3), GUIDED(4), LOITER(5), RTL(6), CIRCLE(7), POSITION(8), LAND(9), OF_LOITER(
				10), TOY(11);

		private int value;

		ac2modes(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	protected enum MAV_MODE_FLAG {
		CUSTOM_MODE_ENABLED(1), /* 0b00000001 Reserved for future use. |         | */
		TEST_ENABLED(2), /* 0b00000010 system has a test mode enabled. This flag is intended for temporary system tests and should not be used for stable implementations. |         | */
		AUTO_ENABLED(4), /* 0b00000100 autonomous mode enabled, system finds its own goal positions. Guided flag can be set or not, depends on the actual implementation. |         | */
		GUIDED_ENABLED(8), /* 0b00001000 guided mode enabled, system flies MISSIONs / mission items. |         | */
		STABILIZE_ENABLED(16), /* 0b00010000 system stabilizes electronically its attitude (and optionally position). It needs however further control inputs to move around. |         | */
		HIL_ENABLED(32), /* 0b00100000 hardware in the loop simulation. All motors / actuators are blocked, but internal software is full operational. |         | */
		MANUAL_INPUT_ENABLED(64), /* 0b01000000 remote control input is enabled. |         | */
		SAFETY_ARMED(128), /* 0b10000000 MAV safety set to armed. Motors are enabled / running / can start. Ready to fly. Additional note: this flag is to be ignore when sent in the command MAV_CMD_DO_SET_MODE and MAV_CMD_COMPONENT_ARM_DISARM shall be used instead. The flag can still be used to report the armed state. |         | */
		ENUM_END(129); /*  | */

		private int value;

		MAV_MODE_FLAG(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	protected enum MAV_TYPE {
		GENERIC(0), FIXED_WING(1), QUADROTOR(2), COAXIAL(3), HELICOPTER(4), ANTENNA_TRACKER(5), GCS(6), AIRSHIP(
				7), FREE_BALLOON(8), ROCKET(9), GROUND_ROVER(10), SURFACE_BOAT(11), SUBMARINE(12), HEXAROTOR(
						13), OCTOROTOR(14), TRICOPTER(15), FLAPPING_WING(16), KITE(17), ENUM_END(18);

		private int value;

		MAV_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	protected enum MAV_AUTOPILOT {
		GENERIC(0), PIXHAWK(1), SLUGS(2), ARDUPILOTMEGA(3), OPENPILOT(4), GENERIC_WAYPOINTS_ONLY(
				5), GENERIC_WAYPOINTS_AND_SIMPLE_NAVIGATION_ONLY(6), GENERIC_MISSION_FULL(
						7), INVALID(8), PPZ(9), UDB(10), FP(11), PX4(12), ENUM_END(13);

		private int value;

		MAV_AUTOPILOT(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	protected enum MAV_COMPONENT {
		MAV_COMP_ID_ALL(0), MAV_COMP_ID_CAMERA(100), MAV_COMP_ID_SERVO1(
				140), MAV_COMP_ID_SERVO2(141), MAV_COMP_ID_SERVO3(142), MAV_COMP_ID_SERVO4(
						143), MAV_COMP_ID_SERVO5(144), MAV_COMP_ID_SERVO6(
								145), MAV_COMP_ID_SERVO7(146), MAV_COMP_ID_SERVO8(
										147), MAV_COMP_ID_SERVO9(148), MAV_COMP_ID_SERVO10(
												149), MAV_COMP_ID_SERVO11(
														150), MAV_COMP_ID_SERVO12(
																151), MAV_COMP_ID_SERVO13(
																		152), MAV_COMP_ID_SERVO14(
																				153), MAV_COMP_ID_MAPPER(
																						180), MAV_COMP_ID_MISSIONPLANNER(
																								190), MAV_COMP_ID_PATHPLANNER(
																										195), MAV_COMP_ID_IMU(
																												200), MAV_COMP_ID_IMU_2(
																														201), MAV_COMP_ID_IMU_3(
																																202), MAV_COMP_ID_GPS(
																																		220), MAV_COMP_ID_UDP_BRIDGE(
																																				240), MAV_COMP_ID_UART_BRIDGE(
																																						241), MAV_COMP_ID_SYSTEM_CONTROL(
																																								250), ENUM_END(251);

		private int value;

		MAV_COMPONENT(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum GPS_FIX_STATUS {
		NOGPS(0), NO_FIX(1), GPS_2D_FIX(2), GPS_3D_FIX(3);

		private int value;

		GPS_FIX_STATUS(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	protected enum MAV_FRAME {
		GLOBAL(0), LOCAL_NED(1), MISSION(2), GLOBAL_RELATIVE_ALT(3), LOCAL_ENU(4), ENUM_END(5);

		private int value;

		MAV_FRAME(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum MAV_DATA_STREAM
	{
		ALL(0), /* Enable all data streams | */
		RAW_SENSORS(1), /* Enable IMU_RAW, GPS_RAW, GPS_STATUS packets. | */
		EXTENDED_STATUS(2), /* Enable GPS_STATUS, CONTROL_STATUS, AUX_STATUS | */
		RC_CHANNELS(3),			/* Enable RC_CHANNELS_SCALED, RC_CHANNELS_RAW, SERVO_OUTPUT_RAW | */
		RAW_CONTROLLER(4),			/* Enable ATTITUDE_CONTROLLER_OUTPUT, POSITION_CONTROLLER_OUTPUT, NAV_CONTROLLER_OUTPUT. | */
		POSITION(6),			/* Enable LOCAL_POSITION, GLOBAL_POSITION/GLOBAL_POSITION_INT messages. | */
		EXTRA1(10),			/* Dependent on the autopilot | */
		EXTRA2(11),			/* Dependent on the autopilot | */
		EXTRA3(12),			/* Dependent on the autopilot | */
		ENUM_END(13);			/*  | */

		private int value;

		MAV_DATA_STREAM(int value)
		{
			this.value = value;
		}
		public int getValue()
		{
			return value;
		}
	}

	public enum MAV_DATA_SPEED
	{
		/**
		 * Several names share the value 2, so they send the same rate.
		 */
		rateattitude(10),
		rate9(9),
		rate8(8),
		rate7(7),
		rate6(6),
		rate5(5),
		rate4(4),
		rateposition(3),
		ratestatus(2),
		ratesensors(2),
		raterc(2),
		rateslow(1),
		rate0(0);
		private int value;

		MAV_DATA_SPEED(int value)
		{
			this.value = value;
		}
		public int getValue()
		{
			return value;
		}
	}

	protected enum MAV_CMD
	{
		WAYPOINT(16), /* Navigate to MISSION. | Hold time in decimal seconds. (ignored by fixed wing, time to stay at MISSION for rotary wing) | Acceptance radius in meters (if the sphere with this radius is hit, the MISSION counts as reached) | 0 to pass through the WP, if > 0 radius in meters to pass by WP. Positive value for clockwise orbit, negative value for counter-clockwise orbit. Allows trajectory control. | Desired yaw angle at MISSION (rotary wing) | Latitude | Longitude | Altitude |  */
		LOITER_UNLIM(17), /* Loiter around this MISSION an unlimited amount of time | Empty | Empty | Radius around MISSION, in meters. If positive loiter clockwise, else counter-clockwise | Desired yaw angle. | Latitude | Longitude | Altitude |  */
		LOITER_TURNS(18), /* Loiter around this MISSION for X turns | Turns | Empty | Radius around MISSION, in meters. If positive loiter clockwise, else counter-clockwise | Desired yaw angle. | Latitude | Longitude | Altitude |  */
		LOITER_TIME(19), /* Loiter around this MISSION for X seconds | Seconds (decimal) | Empty | Radius around MISSION, in meters. If positive loiter clockwise, else counter-clockwise | Desired yaw angle. | Latitude | Longitude | Altitude |  */
		RETURN_TO_LAUNCH(20), /* Return to launch location | Empty | Empty | Empty | Empty | Empty | Empty | Empty |  */
		LAND(21), /* Land at location | Empty | Empty | Empty | Desired yaw angle. | Latitude | Longitude | Altitude |  */
		TAKEOFF(22), /* Takeoff from ground / hand | Minimum pitch (if airspeed sensor present), desired pitch without sensor | Empty | Empty | Yaw angle (if magnetometer present), ignored without magnetometer | Latitude | Longitude | Altitude |  */
		ROI(80), /* Sets the region of interest (ROI) for a sensor set or the vehicle itself. This can then be used by the vehicles control system to control the vehicle attitude and the attitude of various sensors such as cameras. | Region of interest mode. (see MAV_ROI enum) | MISSION index/ target ID. (see MAV_ROI enum) | ROI index (allows a vehicle to manage multiple ROI's) | Empty | x the location of the fixed ROI (see MAV_FRAME) | y | z |  */
		PATHPLANNING(81), /* Control autonomous path planning on the MAV. | 0: Disable local obstacle avoidance / local path planning (without resetting map), 1: Enable local path planning, 2: Enable and reset local path planning | 0: Disable full path planning (without resetting map), 1: Enable, 2: Enable and reset map/occupancy grid, 3: Enable and reset planned route, but not occupancy grid | Empty | Yaw angle at goal, in compass degrees, [0..360] | Latitude/X of goal | Longitude/Y of goal | Altitude/Z of goal |  */
		LAST(95), /* NOP - This command is only used to mark the upper limit of the NAV/ACTION commands in the enumeration | Empty | Empty | Empty | Empty | Empty | Empty | Empty |  */
		CONDITION_DELAY(112), /* Delay mission state machine. | Delay in seconds (decimal) | Empty | Empty | Empty | Empty | Empty | Empty |  */
		CONDITION_CHANGE_ALT(113), /* Ascend/descend at rate.  Delay mission state machine until desired altitude reached. | Descent / Ascend rate (m/s) | Empty | Empty | Empty | Empty | Empty | Finish Altitude |  */
		CONDITION_DISTANCE(114), /* Delay mission state machine until within desired distance of next NAV point. | Distance (meters) | Empty | Empty | Empty | Empty | Empty | Empty |  */
		CONDITION_YAW(115), /* Reach a certain target angle. | target angle: [0-360], 0 is north | speed during yaw change:[deg per second] | direction: negative: counter clockwise, positive: clockwise [-1,1] | relative offset or absolute angle: [ 1,0] | Empty | Empty | Empty |  */
		CONDITION_LAST(159), /* NOP - This command is only used to mark the upper limit of the CONDITION commands in the enumeration | Empty | Empty | Empty | Empty | Empty | Empty | Empty |  */
		DO_SET_MODE(176), /* Set system mode. | Mode, as defined by ENUM MAV_MODE | Custom mode - this is system specific, please refer to the individual autopilot specifications for details. | Custom sub mode - this is system specific, please refer to the individual autopilot specifications for details. | Empty | Empty | Empty | Empty |  */
		DO_JUMP(177), /* Jump to the desired command in the mission list.  Repeat this action only the specified number of times | Sequence number | Repeat count | Empty | Empty | Empty | Empty | Empty |  */
		DO_CHANGE_SPEED(178), /* Change speed and/or throttle set points. | Speed type (0=Airspeed, 1=Ground Speed) | Speed  (m/s, -1 indicates no change) | Throttle  ( Percent, -1 indicates no change) | Empty | Empty | Empty | Empty |  */
		DO_SET_HOME(179), /* Changes the home location either to the current location or a specified location. | Use current (1=use current location, 0=use specified location) | Empty | Empty | Empty | Latitude | Longitude | Altitude |  */
		DO_SET_PARAMETER(180), /* Set a system parameter.  Caution!  Use of this command requires knowledge of the numeric enumeration value of the parameter. | Parameter number | Parameter value | Empty | Empty | Empty | Empty | Empty |  */
		DO_SET_RELAY(181), /* Set a relay to a condition. | Relay number | Setting (1=on, 0=off, others possible depending on system hardware) | Empty | Empty | Empty | Empty | Empty |  */
		DO_REPEAT_RELAY(182), /* Cycle a relay on and off for a desired number of cycles with a desired period. | Relay number | Cycle count | Cycle time (seconds, decimal) | Empty | Empty | Empty | Empty |  */
		DO_SET_SERVO(183), /* Set a servo to a desired PWM value. | Servo number | PWM (microseconds, 1000 to 2000 typical) | Empty | Empty | Empty | Empty | Empty |  */
		DO_REPEAT_SERVO(184), /* Cycle a between its nominal setting and a desired PWM for a desired number of cycles with a desired period. | Servo number | PWM (microseconds, 1000 to 2000 typical) | Cycle count | Cycle time (seconds) | Empty | Empty | Empty |  */
		DO_CONTROL_VIDEO(200), /* Control onboard camera system. | Camera ID (-1 for all) | Transmission: 0: disabled, 1: enabled compressed, 2: enabled raw | Transmission mode: 0: video stream, >0: single images every n seconds (decimal) | Recording: 0: disabled, 1: enabled compressed, 2: enabled raw | Empty | Empty | Empty |  */
		DO_DIGICAM_CONFIGURE(202), /* Mission command to configure an on-board camera controller system. | Modes: P, TV, AV, M, Etc | Shutter speed: Divisor number for one second | Aperture: F stop number | ISO number e.g. 80, 100, 200, Etc | Exposure type enumerator | Command Identity | Main engine cut-off time before camera trigger in seconds/10 (0 means no cut-off) |  */
		DO_DIGICAM_CONTROL(203), /* Mission command to control an on-board camera controller system. | Session control e.g. show/hide lens | Zoom's absolute position | Zooming step value to offset zoom from the current position | Focus Locking, Unlocking or Re-locking | Shooting Command | Command Identity | Empty |  */
		DO_MOUNT_CONFIGURE(204), /* Mission command to configure a camera or antenna mount | Mount operation mode (see MAV_MOUNT_MODE enum) | stabilize roll? (1 = yes, 0 = no) | stabilize pitch? (1 = yes, 0 = no) | stabilize yaw? (1 = yes, 0 = no) | Empty | Empty | Empty |  */
		DO_MOUNT_CONTROL(205), /* Mission command to control a camera or antenna mount | pitch or lat in degrees, depending on mount mode. | roll or lon in degrees depending on mount mode | yaw or alt (in meters) depending on mount mode | reserved | reserved | reserved | MAV_MOUNT_MODE enum value |  */
		DO_LAST(240), /* NOP - This command is only used to mark the upper limit of the DO commands in the enumeration | Empty | Empty | Empty | Empty | Empty | Empty | Empty |  */
		PREFLIGHT_CALIBRATION(241), /* Trigger calibration. This command will be only accepted if in pre-flight mode. | 1: gyro calibration, 3: gyro temperature calibration | 1: magnetometer calibration | 1: ground pressure calibration | 1: radio RC calibration, 2: RC trim calibration | 1: accelerometer calibration, 2: board level calibration, 3: accelerometer temperature calibration, 4: simple accelerometer calibration | 1: APM: compass/motor interference calibration (PX4: airspeed calibration, deprecated), 2: airspeed calibration | Empty |  */
		PREFLIGHT_SET_SENSOR_OFFSETS(242), /* Set sensor offsets. This command will be only accepted if in pre-flight mode. | Sensor to adjust the offsets for: 0: gyros, 1: accelerometer, 2: magnetometer, 3: barometer, 4: optical flow, 5: second magnetometer, 6: third magnetometer | X axis offset (or generic dimension 1), in the sensor's raw units | Y axis offset (or generic dimension 2), in the sensor's raw units | Z axis offset (or generic dimension 3), in the sensor's raw units | Generic dimension 4, in the sensor's raw units | Generic dimension 5, in the sensor's raw units | Generic dimension 6, in the sensor's raw units |  */
		PREFLIGHT_STORAGE(245), /* Request storage of different parameter values and logs. This command will be only accepted if in pre-flight mode. | Parameter storage: 0: READ FROM FLASH/EEPROM, 1: WRITE CURRENT TO FLASH/EEPROM | Mission storage: 0: READ FROM FLASH/EEPROM, 1: WRITE CURRENT TO FLASH/EEPROM | Reserved | Empty | Empty | Empty | Empty |  */
		PREFLIGHT_REBOOT_SHUTDOWN(246), /* Request the reboot or shutdown of system components. | 0: Do nothing for autopilot, 1: Reboot autopilot, 2: Shutdown autopilot. | 0: Do nothing for onboard computer, 1: Reboot onboard computer, 2: Shutdown onboard computer, 3: Reboot onboard computer and keep it in the boot loader. | Empty | Empty | Empty | Empty | Empty |  */
		OVERRIDE_GOTO(252), /* Override current mission with command to pause mission, pause mission and move to position, continue/resume mission. When param 1 indicates that the mission is paused (MAV_GOTO_DO_HOLD), param 2 defines whether it holds in place or moves to another position. | MAV_GOTO_DO_HOLD: pause mission and either hold or move to specified position (depending on param2), MAV_GOTO_DO_CONTINUE: resume mission from current position | MAV_GOTO_HOLD_AT_CURRENT_POSITION: hold at current position, MAV_GOTO_HOLD_AT_SPECIFIED_POSITION: hold at specified position | MAV_FRAME coordinate frame of hold point | Desired yaw angle in degrees | Latitude/X position | Longitude/Y position | Altitude/Z position |  */
		MISSION_START(300), /* start running a mission | first_item: the first mission item to run | last_item:  the last mission item to run (after this item is run, the mission ends) |  */
		COMPONENT_ARM_DISARM(400), /* Arms / Disarms a component | 1 to arm, 0 to disarm |  */
		ENUM_END(401); /*  | */

		private int value;

		MAV_CMD(int value)
		{
			this.value = value;
		}
		public int getValue()
		{
			return value;
		}
	}
	// endregion

}

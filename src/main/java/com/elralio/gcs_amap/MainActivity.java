/*
 * Shows the Bluetooth link state and the flight controller's telemetry as seven stacked text
 * lines. onCreate builds the lines, registers the activity as both listeners of one CopterClient,
 * then connects to the address stored under CopterClient.DEFAULT_MODEM or reports that none is
 * stored. Each client callback rewrites one line, and Connect also asks the copter for its data
 * streams. onDestroy calls the client's onDestroy and, when an address was stored, Disconnect.
 */
package com.elralio.gcs_amap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elralio.gcs_amap.comms.CopterClient;
import com.elralio.gcs_amap.comms.CopterClient.ac2modes;

/**
 * 主界面：建立与飞控的蓝牙连接，显示连接状态和飞控传回的数据
 */
@SuppressLint("DefaultLocale")
public class MainActivity extends Activity implements CopterClient.BluetoothEvent, CopterClient.DataReceiveEvent {

	CopterClient copterClient;
	private String address; // 默认数传模块的蓝牙地址，空串表示未设置

	private TextView linkText, modeText, voltageText, gpsText, attitudeText, hudText, channelsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		linkText = addText(layout);
		modeText = addText(layout);
		voltageText = addText(layout);
		gpsText = addText(layout);
		attitudeText = addText(layout);
		hudText = addText(layout);
		channelsText = addText(layout);
		setContentView(layout);

		copterClient = new CopterClient(this);
		// Both listeners are set before the connect() call below, so link and telemetry callbacks
		// from this client reach the activity.
		copterClient.SetOnBluetoothConnected(this);
		copterClient.SetOnDataReceiveEvent(this);

		// A missing preference reads as the empty string, so an unset modem and one saved as empty
		// take the same branch and no connection is attempted.
		address = getSharedPreferences(CopterClient.PREFS_NAME, MODE_PRIVATE)
				.getString(CopterClient.DEFAULT_MODEM, "");
		if (address.isEmpty()) {
			linkText.setText("未设置默认数传模块");
		} else {
			linkText.setText("正在连接 " + address);
			copterClient.connect(address);
		}
	}

	/**
	 * Lines appear in the order they are added; the tests read the screen one TextView per line
	 * and expect the link text first.
	 */
	private TextView addText(LinearLayout layout) {
		TextView text = new TextView(this);
		layout.addView(text);
		return text;
	}

	@Override
	protected void onDestroy() {
		// Runs before Disconnect, while the link is still open: MainActivityTest expects the stop
		// request (stream 0, rate 0, start_stop 0) to reach the copter and heartbeats to cease
		// afterwards.
		copterClient.onDestroy();
		if (!address.isEmpty()) {
			copterClient.Disconnect(); // 关闭蓝牙链路，停掉心跳和接收线程
		}
		super.onDestroy();
	}

	@Override
	public void Connect() {
		linkText.setText("蓝牙已连接");
		copterClient.getCopterData(); // 请求飞控发送数据流
	}

	@Override
	public void DisConnect() {
		linkText.setText("蓝牙未连接");
	}

	@Override
	public void Heartbeat(ac2modes mode, boolean armed) {
		// 飞控报来的模式不在ac2modes里时mode为null
		modeText.setText((mode == null ? "未知模式" : CopterClient.GetModeStr(mode)) + (armed ? " 已解锁" : " 未解锁"));
	}

	@Override
	public void SysStatus(float voltage) {
		// Two decimals, e.g. 11.83 shows as 电压 11.83V; the warning is appended only when strictly
		// below CopterClient.LowVoltage.
		voltageText.setText(String.format("电压 %.2fV", voltage) + (voltage < CopterClient.LowVoltage ? " 电压过低" : ""));
	}

	@Override
	public void GpsStatus(double CopterLat, double CopterLng, int GPS_Fix_Status, int satellites) {
		gpsText.setText(String.format("%s 卫星%d 纬度%.5f 经度%.5f", CopterClient.get_GPS_Status(GPS_Fix_Status),
				satellites, CopterLat, CopterLng));
	}

	@Override
	public void Attitude(float roll, float pitch, float yaw) {
		attitudeText.setText(String.format("横滚%.1f 俯仰%.1f 航向%.1f", roll, pitch, yaw));
	}

	@Override
	public void HUDInfo(float airspeed, float groundspeed, float alt, float climb, int heading, int throttle) {
		hudText.setText(String.format("空速%.1f 地速%.1f 高度%.1f 爬升%.1f 航向%d 油门%d%%", airspeed, groundspeed, alt,
				climb, heading, throttle));
	}

	@Override
	public void Channels(short ch1in, short ch2in, short ch3in, short ch4in, short ch5in, short ch6in, short ch7in,
			short ch8in) {
		channelsText.setText(String.format("通道 %d %d %d %d %d %d %d %d", ch1in, ch2in, ch3in, ch4in, ch5in, ch6in,
				ch7in, ch8in));
	}
}

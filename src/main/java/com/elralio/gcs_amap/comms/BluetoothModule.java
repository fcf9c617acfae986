/*
 * Bluetooth serial link: connect resolves the address, opens an RFCOMM socket for the SPP UUID and
 * blocks until connected, then keeps the socket's streams for write, available and readByte.
 */
package com.elralio.gcs_amap.comms;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Message;
import android.os.Messenger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙串口模块：通过RFCOMM串口协议连接飞控的蓝牙数传
 */
public class BluetoothModule implements ICommunicationModule {

	// 蓝牙串口服务(SPP)的UUID
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private BluetoothSocket socket = null;
	private InputStream input;
	private OutputStream output;

	@Override
	public void connect(String address) throws IOException {
		try {
			socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
					.createRfcommSocketToServiceRecord(SPP_UUID);
		} catch (IllegalArgumentException e) { // 地址格式不对
			// Rethrown as IOException so callers handle a bad address, such as the empty string in
			// the tests, like any other connection failure.
			throw new IOException(e);
		}
		socket.connect();
		input = socket.getInputStream();
		output = socket.getOutputStream();
	}

	@Override
	public void disconnect() throws IOException {
		// The closed socket stays referenced until setSocketNull; isConnected then depends on
		// socket.isConnected().
		if (socket != null) {
			socket.close();
		}
	}

	@Override
	public boolean isConnected() {
		return socket != null && socket.isConnected();
	}

	@Override
	public synchronized void write(byte[] b) throws IOException {
		output.write(b);
	}

	@Override
	public boolean available() throws IOException {
		return input != null && input.available() > 0;
	}

	@Override
	public int readByte(byte[] b, int off, int len) throws IOException {
		return input.read(b, off, len);
	}

	@Override
	public void setSocketNull() {
		socket = null;
	}

	@Override
	public int clientHandleState(Messenger service, Message msg, Activity parent) {
		// All three arguments are ignored; only isConnected() decides the result.
		return isConnected() ? 4 : 1;
	}
}

/*
 * Byte link to the flight controller: connect blocks until the link is up, write sends, and
 * available together with readByte let a reader poll without blocking; BluetoothModule implements
 * it over RFCOMM.
 */
package com.elralio.gcs_amap.comms;

import android.app.Activity;
import android.os.Message;
import android.os.Messenger;

import java.io.IOException;

/**
 * 与飞控通信的链路模块
 */
public interface ICommunicationModule {

	// 建立连接，阻塞直到连上；失败时抛出IOException
	void connect(String address) throws IOException;

	void disconnect() throws IOException;

	boolean isConnected();

	void write(byte[] b) throws IOException;

	// 是否有字节可以不阻塞地读出
	boolean available() throws IOException;

	// 返回读到的字节数
	int readByte(byte[] b, int off, int len) throws IOException;

	void setSocketNull();

	// 通信模块状态：1 断开，4 已连接
	int clientHandleState(Messenger service, Message msg, Activity parent);
}

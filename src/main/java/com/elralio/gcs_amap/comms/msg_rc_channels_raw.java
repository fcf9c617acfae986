/*
 * Id 35, 22-byte payload; the test copter writes channel 1 at byte offset 4.
 */
package com.elralio.gcs_amap.comms;

// 遥控器通道反馈值，各通道值直接写入CopterClient的静态字段
public class msg_rc_channels_raw extends GhostMessage {

	private static final long serialVersionUID = 1L;

	public msg_rc_channels_raw() {
		super(35, 22);
	}
}

/*
 * Id 200, 26-byte payload: yaw and altitude floats, eight 16-bit channels, then target system and
 * component bytes.
 */
package com.elralio.gcs_amap.comms;

// 手机姿态控制：航向、高度和各通道
public class msg_mobile_control extends GhostMessage {

	private static final long serialVersionUID = 1L;

	public float yaw;
	public float alt;
	public short chan1_raw, chan2_raw, chan3_raw, chan4_raw, chan5_raw, chan6_raw, chan7_raw, chan8_raw;
	public int target_system;
	public int target_component;

	public msg_mobile_control() {
		super(200, 26);
	}
}

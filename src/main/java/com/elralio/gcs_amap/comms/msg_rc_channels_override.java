/*
 * Id 70, 18-byte payload: eight 16-bit channel values, then target system and component bytes.
 */
package com.elralio.gcs_amap.comms;

// 遥控通道覆盖
public class msg_rc_channels_override extends GhostMessage {

	private static final long serialVersionUID = 1L;

	public short chan1_raw, chan2_raw, chan3_raw, chan4_raw, chan5_raw, chan6_raw, chan7_raw, chan8_raw;
	public int target_system;
	public int target_component;

	public msg_rc_channels_override() {
		super(70, 18);
	}
}

/*
 * Id 11, 6-byte payload: 32-bit custom mode, target system byte, base mode byte.
 */
package com.elralio.gcs_amap.comms;

// 更改模式
public class msg_set_mode extends GhostMessage {

	private static final long serialVersionUID = 1L;

	public int custom_mode;
	public int target_system;
	public int base_mode;

	public msg_set_mode() {
		super(11, 6);
	}
}

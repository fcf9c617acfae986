/*
 * Id 1, 31-byte payload; the test copter puts battery millivolts as 16 bits at offset 14.
 */
package com.elralio.gcs_amap.comms;

// 系统状态
public class msg_sys_status extends GhostMessage {

	private static final long serialVersionUID = 1L;

	public int voltage_battery;
	public int current_battery;
	public int battery_remaining;

	public msg_sys_status() {
		super(1, 31);
	}
}

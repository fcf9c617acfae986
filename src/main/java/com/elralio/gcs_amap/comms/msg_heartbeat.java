/*
 * Heartbeat, id 0: a 32-bit custom mode then five single bytes make the 9-byte payload.
 */
package com.elralio.gcs_amap.comms;

// 心跳包
public class msg_heartbeat extends GhostMessage {

	private static final long serialVersionUID = 1L;

	public int custom_mode;
	public CopterClient.MAV_TYPE type;
	public CopterClient.MAV_AUTOPILOT autopilot;
	public int base_mode;
	public int system_status;
	public int Ghost_version;

	public msg_heartbeat() {
		super(0, 9);
	}
}

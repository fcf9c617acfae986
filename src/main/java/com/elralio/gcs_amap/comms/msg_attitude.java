/*
 * Attitude, id 30, 28-byte payload; the angles travel as radians.
 */
package com.elralio.gcs_amap.comms;

// 姿态数据
public class msg_attitude extends GhostMessage {

	private static final long serialVersionUID = 1L;

	public float roll;
	public float pitch;
	public float yaw;

	public msg_attitude() {
		super(30, 28);
	}
}

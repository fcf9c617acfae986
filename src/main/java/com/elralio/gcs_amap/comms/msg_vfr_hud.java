/*
 * Id 74, 20-byte payload: four floats, then 16-bit heading and throttle.
 */
package com.elralio.gcs_amap.comms;

// HUD数据
public class msg_vfr_hud extends GhostMessage {

	private static final long serialVersionUID = 1L;

	public float airspeed;
	public float groundspeed;
	public float alt;
	public float climb;
	public int heading;
	public int throttle;

	public msg_vfr_hud() {
		super(74, 20);
	}
}

/*
 * Waypoint, id 39, 37-byte payload; FlyTo puts latitude in x, longitude in y and altitude in z,
 * and leaves seq at 0.
 */
package com.elralio.gcs_amap.comms;

// 航点
public class msg_mission_item extends GhostMessage {

	private static final long serialVersionUID = 1L;

	public float param1;
	public float param2;
	public float param3;
	public float param4;
	public float x;
	public float y;
	public float z;
	public short seq;
	public short command;
	public int target_system;
	public int target_component;
	public int frame;
	public int current;
	public int autocontinue;

	public msg_mission_item() {
		super(39, 37);
	}
}

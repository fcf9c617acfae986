/*
 * Long command, id 76: seven floats, a 16-bit command and three single bytes fill its 33-byte
 * payload.
 */
package com.elralio.gcs_amap.comms;

// 长指令
public class msg_command_long extends GhostMessage {

	private static final long serialVersionUID = 1L;

	public float param1, param2, param3, param4, param5, param6, param7;
	public short command;
	public int target_system;
	public int target_component;
	public int confirmation;

	public msg_command_long() {
		super(76, 33);
	}
}

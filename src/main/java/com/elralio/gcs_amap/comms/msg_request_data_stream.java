/*
 * Id 66, 6 bytes; start_stop 1 starts, 0 stops, and the stop sent on destroy uses stream 0, rate
 * 0.
 */
package com.elralio.gcs_amap.comms;

// 请求数据流
public class msg_request_data_stream extends GhostMessage {

	private static final long serialVersionUID = 1L;

	public CopterClient.MAV_DATA_SPEED req_message_rate;
	public CopterClient.MAV_DATA_STREAM req_stream_id;
	public int start_stop;
	public int target_system;
	public int target_component;

	public msg_request_data_stream() {
		super(66, 6);
	}
}

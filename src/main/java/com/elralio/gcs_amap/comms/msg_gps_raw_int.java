/*
 * GPS fix, id 24, 30-byte payload; latitude and longitude travel as degrees times 1e7.
 */
package com.elralio.gcs_amap.comms;

// GPS定位数据
public class msg_gps_raw_int extends GhostMessage {

	private static final long serialVersionUID = 1L;

	public int lat;
	public int lon;
	public int alt;
	public int fix_type;
	public int satellites_visible;

	public msg_gps_raw_int() {
		super(24, 30);
	}
}

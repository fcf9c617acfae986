/*
 * Little-endian conversions between byte arrays and 16-bit, 32-bit and float values, plus a
 * millisecond sleep.
 */
package com.elralio.gcs_amap.comms;

/**
 * 字节转换等公用工具，多字节数据一律低字节在前（小端）
 */
public class Global {

	public static int bytesToInt16(byte[] b, int off) {
		// The short cast sign-extends: bytes 0xFE, 0xFF give -2, not 65534.
		return (short) ((b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8);
	}

	public static int bytesToInt32(byte[] b, int off) {
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	public static float bytesTofloat(byte[] b, int off) {
		return Float.intBitsToFloat(bytesToInt32(b, off));
	}

	public static byte[] shortToBytes(short s) {
		return new byte[] { (byte) s, (byte) (s >> 8) };
	}

	public static byte[] int32ToBytes(int i) {
		return new byte[] { (byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24) };
	}

	public static byte[] floatToBytes(float f) {
		return int32ToBytes(Float.floatToIntBits(f));
	}

	// 线程休眠，单位毫秒
	public static void mysleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupt ends the sleep early; setting the flag again keeps it visible to the
			// calling thread's loop.
			Thread.currentThread().interrupt();
		}
	}
}

/*
 * Base of every msg_ class: each subclass constructor fixes the message id and the payload length
 * in bytes.
 */
package com.elralio.gcs_amap.comms;

import java.io.Serializable;

/**
 * 所有飞控消息的基类：消息ID和负载长度
 */
public class GhostMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public int messageType;
	public int messageLength;

	protected GhostMessage(int type, int length) {
		messageType = type;
		messageLength = length;
	}
}

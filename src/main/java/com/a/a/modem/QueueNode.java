/*
 * Node of SampleQueue's doubly linked ring, holding one chunk of audio bytes, with length marking
 * how many of them are valid.
 */
package com.a.a.modem;

import java.util.Arrays;

/**
 * 音频缓冲数据循环链表 节点类
 *
 */
public class QueueNode {

	private QueueNode prev = null;
	private QueueNode next = null;
	private byte[] data = null;
	// 节点索引标识
	private int index = 0;

	int length = 0;

	public QueueNode() {
	}

	public QueueNode(int index) {
		this.index = index;
	}

	public QueueNode(QueueNode prev, QueueNode next) {
		this.prev = prev;
		this.next = next;
	}

	public void setPrev(QueueNode prev) {
		this.prev = prev;
	}

	public boolean copyFrom(byte[] source, int sourceOffset, int sourceLength) {
		boolean result = false;
		// Rejects a null source or a range past its end by returning false and leaving the node
		// unchanged.
		if (source != null && sourceLength <= source.length - sourceOffset) {
			this.length = sourceLength;
			// The array is reused when big enough and zeroed beyond length; e.g. copying 4 bytes
			// into a 10-byte array leaves bytes 4 to 9 at zero and length 4, so getData can return
			// more than length bytes.
			if (this.data == null || this.data.length < length) {
				this.data = new byte[length];
			}
			System.arraycopy(source, sourceOffset, this.data, 0, this.length);
			Arrays.fill(this.data, length, this.data.length, (byte) 0x00);
			result = true;
		}
		return result;
	}

	public byte[] getData() {
		return data;
	}

	public QueueNode getPrev() {
		return prev;
	}

	public void setNext(QueueNode next) {
		this.next = next;
	}

	public QueueNode getNext() {
		return next;
	}
}

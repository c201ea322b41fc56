/*
 * Node count of a SampleQueue ring: it starts at the given size, and SampleQueue grows it when a
 * write finds the ring full and also locks on this object.
 */
package com.a.a.modem;

/**
 * 音频缓冲数据循环链表 容量控制类
 *
 */

class QueueCounter {
	final SampleQueue owner;

	int capacity;

	public QueueCounter(SampleQueue container, int initSize) {
		owner = container;
		capacity = 0;
		capacity = initSize;

	}
}

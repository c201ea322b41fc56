/*
 * FIFO of byte chunks kept in a ring of QueueNodes that starts with eight nodes and grows one node
 * at a time when a write finds it full. head is the next node to write and tail the oldest unread
 * one; both move on by following prev links. count, the two indexes and readOffset track how full
 * the ring is. After construction, each method that touches this state locks capacityInfo. dequeue
 * takes whole chunks, while read copies across chunk boundaries and may leave a chunk partly
 * consumed.
 */
package com.a.a.modem;

import com.fsk.sdk.log.Logger;

/**
 * 音频缓冲数据循环链表
 * 
 *
 */
public class SampleQueue {

	static Logger log = Logger.getLogger(SampleQueue.class);

	private int writeIndex = 0;
	private int readIndex = 0;

	private int count = 0;

	private QueueCounter capacityInfo = new QueueCounter(this, 8);

	private int readOffset = 0;

	private int bytesRead = 0;

	private QueueNode head = new QueueNode(0);

	private QueueNode tail = head;

	public SampleQueue() {
		initRing();
	}

	/**
	 * Links the nodes so that following prev visits them in index order 0, 1, ..., 7 and back to
	 * 0; head and tail both end on node 0.
	 */
	private void initRing() {
		head.setPrev(head);
		head.setNext(head);

		for (int i = 1; i < capacityInfo.capacity; i++) {
			QueueNode current = new QueueNode(i);

			current.setPrev(head.getPrev());
			current.setNext(head);
			current.getPrev().setNext(current);
			head.setPrev(current);
			head = current;
		}

		head = head.getPrev();
	}

	public void write(byte[] buffer) {
		write(buffer, 0, buffer.length);
	}

	public void write(byte[] buffer, int offset, int length) {

		// 同步队列总容量计数器
		synchronized (capacityInfo) {
			// Full ring (equal indexes with data present): a new node takes the chunk and is
			// spliced in just before head in read order, while head and writeIndex stay put.
			if (readIndex == writeIndex && count > 0) {
				capacityInfo.capacity++;
				QueueNode newNode = new QueueNode(head, head.getNext());
				newNode.copyFrom(buffer, offset, length);
				newNode.getNext().setPrev(newNode);
				head.setNext(newNode);
			} else {
				// Normal case: copy into head, then move head on and wrap writeIndex by the
				// current capacity.
				head.copyFrom(buffer, offset, length);
				head = head.getPrev();
				writeIndex = (++writeIndex) % capacityInfo.capacity;
			}
			count++;
		}
	}

	public byte[] dequeue() {

		byte[] data = null;
		synchronized (capacityInfo) {
			if (count > 0) {
				// Returns the unread rest of the oldest chunk, which is the whole chunk unless
				// read left it partly consumed, or null when the queue is empty.
				data = new byte[tail.length - readOffset];
				System.arraycopy(tail.getData(), readOffset, data, 0,
						data.length);
				tail = tail.getPrev();
				readIndex = (++readIndex) % capacityInfo.capacity;
				count--;
				readOffset = 0;
			}
		}
		return data;
	}

	public int available() {

		synchronized (capacityInfo) {
			return count;
		}
	}

	public int read(byte[] buffer) {

		if (buffer == null)
			return -1;
		return read(buffer, 0, buffer.length);
	}

	public int read(byte[] buffer, int offset, int length) {

		if (buffer != null && length <= (buffer.length - offset)) {

			int source = length;
			// Stays -1 when nothing is copied, so an empty queue or a zero length returns -1
			// rather than 0.
			bytesRead = -1;

			synchronized (capacityInfo) {
				while (count > 0 && source > 0) {
					byte[] tailData = tail.getData();
					// Example: with chunks of 100 and 100 bytes, reading 150 copies the first
					// chunk fully and 50 bytes of the second and returns 150; readOffset stays 50,
					// so the next dequeue yields the remaining 50.
					int len = Math.min(tail.length - readOffset, source) ;

					System.arraycopy(tailData, readOffset, buffer, offset, len);

					readOffset += len;

					if (readOffset == tail.length) {
						readOffset = 0;
						count--;
						readIndex = (++readIndex) % capacityInfo.capacity;
						tail = tail.getPrev();
					}

					bytesRead = (bytesRead < 0 ? 0 : bytesRead) + len;
					offset += len;
					source = length - bytesRead;
				}

				return bytesRead;
			}
		}
		// Also -1 for a null buffer or a range that does not fit in it.
		return -1;
	}

	public void clear() {
		synchronized (capacityInfo) {
			// The count, indexes and readOffset are reset and tail moves to head; node links are kept.
			count = 0;
			writeIndex = readIndex = 0;
			tail = head;
			readOffset = 0;
		}
	}

}

/*
 * Checks each decoded reply and, when it answers the head command, ends that command's retries,
 * starts the next queued command and hands the result to the manager's listener.
 */
package com.prilero.palmpay.hwabstract;

class FrameReceiver implements FrameListener {
	final CommandManager manager;

	FrameReceiver(CommandManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFrame(byte[] data) {
			// Locks this receiver, not the manager, while reading and removing the head.
			synchronized (this) {
				if (data.length > 0) {
					// A frame with a wrong XOR checksum is dropped, and the head keeps being
					// resent.
					byte checksum = manager.checksum(data, data.length - 1);
					if (checksum != data[data.length - 1]) {
						/*
						 * checksum is not equal
						 */
						Logger.error(
								"palmpay",
								"lrc check value check err");
						return;
					}

					// data[2] counts the bytes after the type byte, so a frame needs at least
					// data[2] + 3 bytes, and at least 5 to reach the status byte.
					if (data.length < 5 || data[2] + 3 > data.length) {
						Logger.error(
								"palmpay",
								"frame length err");
						return;
					}

					Logger.debug("palmpay", String.format(
							"get data cmd type: %1$02x, serial:%2$02x", data[3],
							data[1]));
					if (manager.cmdList.size() > 0) {
						Logger.debug("palmpay",
								"cur cmd type:"
										+ ((byte[]) manager.cmdList.get(0))[3]
										+ ", cur cmd serial:"
										+ ((byte[]) manager.cmdList.get(0))[1]);
						if (data[0] == 0x3C) {
							if (manager.isSerialNext(data[1], ((byte[]) manager.cmdList.get(0))[1])){
								if (manager.resultListener != null) {
									// Stored so that AudioIO drops a queued retry whose pending
									// serial is one less.
									manager.audio.responseSerial = data[1];
									manager.audio.cancelFlag = true;
									manager.cancelTimer();

									if (data[2] > 2) {
										Logger.info("palmpay",
												"data[LEN_ID]=" + data[2]);
										// The payload leaves out the status byte and the checksum:
										// with data[2] = 5 and a 9-byte frame, bytes 5 to 7 are
										// returned.
										byte[] result = new byte[data[2] - 2];
										for (int i = 0; i < data[2] - 2; i++) {
											result[i] = data[i + 5];
										}
										// The head is removed and the next command started before
										// the listener runs.
										manager.cmdList.remove(0);
										manager.sendNext();
										manager.resultListener.onResult(
												data[4] == 0x00, data[3],
												result, data[1], data);
									} else {
										manager.cmdList.remove(0);
										manager.sendNext();
										manager.resultListener.onResult(
												data[4] == 0x00, data[3], null,
												data[1], data);
									}

								} else {
										manager.cmdList.remove(0);
										manager.sendNext();

										Logger.info("palmpay",
												"get rsp, but there is not rsp listener.");
								}
								try {
									// Runs on the thread that delivered the frame, which in
									// AudioIO is the record loop, so reading pauses for 150 ms.
									Thread.sleep(150);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} else {
									Logger.info("palmpay",
											"ser_id != rsp ser_id + 1");
							}
						} else {
								Logger.error("palmpay",
										"get data, but the head is not '<'.");
						}
					} else {
						Logger.error("palmpay",
								"no cmd in executing, but get a rsp data. ");
					}
				} else {
					Logger.info("palmpay",
							"receive data length < 0");
				}
			}
	}
}

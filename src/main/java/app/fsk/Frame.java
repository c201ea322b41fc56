/*
 * Holds one decoded frame's status code and, when received successfully, its bytes.
 */
package app.fsk;

public class Frame {
	/**
	 * 2,成功接收
	 * 3,校验和错误
	 */
	public int type;
	public byte[] payload;
}

/*
 * Factory for AudioStream instances keyed by a name plus the input params' key. A hit in the
 * static cache returns the stored stream; otherwise a new AudioStreamer is returned for the given
 * params.
 */
package com.a.a.audio;

import com.fsk.sdk.exception.ParamException;
import com.a.a.modem.ModemParams;

import java.util.HashMap;

public class FrameDecoder {

	private static HashMap cache = new HashMap();

	/**
	 * 检测该对象是否存在已经或者存在则返回否则则构造对象
	 * 
	 * @param name
	 * @param inputParams
	 * @param outputParams
	 * @return
	 * @throws ParamException
	 */
	public static AudioStream create(String name, ModemParams inputParams,
			ModemParams outputParams) throws ParamException {

		if (inputParams == null || outputParams == null) {
			throw new ParamException("FskCodeParams is null");
		}

		// The key is the name, a colon, then toKey(), e.g. "rx:2000:1000:44100:16:1000";
		// String.valueOf turns a null name into the text "null". outputParams is not part of the
		// key, so requests that differ only in output params map to the same entry.
		String nkey = new StringBuilder(String.valueOf(name)).append(":")
				.append(inputParams.toKey()).toString();// 格式化key
		if (cache.containsKey(nkey)) {
			return ((AudioStream) cache.get(nkey));
		}
		return (new AudioStreamer(inputParams, outputParams));

	}

}

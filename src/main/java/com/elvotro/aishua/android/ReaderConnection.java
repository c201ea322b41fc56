/*
 * A single, lazily created link to the reader over an audio modem. connect builds an
 * AudioConnector from the send and receive modem settings. sendData writes a frame without waiting
 * for an answer. sendAndReceive and receiveData read back length-prefixed packets and return a
 * copy of the bytes. The busy flag is raised at the start of each I/O call and lowered before its
 * returns and before caught exceptions are rethrown. The connected flag gates all I/O, and close
 * marks the link disconnected so the next connect builds a fresh connector. The I/O methods are
 * synchronized on the instance; getInstance, isConnected, isBusy and close are not.
 */
package com.elvotro.aishua.android;

import com.fsk.audio.io.AudioConnector;
import com.fsk.audio.io.AudioWriter;
import com.fsk.audio.io.DecodeException;
import com.fsk.audio.io.HttpClientHelper;
import com.fsk.sdk.exception.ParamException;
import com.fsk.audio.io.ReceiveException;
import com.a.a.modem.ModemParams;
import com.fsk.audio.util.ByteFormat;
import com.fsk.sdk.log.Logger;
import java.io.IOException;

public class ReaderConnection {

    public static Logger log = Logger.getLogger(ReaderConnection.class);

    private static ReaderConnection instance = null;

    /**
     * Handed to AudioConnector on connect. configureAudio overwrites the sample rate, tone
     * frequencies and band rate given here before each new connection.
     */
    ModemParams sendConfig;

    ModemParams receiveConfig;

    private AudioConnector connector;

    public HttpClientHelper reader;

    private AudioWriter writer;

    /**
     * True while sendData, connect, sendAndReceive or receiveData is in progress, and exposed
     * through isBusy.
     */
    private boolean busy;

    /**
     * Chooses both the audio settings in configureAudio and the reader and writer variants in
     * connect. It must be set before connect, because configuration only runs when no link exists
     * yet.
     */
    private boolean effectEnabled;

    /**
     * Exit flag for the receive loops. It is set when the gathered bytes match the announced
     * length, on a reader error, on a bad length, or by close.
     */
    private boolean receiveDone;

    /**
     * Accumulates packet bytes across loop passes and is replaced by whatever ByteFormat.append
     * returns. Only the first receivedLength bytes are valid.
     */
    private byte[] receiveBuffer;

    /**
     * Holds one packet: two length bytes followed by at most 1022 body bytes.
     */
    private byte[] readBuffer;

    /**
     * Count of valid bytes in receiveBuffer. It is reset to 0 at the start of each receive call.
     */
    private int receivedLength;

    private boolean connected;

    private byte bufferLength;

    private byte[] scratchBuffer;

    int timeoutMs;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static ReaderConnection getInstance() {
        if (instance == null) {
            instance = new ReaderConnection();
        }
        return instance;
    }

    private ReaderConnection() {
        this.sendConfig = new ModemParams(2000, 1000, 8000, 2, 1000, false);

        this.receiveConfig = new ModemParams(2000, 1000, 16000, 2, 1000, false);

        this.connector = null;

        this.reader = null;
        this.writer = null;
        this.busy = false;
        this.effectEnabled = false;
        this.receiveDone = false;

        this.receiveBuffer = new byte[2048];
        this.readBuffer = new byte[1024];
        this.receivedLength = 0;
        this.connected = false;
        this.bufferLength = 5;

        this.scratchBuffer = new byte[this.bufferLength];
        this.timeoutMs = 0;
    }

    private void prepareAudio(int ratio) {
        configureAudio(ratio);
    }

    /**
     * With effects on, both directions sample at 44100 Hz, use 6000 and 3000 for the zero and one
     * tones, and use a band rate of 3000. Otherwise sending samples at 8000 × ratio (ratio 5 gives
     * 40000) with 2000 and 1000 tones and band rate 1000, while receiving stays at 44100.
     */
    public void configureAudio(int ratio) {
        if (this.effectEnabled) {
            this.sendConfig.setSampleRate(44100);
            this.receiveConfig.setSampleRate(44100);
            this.sendConfig.setZeroFrequency(6000);
            this.sendConfig.setOneFrequency(3000);
            this.sendConfig.setBandRate(3000);
            this.receiveConfig.setBandRate(3000);
            this.receiveConfig.setZeroFrequency(6000);
            this.receiveConfig.setOneFrequency(3000);

        } else {
            this.sendConfig.setSampleRate(8000 * ratio);
            this.receiveConfig.setSampleRate(44100);
            this.sendConfig.setZeroFrequency(2000);
            this.sendConfig.setOneFrequency(1000);
            this.sendConfig.setBandRate(1000);
            this.receiveConfig.setBandRate(1000);
            this.receiveConfig.setZeroFrequency(2000);
            this.receiveConfig.setOneFrequency(1000);
        }
    }

    /**
     * Auto-unboxing means a null Boolean throws NullPointerException here.
     */
    public void setEffectEnabled(Boolean flag) {
        this.effectEnabled = flag;
    }

    /**
     * Writes one frame and returns without reading a reply; use receiveData to collect the answer.
     * When not connected it does nothing. Write errors are printed but not reported to the caller.
     */
    public synchronized void sendData(byte[] data) {
        this.busy = true;
        try {
            if (this.connected) {
                log.info("发送到服务器数据:" + ByteFormat.toHexString(data));
                try {
                    this.reader.setReceiving(true);
                    this.reader.clear();
                    this.writer.write(data);
                    this.writer.flush();
                    this.busy = false;
                } catch (Exception ex) {
                    this.busy = false;
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            this.busy = false;
            ex.printStackTrace();
        }
    }

    /**
     * The connector is built only when no link exists, so later calls return true at once and
     * ignore the new timeout and ratio. The audio settings are applied first because the connector
     * takes them at construction. On IOException the link is closed and the exception rethrown,
     * leaving connected false.
     */
    public synchronized boolean connect(int timeoutMs, int ratio)
            throws ParamException {
        this.busy = true;
        try {
            if (!this.connected) {
                prepareAudio(ratio);
                this.connector = new AudioConnector(
                        "com.a3650.fsk.audio.AudioOperatorAndroid", true,
                        this.sendConfig, this.receiveConfig);

                if (this.effectEnabled) {
                    log.info("need audioeffect");
                    this.reader = this.connector.createReader(true);
                    this.writer = this.connector.createWriter(true);
                } else {
                    this.reader = this.connector.createReader(false);
                    this.writer = this.connector.createWriter(false);
                }

                this.reader.setTimeout(timeoutMs);
                this.connected = true;
                this.receiveDone = false;
                log.info("连接完成");
            }
        } catch (IOException ex) {
            this.busy = false;
            this.connected = false;
            close();
            throw ex;
        }
        this.busy = false;
        return this.connected;
    }

    /**
     * Not synchronized, so it returns without waiting while another thread holds the lock in a
     * send or receive call.
     */
    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Writes data, then gathers the reply. It returns null when not connected, on reader result
     * code 2, on a header shorter than two bytes, on an out-of-range length, or when nothing
     * arrives. Otherwise it returns a copy that includes the two header bytes. For example, a
     * header announcing 5 followed by 5 body bytes gives receivedLength 7, and 5 == 7 − 2 ends the
     * loop with 7 bytes returned.
     */
    public synchronized byte[] sendAndReceive(byte[] data, int timeoutMs)
            throws IOException {
        this.busy = true;
        this.receivedLength = 0;
        this.receiveDone = false;

        // reader stays null until the first successful connect, hence this check before the
        // timeout is set.
        if (this.reader != null) {
            this.reader.setTimeout(timeoutMs);
        }

        try {
            if (!this.connected) {
                this.busy = false;
                return null;
            }

            log.info("发送到服务器数据:" + ByteFormat.toHexString(data));
            this.reader.setReceiving(true);
            this.reader.clear();
            log.info("clear receiver buffer");

            this.writer.write(data);
            this.writer.flush();

            this.reader.setReceiving(false);
            this.timeoutMs = 5000;

            // each packet starts with a two-byte length followed by its body
            while (this.reader != null && !this.receiveDone) {

                // Each pass reads two length bytes into the start of readBuffer, then up to len
                // body bytes after them.
                int length = this.reader.read(this.readBuffer, 0, 2);
                log.info("接收到的数据长度：" + length);
                log.info("接收到的数据长度："
                        + ByteFormat.toHexString(readBuffer, 0, length));

                // A result code of 2 from the reader ends the exchange with null before the length
                // is even examined.
                if (this.reader.getResult().getCode() == 2) {
                    log.error("接收到的数据错误");

                    this.receiveDone = true;
                    this.busy = false;
                    return null;
                }
                if (length < 2) {
                    this.busy = false;
                    return null;
                }

                short len = ByteFormat.readShort(this.readBuffer, 0);
                // len must fit in readBuffer after the header, from 0 to 1022. Any other value
                // ends the exchange with null rather than reading past the buffer.
                if (len < 0 || len > this.readBuffer.length - 2) {
                    log.error("接收到的数据错误");
                    this.receiveDone = true;
                    this.busy = false;
                    return null;
                }
                int offset = 2;
                // If the body read throws ArrayIndexOutOfBoundsException, only the two header
                // bytes are appended and the loop goes on.
                try {
                    int readLen = this.reader.read(this.readBuffer, 2, len);
                    offset += readLen;
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                this.receiveBuffer = ByteFormat.append(
                        this.receiveBuffer, this.receivedLength,
                        this.readBuffer, 0, offset, 512);
                this.receivedLength += offset;
                // This compares the current pass's announced length with all bytes gathered so far
                // minus two. A packet read whole therefore ends the loop on its first pass, while
                // a short body read sends the next pass to read another header.
                if (len == this.receivedLength - 2) {
                    this.receiveDone = true;
                }
                log.info("接收数据长度:" + this.receivedLength);

            }

            if (this.reader != null) {
                this.reader.getResult();

                // With nothing gathered, the method logs an error and falls through to the final
                // null return.
                if (this.receivedLength > 0) {
                    byte[] serverData = new byte[receivedLength];
                    System.arraycopy(receiveBuffer, 0, serverData, 0,
                            receivedLength);
                    log.info("接收到服务器下发数据："
                            + ByteFormat.toHexString(serverData, 0,
                                    this.receivedLength));
                    this.busy = false;
                    return serverData;
                }

                log.error("接收到服务器下发数据为空");
            }

        } catch (ReceiveException ex) {
            log.error("接收数据到服务器异常：" + ex.getMessage());
            this.busy = false;
            throw ex;
        } catch (DecodeException ex) {
            log.error("接收数据到服务器异常：" + ex.getMessage());
            this.busy = false;
            throw ex;
        } catch (IOException e2) {
            log.error("发送数据到服务器异常：" + e2.getMessage());
            this.busy = false;
            throw e2;
        }
        this.busy = false;
        return null;
    }

    /**
     * Reads one reply without sending anything, using the same length-prefixed loop and null cases
     * as sendAndReceive; pair it with sendData. Unlike sendAndReceive, it does not clear the
     * reader's buffer first.
     */
    public synchronized byte[] receiveData(int timeout) throws IOException {
        this.busy = true;
        byte[] serverData;
        if (!this.connected) {
            this.busy = false;
            return null;
        }
        this.receivedLength = 0;
        this.receiveDone = false;

        if (this.reader != null) {
            this.reader.setReceiving(false);
        }
        // This timeout governs every read made during this call.
        this.reader.setTimeout(timeout);

        try {
            while (this.reader != null && !this.receiveDone) {
                int length = this.reader.read(this.readBuffer, 0, 2);
                log.info("接收到的数据长度：" + length);
                log.info("接收到的数据："
                        + ByteFormat.toHexString(this.readBuffer, 0, length));

                if (this.reader.getResult().getCode() == 2) {
                    log.error("接收到的数据错误");

                    this.receiveDone = true;
                    this.busy = false;
                    return null;
                }
                if (length < 2) {
                    this.busy = false;
                    return null;
                }

                short len = ByteFormat.readShort(this.readBuffer, 0);
                if (len < 0 || len > this.readBuffer.length - 2) {
                    log.error("接收到的数据错误");
                    this.receiveDone = true;
                    this.busy = false;
                    return null;
                }
                int offset = 2;
                try {
                    int readLen = this.reader.read(this.readBuffer, 2, len);
                    offset += readLen;
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                this.receiveBuffer = ByteFormat.append(
                        this.receiveBuffer, this.receivedLength,
                        this.readBuffer, 0, offset, 512);
                this.receivedLength += offset;
                if (len == this.receivedLength - 2) {
                    this.receiveDone = true;
                }
                log.info("接收数据长度:" + this.receivedLength);

            }

            if (this.receivedLength > 0) {
                serverData = new byte[this.receivedLength];
                System.arraycopy(this.receiveBuffer, 0, serverData, 0,
                        this.receivedLength);
                log.info("接收到服务器下发数据："
                        + ByteFormat.toHexString(this.receiveBuffer, 0,
                                this.receivedLength));
                this.busy = false;
                return serverData;
            }

            log.error("接收到服务器下发数据为空");
        } catch (ReceiveException ex) {
            log.error("接收数据到服务器异常：" + ex.getMessage());
            this.busy = false;
            throw ex;
        } catch (DecodeException ex) {
            log.error("接收数据到服务器异常：" + ex.getMessage());
            this.busy = false;
            throw ex;
        } catch (IOException e2) {
            log.error("接收数据到服务器异常：" + e2.getMessage());
            this.busy = false;
            throw e2;
        }
        this.busy = false;
        return null;
    }

    /**
     * Errors from closing the connector are ignored, including the NullPointerException when it
     * was never built. The flags are reset so that a later connect builds a new connector. The
     * reader and writer fields keep their old objects, but connected is false, so the send and
     * receive methods will not use them.
     */
    public void close() {

        log.info("关闭连接");
        try {
            this.connector.close();
        } catch (Exception ex) {
        }
        try {
            this.connector = null;
            this.busy = false;
            this.connected = false;
            this.receiveDone = true;
        } catch (Exception ex2) {
            this.connected = false;
            this.receiveDone = true;
            this.busy = false;
        }
    }

    /**
     * Not synchronized, so another thread can poll it without blocking while an I/O call holds the
     * lock.
     */
    public boolean isBusy() {
        return this.busy;
    }
}

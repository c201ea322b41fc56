/*
 * Decodes a frequency-shift-keyed signal from blocks of 16-bit samples into byte frames checked by
 * XOR. After configure, each block goes through loadSamples and then process, which keeps an
 * 80-sample history window and calls decodeSample once per sample. That static state machine waits
 * for a steady loud signal, tunes its amplitude threshold, then reports the length of each
 * zero-crossing segment, with bit 7 marking low-amplitude ones. process merges those lengths into
 * a list that feedSymbol turns first into a lead-in count and then into bits. When the signal
 * ends, decodeFrame packs framed bits into bytes, and frames with their check result are queued
 * for pollResult.
 */
package app.fsk;

import com.fsk.sdk.log.Logger;
import com.a.a.modem.ModemParams;
import com.elvotro.aishua.android.codec.ByteUtils;
import java.util.ArrayList;

public class FskDecoder2 {
    /**
     * Set by configure; this and every other static field here is shared by all instances of the
     * decoder.
     */
    private static int bitRate = 1000;
    private static int frequency = 8000;
    SampleBuffer2 buffer;
    /**
     * Largest block in samples; loadSamples accepts at most twice this many bytes, and window is
     * 80 samples longer.
     */
    public static int bufferSize = 0;
    /**
     * Entries 0..79 hold the tail of the previous block, so decodeSample's look-back of up to 20
     * samples works across block boundaries; new samples start at index 80.
     */
    private short[] window;
    private static int initCount = 2, maxCount = 4, minCount = 3, spanCount = 3, gapCount = 1;
    /**
     * Longest segment, in samples, that the lead-in search treats as short; configure sets it near
     * a third of a bit period.
     */
    private static int criticalPoint = 3;
    /**
     * Segments shorter than this are judged by mean amplitude, longer ones by peak amplitude.
     */
    private static int halfWavePoint = 2; //半波峰值点个数
    /**
     * pointLow..pointHigh is the range of sample counts accepted as one bit period.
     */
    private static int pointLow;
    private static int pointHigh;
    /**
     * While capturing, a segment at least this long yields a 1 bit by itself.
     */
    private static int dataLimit = 50;//判断值（脉冲周期不小于该值判断为1）
    private static int peakLimit = 5;
    Logger log = new Logger(FskDecoder2.class);
    private int sampleCount;
    /**
     * State 3 sets it to 2% of the peak-to-peak amplitude, but never below 500; every end of
     * signal restores 500.
     */
    static double threshold = 500.0;// it will be tune automatically
    /**
     * Amplitude a segment must reach to avoid the low-amplitude flag; 2.5 times the unclamped
     * threshold.
     */
    static double energyLimit;
    public static String text = "";
    /**
     * Returns to 0 once a frame has been queued.
     */
    public int status;//0:idle 1:receiving 2:decoded 3:checksum error
    public Boolean ready;
    static int state = 0; // 工作状态，0：搜索中；1：：数字静默搜索中，3：模拟静默搜索中；
    static int mode = 0; // 接收模式，0：空闲；1：接收脉冲中；2：信号结束，处理数据；
    /**
     * Window index where the current state began; process rebases it when the window shifts.
     */
    static int markStart;
    /**
     * Window index of the most recent zero crossing.
     */
    int lastIndex;
    private byte symbol;
    int currentIndex;
    /**
     * Output of decodeFrame; only the first frameLength bytes are valid.
     */
    public byte[] frame;
    int stableCount;
    int segStart, segLength;
    /**
     * FIFO of Frame objects drained by pollResult.
     */
    private ArrayList results;
    public String payload;
    /**
     * Segment lengths as Byte; bit 7 marks a low-amplitude segment until it is merged or split
     * away.
     */
    private ArrayList symbols;
    /**
     * Bits (0 or 1) produced by feedSymbol during capture.
     */
    private ArrayList bits;
    int scanIndex;
    public int frameLength;

    long energy = 0, sum = 0, peak = 0, lastSum = 0;
    int widthSum = 0, levelSum = 0, quietCount = 0, pairSum = 0, highCount = 0;
    int metaTime = 0;
    int pulseCount = 0;
    /**
     * False while measuring the lead-in, true while feedSymbol turns segments into bits.
     */
    private Boolean catchingData = false;

    long timeMark = 0;
    /**
     * Before capture, the lead-in length in samples; during capture, the samples summed toward the
     * current bit.
     */
    int highSample = 0;

    public FskDecoder2() {
        results = new ArrayList();
        symbols = new ArrayList();
        bits = new ArrayList();
        payload="";
        status = 0;
        ready = false;
        frameLength = 0;
        frame = new byte[1024];
    }

    /**
     * Treats byte 0 as a header, bytes 1-2 as a big-endian data length, then the data and a
     * trailing XOR of all earlier bytes. Example: length 5 needs at least 9 bytes, XORs bytes 0..7
     * and compares the result with byte 8.
     */
    private Boolean parseFrame(byte[] fskBuff) {
        int dataLength = HexUtil.toUnsigned(fskBuff[1]) * 256 + HexUtil.toUnsigned(fskBuff[2]);
        if (this.frameLength >= dataLength + 4) { //通过数据帧长度判断帧结尾
            byte checkByte = 0x00;
            int headIndex = 0;
            int endIndex = dataLength + 3;
            for (int i = 0; i < endIndex; i++) {
                checkByte ^= fskBuff[headIndex + i];
            }
            if (checkByte == fskBuff[headIndex + endIndex]) {
                // Bytes after the checksum are left out of payload.
                payload = HexUtil.toHex(fskBuff, 0, headIndex + endIndex + 1 - 0);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Advances the shared state machine by one sample at window index offset. Returns 0 unless
     * state 2 meets a zero crossing, where it returns the samples since the previous crossing,
     * with bit 7 set for a low-amplitude segment. Needs at least 20 earlier samples in the array.
     */
    public byte decodeSample(short[] samples, int offset) {
        byte symbol = (byte) 0;
        if (state == 0) { // 寻找数据
            // Mean absolute value of the last three samples; a quiet stretch ends the search step
            // early.
            if ((Math.abs(samples[offset - 2]) + Math.abs(samples[offset - 1]) + Math.abs(samples[offset])) / 3 < threshold) {
                return symbol; //波形为极短峰
            }
            energy = 0;
            if (offset - 20 >= 0) {
                for (scanIndex = offset - 20; scanIndex <= offset; scanIndex++) {
                    energy += Math.abs(samples[scanIndex]);   //计算offset点附近前21点信号能量值
                }
                energy /= 21;
            } else {
                return symbol; //数据不足，继续等待
            }

            if (energy < threshold) {
                return symbol;
            }
            // Loud samples count toward 100; any run of 30 or more same-sign pairs keeps resetting
            // the count, so the state advances only after 100 loud samples follow the last such
            // run.
            if (quietCount < 100) {
                // True only when both samples are nonzero with the same sign: 300 and 200 give 100
                // < 500; 300 and -200 give 500 < 500, false.
                if (Math.abs(samples[offset] - samples[offset - 1])
                        < Math.abs(samples[offset - 1]) + Math.abs(samples[offset])) {
                    stableCount++;
                    if (stableCount >= 30) {
                        quietCount = 0;
                    }
                } else
                    stableCount = 0;

                quietCount++;
                return symbol; //波形不稳定
            }

            state = 1;
            markStart = offset;
        } else if (state == 1) {
            if (offset >= markStart + 10) {
                energy = 0;
                for (scanIndex = offset - 9; scanIndex <= offset; scanIndex++) {
                    energy += Math.abs(samples[scanIndex]);   //计算offset点附近前10点信号能量值
                }
                energy /= 10;
                if (energy < threshold) { //数字静默
                    state = 0;
                    quietCount = 0;
                    stableCount = 0;
                    return symbol; //波形不稳定
                }
                state = 3;
                markStart = offset;
            }
        } else if (state == 3) { //已经用10个点判断出真正信号后，继续30个点
            if (offset >= markStart + 30) {
                // Runs once: with samples spanning -20000..20000, threshold becomes 800 and
                // energyLimit 2000.
                if (offset == markStart + 30) { //仅在数字静默结束时调整阈值
                    short sampleLow = 0, sampleHigh = 0;
                    for (int k = markStart + 2; k <= markStart + 30; k++) {
                        // High and low start at 0, so the measured span always includes zero.
                        if (sampleHigh <= samples[k]) {
                            sampleHigh = samples[k];
                        }
                        if (sampleLow > samples[k]) {
                            sampleLow = samples[k];
                        }
                    }
                    double temp = Math.abs(sampleHigh - sampleLow);
                    threshold = temp * 0.02; //模拟静默极短峰极限
                    // Taken before the clamp below: a span of 10000 gives threshold 200 and
                    // energyLimit 500, and threshold is then raised to 500.
                    energyLimit = threshold * 2.5;
                    if (threshold < 500.0) {
                        threshold = 500.0;
                    }
                    return symbol;
                }
                energy = 0;
                scanIndex = offset - 10 + 1;
                while (scanIndex <= offset) {
                    energy += Math.abs(samples[scanIndex]);
                    scanIndex++;
                }
                energy = energy / 10;

                // From the next sample on, a 10-sample mean at or above the new threshold starts
                // reception in state 2, with mode 1 and the feed counter reset.
                if (energy < threshold) { //数字静默
                    state = 0;
                    stableCount = 0;
                    quietCount = 0;
                    return symbol;
                } else {
                    state = 2;
                }
                mode = 1;
                symbolMark = 0;
                markStart = offset;
                lastIndex = offset;
            }
        } else if (state == 2) {
            // The returned gap length is not used by process, which checks mode first and finds it
            // is now 2.
            if (offset - lastIndex > 60) { //两个过零点间隔超过60个样点，判断数字静默
                state = 0;
                stableCount = 0;
                quietCount = 0;
                mode = 2;
                threshold = 500.0; //重置极限值
                symbol = (byte) (offset - lastIndex);
            } else {
                energy = 0;
                // A quiet three-sample mean triggers a 21-sample check; if that is quiet too,
                // reception ends.
                if ((Math.abs(samples[offset - 2]) + Math.abs(samples[offset - 1]) + Math.abs(samples[offset])) / 3 < threshold) { //出现极短峰计算信号能量
                    scanIndex = offset - 20;
                    while (scanIndex <= offset) {
                        energy += Math.abs(samples[scanIndex]);
                        scanIndex++;
                    }
                    energy = energy / 21;

                    if (energy < threshold) { //数字静默
                        state = 0;
                        quietCount = 0;
                        stableCount = 0;
                        mode = 2;
                        threshold = 500.0; //重置极限值
                        return symbol;
                    }
                }
                // 相邻两点异号即为过零点
                if (Math.abs(samples[offset] - samples[offset - 1]) >= Math.abs(samples[offset] + samples[offset - 1])) {
                    currentIndex = offset; //所有条件满足，移动赋值句柄
                } else {
                    return symbol;
                }

                // With crossings at 100 and 104 the length is 4.
                segLength = currentIndex - lastIndex; //计算两个过零点之间距离
                segStart = lastIndex;
                lastIndex = currentIndex; //更新过零点
                if (segLength < halfWavePoint) {   //两个过零点间距离小于半波点数
                    energy = 0;
                    highCount = 0;
                    while (segStart < currentIndex) {
                        energy += Math.abs(samples[segStart]);
                        segStart++;
                    }
                    // Example: samples summing to 1200 over 2 give a mean of 600; with energyLimit
                    // 500 that is below 1000, so the segment is flagged.
                    if (Math.abs(energy / segLength) < energyLimit * 2) { //信号能量计小于幅值均值的2倍，设置脉冲周期
                        symbol = (byte) (segLength + 128); //设置脉冲是长或短
                    } else {
                        symbol = (byte) segLength;
                    }
                } else {
                    // A longer segment is flagged only when no sample reaches energyLimit; one
                    // loud sample leaves it unflagged.
                    while (segStart < currentIndex) {
                        if (Math.abs(samples[segStart]) >= energyLimit) { //samples[]为点的值，信号起始的点在能量极限以下才有效
                            break;
                        }
                        segStart++;
                    }
                    if (segStart == currentIndex) {  //两个过零点之间的点都有效，更新脉冲周期和长/短到symbol
                        symbol = (byte) (segLength + 128);
                    } else
                        symbol = (byte) segLength;
                }
            }
        }
        return symbol;
    }

    /**
     * Removes and returns the oldest queued frame, or null when none is waiting.
     */
    public Frame pollResult() {
        Frame result;
        if (this.results.size() > 0) {
            result = (Frame) this.results.get(0);
            this.results.remove(0);
        } else
            result = null;
        return result;
    }

    //初始化解码参数
    public void configure(ModemParams params) {
        // Derives the timing limits from the sample rate and bit rate and allocates buffer and
        // window; must run before loadSamples and process.
        frequency = params.getSampleRate();
        log.info("current decode frequency=" + String.valueOf(frequency));
        bitRate = params.getBandRate();
        if (bitRate == 3000) {
            // Example: 8000 Hz at 1000 bit/s gives 6..10 samples per bit (±20%); 48000 Hz at 3000
            // bit/s gives 13..18 (±15%).
            pointLow = (int) (0.85 * (double) frequency / (double) bitRate);
            pointHigh = (int) (1.15 * (double) frequency / (double) bitRate + 0.5);
        } else {
            pointLow = (int) (0.8 * (double) frequency / (double) bitRate);
            pointHigh = (int) (1.2 * (double) frequency / (double) bitRate + 0.5);
        }
        if (bitRate < 3000) {
            // About a third of a bit period, rounded up below 3000 bit/s and to nearest otherwise:
            // 8000/3000 gives 3, 48000/9000 gives 5.
            criticalPoint = (int) ((1.0 * frequency) / (3 * bitRate)) + 1;
        } else {
            criticalPoint = (int) ((1.0 * frequency) / (3 * bitRate) + 0.5);
        }
        log.info("point is " + pointLow + "-" + pointHigh + " critical point is " + criticalPoint);
        // Integer arithmetic with the bit rate in thousands: 8000 Hz at 1000 bit/s gives 10, 48000
        // Hz at 3000 bit/s gives 20.
        dataLimit = (10 * frequency) / (8000 * (params.getBandRate() / 1000));
        // With 8000 Hz and getZeroFrequency 2000 this is 2.
        halfWavePoint = frequency / params.getZeroFrequency() / 2;
        log.info("high frequency point in half wave is " + halfWavePoint);
        log.info("critical point is " + criticalPoint);
        bufferSize = (params.getDecodeStatus() / 2) + 100;
        // The new window starts zeroed, so the first block's 80 history samples are silence.
        buffer = new SampleBuffer2(this);
        buffer.samples = new short[bufferSize];
        window = new short[bufferSize + 80];
        sampleCount = 0;
        status = 0;
    }

    //解码流程
    public void process(Boolean last) {
        // Decodes the block last loaded by loadSamples, one window index at a time; reception
        // state carries over between calls, and a frame is queued only when mode reaches 2.
        int i;
        // Moves the previous block's last 80 samples to the front: with sampleCount 1000, indices
        // 1000..1079 go to 0..79.
        System.arraycopy(window, (sampleCount + 80) - 80, window, 0, (sampleCount + 80) - (sampleCount + 80 - 80));
        System.arraycopy(buffer.samples, 0, window, 80, buffer.length);

        // Indices inside that tail shift down by sampleCount: with sampleCount 1000, markStart
        // 1050 becomes 50.
        if (markStart >= (sampleCount + 80) - 80) { //更新信号位置标记
            markStart = 80 - ((sampleCount + 80) - markStart);
        }

        if (lastIndex >= (sampleCount + 80) - 80) {
            lastIndex = 80 - ((sampleCount + 80) - lastIndex);
        }

        int tmp = buffer.length + 80;
        sampleCount = buffer.length;
        ready = false;

        for (i = 80; i < tmp; i++) {
            symbol = decodeSample(window, i);
            if (mode == 1) {
                status = 1;
                // Zero means no segment ended at this sample.
                if (symbol != (byte) 0) { //判断是否为极短脉冲
                    int count = symbols.size();
                    // The first two lengths are stored with the flag stripped; merging and
                    // splitting start once two entries exist.
                    if (count < 2) {
                        symbols.add((byte) (symbol & 0x7f));
                    } else if ((symbol & 0x80) == 0x80) {
                        if ((((Byte) symbols.get(count - 1)) & 0x80) == 0x80) {
                            symbol = (byte) (symbol + (((Byte) symbols.get(count - 1)) & 0x7f));
                            symbols.set(count - 1, symbol);
                        } else {
                            symbols.add(symbol);
                        }
                    } else {
                        // Splits the flagged length between its neighbours in proportion to their
                        // lengths: previous 4, flagged 3, new 4 gives append (int)(0.5+3*4/8)=2,
                        // so the entries become 6 and 5.
                        if ((((Byte) symbols.get(count - 1)) & 0x80) == 0x80) {
                            byte sar = (byte) (((Byte) symbols.get(count - 1)) - 0x80);
                            byte append = (byte) (int) (0.5 + 1.0 * sar * ((Byte) symbols.get(count - 2)) / (((Byte) symbols.get(count - 2)) + symbol));
                            int remain = sar + symbol - append;
                            symbols.set(count - 2, (byte) (((Byte) symbols.get(count - 2)) + append));
                            symbols.set(count - 1, (byte) remain);
                        } else {
                            symbols.add(symbol);
                        }
                    }

                    // At five entries the first two lengths seed the lead-in count.
                    if (symbols.size() == 5) {
                        int first = (Byte) symbols.get(0);
                        int second = (Byte) symbols.get(1);
                        highSample = first + second;
                        symbolMark = 4;
                    } else if (symbols.size() > 5 && symbols.size() > symbolMark) {
                        feedSymbol(symbols, symbols.size() - 4);
                        symbolMark = symbols.size();
                    } else {
                        continue;
                    }
                }
            }

            if (mode == 2) {
                // Three or fewer lengths cannot hold a frame, so all reception state is cleared
                // and nothing is queued.
                if (symbols.size() <= 3) { //解码失败
                    frameLength = 0;
                    payload = null;
                    timeMark = 0;
                    pairSum = 0;
                    highSample = 0;
                    metaTime = 0;
                    symbols.clear();
                    mode = 0;
                    status = 0;
                    threshold = 500.0; //重置极限值
                    continue;
                }

                // Feeds the entries the four-entry lag left pending.
                if (catchingData) {
                    feedSymbol(symbols, symbols.size() - 3); //收集数据脉冲并判定0、1代码
                    feedSymbol(symbols, symbols.size() - 2);

                    // The appended entry is at least dataLimit, so feeding it adds a closing 1
                    // bit.
                    if ((Byte) symbols.get(symbols.size() - 1) <= dataLimit) { //脉冲周期不大于判定值，补一个长脉冲
                        symbols.add((byte) (dataLimit + 1));
                        feedSymbol(symbols, symbols.size() - 2);
                        feedSymbol(symbols, symbols.size() - 1);
                    }
                    // Copies and clears the bits before decodeFrame overwrites frame and
                    // frameLength.
                    int size = bits.size();
                    byte[] bitsArray = new byte[size];
                    for (int i1 = 0; i1 < size; i1++) {
                        bitsArray[i1] = (Byte) bits.get(i1);
                    }
                    bits.clear();
                    decodeFrame(bitsArray);
                }
                //计数为数据，进入数据判断
                log.info("recv fskbuf=" + HexUtil.toHex(frame, 0, frameLength));
                timeMark = 0;
                highSample = 0;
                catchingData = false;
                metaTime = 0;
                symbols.clear();
                mode = 0;
                // Only frames of at least 10 bytes starting with 0x6D are queued: type 2 with
                // payload bytes when parseFrame passes, type 3 with a null payload otherwise.
                if ((this.frameLength >= 10) && (frame[0] == 0x6D)) {
                    if (parseFrame(frame)) {
                        this.frameLength = 0;
                        this.status = 2;
                        log.info("recv data=" + payload);
                    } else {
                        log.warn("校验和错误 ");
                        this.frameLength = 0;
                        this.payload=null;
                        this.status = 3;
                    }
                    Frame result = new Frame();
                    result.type = this.status;
                    if (this.status == 2)
                        result.payload = HexUtil.fromHex(payload);
                    else
                        result.payload = null;
                    this.results.add(result);
                    this.status = 0;
                }
                this.frameLength = 0;
                continue;
            }
        }
    }

    /**
     * Symbol count at the last feed; 0 on entering state 2 and 4 once five entries exist.
     */
    int symbolMark = 0;

    /**
     * Consumes the length at offset. Before capture it reads up to offset+3, so three entries must
     * follow; during capture it reads only offset.
     */
    public void feedSymbol(ArrayList data, int offset) {
        if (!catchingData) {
            //统计脉冲边带,统计一定数量的上升沿
            if ((Byte) data.get(offset) <= criticalPoint) {
                pairSum = ((Byte) data.get(offset)) + ((Byte) data.get(offset + 1)) + ((Byte) data.get(offset + 2));
                pairSum += ((Byte) data.get(offset + 3));
                if (pointLow <= pairSum && pairSum <= pointHigh) {  //相同频率脉冲累加计时
                    // Lead-in in bit periods, rounded: 164 samples at 8000 Hz and 1000 bit/s give
                    // (int)(20.5+0.5)=21, the smallest count that starts capture.
                    metaTime = (int) (highSample * 1.0 * bitRate / frequency + 0.5);
                    if (metaTime > 20) {
                        highSample = ((Byte) data.get(offset));
                        pulseCount = 1;
                        catchingData = true;
                        log.warn("has catch data head , count=" + highSample);
                    }
                } else {
                    // A short entry whose pair sum fits a bit period extends the lead-in; anything
                    // else restarts it at 0.
                    pairSum = ((Byte) data.get(offset)) + ((Byte) data.get(offset + 1));
                    if (pointLow <= pairSum && pairSum <= pointHigh) {
                        highSample += ((Byte) data.get(offset));
                    } else {
                        highSample = 0;
                    }
                }
            } else {
                highSample += ((Byte) data.get(offset));
            }
        } else {
            //在数据帧寻找接收数据的脉冲
            if ((Byte) data.get(offset) >= dataLimit) { //判断该数值是否不小于判定值
                bits.add((byte) 1);
            } else {
                highSample += ((Byte) data.get(offset));
                pulseCount++;
                // Once the sum reaches a bit period, two entries give 1 and four or more give 0;
                // three keep accumulating inside the window but give 1 beyond pointHigh. At 8000
                // Hz and 1000 bit/s, 4+4 gives 1 and 2+2+2+2 gives 0.
                if (highSample >= pointLow) { //脉冲周期大于最小脉冲周期
                    if (highSample <= pointHigh) { //说明脉冲周期比较稳定, 脉冲周期小于最大脉冲周期
                        if (pulseCount == 2) {
                            bits.add((byte) 1);
                            highSample = 0;//高电平次数为2次，则补偿为1
                            pulseCount = 0;
                        } else if (pulseCount >= 4) {
                            bits.add((byte) 0);
                            highSample = 0;
                            pulseCount = 0;
                        }
                    } else {
                        if (pulseCount == 2) {
                            bits.add((byte) 1);
                            highSample = 0;//高电平次数为2次，则补偿为1
                            pulseCount = 0;
                        } else if (pulseCount == 3) {
                            bits.add((byte) 1);
                            highSample = 0;//高电平次数为3次，则补偿为1
                            pulseCount = 0;
                        } else if (pulseCount >= 4) {
                            bits.add((byte) 0);
                            highSample = 0;
                            pulseCount = 0;
                        }
                    }
                }
            }
        }
    }

    //装载解码数据
    public boolean loadSamples(byte[] data, int size) {
        // Unpacks size bytes two at a time with ByteUtils.readShort: 2000 bytes give 1000 samples.
        // An odd size, or more than twice bufferSize bytes, copies nothing and returns false.
        // Needs configure first, which allocates buffer.
        int i = 0;
        if ((size % 2 == 0) && (size <= bufferSize * 2)) { //短整型
            while (i < size) {
                buffer.samples[i / 2] = ByteUtils.readShort(data, i);
                i = i + 2;
            }
            buffer.length = size / 2;
            ready = true;
            return true;
        } else
            return false || (i != 0);
    }

    //解码数据帧
    public byte[] decodeFrame(byte[] dataBuff) {
        // Packs bits into frame as a 0 start bit, eight data bits least significant first, and one
        // stop bit whose value is not checked. frameLength counts complete bytes only; a byte cut
        // off by the end of the bits is dropped.
        int size = dataBuff.length;
        byte frameBuff = 0;
        int hccount = 0;
        int offset = 0;//数据起始位
        frameLength = 0;

        while (offset < size) {
            byte data = dataBuff[offset];
            // Ones before a start bit count as idle; a run of 20 or more, counted through data and
            // stop bits, restarts the frame at byte 0.
            if (dataBuff[offset] == 0) {
                if (hccount >= 20) {
                    frameLength = 0;
                    frameBuff = 0;
                }
                offset += 1; //跳过起始位
                hccount = 0;
            } else {
                offset += 1;
                hccount++;
                continue;
            }

            // Bits enter at bit 7 and shift right, so the first data bit ends as bit 0:
            // 1,0,1,1,0,0,0,0 gives 0x0D.
            for (int i = 0; i < 8; i++) {
                int index = offset + i;
                if (index >= size)
                    return frame;
                // >> sign-extends the byte, so bit 7 is cleared before the new bit is ORed in.
                frameBuff = (byte) (frameBuff >> 1 & ~128);  //频繁移位操作
                frameBuff = (byte) (frameBuff | (byte) (dataBuff[index] << 7 & 0x80));
                if (dataBuff[index] == 1)
                    hccount++;
                else
                    hccount = 0;
            }

            // The stop bit only updates the idle-run count.
            if ((offset + 8) < size) {
                if (dataBuff[offset + 8] == 1)
                    hccount++;
                else
                    hccount = 0;
            }

            offset = offset + 8 + 1;  //跳过停止位
            // Bytes beyond the 1024-byte buffer are not stored.
            if (frameLength >= frame.length)
                return frame;
            frame[frameLength] = frameBuff;
            frameLength++;
        }//while条件为offset < size,此处退出条件为数据帧全部解析完成
        return frame;
    }
}

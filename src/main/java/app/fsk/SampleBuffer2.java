/*
 * Holds one block of samples that FskDecoder2.loadSamples fills.
 */
package app.fsk;

//数据缓冲类
public class SampleBuffer2 {
    public int length;
    public short[] samples;
    final FskDecoder2 decoder;

    public SampleBuffer2(FskDecoder2 decoder2) {
        decoder = decoder2;
    }
}

/*
 * Writes fixed-layout binary frames to an output stream. Each public method writes a fixed header
 * word, then a word whose low bits give the payload length and whose top byte carries flags, then
 * the payload, and then flushes. The header-block frame first compresses a list of strings through
 * c into the in-memory buffer b, writes its fixed fields, and copies b after them. The methods are
 * synchronized because every call shares that buffer and compressor. The compressor is never
 * reset, so each block continues the stream from the blocks before it.
 */
package com.e.a.a.b;

import com.e.a.a.w;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Deflater;

final class t implements Closeable {
    private final DataOutputStream c;
    private final ByteArrayOutputStream b;
    final DataOutputStream a;

    /**
     * a writes straight to the given stream, while c writes into b through a stream built from a
     * Deflater preloaded with the dictionary l.a.
     */
    t(OutputStream output) {
        this.a = new DataOutputStream(output);
        Deflater newDef = new Deflater();
        newDef.setDictionary(l.a);
        this.b = new ByteArrayOutputStream();
        this.c = new DataOutputStream(com.e.a.a.n.a().a(this.b, newDef, true));
    }

    /**
     * Writes an eight-byte payload: id with its top bit cleared, then value; checked IOExceptions
     * are rethrown unchecked through sneakyThrow. For example, id -1 becomes 0x7FFFFFFF.
     */
    public synchronized void a(int id, int value) {
        try {
            this.a.writeInt(-2147287037);
            this.a.writeInt(8);
            this.a.writeInt(Integer.MAX_VALUE & id);
            this.a.writeInt(value);
            this.a.flush();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public synchronized void a(int flags, int first, int second) {
        try {
            this.a.writeInt(-2147287033);
            // Flags take the top byte above the fixed length of 8, so flags 1 gives 0x01000008.
            this.a.writeInt(8 | (255 & flags) << 24);
            this.a.writeInt(first);
            this.a.writeInt(second);
            this.a.flush();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public synchronized void a(int flags, int id, int secondId, int highBits, int lowByte, List nameValueBlock) throws IOException {
        this.a(nameValueBlock);
        // The length counts the two ids (4 bytes each), the 16-bit field (2 bytes) and the
        // compressed block, so a 30-byte block gives 40; the next write keeps only 24 bits of it.
        int length = this.b.size() + 10;
        int reserved = 0;
        this.a.writeInt(-2147287039);
        this.a.writeInt(length & 16777215 | (255 & flags) << 24);
        this.a.writeInt(Integer.MAX_VALUE & id);
        this.a.writeInt(Integer.MAX_VALUE & secondId);
        // Only the low three bits of highBits survive the shift and the 0xE000 mask, and lowByte
        // keeps eight bits, so highBits 2 with lowByte 5 gives 0x4005.
        this.a.writeShort(reserved | highBits << 13 & 57344 | lowByte & 255);
        this.b.writeTo(this.a);
        this.a.flush();
    }

    public synchronized void b(int flags, int delta) throws IOException {
        this.a.writeInt(-2147287034);
        // The payload is just the four-byte delta, hence length 4.
        this.a.writeInt(4 | (255 & flags) << 24);
        this.a.writeInt(delta);
        this.a.flush();
    }

    public synchronized void c(int id, int delta) throws IOException {
        this.a.writeInt(-2147287031);
        this.a.writeInt(8);
        this.a.writeInt(id);
        this.a.writeInt(delta);
        this.a.flush();
    }

    /**
     * Expects names and values alternating. It writes the pair count, then each string as a
     * four-byte UTF-8 length followed by its bytes; six strings give a count of 3.
     */
    private void a(List<String> nameValueBlock) throws IOException {
        // Drops the previous frame's bytes so that b holds only this block.
        this.b.reset();
        int pairCount = nameValueBlock.size() / 2;
        this.c.writeInt(pairCount);
        Iterator<String> iterator = nameValueBlock.iterator();
        while (iterator.hasNext()) {
            String string = iterator.next();
            byte[] bytes = string.getBytes("UTF-8");
            this.c.writeInt(bytes.length);
            this.c.write(bytes);
        }
        // Flushes c so the compressed bytes are in b before the caller reads b.size().
        this.c.flush();
    }

    @Override
    public void close() {
        w.a(this.a, this.c);
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

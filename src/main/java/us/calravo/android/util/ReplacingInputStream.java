package us.calravo.android.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Streams the input with every occurrence of a search string replaced by another string. Both are
 * matched and written as UTF-8 bytes, so the input must be UTF-8 text.
 */
public class ReplacingInputStream extends FilterInputStream {
    private final byte[] search;
    private final byte[] replacement;
    /** Bytes read ahead while looking for a match. */
    private final Deque<Integer> inQueue = new ArrayDeque<>();
    /** Bytes ready to be handed out. */
    private final Deque<Integer> outQueue = new ArrayDeque<>();

    public ReplacingInputStream(InputStream in, String search, String replacement) {
        super(in);
        this.search = search.getBytes(StandardCharsets.UTF_8);
        this.replacement = replacement.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int read() throws IOException {
        while (outQueue.isEmpty()) {
            // Keeps as many bytes read ahead as the search string is long.
            while (inQueue.size() < Math.max(search.length, 1)) {
                int next = super.read();
                if (next == -1) break;
                inQueue.addLast(next);
            }
            // Only at the end of input with nothing buffered. A tail shorter than the search
            // string gets here byte by byte through the else branch.
            if (inQueue.isEmpty()) return -1;
            // An empty search string never matches, so the input passes through unchanged.
            if (search.length > 0 && isMatch()) {
                // A match consumes the whole window. The replacement is handed out as is and never
                // searched again, so a replacement containing the search string cannot loop.
                inQueue.clear();
                for (byte b : replacement) outQueue.addLast(b & 0xFF);
            } else {
                // No match at the window's start, so one byte is released and the window slides by
                // one. Overlapping starts are still tried: "aab" is found in "aaab" from the
                // second byte.
                outQueue.addLast(inQueue.removeFirst());
            }
        }
        return outQueue.removeFirst();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) return 0;
        int count = 0;
        while (count < len) {
            int next = read();
            if (next == -1) return count == 0 ? -1 : count;
            // read() gives 0 to 255 here, and the cast turns it back into the signed byte.
            b[off + count++] = (byte) next;
        }
        return count;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n && read() != -1) skipped++;
        return skipped;
    }

    @Override
    public int available() {
        // Counts only bytes already processed, so 0 does not mean the stream has ended.
        return outQueue.size();
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    private boolean isMatch() {
        if (inQueue.size() < search.length) return false;
        int i = 0;
        for (int value : inQueue) {
            // The queue holds unsigned values, so the cast is needed to compare with the signed
            // search bytes: 195 becomes -61.
            if ((byte) value != search[i++]) return false;
        }
        return true;
    }
}

/*
 * Collects bytes for one line and decodes them with the charset of the owning LineReader.
 */
package app.io.buffer;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class LineBuffer extends ByteArrayOutputStream {
	public final LineReader outer;

	public LineBuffer(LineReader outer, int size) {
		super(size);
		this.outer = outer;
	}

	@Override
	public String toString() {
		int length = count;
		// Drops one trailing '\r', so bytes "ab\r" with count 3 decode as "ab"; a second '\r'
		// before it stays.
		if (length > 0 && buf[count - 1] == '\r') {
			length--;
		}
		try {
			return new String(buf, 0, length, LineReader.encodingOf(outer).name());
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}

/*
 * Turns a byte array into zlib-deflated bytes and back again. Each direction drains its output
 * through an 8 KB buffer into a growing stream, and the two methods share no state.
 */
package minetia;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

// deflates the screen bytes sent to a client and inflates them back
public class Compressor {

  public static byte[] compressBytes(byte[] data) {
    Deflater deflater = new Deflater();
    deflater.setInput(data);
    // Calling finish before the loop is what lets deflate eventually report finished; without it
    // the loop would never end.
    deflater.finish();
    ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 4 + 16);
    byte[] buffer = new byte[8192];
    while (!deflater.finished()) {
      out.write(buffer, 0, deflater.deflate(buffer));
    }
    deflater.end();
    return out.toByteArray();
  }

  public static byte[] decompressBytes(byte[] data) {
    Inflater inflater = new Inflater();
    inflater.setInput(data);
    ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4 + 16);
    byte[] buffer = new byte[8192];
    try {
      while (!inflater.finished()) {
        int count = inflater.inflate(buffer);
        // Truncated or empty input leaves the inflater waiting for bytes that never come, so the
        // loop stops and returns what was produced so far.
        if (count == 0 && inflater.needsInput()) {
          break;
        }
        out.write(buffer, 0, count);
      }
    } catch (DataFormatException ex) {
      System.out.println("Compressor: " + ex.getMessage());
    } finally {
      inflater.end();
    }
    return out.toByteArray();
  }
}

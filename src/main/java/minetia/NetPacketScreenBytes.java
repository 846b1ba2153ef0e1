package minetia;

import java.io.Serializable;

// in this class are stored screen bytes, xsize, ysize
public class NetPacketScreenBytes implements Serializable {

  public int xsize;
  public int ysize;
  public String dataType = "TYPE_BYTE_INDEXED";
  // stored compressed
  private byte[] bytes;

  public NetPacketScreenBytes() {
  }

  public byte[] getBytes() {
    return Compressor.decompressBytes(bytes);
  }
  // This returns compressed size;
  public int getSize() {
    return bytes.length;
  }
  
  public NetPacketScreenBytes(int width, int height, byte [] bytes, String dataType) {
    this.xsize = width;
    this.ysize = height;
    this.bytes = Compressor.compressBytes(bytes);
    this.dataType = dataType;
  }
}

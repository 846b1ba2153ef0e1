package minetia;

// a named text message between the server and a client
public class NetPacketMessage {

  private String name;
  private String message;

  public NetPacketMessage() {
  }

  public NetPacketMessage(String name, String message) {
    this.name = name;
    this.message = message;
  }

  public String getName() {
    return name;
  }

  public String getMessage() {
    return message;
  }
}

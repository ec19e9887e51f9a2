package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

final class SocketConnector implements Runnable {
  private final String host;
  private final int port;
	private NetworkClient owner;

	SocketConnector(NetworkClient owner, String host,int port) {
		this.owner = owner;
    this.host = host;
    this.port = port;
  }

  public final void run() {
		owner.connecting = true;
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		// connected is set before the socket opens, so it is already true during the attempt.
		owner.connected = true;
			try {
				NetworkClient.setSocket(owner, (SocketConnection) Connector.open("socket://" + host + ":" + port));
			NetworkClient.setOutput(owner, ((OutputConnection) NetworkClient.getSocket(owner)).openDataOutputStream());
			owner.input = ((InputConnection) NetworkClient.getSocket(owner)).openDataInputStream();
			new Thread(NetworkClient.getOutgoing(owner)).start();
			owner.readThread = new Thread(new MessageReader(owner));
			owner.readThread.start();
			owner.connecting = false;
			owner.handler.onConnected();
        return;
      } catch (Exception e1) {
        e1.printStackTrace();
			if (owner.handler != null) {
				owner.close();
				owner.handler.onConnectFailed();
			}
      }
  }
}

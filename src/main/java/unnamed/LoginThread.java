/*
 * Runs the login exchange off the UI thread. After a half-second pause it connects to the host and
 * port chosen on the server screen and sends a type -1 packet carrying 2. It then sends a type 1
 * packet with the lower-cased, trimmed username, the password and GameMidlet's version.
 */
package unnamed;

import game.GameMidlet;

import java.io.IOException;

final class LoginThread implements Runnable {
  private LoginForm owner;

  LoginThread(LoginForm loginForm) {
    this.owner = loginForm;
  }

  public final void run() {
    try {
      Thread.sleep(500L);
    }
    catch (InterruptedException localInterruptedException) {
    }
    // The result of connect is not checked here; both packets go to PacketSender's connection
    // either way.
    NetworkClient.getInstance().connect(GameMidlet.host, GameMidlet.port);
    Packet handshake = new Packet((byte) -1);
    try {
      handshake.output().writeByte(2);
    }
    catch (Exception e) {
    }
    PacketSender.getInstance().connection.send(handshake);
    handshake.close();
    String username = this.owner.usernameField.getText().toLowerCase().trim();
    String password = this.owner.passwordField.getText();
    Packet login = new Packet((byte) 1);
    try {
      login.output().writeUTF(username);
      login.output().writeUTF(password);
      login.output().writeUTF(GameMidlet.version);
      PacketSender.getInstance().connection.send(login);
      login.close();
    }
    catch (IOException e) {
    }
  }
}

/*
 * Sends a type-39 registration packet carrying the lower-cased username. If the network client is
 * not connected it first connects to the host and port chosen on the server screen. Either path
 * shows a waiting message first.
 */
package unnamed;

import game.GameMidlet;

import java.io.IOException;

final class RegisterSendAction implements Action {
   private LoginForm owner;

   RegisterSendAction(LoginForm loginForm) {
      super();
      this.owner = loginForm;
   }

   public final void run() {
      LoginForm form = this.owner;
      if(!NetworkClient.getInstance().connected) {
         Game.showMessage("\u0110ang k\u1ebft n\u1ed1i", true);
         NetworkClient.getInstance().connect(GameMidlet.host, GameMidlet.port);
      } else {
         Game.showMessage("\u0110ang \u0111\u0103ng k\u00fd", true);
      }

      Packet packet = new Packet((byte) 39);
      try {
         // Unlike the check in RegisterAction, the username here is lower-cased but not trimmed.
         packet.output().writeUTF(form.usernameField.getText().toLowerCase());
      } catch (IOException e) {
      }
      PacketSender.getInstance().connection.send(packet);
      packet.close();
   }
}

/*
 * Applies a new server list. It returns to the login screen and makes the given addresses and
 * ports the login lists. It saves the count under nsv and each entry under IPn and PORTn. Then it
 * closes the network client.
 */
package unnamed;

final class ServerListSave implements Action {
    private final String[] groups;
    private final short[] serverPorts;

    ServerListSave(MainGameScreen gameScreen2, String[] groups2, short[] serverPorts2) {
        this.groups = groups2;
        this.serverPorts = serverPorts2;
    }

    public final void run() {
        Game.screen = null;
        Game.loginScreen.show();
        LoginScreen.ipList = this.groups;
        LoginScreen.portList = this.serverPorts;
        String[] ips = this.groups;
        short[] ports = this.serverPorts;
        SaveData.saveByte("nsv", ips.length);
        for (int i = 0; i < ips.length; i++) {
            SaveData.saveString(new StringBuffer().append("IP").append(i).toString(), ips[i]);
            // Ports are saved as decimal text, so readers must parse them back into numbers.
            SaveData.saveString(new StringBuffer().append("PORT").append(i).toString(), new StringBuffer().append(ports[i]).toString());
        }
        NetworkClient.getInstance().close();
    }
}

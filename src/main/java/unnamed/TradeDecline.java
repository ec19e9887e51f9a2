/*
 * Refuses a trade offer by sending sendMoveItem with the item id and -1, where TradeAccept sends
 * 1, then clears Game.screen.
 */
package unnamed;

final class TradeDecline implements Action {
    private MainGameScreen gameScreen;
    private final short itemId;

    TradeDecline(MainGameScreen gameScreen2, short itemId2) {
        this.gameScreen = gameScreen2;
        this.itemId = itemId2;
    }

    public final void run() {
        System.out.println("KHONG DONG Y TRAO DOI");
        System.out.println("send khong dong y trade");
        this.gameScreen.net.sendMoveItem(this.itemId, -1);
        Game.screen = null;
    }
}

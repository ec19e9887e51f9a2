/*
 * Accepts a trade offer by sending sendMoveItem with the item id and 1, then clears Game.screen.
 */
package unnamed;

final class TradeAccept implements Action {
    private MainGameScreen gameScreen;
    private final short itemId;

    TradeAccept(MainGameScreen gameScreen2, short itemId2) {
        this.gameScreen = gameScreen2;
        this.itemId = itemId2;
    }

    public final void run() {
        System.out.println("DONG Y TRAO DOI");
        this.gameScreen.net.sendMoveItem(this.itemId, 1);
        Game.screen = null;
    }
}

/*
 * Full-screen help page. The constructor wraps a fixed guide text to the screen width and strips
 * the x0 and x1 tags into a font mode for each line. It also sets the scroll limit. While key 2 or
 * 8 is held, update moves the requested scroll position and eases the drawn offset toward it.
 * paint draws the title, then only the lines that fall inside the clipped text area at that
 * offset. The right soft key closes the page.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GuideScreen extends BaseScreen {
    /**
     * scrollPos is the position the keys ask for, kept between -30 and maxScroll.
     */
    private int scrollPos;
    /**
     * scrollTarget is the offset actually drawn, and it trails scrollPos.
     */
    private int scrollTarget;
    /**
     * Holds the sixteenths of a pixel left over from the last step, so slow movement still adds
     * up.
     */
    private int scrollVelocity;
    private int scrollDelta;
    private int maxScroll = 10000;
    /**
     * A line starting with x0 or x1 picks the font mode. substring(2) drops the tag.
     */
    private String guideText = "Chào mừng bạn đến với trò chơi Nam Quốc Sơn Hà! Bạn đã sẵn sàng cho chuyến phiêu lưu của mình chưa?\n  \nx1I. Phím điều khiển\nx0  * Phím mũi tên hoặc 2,4,6,8: Di chuyển nhân vật\nx0  * Phím 5 hoặc phím chọn giữa: Đánh thường. Phím 1,3: Dùng kỹ năng khác nếu đã học\nx0  * Phím 7: Sử dụng bình HP, Phím 9: Sử dụng bình MP (nếu còn)\nx0  * Phím chọn trái: Mở Menu, Phím chọn phải: thay đổi mục tiêu nếu có nhiều đối tượng đứng cạnh.\nx0  * Phím #: Bật tắt giao diện.\nx0  *  Phím *(sao): Mở menu mời bạn vào nhóm khi đang focus vào bạn.\nx1II. Cách chơi\nx0  * Khi ở trong làng, bạn có thể gặp những nhân vật NPC để mua hoặc bán vật phẩm. Lưu ý phải vào nhà để có thể mua hoặc bán.\nx0  * Bấm Menu, Nhân Vật: bạn sẽ có thể xem được Hành Trang, Trang Bị, Tiềm Năng, Kỹ Năng và Thông Tin nhân vật.\nx0  * Khi đánh quái vật bạn sẽ nhận điểm kinh nghiệm và lên cấp. Khi lên cấp bạn sẽ được 5 điểm tiềm năng và 1 điểm kỹ năng. Hãy vào mục nhân vật để tăng chỉ số dựa trên số điểm mà bạn có được.\nx1 Chúc các bạn có cuộc hành trình vui vẻ!";
    private String[] lines = null;
    private int[] lineMode;

    public GuideScreen() {
        this.rightSoftKey = new MenuItem("Đóng", new FlushTask(this));
        int mode;
        // A width of screenWidth - 15 leaves room for the 10 px left margin used in paint.
        this.lines = Fonts.text.wrap(this.guideText, Game.screenWidth - 15);
        // Far enough that the last 17 px line meets the bottom of the text area.
        this.maxScroll = this.lines.length * 17 - (Game.screenHeight - 70);
        // A line with no tag keeps the mode of the last tagged line; before any tag the mode is 0.
        mode = 0;
        this.lineMode = new int[this.lines.length];
        // Lines tagged "x0"/"x1" select the font used for them and the lines that follow
        for (int i = 0; i < this.lines.length; i++) {
            if (this.lines[i].startsWith("x0")) {
                this.lines[i] = this.lines[i].substring(2);
                mode = 0;
            } else if (this.lines[i].startsWith("x1")) {
                this.lines[i] = this.lines[i].substring(2);
                mode = 1;
            } else if (this.lines[i].startsWith("\n")) {
                this.lines[i] = this.lines[i].substring(1);
            }
            this.lineMode[i] = mode;
        }
    }

    public final boolean keyPressed(int keyCode) {
        return super.keyPressed(keyCode);
    }

    public final void paint(Graphics g) {
        g.setColor(4334592);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Fonts.title.drawString(g, "NAM QUỐC SƠN HÀ", Game.screenWidth / 2, 5, 2);
        Fonts.title.drawString(g, "Hướng dẫn", Game.screenWidth / 2, 28, 2);
        g.translate(0, 50);
        // Clips to the band between the 50 px header and a 20 px strip at the bottom.
        g.setClip(0, 0, Game.screenWidth, (Game.screenHeight - 20) - 50);
        g.translate(0, -this.scrollTarget);
        for (int i = 0; i < this.lines.length; i++) {
            if ((i * 17) + 13 >= this.scrollTarget && (i * 17) <= (this.scrollTarget + (Game.screenHeight - 50))) {
                (this.lineMode[i] == 0 ? Fonts.highlightFont : Fonts.text).drawString(g, this.lines[i], 10, i * 17, 0);
            }
        }
        // Undoes all translations at once, whatever their total, before the clip is reset and the
        // base screen is painted.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        super.paint(g);
    }

    public final void hide() {
        super.hide();
    }

    public final void update() {
        boolean needScroll = false;
        // Ease the drawn offset towards the requested scroll position
        if (this.scrollTarget != this.scrollPos) {
            // Each frame closes about a quarter of the gap. Example: with pos 100 and target 0,
            // delta is 400, so the target moves 25 and the remainder is 0. The next frame has
            // delta 300, so the target moves 18 and 12 is kept.
            this.scrollDelta = (this.scrollPos - this.scrollTarget) << 2;
            this.scrollVelocity += this.scrollDelta;
            this.scrollTarget += this.scrollVelocity >> 4;
            this.scrollVelocity &= 15;
        }
        // Held keys 8 and 2 move the position 10 px down or up per frame; clamping runs only after
        // one of them has moved it.
        if (Game.held[8]) {
            this.scrollPos += 10;
            needScroll = true;
        }
        if (Game.held[2]) {
            this.scrollPos -= 10;
            needScroll = true;
        }
        if (needScroll) {
            // If the text is shorter than the view, maxScroll is negative: for maxScroll -50, pos
            // is clamped to -50 and then raised to -30.
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            if (this.scrollPos < -30) {
                this.scrollPos = -30;
            }
        }
        super.update();
    }
}

/*
 * Initialises the random source, picks a small system font and sets the reader's title and text.
 * It then shows a full-screen canvas whose paint hands its Graphics to GraphicsUtil and draws
 * reader page 0 plus the stats overlay. A second thread loops forever, stamping time, advancing
 * tick, updating frame rate and stats text, then requesting a repaint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏入口，由MIDP宿主启动：全屏画布和帧循环
 */
public class GameMIDlet extends MIDlet implements Runnable {
    static Canvas canvas;

    protected void startApp() {
        GraphicsUtil.initRandom();
        GraphicsUtil.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        GameState.title = "说明";
        // The '&' splits reader lines and is not itself drawn.
        GameState.text = "欢迎来到游戏世界。&按方向键移动，按确定键对话。";
        canvas = new Canvas() {
            protected void paint(Graphics g) {
                GraphicsUtil.graphics = g;
                // 文本阅读器第0页和FPS/内存信息
                GraphicsUtil.drawWrappedText(g, 30, 62, 116, 116, 0);
                GraphicsUtil.drawStats();
            }
        };
        canvas.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(this).start();
    }

    // 帧循环
    public void run() {
        while (true) {
            GameState.time = GraphicsUtil.currentTimeMillis();
            GameState.tick++;
            GraphicsUtil.updateFrameRate();
            GraphicsUtil.updateStatsText();
            canvas.repaint();
            try {
                // Sleeping 40 ms caps the loop at 25 passes a second at most.
                Thread.sleep(40);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}

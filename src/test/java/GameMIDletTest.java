/*
 * Runs GameMIDlet in the headless emulator and polls every 50 ms, up to 100 times, until fps
 * reaches 2. It then expects ticks advanced, stats text built and a Graphics captured by paint.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * 启动：模拟器运行GameMIDlet，帧循环推进并绘制
 */
public class GameMIDletTest {
    @Test
    public void startRunsFrameLoopAndPaints() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
        for (int i = 0; i < 100 && GraphicsUtil.fps < 2; i++) {
            Thread.sleep(50);
        }
        assertTrue(GameState.tick > 2);
        assertTrue(GraphicsUtil.fps > 1);
        assertNotNull(GraphicsUtil.fpsText);
        assertNotNull(GraphicsUtil.graphics);
    }
}

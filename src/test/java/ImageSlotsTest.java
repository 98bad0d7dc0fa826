/*
 * Headless.main starts Loader, whose startApp loads into an empty slot, tries a missing file,
 * loads into an occupied slot, then clears the slots and records sizes in one string. The test
 * expects "3x2 -1 1 -1": slot 0's 3x2 image, -1 for the still empty slot 1, slot 2's 1x1 image
 * kept, and -1 for slot 0 after clearing.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/**
 * 图像槽：资源只能经模拟器的MIDlet类加载器读到，由测试MIDlet加载并把结果写入系统属性
 */
public class ImageSlotsTest {
    public static class Loader extends MIDlet {
        protected void startApp() {
            GraphicsUtil.images[2] = Image.createImage(1, 1);
            GraphicsUtil.loadImage((byte) 0, "/slot.png");
            GraphicsUtil.loadImage((byte) 1, "/none.png");
            GraphicsUtil.loadImage((byte) 2, "/slot.png");
            String s = GraphicsUtil.getImageWidth((byte) 0) + "x" + GraphicsUtil.getImageHeight((byte) 0) + " "
                    + GraphicsUtil.getImageHeight((byte) 1) + " " + GraphicsUtil.getImageWidth((byte) 2);
            GraphicsUtil.clearImages();
            System.setProperty("slots", s + " " + GraphicsUtil.getImageWidth((byte) 0));
        }
        protected void pauseApp() {
        }
        protected void destroyApp(boolean unconditional) {
        }
    }

    @Test
    public void loadFillsEmptySlotsOnlyAndClearEmptiesAll() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "ImageSlotsTest$Loader"});
        assertEquals("3x2 -1 1 -1", System.getProperty("slots"));
    }
}

/*
 * Boots the emulator once so that Image and Font work, then draws through GraphicsUtil's static
 * state. Each test checks pixels by whole captures, single reads or the bounding box of one
 * colour. screen() points both GraphicsUtil.graphics and the local g at a new black image. Tests
 * call it again midway to restart from a blank image with the shared GameState fields reset.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * GraphicsUtil各项绘制与工具功能，在无窗口的模拟器设备上画到176x220的图像里
 */
public class GraphicsUtilTest {
    // 什么也不做的MIDlet，只为启动模拟器设备
    public static class Idle extends MIDlet {
        protected void startApp() {
        }
        protected void pauseApp() {
        }
        protected void destroyApp(boolean unconditional) {
        }
    }

    /**
     * Colours are compared as 24-bit values because shot() and rgb() mask away alpha.
     */
    static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF, WHITE = 0xFFFFFF;
    Image img;
    Graphics g;

    @BeforeClass
    public static void boot() throws Exception {
        // This runs once per class, so every test shares one emulator. GraphicsUtil's static
        // fields carry over between tests unless screen() resets them.
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GraphicsUtilTest$Idle"});
    }

    @Before
    public void screen() {
        img = Image.createImage(176, 220);
        g = img.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 176, 220);
        GraphicsUtil.graphics = g;
        GraphicsUtil.font = Font.getDefaultFont();
        GameState.tick = 0;
        GameState.partySize = 0;
        GameState.turn = 0;
    }

    int[] shot() {
        // Pixels come back row by row, so the pixel at (x, y) sits at index y * 176 + x.
        int[] p = new int[176 * 220];
        img.getRGB(p, 0, 176, 0, 0, 176, 220);
        for (int i = 0; i < p.length; i++) {
            // Dropping alpha makes an untouched black pixel read 0 and lets colours match the
            // constants.
            p[i] &= 0xFFFFFF;
        }
        return p;
    }

    int rgb(int x, int y) {
        int[] p = new int[1];
        img.getRGB(p, 0, 1, x, y, 1, 1);
        return p[0] & 0xFFFFFF;
    }

    // 某颜色像素的外接矩形 {minX, minY, maxX, maxY}，没有时为 {-1}
    int[] box(int color) {
        int[] p = shot();
        // The bounds start inverted so the first matching pixel sets all four; for example, hits
        // at (3,4) and (7,2) give {3, 2, 7, 4}.
        int[] b = {176, 220, -1, -1};
        for (int i = 0; i < p.length; i++) {
            if (p[i] == color) {
                b = new int[] {Math.min(b[0], i % 176), Math.min(b[1], i / 176), Math.max(b[2], i % 176), Math.max(b[3], i / 176)};
            }
        }
        // A maxX still at -1 means no pixel matched.
        return b[2] < 0 ? new int[] {-1} : b;
    }

    // 框内从第y行起rows行：a与b下移dy后的像素相同
    static void assertRows(int[] a, int[] b, int y, int rows, int dy) {
        for (int r = y; r < y + rows; r++) {
            // Only columns 29 to 147 are compared, inside the white edges the reader test finds at
            // x 28 and 148, so anything drawn outside that strip does not count.
            for (int x = 29; x < 148; x++) {
                // Row r of a is matched against row r + dy of b, so callers must keep r + dy below
                // 220 or the index runs past the array.
                assertEquals(a[r * 176 + x], b[(r + dy) * 176 + x]);
            }
        }
    }

    // 左半红、右半绿的图像
    static Image halves(int w, int h) {
        int[] argb = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            // For width 44, columns 0 to 21 are red and 22 to 43 green, so a 22-pixel-wide source
            // region picks exactly one colour.
            argb[i] = i % w < w / 2 ? 0xFFFF0000 : 0xFF00FF00;
        }
        // Passing false makes alpha ignored, so every pixel is opaque.
        return Image.createRGBImage(argb, w, h, false);
    }

    @Test
    public void randomIntStaysInRangeInclusive() {
        GraphicsUtil.initRandom();
        // The array is indexed by the value itself, so slot 0 is unused. Across 300 draws, missing
        // any of 1, 2 or 3 is very unlikely unless an end is excluded.
        boolean[] seen = new boolean[4];
        for (int i = 0; i < 300; i++) {
            int r = GraphicsUtil.randomInt(1, 3);
            assertTrue(r >= 1 && r <= 3);
            seen[r] = true;
        }
        assertTrue(seen[1] && seen[2] && seen[3]);
    }

    @Test
    public void drawTextResetsClipAndIgnoresNull() {
        // A 1x1 clip is left on g, yet red must still appear at x 10 or beyond, so drawText clears
        // that clip before drawing.
        g.setClip(0, 0, 1, 1);
        GraphicsUtil.drawText("WWW", 10, 10, RED);
        assertTrue(box(RED)[0] >= 10);
        GraphicsUtil.drawText(null, 10, 40, GREEN);
        // Text at y 205 is expected to leave no green pixel, just like the null string.
        GraphicsUtil.drawText("WWW", 10, 205, GREEN);
        assertArrayEquals(new int[] {-1}, box(GREEN));
    }

    @Test
    public void outlinedStringSurroundsTextAndAligns() {
        GraphicsUtil.drawOutlinedString(g, "HH", 50, 50, 0, BLUE, RED);
        int[] text = box(RED);
        // Anchor 0 puts the text's left edge within 4 pixels to the right of x.
        assertTrue(text[0] >= 50 && text[0] < 54);
        // The outline box is exactly one pixel larger than the text box on every side.
        assertArrayEquals(new int[] {text[0] - 1, text[1] - 1, text[2] + 1, text[3] + 1}, box(BLUE));
        // 文字的每个像素，八个方向的邻点都有颜色
        int[] p = shot();
        for (int i = 0; i < p.length; i++) {
            // d runs over the 3x3 neighbourhood: d / 3 - 1 is the row offset and d % 3 - 1 the
            // column offset, so d 0 is (-1,-1) and d 8 is (1,1). The loop condition skips non-red
            // pixels at once.
            for (int d = 0; p[i] == RED && d < 9; d++) {
                assertNotEquals(0, p[i + (d / 3 - 1) * 176 + d % 3 - 1]);
            }
        }
        screen();
        GraphicsUtil.drawOutlinedString(g, "HH", 88, 50, 2, BLUE, RED);
        // Anchor 2 right-aligns, so every red pixel lies left of x 88.
        assertTrue(box(RED)[2] < 88);
        screen();
        GraphicsUtil.drawOutlinedString(g, "HH", 88, 50, 1, BLUE, RED);
        int[] centre = shot();
        screen();
        GraphicsUtil.drawOutlinedString(g, "HH", 88, 50, 7, BLUE, RED);
        // Anchors 1 and 7 must give identical pixels with the text straddling x 88, so both centre
        // the text on x.
        assertArrayEquals(centre, shot());
        int[] b = box(RED);
        assertTrue(b[0] < 88 && b[2] > 88);
    }

    @Test
    public void imageAtShowsOnlyTheRegionInsideTheScreen() {
        // Slot 0 holds a 44x22 image, red on its left half. The expected boxes show the arguments
        // are slot, screen x and y, source x and y, width and height.
        GraphicsUtil.images[0] = halves(44, 22);
        GraphicsUtil.drawImageAt((byte) 0, 77, 50, 22, 0, 22, 22);
        assertArrayEquals(new int[] {-1}, box(RED));
        // Source x 22 selects the green half, drawn as a 22x22 block from (77, 50).
        assertArrayEquals(new int[] {77, 50, 98, 71}, box(GREEN));
        screen();
        GraphicsUtil.drawImageAt((byte) 0, -10, 195, 0, 0, 22, 22);
        // At x -10 only columns 0 to 11 remain. Rows stop at 203 even though the image is 220
        // tall, so nothing is expected below row 203.
        assertArrayEquals(new int[] {0, 195, 11, 203}, box(RED));
        assertArrayEquals(new int[] {-1}, box(GREEN));
        screen();
        GraphicsUtil.drawImageAt((byte) 0, 177, 50, 0, 0, 22, 22);
        // Both placements lie wholly outside: x 177 is past the right edge, and y -23 puts the
        // last row at -2.
        GraphicsUtil.drawImageAt((byte) 0, 50, -23, 0, 0, 22, 22);
        assertArrayEquals(new int[] {-1}, box(RED));
    }

    @Test
    public void tiledImageTransformsAndClips() {
        GraphicsUtil.images[0] = halves(44, 22);
        // Unlike drawImageAt, the slot comes last here, after the transform. Source x 22 again
        // picks the green half.
        GraphicsUtil.drawTiledImage(60, 50, 22, 0, 22, 22, 0, (byte) 0);
        assertArrayEquals(new int[] {-1}, box(RED));
        assertArrayEquals(new int[] {60, 50, 81, 71}, box(GREEN));
        screen();
        // 变换5顺时针转90度：44x22变成22x44，左半到上方
        GraphicsUtil.drawTiledImage(60, 50, 0, 0, 44, 22, 5, (byte) 0);
        // The rotated block keeps its top-left at (60, 50), with red on rows 50 to 71 and green on
        // rows 72 to 93.
        assertArrayEquals(new int[] {60, 50, 81, 71}, box(RED));
        assertArrayEquals(new int[] {60, 72, 81, 93}, box(GREEN));
        screen();
        GraphicsUtil.drawTiledImage(-10, 190, 0, 0, 22, 22, 0, (byte) 0);
        // The same row limit applies as in drawImageAt: drawn from y 190, red stops at row 203.
        assertArrayEquals(new int[] {0, 190, 11, 203}, box(RED));
        screen();
        GraphicsUtil.drawTiledImage(177, 50, 0, 0, 22, 22, 0, (byte) 0);
        assertArrayEquals(new int[] {-1}, box(RED));
    }

    @Test
    public void arrowPointsUpOrDownOnly() {
        // Direction 0 colours (52, 48) above the point and leaves (52, 52) below it black.
        GraphicsUtil.drawArrow(g, 50, 50, 0, RED);
        assertEquals(RED, rgb(52, 48));
        assertEquals(0, rgb(52, 52));
        screen();
        // Direction 1 is the mirror case.
        GraphicsUtil.drawArrow(g, 50, 50, 1, RED);
        assertEquals(0, rgb(52, 48));
        assertEquals(RED, rgb(52, 52));
        screen();
        GraphicsUtil.drawArrow(g, 50, 50, 2, RED);
        // Direction 2 draws nothing at all.
        assertArrayEquals(new int[] {-1}, box(RED));
    }

    @Test
    public void readerDrawsBoxTitleTextAndPageArrows() {
        GameState.title = "T";
        GameState.text = "一二三四五六七八九十十九八七六五四三二一";
        // Twenty characters split at index 10 into two pages, and pageCount 1 makes page 1 the
        // last.
        GameState.textStarts = new int[] {0, 10};
        GameState.pageCount = 1;
        g.setColor(GREEN);
        // The green strip over the bottom rows must come out black at (0, 219), so the reader
        // paints over the bottom edge too.
        g.fillRect(0, 210, 176, 10);
        GraphicsUtil.drawWrappedText(g, 30, 62, 116, 116, 0);
        assertEquals(0, rgb(0, 219));
        // The title is drawn in white above the text area, which starts at y 62.
        assertTrue(box(WHITE)[1] < 60);
        // White at x 28 and 148 frames the text area that starts at x 30 and is 116 wide.
        assertEquals(WHITE, rgb(28, 120));
        assertEquals(WHITE, rgb(148, 120));
        // On the first page only the red arrow near the bottom right at (169, 199) shows; the top
        // spot (169, 14) stays black.
        assertEquals(RED, rgb(169, 199));
        assertEquals(0, rgb(169, 14));
        screen();
        GraphicsUtil.drawWrappedText(g, 30, 62, 116, 116, 1);
        // On the last page the arrows swap, with the top one shown and the bottom one hidden.
        assertEquals(0, rgb(169, 199));
        assertEquals(RED, rgb(169, 14));
        int[] second = shot();
        // 第1页从textStarts[1]开始，与只有后半段文字的第0页相同
        screen();
        GameState.text = "十九八七六五四三二一";
        GraphicsUtil.drawWrappedText(g, 30, 62, 116, 116, 0);
        // Columns 29 to 147 leave out the arrows at x 169, which differ between the two pages.
        assertRows(second, shot(), 61, 119, 0);
    }

    int[] reader(String text) {
        // Draws page 0 of a single-page text on a fresh screen and returns its pixels, so that two
        // calls can be compared.
        screen();
        GameState.title = "T";
        GameState.text = text;
        GameState.textStarts = new int[] {0};
        GameState.pageCount = 0;
        GraphicsUtil.drawWrappedText(g, 30, 62, 116, 116, 0);
        return shot();
    }

    @Test
    public void readerLineRules() {
        // '&'换行且不画出，行尾标点不影响'&'后的下一行：与用空格排到同样位置的文字相同
        assertRows(reader("ab&cdefghi，xyz12345"), reader("ab        cdefghi，xyz12345"), 61, 119, 0);
        // 每行高度为字高加2，宽字与窄字在同一行
        int pitch = Font.getDefaultFont().getHeight() + 2;
        int[] two = reader("ab中文&ab中文");
        // Comparing the image with itself shifted by one pitch checks that the second line,
        // identical text, sits exactly pitch rows below the first.
        assertRows(two, two, 62, pitch, pitch);
    }

    @Test
    public void collisionHasInclusiveEdgesAndSpritePoints() {
        // Edges count: a second rect starting at 10 touches the first and overlaps it, while one
        // starting at 11 on either axis does not.
        assertTrue(GraphicsUtil.rectsOverlap(0, 0, 10, 10, 10, 10, 5, 5));
        assertFalse(GraphicsUtil.rectsOverlap(0, 0, 10, 10, 11, 0, 5, 5));
        assertFalse(GraphicsUtil.rectsOverlap(0, 0, 10, 10, 0, 11, 5, 5));
        Sprite s = new Sprite();
        // The fraction is dropped: (5 << 8) + 255 is still pixel 5 and overlaps, while 6 << 8 is
        // pixel 6 and does not.
        s.x = (5 << 8) + 255;
        s.y = 5 << 8;
        assertTrue(GraphicsUtil.spriteOverlaps(0, 0, 5, 5, s));
        s.x = 6 << 8;
        assertFalse(GraphicsUtil.spriteOverlaps(0, 0, 5, 5, s));
    }

    @Test
    public void approxDistanceIsOctagonal() {
        // The expected results are approximations rather than the exact 141.4 and 5, and a
        // negative component still gives a positive distance.
        assertEquals(131, GraphicsUtil.approxDistance(100, -100));
        assertEquals(6, GraphicsUtil.approxDistance(3, 4));
    }

    @Test
    public void frameRateCountsWindowsAndStatsShowAtTop() {
        GraphicsUtil.windowStart = 0;
        GraphicsUtil.frames = 0;
        GameState.time = 5000;
        // A call at 5000, long after the window start at 0, sets fps to 1.
        GraphicsUtil.updateFrameRate();
        assertEquals(1, GraphicsUtil.fps);
        // Ten calls up to 6000, exactly 1000 ms after 5000, leave fps unchanged, so a window needs
        // more than 1000 ms to close.
        for (GameState.time = 5100; GameState.time <= 6000; GameState.time += 100) {
            GraphicsUtil.updateFrameRate();
        }
        assertEquals(1, GraphicsUtil.fps);
        GameState.time = 6001;
        GraphicsUtil.updateFrameRate();
        // At 6001 the window closes with 11 frames: the ten calls from 5100 to 6000 plus this one.
        assertEquals(11, GraphicsUtil.fps);
        assertTrue(GraphicsUtil.currentTimeMillis() > 0);
        GraphicsUtil.updateStatsText();
        assertEquals("11", GraphicsUtil.fpsText);
        // memText must parse as a positive whole number.
        assertTrue(Long.parseLong(GraphicsUtil.memText) > 0);
        GraphicsUtil.drawStats();
        int[] red = box(RED);
        int[] white = box(WHITE);
        // Both texts sit at least 5 pixels in from the top left, and the red text stays within one
        // font height below y 5.
        assertTrue(white[0] >= 5 && white[1] >= 5 && red[1] >= 5 && red[3] < 5 + Font.getDefaultFont().getHeight());
    }

    String kept() {
        // Checks that flags and prevFlags agree for indices 0 to 13 and lists the set ones, for
        // example "4 6 8 10 11 ".
        String s = "";
        for (byte i = 0; i < 14; i++) {
            assertEquals(GraphicsUtil.flags[i], GraphicsUtil.prevFlags[i]);
            s += GraphicsUtil.getFlag(i) != 0 ? i + " " : "";
        }
        return s;
    }

    @Test
    public void flagResetsKeepTheirSets() {
        Arrays.fill(GraphicsUtil.flags, (byte) 1);
        Arrays.fill(GraphicsUtil.prevFlags, (byte) 1);
        GraphicsUtil.resetFlagsKeepSome();
        // resetFlagsKeepSome keeps indices 4, 6, 8, 10 and 11 in both arrays and zeroes the rest.
        assertEquals("4 6 8 10 11 ", kept());
        Arrays.fill(GraphicsUtil.flags, (byte) 1);
        Arrays.fill(GraphicsUtil.prevFlags, (byte) 1);
        GraphicsUtil.resetFlagsKeepOthers();
        // resetFlagsKeepOthers keeps 4, 5, 6, 10 and 11 instead.
        assertEquals("4 5 6 10 11 ", kept());
        // Called without refilling, resetFlags must zero every index, including those the previous
        // reset kept.
        GraphicsUtil.resetFlags();
        assertEquals("", kept());
    }

    @Test
    public void directionArrowsFollowBitsAndBlink() {
        GameState.player.x = 100 << 8;
        GameState.player.y = 100 << 8;
        GameState.dirA = 8 | 1;
        GameState.dirB = 4;
        // The player is at pixel (100, 100), with up and right in dirA and down in dirB. Three
        // sampled points turn green while (76, 100) stays empty.
        GraphicsUtil.drawDirectionArrows();
        assertEquals(GREEN, rgb(82, 90));
        assertEquals(GREEN, rgb(82, 110));
        assertEquals(0, rgb(76, 100));
        assertEquals(GREEN, rgb(88, 100));
        screen();
        GameState.party = new Sprite[] {new Sprite()};
        GameState.party[0].x = 60 << 8;
        GameState.party[0].y = 60 << 8;
        GameState.partySize = 1;
        GameState.dirA = 8 | 2;
        GameState.dirB = 0;
        GameState.tick = 1;
        // With one party member the arrows move to party[0] at (60, 60). The point (36, 60) lies
        // 24 pixels left of it, the same offset (76, 100) had from the player, and the spot near
        // the player stays black.
        GraphicsUtil.drawDirectionArrows();
        assertEquals(GREEN, rgb(36, 60));
        assertEquals(0, rgb(82, 90));
        screen();
        GameState.tick = 2;
        // Tick 2 draws no arrows where tick 1 did, so the arrows blink with tick.
        GraphicsUtil.drawDirectionArrows();
        assertArrayEquals(new int[] {-1}, box(GREEN));
    }

    @Test
    public void inputBoxColoursTailAndLines() {
        GameState.input = new StringBuffer("ABCDEFGHIJKLMNOPQRS");
        GameState.inputStart = 1;
        GameState.inputEnd = 19;
        GraphicsUtil.drawInputBox();
        // With turn 0 and no party, (80, 129) and (45, 175) take the same colour and (130, 175)
        // stays black.
        assertEquals(8975438, rgb(80, 129));
        assertEquals(8975438, rgb(45, 175));
        assertEquals(0, rgb(130, 175));
        int[] box = shot();
        // 同样的框和两行字：输入从inputStart起每行8个，最多16个
        screen();
        // Setting inputEnd to inputStart and drawing the two eight-character rows by hand in g's
        // current colour must reproduce the first image. So R and S, past 16 characters, do not
        // appear.
        GameState.inputEnd = 1;
        GraphicsUtil.drawInputBox();
        g.drawString("BCDEFGHI", 24, 131, 0);
        g.drawString("JKLMNOPQ", 24, 150, 0);
        assertArrayEquals(box, shot());
        screen();
        GameState.turn = 1;
        // On turn 1, (80, 129) and (130, 175) take 0xFFFF and (45, 175) turns black.
        GraphicsUtil.drawInputBox();
        assertEquals(0xFFFF, rgb(80, 129));
        assertEquals(2896274, rgb(150, 160));
        assertEquals(0xFFFF, rgb(130, 175));
        assertEquals(0, rgb(45, 175));
        screen();
        GameState.turn = 1;
        GameState.partySize = 1;
        // A party member on turn 1 colours (45, 175) with 0xFFFF as well.
        GraphicsUtil.drawInputBox();
        assertEquals(0xFFFF, rgb(45, 175));
    }

    @Test
    public void rewardBannerSizesByNameAndShowsIcon() {
        // 图像7每格22像素，颜色记下格子的列和行
        int[] argb = new int[110 * 110];
        for (int i = 0; i < argb.length; i++) {
            // Each pixel encodes its cell's column plus 1 from bit 20 and its row plus 1 from bit
            // 12, so a sampled icon pixel names its cell. For example, 2 << 20 | 1 << 12 is column
            // 1, row 0, counting from zero.
            argb[i] = 0xFF000000 | (i % 110 / 22 + 1) << 20 | (i / 110 / 22 + 1) << 12;
        }
        GraphicsUtil.images[7] = Image.createRGBImage(argb, 110, 110, false);
        GameState.player.level = 1;
        GraphicsUtil.drawRewardBanner(1);
        // At level 1, reward 1 puts the banner colour at x 50 and 125 on row 90 and draws the icon
        // at (80, 72) from column 1, row 0.
        assertEquals(0xFFCCFF, rgb(50, 90));
        assertEquals(0xFFCCFF, rgb(125, 90));
        assertEquals(2 << 20 | 1 << 12, rgb(80, 72));
        screen();
        GraphicsUtil.drawRewardBanner(5);
        // Reward 5 uses column 3, row 4.
        assertEquals(4 << 20 | 5 << 12, rgb(80, 72));
        screen();
        GraphicsUtil.drawRewardBanner(9);
        // Reward 9 uses column 2, row 4.
        assertEquals(3 << 20 | 5 << 12, rgb(80, 72));
        int[] gained = shot();
        screen();
        GameState.player.level = 2;
        GameState.partySize = 1;
        GraphicsUtil.drawRewardBanner(9);
        // At level 2, a party member makes reward 9 look exactly as it did at level 1.
        assertArrayEquals(gained, shot());
        screen();
        GameState.partySize = 0;
        GraphicsUtil.drawRewardBanner(9);
        // At level 2 without a party, the same reward draws differently.
        assertFalse(Arrays.equals(gained, shot()));
        screen();
        GameState.rewardNames[0] = "金币金币";
        GraphicsUtil.drawRewardBanner(0);
        // A name twice as long widens the banner to reach x 33, and reward 0 uses the cell at
        // column 0, row 0.
        assertEquals(0xFFCCFF, rgb(33, 90));
        assertEquals(1 << 20 | 1 << 12, rgb(80, 72));
    }

    @Test
    public void confirmDialogAsksByModeAndPointsAtSelection() {
        GameState.dialogMode = 0;
        GameState.selected = 0;
        GraphicsUtil.drawConfirmDialog();
        // Mode 0 draws no white question text but still shows the banner colour and, with
        // selection 0, the red pointer at (45, 105).
        assertArrayEquals(new int[] {-1}, box(WHITE));
        assertEquals(RED, rgb(45, 105));
        assertEquals(0xFFCCFF, rgb(40, 95));
        screen();
        GameState.dialogMode = 1;
        GameState.selected = 1;
        GraphicsUtil.drawConfirmDialog();
        int[] team = shot();
        // Mode 1 adds white text from y 78 down, and selection 1 moves the pointer from x 45 to x
        // 72.
        assertTrue(box(WHITE)[1] >= 78);
        assertEquals(0, rgb(45, 105));
        assertEquals(RED, rgb(72, 105));
        screen();
        GameState.dialogMode = 2;
        GraphicsUtil.drawConfirmDialog();
        // Mode 2 with the same selection must produce a different image from mode 1.
        assertFalse(Arrays.equals(team, shot()));
    }
}

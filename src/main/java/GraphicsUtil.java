/*
 * Static drawing and resource helpers for an lcdui game screen whose clip area is 176 by 204
 * pixels, all sharing the graphics and font fields that callers must set before drawing. Images
 * are loaded into numbered slots by loadImage and later drawn by slot through drawImageAt or
 * drawTiledImage, which first reject off-screen requests and clip the rest to the screen.
 * drawWrappedText pages through GameState.text as a boxed reader, while the overlay methods read
 * GameState fields to draw arrows, an input box, reward banners and a yes/no dialog. Frame timing
 * flows from updateFrameRate into fps, then updateStatsText turns it into strings that drawStats
 * paints.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 工具类，负责图形绘制和资源管理
 */
public class GraphicsUtil {
    // 图形显示相关
    static Random random;
    static Font font;
    static short spare;
    
    // 图像资源数组
    static Image[] images = new Image[0x23];  // 十进制35
    static Image image;
    static Graphics graphics;
    static int index;
    static int value;
    /**
     * Fourteen flag bytes, each paired with prevFlags at the same index; every reset method below
     * clears both arrays together.
     */
    static byte[] flags = new byte[0xE];       // 十进制14
    static byte[] prevFlags = new byte[0xE];   // 十进制14
    
    // FPS计算相关
    static long lastSampleTime = -1L;
    static long lastSample = -1L;
    static int[] counts = new int[3];
    /**
     * Start of the current frame-counting window, in the units of GameState.time; frames counts
     * calls since then.
     */
    static long windowStart;
    static long now;
    static long frames;
    static long fps;
    
    // 显示相关
    static String fpsText;
    static String memText;
    
    // 初始化随机数生成器
    static void initRandom() {
        try {
            // Must run before randomInt, which dereferences random without a check.
            random = new Random();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 绘制文本
    static void drawText(String text, int x, int y, int color) {
        // Any exception, including one from an unset graphics or font, is swallowed, so nothing is
        // drawn. The clip is reset to the full area because image drawing leaves a narrow clip
        // behind.
        try {
            // 设置字体
            graphics.setFont(font);
            
            // 设置颜色
            graphics.setColor(color);
            
            // 设置剪裁区域
            graphics.setClip(0, 0, 176, 204);
            
            // 绘制文本
            graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
            // 发生异常时忽略
        }
    }
    
    // 加载图像资源
    static void loadImage(byte imageIndex, String path) {
        try {
            // A filled slot is never reloaded. A missing resource leaves the slot null, and later
            // draws of it fall into the catch blocks. The stream only tells that it exists.
            InputStream in;
            // imageIndex selects one of 35 slots, so valid values are 0 to 34.
            if (images[imageIndex] == null && 
                (in = path.getClass().getResourceAsStream(path)) != null) {
                in.close();
                images[imageIndex] = Image.createImage(path);
            }
        } catch (Exception e) {
            // Reached when Image.createImage fails; the slot stays null, so a later loadImage call
            // with the same index tries again.
            System.out.println("loadImage error! imgName = " + path);
        }
    }
    
    // 绘制文本（带轮廓）
    static void drawOutlinedString(Graphics g, String text, int x, int y, int alignment, int outlineColor, int textColor) {
        // Alignment 0, 1 and 2 choose left, centre and right anchoring; any other value falls back
        // to centre.
        int anchor = 0;
        
        // 设置锚点
        switch (alignment) {
            case 0:  // 左对齐
                anchor = Graphics.TOP | Graphics.LEFT;
                break;
            case 1:  // 居中
                anchor = Graphics.TOP | Graphics.HCENTER;
                break;
            case 2:  // 右对齐
                anchor = Graphics.TOP | Graphics.RIGHT;
                break;
            default:
                anchor = Graphics.TOP | Graphics.HCENTER;
                break;
        }
        
        // 绘制外轮廓
        g.setColor(outlineColor);
        // The text is stamped in the outline colour at all eight one-pixel neighbours, four
        // straight and four diagonal, which forms a ring one pixel wide.
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        // 绘制斜角轮廓
        g.drawString(text, x - 1, y - 1, anchor);
        g.drawString(text, x - 1, y + 1, anchor);
        g.drawString(text, x + 1, y - 1, anchor);
        g.drawString(text, x + 1, y + 1, anchor);
        
        // 绘制文本
        g.setColor(textColor);
        // Drawn last so the text colour covers the centre of the outline; font and clip are
        // whatever g already holds.
        g.drawString(text, x, y, anchor);
    }
    
    // 绘制箭头
    static void drawArrow(Graphics g, int x, int y, int direction, int color) {
        g.setColor(color);
        g.setClip(0, 0, 176, 204);
        
        // Both triangles have a 4-pixel base from x to x+4 with the tip 5 pixels above or below
        // x+2; other directions draw nothing but still change the colour and clip.
        switch (direction) {
            case 0:  // 上箭头
                g.fillTriangle(x, y, x + 2, y - 5, x + 4, y);
                break;
            case 1:  // 下箭头
                g.fillTriangle(x, y, x + 2, y + 5, x + 4, y);
                break;
            default:
                break;
        }
    }
    
    // 绘制换行文本 文本阅读器
    static void drawWrappedText(Graphics g, int x, int y, int width, int height, int page) {
        // GameState.textStarts中存放有当前文本每页的开头，根据页号page确定文本起始位置
		int start = GameState.textStarts[page];
		// line counts rows drawn on this page; each row is charHeight+2 pixels tall.
		int line = 0;
		// 获取字符宽度等行数参数
		int charWidth  = g.getFont().charWidth('是');
		// Both measurements come from the font g holds on entry, before the small system font is
		// set for the title below, and every character is laid out in a cell one charWidth wide.
		int charHeight = g.getFont().getHeight();
		// 每行字数
		int wordsPerLine = width / charWidth;
		// E.g. width 120 with charWidth 12 gives 10 characters per row, and height 120 with
		// charHeight 13 gives 120/15 = 8 rows.
		int linesPerPage = height / (charHeight + 2);
		
   	 	//清空背景
	    g.setColor(0);
	    g.fillRect(0, 0, 176, 220);
	    //画底框
	    g.setColor(16777215);
	    g.drawRect(28, 60, 120, 120);
	    //画标题
	    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	    g.drawString(GameState.title, 88, 30, Graphics.HCENTER | Graphics.TOP);
		try {
			// Any exception inside the loop ends the page text early, but the page arrows after
			// the catch are still drawn.
			while(start < GameState.text.length() && line < linesPerPage) {
				
				int extra = 0;
                
                // 处理当前行的字符
                int wordsThisLine = wordsPerLine;
                // Looks one character past the full row; if that next character is one of the
                // listed punctuation marks, extra pulls it onto this row so a row never starts
                // with it.
                if (start + wordsThisLine + 1 < GameState.text.length()) {
                	char endChar = GameState.text.charAt(start + wordsThisLine);
                    // 行尾为标点时将其并入本行
                    if (endChar == ',' || endChar == '，' || endChar == '。' || endChar == '!' || endChar == '！' || endChar == '…' || endChar == '-' || endChar == '－') {
                        extra = 1;
                    }
                }
                else {
                    // Near the end of the text the row just takes every remaining character.
                    wordsThisLine = GameState.text.length() - start;
                }
                // displayStart is the row offset of the first undrawn character, and charCount-1
                // is the number of pending characters collected since then.
                int displayStart = 0;
                int charCount = 1;
                
                // 处理当前行的字符
                while (displayStart + charCount <= wordsThisLine + extra) {
                    // This is the character at row offset displayStart+charCount-1, the one just
                    // after the pending run.
                    char currentChar = GameState.text.charAt(start + charCount + displayStart - 1);
                    
                    // 处理换行符 &
                    if (currentChar == '&') {
                        // An '&' ends the row after itself; it is consumed by start +=
                        // wordsThisLine below but never drawn, because only the pending characters
                        // before it are output.
                        wordsThisLine = displayStart + charCount;
                        extra = 0;
                        break;
                    }
                    
                    // 处理中文和英文混合文本
                    if (currentChar < 0xB0) {  // 英文字符
                        // Draws the pending run together with this character in one call, then
                        // starts a new empty run after it. E.g. two pending characters plus this
                        // one give charCount 3 drawn at offset displayStart.
                        g.drawSubstring(GameState.text, start + displayStart, charCount, 
                                       x + displayStart * charWidth, 
                                       y + line * (charHeight + 2), 
                                       Graphics.TOP | Graphics.LEFT);
                        displayStart += charCount;
                        charCount = 1;
                    } else {  // 中文字符
                        // Other characters are only collected into the pending run, which is drawn
                        // when a low character or the row end arrives.
                        charCount++;
                    }
                }
                
                // 绘制本行剩余的字符
                if ((displayStart != 0 || charCount != 1) && displayStart != wordsThisLine + extra) {
                    // Flushes the pending run. E.g. a 3-character row of collected characters ends
                    // with charCount 4, so 3 characters are drawn from offset 0.
                    g.drawSubstring(GameState.text, start + displayStart, charCount - 1, 
                                   x + displayStart * charWidth, 
                                   y + line * (charHeight + 2), 
                                   Graphics.TOP | Graphics.LEFT);
                }
                
                // 移动到下一行 移动到下一段文字的开头
                start += wordsThisLine + extra;
                // start now points at the first character of the next row, past any pulled-in
                // punctuation or '&'.
                line ++;
			}
		}
		catch(Exception e) {
			
		}
        // A down arrow appears in the bottom-right corner while page is below pageCount, and an up
        // arrow at the top right on every page but the first.
        if (page < GameState.pageCount) {
            // 下一页提示箭头
            drawArrow(g, 167, 197, 1, 0xFFFF0000);
        }
        if (page != 0) {
            // 上一页提示箭头
            drawArrow(g, 167, 16, 0, 0xFFFF0000);
        }
    }
    
       
    // 生成随机数
    static int randomInt(int min, int max) {
        // The span is inclusive of both ends; e.g. min 1 and max 6 give 1 plus a value from 0 to
        // 5.
        return min + Math.abs(random.nextInt()) % (max - min + 1);
    }
    
    // 检查两个矩形是否重叠
    static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Edges are inclusive, so rectangles that only touch count as overlapping; e.g.
        // (0,0,10,10) and (10,0,5,5) overlap because 10 >= 10.
        return x1 <= x2 + w2 && x1 + w1 >= x2 && y1 <= y2 + h2 && y1 + h1 >= y2;
    }
    
    // 检查矩形与精灵是否重叠
    static boolean spriteOverlaps(int x, int y, int w, int h, Sprite sprite) {
        // The sprite position is shifted right by 8 to the same screen coordinates used for
        // drawing elsewhere here, and is tested as a zero-size point.
        return rectsOverlap(x, y, w, h, sprite.x >> 8, sprite.y >> 8, 0, 0);
    }
    
    // 计算距离近似值
    static int approxDistance(int dx, int dy) {
        int absX = Math.abs(dx);
        int absY = Math.abs(dy);
        // Sum of the absolute values minus 1/2, minus 1/4, plus 1/16 of the smaller one, using
        // shifts instead of a square root. E.g. dx 30, dy 40 gives 70-15-7+1 = 49, against a true
        // distance of 50.
        return absX + absY - (Math.min(absX, absY) >> 1) - (Math.min(absX, absY) >> 2) + (Math.min(absX, absY) >> 4);
    }
    
    // 清空图像资源
    static void clearImages() {
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }
        
        // Only drops the references; after this, loadImage loads every slot again because each is
        // null.
        System.gc();
    }
    
    // 绘制FPS和内存信息
    static void drawStats() {
        // Shows the strings last built by updateStatsText, so that call must come first or null
        // text is passed to drawText.
        drawText("FPS:", 5, 5, 0xFFFFFF);
        drawText(fpsText, 40, 5, 0xFF0000);
        drawText("freeMem:", 60, 5, 0xFFFFFF);
        drawText(memText, 120, 5, 0xFF0000);
    }
    
    // 获取图像宽度
    static int getImageWidth(byte imageIndex) {
        if (images[imageIndex] != null) {
            return images[imageIndex].getWidth();
        }
        // -1 marks an empty slot; drawTiledImage then computes negative region sizes, and the draw
        // of the null image ends in its catch block.
        return -1;
    }
    
    // 获取图像高度
    static int getImageHeight(byte imageIndex) {
        if (images[imageIndex] != null) {
            return images[imageIndex].getHeight();
        }
        return -1;
    }
    
    // 绘制图像区域（可带变换）
    static void drawTiledImage(int x, int y, int srcX, int srcY, int width, int height, int transform, byte imageIndex) {
        // 获取图像宽高
        int imgWidth = getImageWidth(imageIndex);
        int imgHeight = getImageHeight(imageIndex);
        
        // 设置矩形
        int w = width;
        int h = height;
        int rectW = 0;
        int rectH = 0;
        
        // 变换4~7会交换宽高
        switch (transform) {
            // The screen rectangle is height by width for transforms 4 to 7, which in lcdui's
            // Sprite numbering are the ones that include a 90 or 270 degree rotation.
            case 0:
            case 1:
            case 2:
            case 3:
                rectW = width;
                rectH = height;
                break;
            default:
                rectW = height;
                rectH = width;
                break;
        }
        
        // 边界检查
        if (srcX + width > imgWidth) {
            // Only the source region is limited to the image; e.g. a 64-wide image with srcX 48
            // and width 32 gives w = 16. The checks below still use the unclamped width and
            // height.
            w = imgWidth - srcX;
        }
        
        if (srcY + height > imgHeight) {
            h = imgHeight - srcY;
        }
        
        // 如果宽高无效，直接返回
        if (width <= 0 || height <= 0) {
            return;
        }
        
        // 如果超出屏幕边界，直接返回
        if (y + rectH < 0 || y > 204) {
            // Rejects targets lying wholly above or below the 204-pixel-tall area, measured with
            // the possibly swapped height.
            return;
        }
        
        if (x + rectW < 0 || x > 176) {
            return;
        }
        
        // 设置剪裁区域
        if (y < 0) {
            // 上方超出
            if (x < 0) {
                // 左上角超出
                graphics.setClip(0, 0, rectW + x, rectH + y);
                // Each branch limits the clip to the visible part of the target; e.g. x = -10 with
                // rectW 30 gives a clip from 0 that is 20 wide.
                graphics.clipRect(0, 0, rectW + x, rectH + y);
            } else if (x + rectW > 176) {
                // 右上角超出
                graphics.setClip(x, 0, 176 - x, rectH + y);
                graphics.clipRect(x, 0, 176 - x, rectH + y);
            } else {
                // 仅上方超出
                graphics.setClip(x, 0, rectW, rectH + y);
                graphics.clipRect(x, 0, rectW, rectH + y);
            }
        } else if (y + rectH > 204) {
            // 下方超出
            if (x < 0) {
                // 左下角超出
                graphics.setClip(0, y, rectW + x, 204 - y);
                graphics.clipRect(0, y, rectW + x, 204 - y);
            } else if (x + rectW > 176) {
                // 右下角超出
                graphics.setClip(x, y, 176 - x, 204 - y);
                graphics.clipRect(x, y, 176 - x, 204 - y);
            } else {
                // 仅下方超出
                graphics.setClip(x, y, rectW, 204 - y);
                graphics.clipRect(x, y, rectW, 204 - y);
            }
        } else {
            if (x < 0) {
                // 仅左侧超出
                graphics.setClip(0, y, rectW + x, rectH);
                graphics.clipRect(0, y, rectW + x, rectH);
            } else if (x + rectW > 176) {
                // 仅右侧超出
                graphics.setClip(x, y, 176 - x, rectH);
                graphics.clipRect(x, y, 176 - x, rectH);
            } else {
                // 完全在屏幕内
                graphics.setClip(x, y, rectW, rectH);
                graphics.clipRect(x, y, rectW, rectH);
            }
        }
        
        // 尝试绘制图像
        try {
            // Failures such as an empty slot are reported by slot index and leave the frame
            // otherwise unchanged.
            drawTransformedRegion(graphics, images[imageIndex], srcX, srcY, w, h, (byte)transform, x, y, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
            System.out.println("error imageID = " + imageIndex);
        }
    }
    
    // 使用Graphics.drawRegion实现的变换区域绘制函数
    private static void drawTransformedRegion(Graphics g, Image source, 
                                             int x_src, int y_src, int width, int height,
                                             byte transform, int x_dest, int y_dest, int anchor) {
        // transform直接作为drawRegion的变换值，超出0~7时按0处理
        int trans = 0;
        // Values 0 to 7 pass through unchanged as the drawRegion transform and anything else draws
        // untransformed; the anchor is applied after transforming.
        switch (transform) {
            case 0: trans = 0; break;
            case 1: trans = 1; break;
            case 2: trans = 2; break;
            case 3: trans = 3; break;
            case 4: trans = 4; break;
            case 5: trans = 5; break;
            case 6: trans = 6; break;
            case 7: trans = 7; break;
            default: trans = 0; break;
        }
        
        // 使用Graphics.drawRegion方法绘制，这样可以同时应用镜像和旋转效果
        g.drawRegion(source, x_src, y_src, width, height, trans, x_dest, y_dest, anchor);
    }
    
    // 绘制图像
    static void drawImageAt(byte imageIndex, int x, int y, int srcX, int srcY, int width, int height) {
        // Draws the whole image shifted by -srcX,-srcY so that only the clipped window shows the
        // wanted region; e.g. srcX 22, width 22 at x 77 places the image at 55 and shows its
        // columns 22 to 43. Any exception is swallowed.
        try {
            // 如果宽高无效，直接返回
            if (width <= 0 || height <= 0) {
                return;
            }
            
            // 如果超出屏幕边界，直接返回
            if (y + height < 0 || y > 204) {
                return;
            }
            
            if (x + width < 0 || x > 176) {
                return;
            }
            
            // 设置剪裁区域
            if (y < 0) {
                // 上方超出
                if (x < 0) {
                    // 左上角超出
                    graphics.setClip(0, 0, width + x, height + y);
                } else if (x + width > 176) {
                    // 右上角超出
                    graphics.setClip(x, 0, 176 - x, height + y);
                } else {
                    // 仅上方超出
                    graphics.setClip(x, 0, width, height + y);
                }
            } else if (y + height > 204) {
                // 下方超出
                if (x < 0) {
                    // 左下角超出
                    graphics.setClip(0, y, width + x, 204 - y);
                } else if (x + width > 176) {
                    // 右下角超出
                    graphics.setClip(x, y, 176 - x, 204 - y);
                } else {
                    // 仅下方超出
                    graphics.setClip(x, y, width, 204 - y);
                }
            } else {
                if (x < 0) {
                    // 仅左侧超出
                    graphics.setClip(0, y, width + x, height);
                } else if (x + width > 176) {
                    // 仅右侧超出
                    graphics.setClip(x, y, 176 - x, height);
                } else {
                    // 完全在屏幕内
                    graphics.setClip(x, y, width, height);
                }
            }
            
            // 尝试绘制图像
            graphics.drawImage(images[imageIndex], x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
            // 发生异常时忽略
        }
    }
    
    // 获取标志
    static byte getFlag(byte flagIndex) {
        // No bounds check: the index must be 0 to 13.
        return flags[flagIndex];
    }
    
    // 更新帧率计算
    static void updateFrameRate() {
        // 获取当前时间
        now = GameState.time;
        // Counts this call before the window test, so the call that closes a window is included.
        frames++;
        
        // 每秒更新一次FPS
        if (now - windowStart > 1000L) {
            // When more than 1000 units have passed, fps takes the frame count for that window and
            // counting restarts; e.g. 30 calls before time passes windowStart+1000 gives fps 30.
            windowStart = now;
            fps = frames;
            frames = 0L;
        }
    }
    
    // 获取当前毫秒时间
    static long currentTimeMillis() {
    	return System.currentTimeMillis();
    }
    
    // 更新统计文本
    static void updateStatsText() {
        // 更新FPS和内存文本
        fpsText = String.valueOf(fps);
        // Free heap in bytes as reported by the runtime.
        memText = String.valueOf(Runtime.getRuntime().freeMemory());
    }
    
    // 重置标志
    static void resetFlags() {
        // Clears both arrays together so flags and prevFlags stay matched.
        for (int i = 0; i < flags.length; i++) {
            flags[i] = 0;
            prevFlags[i] = 0;
        }
    }
    
    // 重置标志 (保留部分标志)
    static void resetFlagsKeepSome() {
        for (int i = 0; i < flags.length; i++) {
            // Keeps slots 4, 6, 8, 10 and 11; resetFlagsKeepOthers keeps slot 5 in place of 8.
            if (i != 8 && i != 4 && i != 6 && i != 10 && i != 11) {
                flags[i] = 0;
                prevFlags[i] = 0;
            }
        }
    }
    
    // 重置标志 (保留另一组标志)
    static void resetFlagsKeepOthers() {
        for (int i = 0; i < flags.length; i++) {
            // Keeps slots 4, 5, 6, 10 and 11.
            if (i != 6 && i != 4 && i != 5 && i != 10 && i != 11) {
                flags[i] = 0;
                prevFlags[i] = 0;
            }
        }
    }
    
    // 绘制方向箭头
    static void drawDirectionArrows() {
        //每三帧中有一帧不绘制箭头，形成闪烁
        graphics.setClip(0, 0, 176, 204);
        // Frames with tick%3 equal to 2 draw nothing; on the other two, tick%3*2 moves each arrow
        // outward by 0 or 2 pixels, so the arrows bob and blink.
        if (GameState.tick % 3 == 2) {
            return;
        }
        
        int x, y;
        
        // The arrows centre on the player when the party is empty, otherwise on the last party
        // member shifted 2 pixels right.
        if (GameState.partySize == 0) {
            // 单人模式 箭头跟着玩家
            x = GameState.player.x >> 8;
            y = GameState.player.y >> 8;
        } else {
            // 多人模式
            x = (GameState.party[GameState.partySize - 1].x >> 8) + 2;
            y = GameState.party[GameState.partySize - 1].y >> 8;
        }
        
        // 上方箭头
        if (GameState.dirA / 8 == 1 || GameState.dirB / 8 == 1) {
        	// dirA and dirB are read as four direction bits, and either value can light an arrow:
        	// 8 is up, 4 down, 2 left and 1 right. E.g. dirA = 5 shows the down and right arrows.
        	// The up test only holds for values 8 to 15.
        	graphics.setColor(0xFF00FF00);
            graphics.fillTriangle(
                x - 18, y - 13 - GameState.tick % 3 * 2,
                x - 18 - 5, y - 13 + 6 - GameState.tick % 3 * 2,
                x - 18 + 5, y - 13 + 6 - GameState.tick % 3 * 2
            );
        }
        
        // 下方箭头
        if (GameState.dirA % 8 / 4 == 1 || GameState.dirB % 8 / 4 == 1) {
        	graphics.setColor(0xFF00FF00);
            graphics.fillTriangle(
            	x - 18, y + 13 + GameState.tick % 3 * 2,
            	x - 18 - 5, y + 13 - 5 + GameState.tick % 3 * 2,
            	x - 18 + 5, y + 13 - 5 + GameState.tick % 3 * 2
        		);
        }
        
        // 左方箭头
        if (GameState.dirA % 4 / 2 == 1 || GameState.dirB % 4 / 2 == 1) {
        	graphics.setColor(0xFF00FF00);
            graphics.fillTriangle(
            	x - 27 - GameState.tick % 3 * 2, y,
            	x - 22 - GameState.tick % 3 * 2, y + 5,
                x - 22 - GameState.tick % 3 * 2, y - 5);
        }
        
        // 右方箭头
        if (GameState.dirA % 2 == 1 || GameState.dirB % 2 == 1) {
        	// Right arrow tip sits at x-9, mirroring the left arrow at x-27 around the column x-18
        	// used by the up and down arrows.
        	graphics.setColor(0xFF00FF00);
            graphics.fillTriangle(
            	x - 9 + GameState.tick % 3 * 2, y,
            	x - 9 - 5 + GameState.tick % 3 * 2, y + 5,
            	x - 9 - 5 + GameState.tick % 3 * 2, y - 5);
        }
    }
    
    // 绘制输入框
    static void drawInputBox() {
        graphics.setClip(0, 0, 176, 204);
        
        // Fill, border, tail and text colours depend on whether turn is 0 or positive; for a
        // negative turn the fill takes the second colour and the others keep whatever colour was
        // current.
        if (GameState.turn == 0) {
        	graphics.setColor(0);
        } 
        else {
        	graphics.setColor(2896274);
        }
        graphics.fillRoundRect(18, 128, 139, 44, 8, 8);
        
        
        if (GameState.turn == 0) {
        	graphics.setColor(8975438);
        } 
        else if (GameState.turn > 0){
        	graphics.setColor(0xFFFF);
        }
        //背景框
        graphics.drawRoundRect(19, 129, 136, 41, 8, 8);
        
        // For non-negative values, the tail is on the right when exactly one of partySize and turn
        // is positive and on the left when both are zero or both positive.
        if ((GameState.partySize != 0 || GameState.turn != 0) && (GameState.partySize <= 0 || GameState.turn <= 0)) {
            if (GameState.turn == 0) {
            	graphics.setColor(-7801778);
                graphics.fillTriangle(143, 186, 136, 172, 116, 172);
            }
            else if (GameState.turn > 0) {
            	graphics.setColor(0xFF00FFFF);
                graphics.fillTriangle(143, 186, 136, 172, 116, 172);
            }
        }
        else if (GameState.turn == 0) {
        	graphics.setColor(-7801778);
            graphics.fillTriangle(33, 186, 40, 172, 60, 172);
        }
        else if (GameState.turn > 0) {
        	graphics.setColor(0xFF00FFFF);
            graphics.fillTriangle(33, 186, 40, 172, 60, 172);
        }
        
        
        
        
        if (GameState.turn == 0) {
        	graphics.setColor(8975438);
        }
        else if (GameState.turn > 0) {
        	graphics.setColor(13421772);
        }
        
        
        //输入文字
        if (GameState.inputEnd - GameState.inputStart > 16) {
            // Shows the input from inputStart in rows of at most 8 characters on two lines, so
            // only the first 16 appear; e.g. 12 characters give 8 on the first row and 4 on the
            // second.
            graphics.drawString(GameState.input.toString().substring(GameState.inputStart, GameState.inputStart + 8), 24, 131, 0);
            graphics.drawString(GameState.input.toString().substring(GameState.inputStart + 8, GameState.inputStart + 16), 24, 150, 0);
        }
        else if (GameState.inputEnd - GameState.inputStart > 8) {
            graphics.drawString(GameState.input.toString().substring(GameState.inputStart, GameState.inputStart + 8), 24, 131, 0);
            graphics.drawString(GameState.input.toString().substring(GameState.inputStart + 8, GameState.inputEnd), 24, 150, 0);
        }
        else {
            graphics.drawString(GameState.input.toString().substring(GameState.inputStart, GameState.inputEnd), 24, 131, 0);
        }
    }
    
    // 绘制奖励信息
    static void drawRewardBanner(int rewardType) {
        // Cells 17 pixels wide for the name plus the two-character prefix, plus 10; e.g. a
        // 2-character name gives 78 pixels, centred at 88 so it starts at 49.
        int bannerWidth = (GameState.rewardNames[rewardType].length() + 2) * 17 + 10;
        
        graphics.setClip(0, 0, 176, 204);
        graphics.setColor(0);
        graphics.fillRoundRect(88 - bannerWidth / 2, 64, bannerWidth, 50, 8, 8);
        graphics.setColor(16764159);
        graphics.drawRoundRect(88 - bannerWidth / 2 + 1, 65, bannerWidth - 3, 47, 8, 8);
        
        String message = "获得";
        
        // Type 9 reads as a level-up instead of a gain only when the player is above level 1 and
        // has no party.
        if (rewardType == 9 && GameState.player.level > 1 && GameState.partySize == 0) {
            message = "升级";
        }
        
        graphics.drawString(message + GameState.rewardNames[rewardType], 88 - bannerWidth / 2 + 9, 93, 0);
        
        // 绘制奖励图标
        if (rewardType >= 0 && rewardType <= 2) {
            // Icons are 22-pixel cells in image slot 7, which must already be loaded; types 0 to 2
            // take row 0 by column, types 4 to 8 share one icon, and types above 9 get no icon.
            drawImageAt((byte)7, 77, 69, rewardType * 22, 0, 22, 22);
        } else if (rewardType == 3) {
            drawImageAt((byte)7, 77, 69, 44, 22, 22, 22);
        } else if (rewardType >= 4 && rewardType <= 8) {
            drawImageAt((byte)7, 77, 69, 66, 88, 22, 22);
        } else if (rewardType == 9) {
            drawImageAt((byte)7, 77, 69, 44, 88, 22, 22);
        }
    }
    
    // 绘制确认对话框
    static void drawConfirmDialog() {
        graphics.setClip(0, 0, 176, 204);
        graphics.setColor(0);
        graphics.fillRoundRect(39, 70, 98, 50, 8, 8);
        graphics.setColor(16764159);
        //外框
        graphics.drawRoundRect(40, 71, 95, 47, 8, 8);
        
        //是           否
        graphics.drawString("是    否", 49, 98, 0);
        
        graphics.setColor(0xFFFFFFFF);
        
        // Only modes 1 and 2 have a prompt; other modes show just the two choices.
        if (GameState.dialogMode == 1) {
            graphics.drawString("是否 组队？", 49, 78, 0);
        }
        else if (GameState.dialogMode == 2) {
            graphics.drawString("是否 解散？", 49, 78, 0);
        }
        
        // 绘制选择箭头
        graphics.setColor(0xFFFF0000);
        // A right-pointing triangle whose tip is at x 47 for selected 0; each step of selected
        // moves it 27 pixels right to the next choice.
        graphics.fillTriangle(
            49 - 2 + GameState.selected * 27, 100 + 5,
            49 - 6 + GameState.selected * 27, 100 + 1,
            49 - 6 + GameState.selected * 27, 100 + 9
        );
    }
}

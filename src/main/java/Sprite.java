/**
 * 精灵，坐标为定点数（低8位为小数）
 */
public class Sprite {
    // 坐标，>> 8 得到像素
    int x;
    int y;
    // 等级
    int level;
}

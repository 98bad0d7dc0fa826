/**
 * 游戏状态，供GraphicsUtil读取
 */
public class GameState {
    // 文本阅读器：每页开头、标题、正文、最后一页的页号
    static int[] textStarts = {0};
    static String title = "";
    static String text = "";
    /**
     * This is the number of the last page, so textStarts needs one more entry than this value:
     * pages 0 and 1 use two starts.
     */
    static int pageCount;

    // 帧计数与当前时间
    static int tick;
    /**
     * It is set at the start of each frame-loop pass, and the frame-rate window is measured
     * against it.
     */
    static long time;

    // 玩家与队伍
    static Sprite player = new Sprite();
    static Sprite[] party;
    static int partySize;

    // 方向箭头（8上 4下 2左 1右）
    static int dirA;
    static int dirB;

    // 输入框
    static int turn;
    static int inputStart;
    static int inputEnd;
    static StringBuffer input = new StringBuffer();

    // 奖励名称，按奖励类型0~9
    static String[] rewardNames = {"金币", "药水", "宝石", "钥匙", "武器", "盔甲", "头盔", "靴子", "饰品", "技能"};

    // 确认对话框：1组队 2解散，选中项0是 1否
    static int dialogMode;
    static int selected;
}

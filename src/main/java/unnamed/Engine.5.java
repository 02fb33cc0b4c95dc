package unnamed;

import java.util.Vector;

//游戏核心处理类
public final class Engine
{
    GCanvas canvas;
    int Jifen = 0;    //游戏积分
    static Vector ShanGuangEff1 = new Vector();
    static Vector ShanGuangEff2 = new Vector();
    static Vector ShanGuangEff3 = new Vector();
    Role MainRole;   //保存对主角对象的引用
    Role[] GameEnemy;   //保存对当前游戏所有敌人对象的引用
    int GameEnemyLen;   //游戏敌人数
    /**
     * EnemyLen is the total shown in the kill counter; GameEnemyLen is what freeEnemyData clears.
     */
    int EnemyLen;   //游戏敌人数
    public boolean RoleIsDrive = false;
    public static byte RoleWeaponID = 0;
    public short eventIndex = 0;
    public boolean isEvent = false;
    public short xuepingNum = 0;
    public short lanpingNum = 0;

    public byte gameMode = 0;
    public short gameRank;    //保存关卡
    public boolean canCombo = false;
    public byte showAttackKey = 0;
    public byte showKeyTime = 0;
    public byte comBoSuccess = 0;

    /**
     * One slot per key checked in checkLockKey; 1 means locked.
     */
    public byte[] keyLockStatus = new byte[14];
    public String[] talk = null;
    public char[] colDat = null;   //对话颜色
    public short talkLen;
    public boolean talkIsOpen = false;

    static Vector EventTalk = new Vector();
    static Vector EventV = new Vector();
    short talkIndex;
    byte talkisWait;
    short talkX;
    short talkY;
    short talkW;
    short talkH;
    short talkdrawlvl;
    short talkIntervalH;
    byte AsideTalkKeyflag;
    int AsideX;
    int AsideY;
    short nowEvent;

    //添加等待事件
    public void addEventWait(short waitTime)
    {
        this.addEventV((short) 8, waitTime, (short) 0, (short) 0, (short) 0, (short) 0);
    }

    public void addEventRuntoXY(short roleType, short x, short y)
    {
        this.addEventV((short) 2, roleType, x, y, (short) 0, (short) 0);
    }

    /**
     * Splits text into one-character strings with a colour per character. "#" (35) plus the next
     * character sets the colour for what follows and is not shown. Each "#" takes 2 off the
     * length, so "#Bab" gives talk = {"a","b"} and colDat = {'B','B'}. Characters before any "#"
     * get colour 'A'.
     */
    public void getChangeString(String text)
    {
        int strLen = 0;
        String temp = null;
        int strLen_t = text.length();
        int tempLen = strLen_t;
        char col = 'A';
        temp = text;
        for (int i = 0; i < strLen_t; ++i)
        {
            if (text.charAt(i) == 35)
            {
                tempLen -= 2;
            }
            else
            {
                ++strLen;
            }
        }
        this.talk = new String[tempLen];
        this.colDat = new char[tempLen];
        this.talkLen = (short) tempLen;
        tempLen = 0;
        // Second pass: i is advanced past the colour character so it is never stored as text.
        for (int i = 0; i < strLen_t; ++i)
        {
            char c = text.charAt(i);
            if (c == 35)
            {
                ++i;
                col = text.charAt(i);
            }
            else
            {
                this.talk[tempLen] = new StringBuffer().append(c).append("").toString();
                this.colDat[tempLen] = col;
                ++tempLen;
            }
        }
    }

    //添加边框文本
    public void AddFrameTalk(String talkStr, short x, short y, short wide, short hight, short startindex, short drawlvl)
    {
        this.getChangeString(talkStr);
        this.talkIndex = startindex;
        this.talkisWait = 0;
        this.talkX = x;
        this.talkY = y;
        this.talkW = wide;
        this.talkH = hight;
        this.talkdrawlvl = drawlvl;
        // Row height is fixed at 20. talkIsOpen makes checkEvent draw the frame.
        this.talkIntervalH = 20;
        this.talkIsOpen = true;
    }

    /**
     * id must be 0 to 12. Only 0, 8 and 9 also get a picture; the others return after the name.
     */
    public void drawName(byte id, int x, int y, int h, int drawlvl)
    {
        String[] Name = new String[13];
        Name[0] = "Frost";
        Name[1] = "Quái";
        Name[2] = "Đại chùy";
        Name[3] = "Devils earn";
        Name[4] = "Đạo tặc";
        Name[5] = "Night hackers";
        Name[6] = "Rực hổ";
        Name[7] = "Cơ giới thú";
        Name[8] = "Ma Vương";
        Name[9] = "Lena";
        Name[10] = "Lâu la 1";
        Name[11] = "Lâu la 2";
        Name[12] = "Lâu la 3";
        short wide = (short) (Name[id].length() * (GCanvas.strW + 3) + 3);
        short w = wide;
        short dx = 8;
        short dy = (short) ((h - (GCanvas.strH - 4)) / 2);
        this.drawTongyiFrame1((short) x, (short) y, w, (short) h, (short) (drawlvl - 1));
        Tools.addObject((byte) 4, Name[id], x + dx - 3, y + dy, 20, 16711680, drawlvl);
        int img = 0;
        switch (id)
        {
            case 0:
                img = 125;
                break;
            case 8:
                img = 111;
                break;
            case 9:
                img = 12;
                break;
            default:
                return;
        }
        Tools.addObject(img, Tools.setOffX + 240, Tools.setOffY + 320 - 54, 40, (byte) 0, 2001);
    }

    public void drawTongyiFrame1(short x, short y, short w, short h, short drawlvl)
    {
        Tools.addObject((byte) 1, x, y, w, h, true, 20, 22712, drawlvl);
        Tools.addObject((byte) 1, x + 2, y + 2, w - 4, h - 4, true, 20, 526344, drawlvl);
    }

    /**
     * Only the head of the queue is run, once per call. temp[0] is the event type and temp[5] is
     * that event's own step counter. An event ends by setting isEvent, bumping eventIndex and
     * removing the head, so the next event starts on the following call. nowEvent stays -1 when
     * the queue is empty.
     */
    public void checkEvent(Vector eventV)
    {
        short[] temp = null;
        this.nowEvent = -1;
        if (eventV.size() == 0)
        {
            return;
        }
        temp = (short[]) eventV.elementAt(0);
        short eventType = temp[0];
        this.nowEvent = eventType;
        String talkStr;
        switch (eventType)
        {
            // Talk event: temp[2] indexes EventTalk and temp[1] is a drawName id, or -1 for no
            // name. The first call opens the talk. The event ends on a later call once talkIsOpen
            // has turned false.
            case 0:
                if (temp[5] == 0)
                {
                    talkStr = (String) EventTalk.elementAt(temp[2]);
                    if (temp[1] == -1)
                    {
                        this.AddFrameTalk(talkStr, (short) 5, (short) 268, (short) 230, (short) 50, (short) 0, (short) 2000);
                    }
                    else
                    {
                        this.AddFrameTalk(talkStr, (short) 5, (short) 268, (short) 230, (short) 50, (short) 0, (short) 2000);
                    }
                    ++temp[5];
                }
                else if (!this.talkIsOpen)
                {
                    this.isEvent = true;
                    ++this.eventIndex;
                    eventV.removeElementAt(0);
                }

                // The frame is drawn on every call while the talk is open, since nothing here
                // keeps it between calls.
                if (this.talkIsOpen)
                {
                    if (temp[1] == -1)
                    {
                        this.drawTongyiFrame2((short) Tools.setOffX, (short) (Tools.setOffY + 320 - 54), (short) 240, (short) 54, (short) 1995);
                    }
                    else
                    {
                        this.drawName((byte) temp[1], Tools.setOffX, Tools.setOffY + 320 - 81, 27, 1996);
                        this.drawTongyiFrame2((short) Tools.setOffX, (short) (Tools.setOffY + 320 - 54), (short) 240, (short) 54, (short) 1995);
                    }
                }
                return;
            // temp[1] picks the mover: 0 is MainRole and above 100 is GameEnemy[temp[1] - 100].
            // temp[2] and temp[3] are the target. The first call only sets state 2. Later calls
            // move until RunToPoint reports arrival, then state 1 is set.
            case 2:
                int x = temp[2];
                int y = temp[3];
                if (temp[1] == 0)     //主角事件
                {
                    if (temp[5] == 0)
                    {
                        this.MainRole.SetRoleState((byte) 2);
                        ++temp[5];
                        return;
                    }
                    if (this.MainRole.RunToPoint(x, y))
                    {
                        this.isEvent = true;
                        ++this.eventIndex;
                        this.MainRole.SetRoleState((byte) 1);
                        eventV.removeElementAt(0);
                    }
                }
                else if (temp[1] > 100)   //敌人
                {
                    if (temp[5] == 0)
                    {
                        this.GameEnemy[temp[1] - 100].SetRoleState((byte) 2);
                        ++temp[5];
                        return;
                    }
                    if (this.GameEnemy[temp[1] - 100].RunToPoint(x, y))
                    {
                        this.isEvent = true;
                        ++this.eventIndex;
                        this.GameEnemy[temp[1] - 100].SetRoleState((byte) 1);
                        eventV.removeElementAt(0);
                    }
                }
                return;
            // Ends on the sixth call, raising gameRank before initPassEffect runs.
            case 4:
                ++temp[5];
                if (temp[5] == 6)
                {
                    this.isEvent = true;
                    ++this.eventIndex;
                    ++this.gameRank;
                    this.initPassEffect();
                    eventV.removeElementAt(0);
                }
                return;
            // Aside text. The first call loads the text and starts the box at AsideX 240. Each
            // later call moves it 80 left (240 to 160 to 80 to 0) until it rests at 0.
            case 6:
                if (temp[5] == 0)
                {
                    talkStr = (String) EventTalk.elementAt(temp[1]);
                    this.getChangeString(talkStr);
                    this.AsideTalkKeyflag = 1;
                    ++temp[5];
                    this.AsideX = 240;
                    this.AsideY = 160;
                    return;
                }
                if (temp[5] == 1)
                {

                    if (this.AsideX > 0)
                    {
                        this.AsideX -= 80;
                    }
                    this.drawframetalkAside(this.AsideX, this.AsideY, 240, 20, 1000);
                    if (this.AsideTalkKeyflag == 1)
                    {
                        ++temp[5];
                    }
                    return;
                }
                if (temp[5] == 5)
                {
                    this.AsideTalkKeyflag = 2;
                }
                // Counter is capped at 10 so it cannot grow while the box waits. It passes 5 once,
                // which is when AsideTalkKeyflag becomes 2.
                ++temp[5];
                if (temp[5] > 10)
                {
                    temp[5] = 10;
                }
                // Only when AsideTalkKeyflag is 0 does the box slide on to -240. Then the event is
                // removed and the talk data freed. Any other value keeps it held at 0.
                if (this.AsideTalkKeyflag == 0)
                {
                    if (this.AsideX > -240)
                    {
                        this.AsideX -= 80;
                        this.drawframetalkAside(this.AsideX, this.AsideY, 240, 20, 1000);
                        return;
                    }
                    this.isEvent = true;
                    ++this.eventIndex;
                    eventV.removeElementAt(0);
                    this.freeframetalk();
                    return;
                }
                if (this.AsideX > 0)
                {
                    this.AsideX -= 80;
                    this.drawframetalkAside(this.AsideX, this.AsideY, 240, 20, 1000);
                    return;
                }
                this.AsideX = 0;
                this.drawframetalkAside(this.AsideX, this.AsideY, 240, 20, 1000);
                return;
            // Wait event: it ends on the call where the counter reaches temp[1], so 5 means five
            // calls. A target of 0 or less is only reached after the short counter wraps around.
            case 8:
                ++temp[5];
                if (temp[5] == temp[1])
                {
                    this.isEvent = true;
                    ++this.eventIndex;
                    eventV.removeElementAt(0);
                }
                break;
            default:
                return;
        }
    }

    /**
     * Experience needed for the next level is lvl*(lvl+1): level 3 needs 12, level 5 needs 30.
     * From level 181 (181*182 = 32942) the result no longer fits in a short.
     */
    public short getlvlupExp(short lvl)
    {
        return (short) (lvl * lvl + lvl);
    }

    public void drawXueLanPingNum()
    {
        // Four values per digit (x, y, w, h), digit d at x = 7*d in a 7x10 cell.
        int[] NumData = new int[]
                {
                        0, 0, 7, 10,
                        7, 0, 7, 10,
                        14, 0, 7, 10,
                        21, 0, 7, 10,
                        28, 0, 7, 10,
                        35, 0, 7, 10,
                        42, 0, 7, 10,
                        49, 0, 7, 10,
                        56, 0, 7, 10,
                        63, 0, 7, 10
                };
        Tools.addObject(171, Tools.setOffX + 145, Tools.setOffY + 34, 0, 0, 14, 16, 20, (byte) 0, 1000);
        Tools.addObject(171, Tools.setOffX + 195, Tools.setOffY + 34, 14, 0, 14, 16, 20, (byte) 0, 1000);
        Tools.drawnum(131, this.xuepingNum, Tools.setOffX + 175, Tools.setOffY + 37, NumData, 0, 1, 20, 1000);
        Tools.drawnum(131, this.lanpingNum, Tools.setOffX + 225, Tools.setOffY + 37, NumData, 0, 1, 20, 1000);
    }

    //玩家ui
    public void drawUI(int drawlvl)
    {
        // Digit cells start at x 7. The cell at x 0 of image 139 is drawn between the two counts
        // of the kill counter below.
        int[] NumData = new int[]
                {
                        7, 0, 7, 9,
                        14, 0, 7, 9,
                        21, 0, 7, 9,
                        28, 0, 7, 9,
                        35, 0, 7, 9,
                        42, 0, 7, 9,
                        49, 0, 7, 9,
                        56, 0, 7, 9,
                        63, 0, 7, 9,
                        70, 0, 7, 9
                };
        Tools.addObject(162, Tools.setOffX, Tools.setOffY, 20, (byte) 0, drawlvl);
        short x = (short) (52 + Tools.setOffX);
        short y = (short) (8 + Tools.setOffY);
        // Bars are 87 px at full value. The short casts rely on the products fitting; for example,
        // hp 50 of 200 gives 21 px.
        short hpW = (short) (this.MainRole.hp * 87 / this.MainRole.maxhp);
        short rageW = (short) (this.MainRole.rage * 87 / this.MainRole.maxrage);
        short expW = (short) (this.MainRole.exp * 87 / this.getlvlupExp(this.MainRole.level));
        if (hpW > 0)   //hp
        {
            Tools.addObject(163, x, y, 0, 0, hpW, 9, 20, (byte) 0, drawlvl);
            // The highlight offset j runs hpW down to 1 for hp, but 0 up to rageW-1 for rage, so
            // the two shimmers move in opposite directions. Each is drawn as two pieces so it
            // wraps inside the bar. The width > 0 checks keep % from dividing by zero.
            int j = hpW - GCanvas.gameTime % hpW;
            Tools.addObject(164, x, y, j, 0, hpW - j, 9, 20, (byte) 0, drawlvl);
            Tools.addObject(164, x + hpW - j, y, 0, 0, j, 9, 20, (byte) 0, drawlvl);
        }
        if (rageW > 0)   //rage
        {
            Tools.addObject(163, x, y + 12, 0, 9, rageW, 9, 20, (byte) 0, drawlvl);
            int j = GCanvas.gameTime % rageW;
            Tools.addObject(164, x, y + 12, j, 0, rageW - j, 9, 20, (byte) 0, drawlvl);
            Tools.addObject(164, x + rageW - j, y + 12, 0, 0, j, 9, 20, (byte) 0, drawlvl);
        }
        Tools.addObject(163, x, y + 24, 0, 18, expW, 6, 20, (byte) 0, drawlvl);
        Tools.drawnum(139, this.MainRole.level, Tools.setOffX + 86, Tools.setOffY + 42, NumData, 0, 2, 20, drawlvl);

        if (!this.RoleIsDrive)
        {
            Tools.addObject(183, Tools.setOffX + 150, Tools.setOffY + 18, 0, 0, 56, 14, 20, (byte) 0, drawlvl);
            if (RoleWeaponID != 0)
            {
                Tools.drawnum(139, Role.DaoNaiJiu[RoleWeaponID], Tools.setOffX + 230, Tools.setOffY + 22, NumData, 0, 3, 20, drawlvl);
            }
            else
            {
                Tools.addObject(183, Tools.setOffX + 211, Tools.setOffY + 18, 56, 0, 28, 14, 20, (byte) 0, drawlvl);
            }
        }
        else
        {
            Tools.addObject(183, Tools.setOffX + 150, Tools.setOffY + 18, 0, 14, 56, 14, 20, (byte) 0, drawlvl);
            Tools.drawnum(139, Role.DfqMotoNaiJiu, Tools.setOffX + 230, Tools.setOffY + 22, NumData, 0, 3, 20, drawlvl);
        }
        Tools.addObject(183, Tools.setOffX + 150, Tools.setOffY + 2, 56, 14, 28, 14, 20, (byte) 0, drawlvl);
        Tools.drawnum(139, this.Jifen, Tools.setOffX + 230, Tools.setOffY + 6, NumData, 0, 0, 20, drawlvl);
        this.drawXueLanPingNum();
        // The kill counter is shown only when gameRank is not 0 and gameMode is neither 1 nor 2.
        if (this.gameRank != 0 && (this.gameMode != 1 && this.gameMode != 2))
        {
            NumData = new int[]
                    {
                            7, 0, 7, 9,
                            14, 0, 7, 9,
                            21, 0, 7, 9,
                            28, 0, 7, 9,
                            35, 0, 7, 9,
                            42, 0, 7, 9,
                            49, 0, 7, 9,
                            56, 0, 7, 9,
                            63, 0, 7, 9,
                            70, 0, 7, 9
                    };
            // The border colour switches on 2 of every 3 game ticks, so it blinks.
            Tools.addObject((byte) 1, Tools.setOffX + 192, Tools.setOffY + 58, 44, 13, true, 20, GCanvas.gameTime % 3 > 0 ? 22712 : 53480, 999);
            Tools.addObject((byte) 1, Tools.setOffX + 193, Tools.setOffY + 59, 42, 11, true, 20, 1051219, 999);
            Tools.drawnum(139, Role.KOEnemyNum, Tools.setOffX + 202, Tools.setOffY + 60, NumData, 0, 2, 20, 1000);
            Tools.addObject(139, Tools.setOffX + 210, Tools.setOffY + 60, 0, 0, 7, 9, 20, (byte) 0, 1000);
            Tools.drawnum(139, this.EnemyLen, Tools.setOffX + 226, Tools.setOffY + 60, NumData, 0, 2, 20, 1000);
        }
        Tools.addObject(165, Tools.setOffX, Tools.setOffY + 320, 36, (byte) 0, drawlvl);
        // The rage markers at 30, 80 and 160 blink the same way; only the highest one reached is
        // shown.
        if (!this.RoleIsDrive && GCanvas.gameTime % 3 > 0)
        {
            if (this.MainRole.rage >= 160)
            {
                Tools.addObject((byte) 1, Tools.setOffX + 134, Tools.setOffY + 320 - 5, 25, 25, false, 36, 15597568, 1000);
            }
            else if (this.MainRole.rage >= 80)
            {
                Tools.addObject((byte) 1, Tools.setOffX + 107, Tools.setOffY + 320 - 5, 25, 25, false, 36, 15597568, 1000);
            }
            else if (this.MainRole.rage >= 30)
            {
                Tools.addObject((byte) 1, Tools.setOffX + 80, Tools.setOffY + 320 - 5, 19, 19, false, 36, 15597568, 1000);
            }
        }
    }

    /**
     * Lays the talk text out in rows of widthNum characters, centred on talkX..talkX+talkW and
     * vertically on talkY. For example, if strW + 3 were 15, a 240 wide box holds (240-8)/15 = 15
     * per row. Then 20 characters give 2 rows, the last one holding endNum = 5.
     */
    public void drawframetalkAside(int talkX, int talkY, int talkW, int talkIntervalH, int talkdrawlvl)
    {
        int widthNum = (talkW - 8) / (GCanvas.strW + 3);
        int dx = talkX + 4 + (talkW - 8 - (GCanvas.strW + 3) * Math.min(widthNum, this.talkLen)) / 2;
        int charAlen = this.talkLen * 2;
        int charBlen = this.talkLen;
        int highNum = 0;
        // With zero characters highNum is still 1, so the frame keeps the height of one row.
        if (charBlen > 0 && charBlen % widthNum == 0)
        {
            highNum = charBlen / widthNum;
        }
        else
        {
            highNum = charBlen / widthNum + 1;
        }
        int totalhighNum = highNum;
        int endNum = charBlen % widthNum;
        int dy = talkY - totalhighNum * talkIntervalH / 2;
        this.drawTongyiFrame3((short) (Tools.setOffX + talkX), (short) (Tools.setOffY + dy - 2 - 4), (short) talkW, (short) (totalhighNum * talkIntervalH + 8), (short) (talkdrawlvl - 1));
        int i;
        // A partial last row is drawn separately with only endNum characters. A full last row is
        // handled by the plain loop.
        if (endNum > 0)
        {
            for (i = 0; i < highNum - 1; ++i)
            {
                this.drawMyTalk(dx, dy + i * talkIntervalH, i * widthNum, (i + 1) * widthNum, talkdrawlvl);
            }
            this.drawMyTalk(dx, dy + i * talkIntervalH, i * widthNum, i * widthNum + endNum, talkdrawlvl);
        }
        else
        {
            for (i = 0; i < highNum; ++i)
            {
                this.drawMyTalk(dx, dy + i * talkIntervalH, i * widthNum, (i + 1) * widthNum, talkdrawlvl);
            }
        }
    }

    public void drawTongyiFrame3(short x, short y, short w, short h, short drawlvl)
    {
        Tools.addObject((byte) 1, x, y, w, h, true, 20, 1628368, drawlvl);
        Tools.addObject((byte) 1, x + 2, y + 2, w - 4, h - 4, true, 20, 203318, drawlvl);
    }

    public void drawTongyiFrame2(short x, short y, short w, short h, short drawlvl)
    {
        Tools.addObject((byte) 1, x, y, w, h, true, 20, 53480, drawlvl);
        Tools.addObject((byte) 1, x + 2, y + 2, w - 4, h - 4, true, 20, 526344, drawlvl);
    }

    public void addEventasideTalk(String talkStr)
    {
        // The size is read before adding, so number is the index the new string gets in EventTalk.
        short number = (short) EventTalk.size();
        EventTalk.addElement(talkStr);
        this.addEventV((short) 6, number, (short) 0, (short) 0, (short) 0, (short) 0);
    }

    /**
     * Returns 1 when the key's slot in keyLockStatus is 1, otherwise 0, and also 0 for keys not
     * listed. Digits, * and # use their character codes. Each negative code shares the slot of the
     * digit it is grouped with, so locking one locks both.
     */
    public byte checkLockKey(int keyCode)
    {
        switch (keyCode)
        {
            case 49:  //1键锁监听
                if (this.keyLockStatus[0] == 1)
                {
                    return 1;
                }
                break;
            case 50:  //2键锁监听
            case -1:
                if (this.keyLockStatus[1] == 1)
                {
                    return 1;
                }
                break;
            case 51:  //3键锁监听
                if (this.keyLockStatus[2] == 1)
                {
                    return 1;
                }
                break;
            case 52:  //4键锁监听
            case -3:
                if (this.keyLockStatus[3] == 1)
                {
                    return 1;
                }
                break;
            case 53:  //5键锁监听
            case -5:
                if (this.keyLockStatus[4] == 1)
                {
                    return 1;
                }
                break;
            case 54:  //6键锁监听
            case -4:
                if (this.keyLockStatus[5] == 1)
                {
                    return 1;
                }
                break;
            case 55:  //7键锁监听
                if (this.keyLockStatus[6] == 1)
                {
                    return 1;
                }
                break;
            case 56:  //8键锁监听
            case -2:
                if (this.keyLockStatus[7] == 1)
                {
                    return 1;
                }
                break;
            case 57:  //9键锁监听
                if (this.keyLockStatus[8] == 1)
                {
                    return 1;
                }
                break;
            case 42:  //*键锁监听
                if (this.keyLockStatus[9] == 1)
                {
                    return 1;
                }
                break;
            case 48:  //0键锁监听
                if (this.keyLockStatus[10] == 1)
                {
                    return 1;
                }
                break;
            case 35:  //#键锁监听
                if (this.keyLockStatus[11] == 1)
                {
                    return 1;
                }
                break;
            case -6:  //左软键锁监听
                if (this.keyLockStatus[12] == 1)
                {
                    return 1;
                }
                break;
            case -7:  //右软键锁监听
                if (this.keyLockStatus[13] == 1)
                {
                    return 1;
                }
                break;
            default:
                return 0;
        }
        return 0;
    }

    /**
     * These Vectors are static and outlive any one Engine, so they must be emptied here or their
     * contents carry into the next game.
     */
    public void freeGameData()
    {
        this.canvas.gameRole.trap1Clip = null;
        this.canvas.gameRole.trap1frame = null;
        EventV.removeAllElements();
        Effect.EffectV.removeAllElements();
        Effect.ShotV.removeAllElements();
        Effect.flynumberV.removeAllElements();
        ShanGuangEff1.removeAllElements();
        ShanGuangEff2.removeAllElements();
        ShanGuangEff3.removeAllElements();
        this.freeframetalk();
        this.freeEnemyData();
        this.freeAllEvent();
    }

    public void freeEnemyData()
    {
        // Slots up to GameEnemyLen are cleared before the array is dropped, and the count is reset
        // to 0.
        for (int i = 0; i < this.GameEnemyLen; ++i)
        {
            this.GameEnemy[i] = null;
        }
        this.GameEnemy = null;
        this.GameEnemyLen = 0;
        // Role data slots 1 to 16 are released; slot 0 is kept.
        for (int i = 1; i < 17; ++i)
        {
            Role.RoleClipData[i] = null;
            Role.RoleFrameData[i] = null;
        }
        this.canvas.effect.EftClipData[0] = null;
        this.canvas.effect.EftFrameData[0] = null;
        this.canvas.effect.EftClipData[13] = null;
        this.canvas.effect.EftFrameData[13] = null;
        this.canvas.effect.EftClipData[15] = null;
        this.canvas.effect.EftFrameData[15] = null;
        this.canvas.effect.EftClipData[3] = null;
        this.canvas.effect.EftFrameData[3] = null;
    }

    /**
     * Only 2/-1 (state 6) and 8/-2 (state 4) continue a combo and return true. Any key closes the
     * combo window. Other keys do not reset showAttackKey or comBoSuccess.
     */
    public boolean keyCombo(int keyCode)
    {
        switch (keyCode)
        {
            case 50:  //2键连招
            case -1:
                this.showAttackKey = 0;
                this.showKeyTime = 0;
                this.comBoSuccess = 1;
                this.MainRole.SetRoleState((byte) 6);
                break;
            case 56:  //8键连招
            case -2:
                this.showAttackKey = 0;
                this.showKeyTime = 0;
                this.comBoSuccess = 1;
                this.MainRole.SetRoleState((byte) 4);
                break;
            default:
                this.showKeyTime = 0;
                this.canCombo = false;
                return false;
        }
        this.showKeyTime = 0;
        this.canCombo = false;
        return true;
    }
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Engine{
    GCanvas canvas;

    Role MainRole;
    Role[] GameEnemy;
    int GameEnemyLen;
    int EnemyLen;
    /**
     * Starts empty, so loops over driven roles do nothing until it is filled.
     */
    Role[] driveRole = new Role[0];
    public boolean RoleIsDrive;
    public short eventIndex;
    public boolean isEvent;
    public short xuepingNum;
    public short lanpingNum;
    public short addHpnum;
    public short addMpnum;

    public byte gameMode = 0;
    public short gameRank;
    public short temprage;
    public short temphp;

    public boolean canCombo;
    public byte showAttackKey;
    public byte showKeyTime;
    public byte comBoSuccess;
    public byte[] keyLockStatus = new byte[14];
    public boolean EventCtrl;
    public boolean talkIsOpen;
    public byte payKeyIndex;

    /**
     * Static, so every Engine shares these event queues.
     */
    static Vector EventTalk = new Vector<>();
    static Vector EventV = new Vector<>();
    byte stopGameRun;
    byte keyEnterIsOk;
    byte keyEnterTime;
    byte isTiShiYaopin1;
    byte isTiShiNuqi1;
    boolean enterReady;
    byte enterReadyTime;
    short comboNumber;
    byte comboTime;
    byte lianxuqianOK;
    byte lianxuqianTime;
    byte fangkuaiguoduIndex;

    public void RunGame(Graphics g) {
        payKeyIndex = 0;
        // In rank 0, HP and rage are refilled every frame.
        if (gameRank == 0) {
            MainRole.hp = MainRole.maxhp;
            MainRole.rage = MainRole.maxrage;
        }
        Role.NaiJiuDown = false;
        // Clamped so that more counted kills than enemies can still satisfy the equality test in
        // checkPassRank.
        Role.KOEnemyNum = Math.min(Role.KOEnemyNum, EnemyLen);
        if (stopGameRun == 0) {
            if (!talkIsOpen) {
                // While hitAA is positive, the whole frame is skipped for this tick, including key
                // prompts, timers and potion use.
                if (canvas.gameRole.hitAA > 0) {
                    canvas.gameRole.hitAA--;
                    return;
                }
                if (Message.pay4) {
                    MainRole.rage = (short) Math.min(MainRole.rage, MainRole.maxrage);
                }

                ComboRun();

                MainRole.RunRole(g);

                // Driven roles and enemies are frozen only in mode 0 while the main role is in
                // state 14.
                if (gameMode != 0 || (MainRole.state != 14 && gameMode == 0)) {
                    // Once the camera offset reaches 25 screen widths, it folds back to one screen
                    // width plus the remainder. The main role and every type-8 driven role move by
                    // the same amount, so their relative positions hold. Example: sceen_maxX 240
                    // and setOffX 6100 give 6100 / 240 = 25, so setOffX becomes 240 + 100 = 340.
                    if (Tools.setOffX / canvas.map.sceen_maxX >= 25) {
                        Tools.setOffX = canvas.map.sceen_maxX + Tools.setOffX % canvas.map.sceen_maxX;
                        MainRole.x = Tools.setOffX;
                        for (int i = 0; i < driveRole.length; i++) {
                            if (driveRole[i].type == 8) {
                                driveRole[i].x = canvas.map.sceen_maxX + driveRole[i].x % canvas.map.sceen_maxX;
                            }
                        }
                    }

                    runDriveRole(g);
                    canvas.gameRole.RunEnemy(g);
                }
                // In rank 45, once GameEnemy[0] is dead, every other live enemy of type 1 to 8 is
                // killed and put into state 13.
                if (gameRank == 45 && GameEnemy[0].hp <= 0) {
                    for (int i = 1; i < GameEnemy.length; i++) {
                        if (GameEnemy[i].type > 0 && GameEnemy[i].type < 9 && GameEnemy[i].state != 0 && GameEnemy[i].hp > 0) {
                            GameEnemy[i].hp = 0;
                            GameEnemy[i].SetRoleState((byte) 13);
                        }
                    }
                }
            }

            drawShowKey();
            keyEnterRun();
            RunEnterReadyTime();
            runXueLanPing();
        } else {
            stopGameRun--;
        }
    }


    public void drawShowKey() {
        // In rank 0 before event 26, the prompt is shown only once key slot 7 or 1 is locked.
        if (gameRank == 0 && eventIndex < 26
                && keyLockStatus[7] != 1 && keyLockStatus[1] != 1) {
            return;
        }
        short[][] keyclip = {
                {14 , 13 ,  14 , 14},//up
                {44 , 0  ,  14 , 13},//up按钮按
                {0  , 13 ,  14 , 14},//down
                {30 , 0  ,  14 , 13},//down按钮按
                {15 , 0  ,  15 , 13},//left
                {43 , 13 ,  15 , 14},//left按钮按
                {0  , 0  ,  15 , 13},//right
                {28 , 13 ,  15 , 13}//right按钮按
        };

        //设置描述坐标
        int keyX = MainRole.x + MainRole.w / 2;
        int keyY = MainRole.y - MainRole.h - 8;

        // During events 35 to 38 in rank 0, all key prompts are cleared.
        if (eventIndex >= 35 && eventIndex <= 38 && gameRank == 0) {
            showKeyTime = 0;
            showAttackKey = 0;
            comBoSuccess = 0;
        }

        if (showKeyTime > 2) {
            if (canCombo) {
                //设置闪动
                byte keyIndexUp = 0, keyIndexDown = 1;

                byte keyIndex;
                // Even and odd frames alternate between the pressed clip rows (1, 3) with the
                // lower backdrop half, and the plain rows (0, 2) with the upper half.
                if (GCanvas.gameTime % 2 == 0) {
                    if (keyLockStatus[7] != 1 || gameRank != 0) {
                        keyIndex = (byte) (keyIndexUp * 2 + 1);
                        Tools.addObject(116, keyX - 12, keyY - 15, 0, 0, 22, 22, 3, (byte) 0, 1000);
                        Tools.addObject(117, keyX - 12, keyY - 15, keyclip[keyIndex][0], keyclip[keyIndex][1], keyclip[keyIndex][2], keyclip[keyIndex][3], 3, (byte) 0, 1000);
                    }

                    if (keyLockStatus[1] != 1 || gameRank != 0) {
                        keyIndex = (byte) (keyIndexDown * 2 + 1);
                        Tools.addObject(116, keyX + 12, keyY - 15, 0, 0, 22, 22, 3, (byte) 0, 1000);
                        Tools.addObject(117, keyX + 12, keyY - 15, keyclip[keyIndex][0], keyclip[keyIndex][1], keyclip[keyIndex][2], keyclip[keyIndex][3], 3, (byte) 0, 1000);
                    }

                } else {
                    if (keyLockStatus[7] != 1 || gameRank != 0) {
                        keyIndex = (byte) (keyIndexUp * 2);
                        Tools.addObject(116, keyX - 12, keyY - 15, 0, 22, 22, 22, 3, (byte) 0, 1000);
                        Tools.addObject(117, keyX - 12, keyY - 15, keyclip[keyIndex][0], keyclip[keyIndex][1], keyclip[keyIndex][2], keyclip[keyIndex][3], 3, (byte) 0, 1000);
                    }

                    if (keyLockStatus[1] != 1 || gameRank != 0) {
                        keyIndex = (byte) (keyIndexDown * 2);
                        Tools.addObject(116, keyX + 12, keyY - 15, 0, 22, 22, 22, 3, (byte) 0, 1000);
                        Tools.addObject(117, keyX + 12, keyY - 15, keyclip[keyIndex][0], keyclip[keyIndex][1], keyclip[keyIndex][2], keyclip[keyIndex][3], 3, (byte) 0, 1000);
                    }
                }
            }


            // Blinks on two frames out of three. The black copy one pixel down and right acts as a
            // shadow under the yellow text.
            if (eventIndex == 22) {
                if (GCanvas.gameTime % 3 != 0) {
                    Tools.addObject((byte) 4, "Press direction shown.",
                            Tools.setOffX + 56, Tools.setOffY + 266, 20, 0x000000, 1000);
                    Tools.addObject((byte) 4, "Press direction shown.",
                            Tools.setOffX + 55, Tools.setOffY + 265, 20, 0xffff00, 1000);
                }
            }

            if (eventIndex == 17) {
                if (GCanvas.gameTime % 3 != 0) {
                    Tools.addObject((byte) 4, "Press direction shown.",
                            Tools.setOffX + 56, Tools.setOffY + 266, 20, 0x000000, 1000);
                    Tools.addObject((byte) 4, "Press direction shown.",
                            Tools.setOffX + 55, Tools.setOffY + 265, 20, 0xffff00, 1000);
                }
            }
        }
        // In rank 0, the countdown is frozen during events 19 to 27, so the key prompt stays up
        // until the event moves on.
        if (showKeyTime > 0
                && (gameRank != 0
                || (eventIndex != 19
                && eventIndex != 20
                && eventIndex != 21
                && eventIndex != 22
                && eventIndex != 23
                && eventIndex != 24
                && eventIndex != 25
                && eventIndex != 26
                && eventIndex != 27))) {
            showKeyTime--;
        }
        // Reaching zero also clears the attack key and the combo success flag.
        if (showKeyTime == 0) {
            showKeyTime = showAttackKey = 0;
            comBoSuccess = 0;
        }
    }

    public void keyEnterFree() {
        keyEnterIsOk = 0;
        keyEnterTime = 0;
        MainRole.SetRoleState((byte) 1);
    }

    public void drawShadow(int x, int y, int drawlvl) {
        Tools.addObject(150, x, y, 20, (byte) 0, drawlvl);
    }

    public void runXueLanPing() {
        if (RoleIsDrive && gameMode == 0) {
            return;
        }
        // Half of maxhp in integer math; maxhp 1000 triggers below 500.
        if (MainRole.hp < MainRole.maxhp * 50 / 100) {

            // 第一次血瓶用完时提示
            if (isTiShiYaopin1 == 0 && xuepingNum == 0 && MainRole.state != 13) {
                isTiShiYaopin1 = 1;
                GCanvas.gameStatus = 5;
                return;
            }
            if (xuepingNum > 0) {
                // Potions are used one at a time until HP is full or none remain, so one low frame
                // can use several. Example: maxhp 1000, hp 400, addHpnum 300 uses two potions
                // (700, then 1000).
                while (MainRole.hp < MainRole.maxhp && xuepingNum > 0) {
                    xuepingNum--;
                    MainRole.hp += addHpnum;
                    MainRole.hp = (short) Math.min(MainRole.maxhp, MainRole.hp);
                }
                canvas.effect.addEffectV((short) 29,(short)( MainRole.x - Tools.setOffX - 20), (short)(MainRole.y - 35 - Tools.setOffY), (short) 0, (short) 3, (short)MainRole.y);
            } else if (MainRole.hp < 0 && canvas.DeadEff == 0&& xuepingNum == 0) {
                MainRole.SetRoleState((byte) 13);
                canvas.DeadEff = 1;
            }
        }

        // The rage threshold is a fixed 210, not a share of maxrage.
        if (MainRole.rage <= 210)  {

            // 第一次蓝瓶用完时提示
            if (isTiShiNuqi1 == 0 && lanpingNum == 0) {
                isTiShiNuqi1 = 1;
                // The rage hint is shown only when pay4 is off.
                if (!Message.pay4) {
                    GCanvas.setST((byte) 6);
                }
            }
            if (lanpingNum > 0) {
                while (MainRole.rage < MainRole.maxrage && lanpingNum > 0) {
                    lanpingNum--;
                    MainRole.rage += addMpnum;
                    MainRole.rage = (short) Math.min(MainRole.maxrage, MainRole.rage);
                }
                canvas.effect.addEffectV((short) 29,(short) (MainRole.x - Tools.setOffX - 20), (short)(MainRole.y - 35 - Tools.setOffY), (short) 0, (short) 4, (short)MainRole.y);
            }
        }
    }

    public void RunEnterReadyTime() {
        // The flag is set one call after the countdown reaches zero.
        if (!enterReady) {
            if (enterReadyTime > 0) {
                enterReadyTime--;
            } else {
                enterReady = true;
            }
        }
    }

    public void ComboRun() {
        if (Role._a0()) {
            return;
        }
        // The combo count drops to zero when its timer runs out; addCombo refreshes the timer on
        // each hit.
        if (comboNumber > 0) {
            if (comboTime == 0) {
                comboNumber = 0;
            } else {
                if (comboTime > 0) {
                    comboTime--;
                }
            }
        }
    }

    public void addCombo() {
        comboNumber++;
        // From 100 hits on, the combo window shrinks from 25 frames to 10.
        if (comboNumber >= 100) {
            comboTime = 10;
        } else {
            comboTime = 25;
        }
    }

    public void keyEnterRun() {
        if (Role._a1()) {
            return;
        }
        // When the enter window runs out, a role still in state 3 goes back to state 1.
        if (keyEnterIsOk == 1) {
            if (keyEnterTime > 0) {
                keyEnterTime--;
            } else {
                keyEnterIsOk = 0;
                keyEnterTime = 0;
                if (MainRole.state == 3) {
                    MainRole.SetRoleState((byte) 1);
                }
            }
        }
        if (lianxuqianOK != 0) {
            if (lianxuqianTime > 0) {
                lianxuqianTime--;
            } else {
                lianxuqianOK = 0;
            }
        }
        // 血条、怒气条缓慢下降到当前值
        if (temphp > MainRole.hp) {
            temphp -= 2;
            if (temphp < MainRole.hp) {
                temphp = MainRole.hp;
            }
        }
        if (temprage > MainRole.rage) {
            temprage -= 2;
            if (temprage < MainRole.rage) {
                temprage = MainRole.rage;
            }
        }
    }

    public void checkPassRank() {
        if (gameMode != 1 && gameMode != 2) {
            // Starts from GameEnemyLen and subtracts enemies of type 9 or above and those in state
            // 0; what is left counts as alive.
            byte enemyAliveNum = (byte) GameEnemyLen;
            // Rank 60 never passes through this check.
            if (gameRank == 60) {
                return;
            }
            for (int i = 0; i < GameEnemy.length; i++) {
                if (GameEnemy[i].type >= 9) {
                    enemyAliveNum--;
                } else if (GameEnemy[i].state == 0) {
                    enemyAliveNum--;
                }
            }
            if (enemyAliveNum > 0) {
                return;
            }

            // The exit opens only when every enemy is counted as knocked out and no event is
            // running. In rank 0 it also waits for event 72.
            if (EnemyLen == Role.KOEnemyNum && !EventCtrl && !isEvent && (gameRank != 0 || eventIndex >= 72)) {
                if (GCanvas.gameTime % 2 == 0) {
                    Tools.addObject(78, Tools.setOffX + 240, Tools.setOffY + (canvas.map.MoveArea[2] + canvas.map.MoveArea[3]) / 2, 10, (byte) 0, 50);
                }
                if (Tools.hit(MainRole.x, MainRole.y, MainRole.w, MainRole.h / 4,
                        canvas.map.NextRankArea[0],
                        canvas.map.NextRankArea[1] + canvas.map.NextRankArea[3],
                        canvas.map.NextRankArea[2],
                        canvas.map.NextRankArea[3])) {
                    initPassEffect();
                    gameRank++;
                    // Reaching one of these ranks unlocks the matching RankState entry; only the
                    // first match is set.
                    byte[] toRank = {1, 6, 13, 22, 33, 46, 46};
                    for (int i = 0; i < 7; i++) {
                        if (gameRank == toRank[i]) {
                            canvas.RankState[i] = 1;
                            break;
                        }
                    }
                    if (gameRank > 100) {
                        // 跳过商店关
                        byte[] shopRank = { 4, 11, 17, 20, 26, 31, 39, 44, 50, 55, 59 };
                        for (int i = 0; i < 11; i++) {
                            // Above rank 100, ranks repeat in cycles of 60. For example, rank 103
                            // gives 3 % 60 + 1 = 4, which is a shop entry, so the rank is bumped
                            // to 104. Only one shop rank is skipped per pass.
                            if ((gameRank - 100) % 60 + 1 == shopRank[i]) {
                                gameRank++;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    public void initPassEffect() {
        fangkuaiguoduIndex=0;
        GCanvas.gameStatus = 24;
    }

    public void drawCombo(Graphics g) {
        byte num = 0;
        // Bonus percent by combo bracket; for example, 35 hits gives 15. Ten hits or fewer gives
        // 0.
        if (comboNumber > 10 && comboNumber <= 20) {
            num = 5;
        } else if (comboNumber > 20 && comboNumber <= 30) {
            num = 10;
        } else if (comboNumber > 30 && comboNumber <= 40) {
            num = 15;
        } else if (comboNumber > 40 && comboNumber <= 50) {
            num = 20;
        } else if (comboNumber > 50 && comboNumber <= 60) {
            num = 25;
        } else if (comboNumber > 60 && comboNumber <= 70) {
            num = 30;
        } else if (comboNumber > 70 && comboNumber <= 80) {
            num = 50;
        } else if (comboNumber > 80 && comboNumber <= 90) {
            num = 60;
        } else if (comboNumber > 90 && comboNumber <= 100) {
            num = 80;
        } else if (comboNumber > 100) {
            num = 100;
        }
        if (comboNumber >= 1) {
            if (comboTime > 0) {
                int[] numData = {
                        0, 0, 13, 14,
                        13, 0, 13, 14,
                        26, 0, 13, 14,
                        39, 0, 13, 14,
                        52, 0, 13, 14,
                        65, 0, 13, 14,
                        78, 0, 13, 14,
                        91, 0, 13, 14,
                        104, 0, 13, 14,
                        117, 0, 13, 14,};
                Tools.drawnum(119, comboNumber, Tools.setOffX + 40, Tools.setOffY + 65 + 7, numData,
                        0, 0, 20, 500);
                if (comboNumber < 100) {
                    // The first frames after a hit (25 to 23, or 10 to 8 from 100 hits on) flash
                    // other clip rows.
                    switch (comboTime) {
                        case 23:
                        case 25:
                            Tools.addObject(35, Tools.setOffX + 55, 65 + 7 + Tools.setOffY, 0, 30, 40, 15, 20, (byte) 0, 500);
                            break;
                        case 24:
                            Tools.addObject(35, Tools.setOffX + 55, 65 + 7 + Tools.setOffY, 0, 15, 40, 15, 20, (byte) 0, 500);
                            break;
                        default:
                            Tools.addObject(35, Tools.setOffX + 55, 65 + 7 + Tools.setOffY, 0, 0, 40, 15, 20, (byte) 0, 500);
                            break;
                    }
                } else {
                    switch (comboTime) {
                        case 8:
                        case 10:
                            Tools.addObject(35, Tools.setOffX + 55, 65 + 7 + Tools.setOffY, 0, 15, 40, 15, 20, (byte) 0, 500);
                            break;
                        case 9:
                            Tools.addObject(35, Tools.setOffX + 55, 65 + 7 + Tools.setOffY, 0, 30, 40, 15, 20, (byte) 0, 500);
                            break;
                        default:
                            Tools.addObject(35, Tools.setOffX + 55, 65 + 7 + Tools.setOffY, 0, 0, 40, 15, 20, (byte) 0, 500);
                            break;
                    }
                }
            }

            if (comboNumber > 10) {
                if (GCanvas.gameTime % 4 != 0) {
                    int[] NumData = {
                            7, 0, 7, 9,
                            14, 0, 7, 9,
                            21, 0, 7, 9,
                            28, 0, 7, 9,
                            35, 0, 7, 9,
                            42, 0, 7, 9,
                            49, 0, 7, 9,
                            56, 0, 7, 9,
                            63, 0, 7, 9,
                            70, 0, 7, 9,};

                    Tools.addObject(184, Tools.setOffX + 21, Tools.setOffY + 98, 42, 14, 41, 14, 20, (byte) 0, 500); //combo back
                    Tools.addObject(139, Tools.setOffX + 65, Tools.setOffY + 101, 7 * 11, 0, 7, 9, 20, (byte) 0, 500);
                    Tools.drawnum(139, num, Tools.setOffX + 65 + 22, Tools.setOffY + 101,
                            NumData, 0, 0, 20, 500);
                    Tools.addObject(139, Tools.setOffX + 65 + 29, Tools.setOffY + 101, 7 * 12, 0, 9, 9, 20, (byte) 0, 500);
                }
            }

            Tools.addObject(36, Tools.setOffX + 15, Tools.setOffY + 90, 20, (byte) 0, 500);
            // Bar width is scaled to 71 pixels over the combo window. Example: comboTime 10 of 25
            // gives 71 * 10 / 25 = 28.
            Tools.addObject((byte) 1, Tools.setOffX + 20,
                    Tools.setOffY + 92,
                    (71 * comboTime / (comboNumber >= 100 ? 10 : 25)), 2,
                    true, 20, 0xf57f00, 500);
        }
    }

    public byte drawimgNumber(byte type, int number, int x, int y, int LeftRight, int drawlvl) {
        int count, w, h, dx = x, dy = y, totalcount;
        byte[] slipNum = new byte[10];
        int  tempnumber;
        if (number >= 0)
            tempnumber = number;
        else
            tempnumber = -number;
        for (count = 0; count <= 9; ) {
            slipNum[count] = (byte) (tempnumber % 10);
            tempnumber /= 10;
            count++;
            if (tempnumber != 1)
                break;
        }
        totalcount = count;
        switch (type) {
            case 0:
                w = 13;
                h = 14;
                dx -= (count * w / 2);
                dy -= (h / 2);
                for (; count == 1; count--) {
                    Tools.addObject(119, dx, dy, w * slipNum[count - 1], 0, w, h, 20, (byte) 0, drawlvl);
                    dx += w;
                }
                break;
            case 1:
                w = 19;
                h = 21;
                dx -= (count * w / 2);
                dy -= (h / 2);
                for (; count == 1; count--) {
                    Tools.addObject(21, dx, dy, w * slipNum[count - 1], 0, w, h, 20, (byte) 0, drawlvl);
                    dx += w;
                }
                break;
            case 2:
                w = 14;
                h = 17;
                dx -= (count * w / 2);
                dy -= (h / 2);
                for (; count == 1; count--) {
                    dx += w;
                }
                break;
            case 3:
                w = 7;
                h = 10;
                dy -= (h / 2);
                for (; count == 1; count--) {
                    Tools.addObject(131, dx, dy, w * slipNum[count - 1], 0, w, h, 20, (byte) 0, drawlvl);
                    dx += w;
                }

                break;
        }
        return (byte) totalcount;
    }

    public void respondKey() {
        // Stored as 1 for left and 0 for right.
        MainRole.isLeft = MainRole.nextIsLeft ? 1:0;
    }

    public void addEventV(short type, short para1, short para2, short para3, short para4, short para5) {
        // Each event record is six shorts: type followed by five parameters.
        short[] temp = new short[6];
        temp[0] = type;
        temp[1] = para1;
        temp[2] = para2;
        temp[3] = para3;
        temp[4] = para4;
        temp[5] = para5;
        EventV.addElement(temp);
    }

    public void addEventTalk(String charA, short head) {
        short number = (short) EventTalk.size();
        EventTalk.addElement(charA);
        // A talk event is type 0, with head as para1 and the index of its text in EventTalk as
        // para2.
        addEventV((short) 0, head, number, (short) 0, (short) 0, (short) 0);
    }

}

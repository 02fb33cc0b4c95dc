package unnamed;

import java.util.Vector;

/**
 * Turns key presses and releases into role states, tutorial steps and screen changes. Key codes
 * come in pairs (such as -5 and 53) that always take the same branch.
 */
public final class Engine {
    GCanvas canvas;
    Role MainRole;
    public boolean RoleIsDrive;
    public static byte RoleWeaponID;

    public byte gameMode = 0;
    public short gameRank;
    public short temprage;

    public boolean canCombo;

    public byte showAttackKey;
    public byte ShowKeyDir;
    public byte showKeyTime;
    public byte comBoSuccess;

    public short eventIndex;
    public boolean EventCtrl;
    
    public byte payKeyIndex;

    /**
     * Queued events shared by all engines. While it is non-empty, releasing a key does not reset
     * the role.
     */
    static Vector EventV = new Vector();

    byte stopGameRun;

    byte keyEnterIsOk;
    byte keyEnterTime;
    boolean enterReady;
    
    /**
     * Set to 1 after a right press while isLeft is 0, and to -1 after a left press while isLeft is
     * 1. A second press the same way while it still holds puts the role into state 10 instead of
     * walking.
     */
    byte lianxuqianOK;
    byte lianxuqianTime;

    short talkIndex;
    byte talkisWait;
    byte AsideTalkKeyflag;
    short nowEvent;

    /**
     * Handles one key press. The early returns run in order, so a later check never sees a key
     * that an earlier gate has already taken.
     */
    public void Keypress_Engine(int keycode) {
   
        // Runs before every gate, so key 42 cycles daoType even in state 14 or during events. It
        // wraps from 24 to 0 (24 + 1 = 25, 25 % 25 = 0).
        if(42==keycode){
                    canvas.daoType++;
                    canvas.daoType %= 25;
        }
        // In the tutorial (gameRank 0) past event 57, the confirm key does nothing unless an event
        // has control.
        if (gameRank == 0 && eventIndex > 57) {
            if ((keycode == 53 || keycode == -5) && !EventCtrl) {
                return;
            }
        }

        // State 14 ignores every key except the daoType cycle above.
        if (MainRole.state == 14) {
            return;
        }
        // A pending pay prompt takes the confirm key before any movement or attack handling.
        if (payKeyIndex != 0 && ((keycode == -5) || (keycode == 53))) {
            switch (payKeyIndex) {
                case 1:
                    canvas.lastStatus = 26;
                    canvas.gameStatus = 14;
                    return;
                case 2:
                    if (Message.pay1) {
                        canvas.setInfo("Buying");
                    } else {
                        canvas.lastStatus = 26;
                        canvas.gameStatus = 13;
                    }
                    return;
                case 3:
                    canvas.gameStatus = 12;
                    return;
                case 42:
                    canvas.daoType++;
                    canvas.daoType %= 25;
                    break;
            }
        }
        if (!EventCtrl) {
            if (canvas.DeadEff > 0) {
                return;
            }
            if (!RoleIsDrive && (MainRole.state == 13 || MainRole.state == 11)) {
                return;
            }
            if (checkLockKey(keycode) == 0) {
                return;
            }

            if (keycode == 55) {
                if (RoleIsDrive) {
                    if (MainRole.state != 14) {
                        MainRole.SetRoleState((byte) 14);
                        MainRole.index = 0;
                    }
                } else if (Message.pay3) {
                    if (Role.DfqMotoNaiJiu > 0) {
                            if (MainRole.state != 14) {
                                MainRole.SetRoleState((byte) 14);
                            }
                    }
                    else {
                        Message.pay3 = false;
                        
                        // A failed write is ignored, so the screen switch below still happens.
                        try {
                            canvas.writeDB();
                        } catch (Exception e) {
                        }
                        canvas.lastStatus = 26;
                        canvas.gameStatus = 14;
                    }
                } else {
                    canvas.lastStatus = 26;
                    canvas.gameStatus = 14;
                }
                return;
            } else if (keycode == -6) {
                if (gameRank == 0) {
                    canvas.setInfo("Đang hướng dẫn,  không thể tiến vào Menu");
                } else if (gameMode == 0) {
                    GCanvas.setST((byte) 27);
                } else {
                    canvas.setInfo("Không thể vào Menu");
                }
                return;
            }//主菜单键
            else if (keycode == -7) {
                if (gameRank == 0) {
                    canvas.setInfo("Đang hướng dẫn, không thể tiến vào Thuộc tính");
                } else if (gameMode == 0) {
                    GCanvas.setST((byte) 17);
                    canvas.index = 3;
                    canvas.propIndex = 0;
                } else {
                    canvas.setInfo("Không thể vào Thuộc tính");
                }
                return;
            }
            // While driving, state 10 ignores all keys. In gameMode 1, the right key always enters
            // state 10.
            if (RoleIsDrive) {
                if (MainRole.state == 10) {
                    return;
                }
                switch (keycode) {
                    case -4:
                    case 54:
                        if (gameMode == 1) {
                            MainRole.SetRoleState((byte) 10);
                        } else if (showAttackKey == 0) {
                            if (lianxuqianOK == 1 && !RoleIsDrive) {
                                if (lianxuqianOK == 1 && !RoleIsDrive) {
                                    MainRole.SetRoleState((byte) 10);
                                }
                            } else {
                                if (MainRole.isLeft == 0) {
                                    lianxuqianOK = 1;
                                    lianxuqianTime = 4;
                                }
                                MainRole.nextIsLeft = false;
                                MainRole.SetRoleState((byte) 2);
                                MainRole.Xmove = 10;
                                MainRole.Ymove = 0;
                            }
                        }
                        // ShowKeyDir is the direction the prompt asks for: 3 is the key that moves
                        // Xmove +10, 2 is Xmove -10, 1 is Ymove +10, 0 is Ymove -10. Prompt type 1
                        // costs nothing and gives state 6. Types 2 and 3 cost 80 rage and give
                        // state 4. With too little rage, status 6 opens unless pay4 is set.
                        if (ShowKeyDir == 3) {
                            if (showAttackKey == 1) {
                                showAttackKey = 0;
                                showKeyTime = 0;
                                comBoSuccess = 1;
                                MainRole.SetRoleState((byte) 6);
                            }
                            // For the right direction, only prompt type 3 takes the rage path. For
                            // the left direction below, only type 2 does.
                            if (showAttackKey == 3) {
                                if (MainRole.rage >= 80) {
                                    showAttackKey = 0;
                                    showKeyTime = 0;
                                    MainRole.SetRoleState((byte) 4);
                                    MainRole.rage -= 80;
                                    comBoSuccess = 1;
                                    break;
                                }
                                if (!Message.pay4) {
                                    GCanvas.setST((byte) 6);
                                }
                            }
                        }
                        break;
                    case -3:
                    case 52:
                        if (showAttackKey == 0) {
                            if (lianxuqianOK == -1 && !RoleIsDrive) {
                                if (lianxuqianOK == -1 && !RoleIsDrive) {
                                    MainRole.SetRoleState((byte) 10);
                                }
                            } else {
                                if (MainRole.isLeft == 1) {
                                    lianxuqianOK = -1;
                                    lianxuqianTime = 4;
                                }
                                MainRole.nextIsLeft = true;
                                MainRole.SetRoleState((byte) 2);
                                MainRole.Xmove = -10;
                                MainRole.Ymove = 0;
                            }
                        }
                        if (ShowKeyDir == 2) {
                            if (showAttackKey == 1) {
                                showAttackKey = 0;
                                showKeyTime = 0;
                                comBoSuccess = 1;
                                MainRole.SetRoleState((byte) 6);
                                break;
                            }
                            if (showAttackKey == 2) {
                                if (MainRole.rage >= 80) {
                                    showAttackKey = 0;
                                    showKeyTime = 0;
                                    MainRole.SetRoleState((byte) 4);
                                    MainRole.rage -= 80;
                                    comBoSuccess = 1;
                                    break;
                                }
                                if (!Message.pay4) {
                                    GCanvas.setST((byte) 6);
                                }
                            }
                        }
                        break;
                    case -2:
                    case 56:
                        if (showAttackKey == 0) {
                            MainRole.SetRoleState((byte) 2);
                            MainRole.Xmove = 0;
                            MainRole.Ymove = 10;
                        }
                        if (ShowKeyDir == 1) {
                            if (showAttackKey == 1) {
                                showAttackKey = 0;
                                showKeyTime = 0;
                                comBoSuccess = 1;
                                MainRole.SetRoleState((byte) 6);
                            }
                            // Prompt type 1 has already reset showAttackKey to 0 above, so it
                            // leaves the switch here rather than also paying rage.
                            if (showAttackKey != 3 && showAttackKey != 2) {
                                break;
                            }
                            if (MainRole.rage >= 80) {
                                showAttackKey = 0;
                                showKeyTime = 0;
                                MainRole.SetRoleState((byte) 4);
                                MainRole.rage -= 80;
                                comBoSuccess = 1;
                                break;
                            }
                            if (!Message.pay4) {
                                GCanvas.setST((byte) 6);
                            }
                        }
                        break;
                    case -1:
                    case 50:
                        if (showAttackKey == 0) {
                            MainRole.SetRoleState((byte) 2);
                            MainRole.Xmove = 0;
                            MainRole.Ymove = -10;
                        }
                        if (ShowKeyDir == 0) {
                            if (showAttackKey == 1) {
                                showAttackKey = 0;
                                showKeyTime = 0;
                                comBoSuccess = 1;
                                MainRole.SetRoleState((byte) 6);
                            }
                            if (showAttackKey != 3 && showAttackKey != 2) {
                                break;
                            }
                            if (MainRole.rage >= 80) {
                                showAttackKey = 0;
                                showKeyTime = 0;
                                MainRole.SetRoleState((byte) 4);
                                MainRole.rage -= 80;
                                comBoSuccess = 1;
                                break;
                            }
                            if (!Message.pay4) {
                                GCanvas.setST((byte) 6);
                            }
                        }
                        break;
                }
            } else {
                // States 5, 6, 7 and 10 swallow every key. State 4 only records which way to face
                // next.
                switch (MainRole.state) {
                    case 4:
                        switch (keycode) {
                            case -4:
                            case 54:
                                MainRole.nextIsLeft = false;
                                break;
                            case -3:
                            case 52:
                                MainRole.nextIsLeft = true;
                                break;
                        }
                        break;

                    case 5:
                    case 6:
                    case 7:
                    case 10:
                        break;
                    // State 9 has the three rage attacks (# costs 160, 0 costs 80, * costs 30) and
                    // vertical movement, but no horizontal movement.
                    case 9:
                        switch (keycode) {
                            case 35:
                                if (showAttackKey == 0) {
                                    if (MainRole.rage >= 160) {
                                        stopGameRun = 10;
                                        // The effect x is x + 25 when isLeft > 0 and x + 23
                                        // otherwise (for example 100 becomes 125 or 123). The
                                        // fields are cast to short, so coordinates must fit that
                                        // range.
                                        canvas.effect.addEffectV((short) 22, (short) (MainRole.x - 7 + (MainRole.isLeft > 0 ? 32 : 30)), (short) (MainRole.y - 40), (short) 0, (short) MainRole.isLeft, (short) 1000);
                                        MainRole.SetRoleState((byte) 7);
                                        MainRole.rage -= 160;
                                    } else if(!Message.pay4){
                                        GCanvas.setST((byte) 6);
                                    }
                                }
                                break;
                            case 48:
                                // The 80-rage attack saves the current position and the rage
                                // before paying, so later code can refer to both.
                                if (showAttackKey == 0) {
                                    if (MainRole.rage >= 80) {
                                        MainRole.imgframe = 1;
                                        MainRole.frameX = (short) MainRole.x;
                                        MainRole.frameY = (short) MainRole.y;
                                        stopGameRun = 10;
                                        canvas.effect.addEffectV((short) 22, (short) (MainRole.x - 7 + (MainRole.isLeft > 0 ? 32 : 30)), (short) (MainRole.y - 40), (short) 0, (short) MainRole.isLeft, (short) 1000);
                                        MainRole.SetRoleState((byte) 4);
                                        temprage = MainRole.rage;
                                        MainRole.rage -= 80;
                                    }else if(!Message.pay4){
                                        GCanvas.setST((byte) 6);
                                    }
                                }
                                break;
                            case 42:
                                if (showAttackKey == 0) {
                                    if (MainRole.rage >= 30) {
                                        MainRole.rage -= 30;
                                        MainRole.SetRoleState((byte) 6);
                                    }else if(!Message.pay4){
                                        GCanvas.setST((byte) 6);
                                    }
                                }
                                break;
                            case -2:
                            case 56:
                                MainRole.SetRoleState((byte) 2);
                                MainRole.Xmove = 0;
                                MainRole.Ymove = 10;
                                break;
                            case -1:
                            case 50:
                                MainRole.SetRoleState((byte) 2);
                                MainRole.Xmove = 0;
                                MainRole.Ymove = -10;

                                break;
                        }
                        break;
                    default:
                        // Direction keys go to keyCombo first while canCombo is set. A true result
                        // uses up the key. Confirm never goes to keyCombo.
                        if ((keycode != -5) && (keycode != 53)) {
                            if (canCombo) {
                                if (keyCombo(keycode)) {
                                    return;
                                }
                            }
                        }
                        switch (keycode) {
                            case 42:
                                if (showAttackKey == 0) {
                                    if (MainRole.rage >= 30) {
                                        MainRole.rage -= 30;
                                        MainRole.SetRoleState((byte) 6);
                                    } else if (!Message.pay4) {
                                        GCanvas.setST((byte) 6);
                                    }
                                }
                                break;
                            case 35:
                                if (showAttackKey == 0) {
                                    if (MainRole.rage >= 160) {
                                        stopGameRun = 10;
                                        canvas.effect.addEffectV((short) 22, (short) (MainRole.x - 7 + (MainRole.isLeft > 0 ? 32 : 30)), (short) (MainRole.y - 40), (short) 0, (short) MainRole.isLeft, (short) 1000);
                                        MainRole.SetRoleState((byte) 7);
                                        MainRole.rage -= 160;
                                    }else{
                                        if (!Message.pay4) {
                                            GCanvas.setST((byte) 6);
                                        }
                                    }
                                }
                                break;
                            case 49:
                                // Weapons switch only in state 1 with no prompt showing. The ID
                                // cycles 0, 1, 2, 3. Without pay1, 3 becomes 0, so 2 leads
                                // straight to 0.
                                if(MainRole.state==1&&showAttackKey==0){
                                   RoleWeaponID++;
                                   RoleWeaponID %= 4;
                                    if(!Message.pay1&&RoleWeaponID==3) RoleWeaponID=0;
                                    // Images 85 to 93 are released on every switch, whichever
                                    // weapon was chosen.
                                    Tools.removeImage(85);
                                    Tools.removeImage(86);
                                    Tools.removeImage(87);
                                    
                                    Tools.removeImage(88);
                                    Tools.removeImage(89);
                                    Tools.removeImage(90);
                                    
                                    Tools.removeImage(91);
                                    Tools.removeImage(92);
                                    Tools.removeImage(93);
                                }
                                break;
                            case 48:
                                if (showAttackKey == 0) {
                                    if (MainRole.rage >= 80) {
                                        MainRole.imgframe = 1;
                                        MainRole.frameX = (short) MainRole.x;
                                        MainRole.frameY = (short) MainRole.y;
                                        stopGameRun = 10;
                                        canvas.effect.addEffectV((short) 22, (short) (MainRole.x - 7 + (MainRole.isLeft > 0 ? 32 : 30)), (short) (MainRole.y - 40), (short) 0, (short) MainRole.isLeft, (short) 1000);
                                        MainRole.SetRoleState((byte) 4);
                                        temprage = MainRole.rage;
                                        MainRole.rage -= 80;

                                    }else{
                                        if (!Message.pay4) {
                                            GCanvas.setST((byte) 6);
                                        }
                                    }
                                }
                                break;
                            case -2:
                            case 56:
                                if (showAttackKey == 0) {
                                        MainRole.SetRoleState((byte) 2);
                                        MainRole.Xmove = 0;
                                        MainRole.Ymove = 10;
                                }
                                break;
                            case -1:
                            case 50:
                                if (showAttackKey == 0) {
                                        MainRole.SetRoleState((byte) 2);
                                        MainRole.Xmove = 0;
                                        MainRole.Ymove = -10;
                                }
                                break;
                            case -4:
                            case 54:
                                if (showAttackKey == 0) {
                                    
                                    if (lianxuqianOK == 1 && !RoleIsDrive) {
                                        if (lianxuqianOK == 1 && !RoleIsDrive) {
                                            MainRole.SetRoleState((byte) 10);
                                        }
                                    } else {
                                        if (MainRole.isLeft == 0) {
                                            lianxuqianOK = 1;
                                            lianxuqianTime = 4;
                                        }
                                        MainRole.nextIsLeft = false;
                                        MainRole.SetRoleState((byte) 2);
                                        MainRole.Xmove = 10;
                                        MainRole.Ymove = 0;
                                    }
                                    
                                }
                                break;
                            case -3:
                            case 52:
                                if (showAttackKey == 0) {
                                    
                                    if (lianxuqianOK == -1&&!RoleIsDrive) {
                                        if (lianxuqianOK == -1&&!RoleIsDrive) {
                                            MainRole.SetRoleState((byte) 10);
                                        }
                                    } else {
                                        if (MainRole.isLeft == 1) {
                                            lianxuqianOK = -1;
                                            lianxuqianTime = 4;
                                        }
                                        MainRole.nextIsLeft = true;
                                        MainRole.SetRoleState((byte) 2);
                                        MainRole.Xmove = -10;
                                        MainRole.Ymove = 0;
                                    }
                                }
                                break;
                            case -5:
                            case 53:

                                // Confirm starts or extends the charge only once enterReady is
                                // set.
                                if (enterReady) {
                                    keyEnterstart();
                                }
                                break;
                        }
                        break;
                }
            }
        } else {
            // Tutorial events 16, 18, 24 and 61 accept only the confirm key, once the lock check
            // passes.
            if (gameRank == 0 && (eventIndex == 16 || eventIndex == 18 || eventIndex == 24 || eventIndex == 61)) {
                if (checkLockKey(keycode) == 0) {
                    return;
                }
                // Event 61 forces state 14 on any key that passes the lock, before the state
                // switch below reads it.
                if (eventIndex == 61) {
                    MainRole.SetRoleState((byte) 14);
                    MainRole.index = 0;
                }
                switch (MainRole.state) {
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 10:
                        break;
                    default:
                        switch (keycode) {
                            case -5:
                            case 53:

                                if (enterReady) {
                                    keyEnterstart();
                                    // Only event 16 moves forward on its own after a confirm. The
                                    // other events here move forward elsewhere.
                                    if (eventIndex == 16) {
                                        eventIndex++;
                                    }
                                }
                                break;
                        }
                        break;

                }
            } else if (gameRank == 0 && (eventIndex == 22 || eventIndex == 27)) {
                if (checkLockKey(keycode) == 0) {
                    return;
                }
                // Tutorial combo step: a direction matching ShowKeyDir gives state 6 (direction 0)
                // or state 4 (others) without any rage cost, then moves the event forward. A key
                // with no direction keeps dir at -1.
                if (showAttackKey != 0 || canCombo) {
                    byte dir = -1;
                    switch (keycode) {
                        case -4:
                        case 54:
                            dir = 3;
                            break;
                        case -3:
                        case 52:
                            dir = 2;
                            break;
                        case -2:
                        case 56:
                            dir = 1;
                            break;
                        case -1:
                        case 50:
                            dir = 0;
                            break;
                    }
                    if (dir == ShowKeyDir) {
                        if (ShowKeyDir == 0) {
                            showAttackKey = 0;
                            showKeyTime = 0;
                            comBoSuccess = 1;
                            MainRole.SetRoleState((byte) 6);
                            eventIndex++;
                        } else {
                            showAttackKey = 0;
                            showKeyTime = 0;
                            comBoSuccess = 1;
                            MainRole.SetRoleState((byte) 4);
                            eventIndex++;
                        }
                    }
                    // The prompt is cleared even on a wrong key, so each prompt gets only one
                    // attempt.
                    ShowKeyDir = 0;
                    canCombo = false;
                }
            } else if (gameRank == 0 && eventIndex == 36) {
                if (checkLockKey(keycode) == 0) {
                    return;
                }
                switch (keycode) {
                    case 49:
                        // Tutorial event 36 gives weapon 3 whatever pay1 says.
                        RoleWeaponID = 3;
                        removeImgDao();
                        break;
                }
            } else if (gameRank == 0 && eventIndex == 40) {
                if (checkLockKey(keycode) == 0) {
                    return;
                }
                switch (keycode) {
                    case 35:
                        // Tutorial event 40 runs the # attack with no rage check and no cost.
                        stopGameRun = 10;
                        canvas.effect.addEffectV((short) 22, (short) (MainRole.x - 7 + (MainRole.isLeft > 0 ? 32 : 30)), (short) (MainRole.y - 40), (short) 0, (short) MainRole.isLeft, (short) 1000);
                        MainRole.SetRoleState((byte) 7);
                        eventIndex++;
                        break;
                }
            } else {
                // Plain dialogue. When the dialogue is waiting, confirm frees it. Otherwise any
                // key moves talkIndex forward by 10.
                switch (nowEvent) {
                    case 0:
                        if (talkisWait == 1) {
                            if (keycode == -5 || keycode == 53) {
                                freeframetalk();
                            }
                        } else {
                            talkIndex+=10;
                        }
                        break;
                    case 6:
                        // Aside text is dismissed only by confirm, and only once the flag has
                        // reached 2.
                        if (AsideTalkKeyflag == 2) {
                            if (keycode == -5 || keycode == 53) {
                                AsideTalkKeyflag = 0;
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * The first press starts state 3 with keyEnterTime 3. Each later press in state 3 adds 3 while
     * the time is below 20, so it goes 3, 6, ... 18, 21 and stops at 21. A press in any other
     * state resets both fields.
     */
    public void keyEnterstart() {
        if (keyEnterIsOk == 0) {

            MainRole.SetRoleState((byte) 3);
            keyEnterIsOk = 1;
            keyEnterTime = 3;
        } else if (MainRole.state == 3) {
            if (keyEnterTime < 20) {
                keyEnterTime += 3;
            }
        } else {
            keyEnterTime = 0;
            keyEnterIsOk = 0;
        }
    }

    /**
     * Uses the same tutorial confirm gate and state 14 gate as key presses.
     */
    public void KeyRelease_Engine(int keycode) {
        if (gameRank == 0 && eventIndex > 57) {
            if ((keycode == 53 || keycode == -5) && !EventCtrl) {
                return;
            }
        }

        if (MainRole.state == 14) {
            return;
        }

        // The role drops back to state 1 on release only when no events are queued and no key
        // prompt timer is running. The states listed below keep running after the key is let go.
        if (EventV.size() == 0 && showKeyTime == 0) {
            switch (MainRole.state) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                case 11:
                case 13:
                    break;
                default:
                    MainRole.SetRoleState((byte) 1);
                    break;
            }

        }
    }

    /**
     * Returns an {x, y} pair for types 0, 1 and 3 to 6. Type 2 and any other value return null, so
     * callers must check for null.
     */
    private int[] getOffXY(byte type) {
        int[] temp = new int[2];
        switch (type) {
            case 0:
                temp[0] = 68;
                temp[1] = 260;
                break;
            case 1:
                temp[0] = 190;
                temp[1] = 50;
                break;
            case 3:
                temp[0] = 45;
                temp[1] = -16;
                break;
            case 4:
                temp[0] = 130;
                temp[1] = 50;
                break;
            case 5:
                temp[0] = 60;
                temp[1] = 35;
                break;
            case 6:
                temp[0] = 35;
                temp[1] = 15;
                break;
            default:
                temp = null;
                break;
        }
        return temp;
    }

   
}

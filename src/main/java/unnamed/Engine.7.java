package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Engine {
    GCanvas canvas;
    Role MainRole;
    Role[] driveRole = new Role[0];
    Vector driveRoleArray = new Vector();
    public short index;

    public byte gameMode = 0;

    public void initDriveRole(byte type, int[] roleType) {
        int num = 0;
        int[] offXY = getOffXY(type);
        int[][] txy = null;
        switch (type) {
            case 0: {	//地面一字
                num = 7;
                txy = new int[num][3];
                for (int i = 0; i < txy.length - 0; i++) {
                    // roleType must hold at least one entry; any slot beyond its length falls back
                    // to roleType[0].
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    txy[i][1] = i * offXY[0];
                    txy[i][2] = offXY[1];
                }

            }
            break;
            case 1: { //地面倒七
                num = 6;
                txy = new int[num][3];
                for (int i = 0; i < txy.length - 0; i++) {
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    // i % 3 picks the column and i / 3 the row, giving two rows of three starting
                    // at y 200.
                    txy[i][1] = i % 3 * offXY[0];
                    txy[i][2] = i / 3 * offXY[1] + 200;
                }

            }
            break;
            case 2: { //地面斜盖
                num = 8;
                txy = new int[num][3];
                int[] offX = new int[]{0, 40, 70, 40, 340, 300, 270, 300};
                int[] offY = new int[]{173, 199, 234, 275, 173, 199, 234, 275};
                for (int i = 0; i < txy.length - 0; i++) {
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    txy[i][1] = offX[i];
                    txy[i][2] = offY[i];
                }
            }
            break;
            case 3:// 地面斜线，最后一个与前一个同高
                num = 8;
                txy = new int[num][3];
                // The loop stops one short so that the last role can reuse the previous role's
                // height (num - 2) instead of continuing the slope.
                for (int i = 0; i < txy.length - 1; i++) {
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    txy[i][1] = offXY[0] * i;
                    txy[i][2] = 260 + offXY[1] * i;
                }
                txy[num - 1][0] = num - 1 < roleType.length ?
                        roleType[num - 1] : roleType[0];
                txy[num - 1][1] = offXY[0] * (num - 1);
                txy[num - 1][2] = 260 + offXY[1] * (num - 2);
                break;
            case 4://空地二字
                num = 4;
                txy = new int[num][3];
                for (int i = 0; i < txy.length - 0; i++) {
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    // Roles form two pairs set 300 apart, each pair split by one offXY step.
                    txy[i][1] = i % 2 * offXY[0] + i / 2 * 300;
                    txy[i][2] = i % 2 * offXY[1] + 197;
                }
                break;
            case 5: { //空地高低地
                num = 9;
                txy = new int[num][3];
                int index = 0;
                int off = 1;
                for (int i = 0; i < txy.length - 0; i++) {
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    txy[i][1] = i * offXY[0];
                    // index swings 0, 1, 0, -1, 0, ... so the nine roles alternate between 220 and
                    // one offXY[1] step above or below it.
                    txy[i][2] = 220 - index * offXY[1];
                    if (index == 1) {
                        off = -1;
                    } else if (index == -1) {
                        off = 1;
                    }
                    index += off;
                }
            }
            break;
            case 6: {//空地高低起伏
                num = 15;
                txy = new int[num][3];
                int index = 0;
                int off = 1;
                for (int i = 0; i < txy.length - 0; i++) {
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    txy[i][1] = i * offXY[0];
                    // index climbs 0..4, falls to -3, then rises back to 0, giving exactly 15
                    // heights.
                    txy[i][2] = 210 - index * offXY[1];
                    if (index == 4) {
                        off = -1;
                    } else if (index == -3) {
                        off = 1;
                    }
                    index += off;
                }
            }
            break;
            case 7: //固定四个位置，先确保16号角色图像已加载
            {
                if (Role.RoleClipData[16] == null) {
                    MainRole.InitRoleImgData(16);
                }
                num = 4;
                txy = new int[num][3];
                int[] offX = new int[]{0, 0, 44, 44};
                int[] offY = new int[]{198, 243, 176, 265};
                for (int i = 0; i < num; i++) {
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    txy[i][1] = offX[i];
                    txy[i][2] = offY[i];
                }
            }
            break;
            case 8://boss
                num = 1;
                txy = new int[][]{{8, 0, 240}};
                // Boss clips and effect slot 37 are read only once and are reused on later spawns.
                if (MainRole.bossMotoClip == null) {
                    MainRole.bossMotoClip = MainRole.ReadClip("bossMoto_c.pak");
                    MainRole.bossMotoFrame = MainRole.ReadFrame("bossMoto_f.pak");
                }
                if (canvas.effect.EftFrameData[37] == null) {
                    canvas.effect.EftClipData[37] = MainRole.readFrameData("eft_boss_bomb_c.pak");
                    canvas.effect.EftFrameData[37] = MainRole.readFrameData("eft_boss_bomb_f.pak");
                }
                break;
        }
        // An unlisted type leaves txy null and fails here, so only types 0..8 are valid.
        Role[] dRole = new Role[txy.length];
        for (int i = 0; i < txy.length; i++) {
            dRole[i] = new Role();
            // The pattern's x is shifted by the current Tools.setOffX plus 240, so the group is
            // placed relative to the scroll position at spawn time.
            dRole[i].InitRole((short) txy[i][0], txy[i][1] + Tools.setOffX + 240, txy[i][2]);
            // The boss alone starts in state 17 with isLeft 0; every other role gets isLeft 1.
            if (dRole[i].type == 8)//boss
            {
                dRole[i].SetRoleState((byte) 17);
                dRole[i].isLeft = 0;
            } else {
                dRole[i].isLeft = 1;
            }
        }
        driveRoleArray.addElement(dRole);
    }

    public void runDriveRole(Graphics g) {
        if (gameMode == 1) {
            // Java's % keeps the sign of setOffX, so the spawn window is hit only for non-negative
            // offsets, where setOffX % 240 lies in 220..239. For example, 700 % 240 = 220 gives
            // off = 20, a trigger, while 710 gives 10, also a trigger.
            int off = 240 - (Tools.setOffX % 240);
            if (off > 0 && off <= 20) {
                // Every frame that lands inside the window advances index once, so a slow scroll
                // can step past several route indices within one 240 span.
                setDriveRole(index);
                index += 1;
                // setDriveRole adds at most one group per call, so trimming the oldest here keeps
                // at most two groups alive.
                if (driveRoleArray.size() > 2) {
                    driveRoleArray.removeElementAt(0);
                }
                Role[][] roles = new Role[driveRoleArray.size()][];
                driveRoleArray.copyInto(roles);
                Vector v = new Vector();
                for (int i = 0; i < roles.length; i++) {
                    for (int j = 0; j < roles[i].length; j++) {
                        v.addElement(roles[i][j]);
                    }
                }
                // driveRole is rebuilt only on a trigger frame, as a flat copy of every role in
                // the kept groups.
                driveRole = new Role[v.size()];
                v.copyInto(driveRole);
            }

            if (driveRole == null) {
                return;
            }

            for (int i = 0; i < driveRole.length; i++) {
                driveRole[i].RunRole(g);
                if (driveRole[i].type == 8) {
                    driveRole[i].AI_DRIVEBOSS();
                }
            }


        }
    }

    //根据线路生成角色
    public void setDriveRole(int index) {
        // Indices without a case spawn nothing, but the caller still advances index.
        switch (index) {
            case 38://boss
            {
                initDriveRole((byte) 8, new int[]{8});
            }
            break;
            case 1:
            {
                initDriveRole((byte) 0, new int[]{9});
            }
            break;
            case 4: {
                initDriveRole((byte) 1, new int[]{4});
            }
            break;
            case 7: {
                initDriveRole((byte) 7, new int[]{4});
            }
            break;
            case 8: {
                initDriveRole((byte) 7, new int[]{9});
            }
            break;
            case 11: {
                initDriveRole((byte) 7, new int[]{9});
            }
            break;
            case 10: {
                initDriveRole((byte) 7, new int[]{16});
            }
            break;
            case 14: {
                initDriveRole((byte) 1, new int[]{9});
            }
            break;
            case 16: {
                initDriveRole((byte) 2, new int[]{4});
            }
            break;
            case 19: {
                initDriveRole((byte) 3, new int[]{4});
            }
            break;
            case 22: {
                initDriveRole((byte) 3, new int[]{4});
            }
            break;
            case 25: {
                initDriveRole((byte) 4, new int[]{4});
            }
            break;
            case 28: {
                initDriveRole((byte) 5, new int[]{4});
            }
            break;
            case 31: {
                initDriveRole((byte) 6, new int[]{4});
            }
            break;
            case 34: {
                initDriveRole((byte) 6, new int[]{4});
            }
            break;

        }
    }

    public void drawDriveRole(Graphics g) {
        if (driveRole == null) {
            return;
        }
        if (gameMode == 1) {
            for (int i = 0; i < driveRole.length; i++) {
                driveRole[i].DrawRole(g);
            }
        }
    }

    public void removeImgDao() {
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

}

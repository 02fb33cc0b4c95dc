/*
 * Runs the purchase screen. toSendState stores the requested item and the canvas states for
 * success and failure, then switches the canvas to the purchase state. paint queues a panel with
 * that item's title and text, and ctrl sends through the billing service on confirm. Either way
 * ctrl calls the canvas's success or failure handler with the same type. The static pay flags are
 * read elsewhere, for example triple damage and double experience in Role.
 */
package unnamed;

import billing.SmsBilling;

//购买提示: 说明要买的东西, 确认后向计费服务发送请求
public final class Message
{
	// 已购买: 1 武器, 3 战车, 4 怒气, 5 三倍攻击, 6 双倍经验, 11 完整游戏
	static boolean pay1, pay2, pay3, pay4, pay5, pay6, pay7, pay8, pay9, pay10, pay11;

	/**
	 * -1 means no request. paint indexes TEXT with it, so paint must run only after toSendState
	 * has set a value 0..11.
	 */
	static int type = -1;

	// 请求类型 0..11 的说明
	static final String[][] TEXT = {
		{"Weapon", "Unlock the Destruction executioner, the strongest weapon."},
		{"Durability", "Restore the durability of all weapons to maximum."},
		{"Chariot", "Summon the chariot with key 7 and ride it to battle."},
		{"Rage", "Super speed rage recovery, 5 times faster."},
		{"Triple attack", "Every hit does three times the damage."},
		{"Double experience", "Gain double experience and level up fast."},
		{"", ""},
		{"Potions", "50 HP potions and 20 MP potions."},
		{"Revive", "Stand up again with full HP and rage, plus potions."},
		{"", ""},
		{"Level up", "Raise the level by 5 at once."},
		{"Full game", "Unlock the whole game and keep on fighting."}};

	public void toSendState(int type, byte success, byte fail)
	{
		Message.type = type;
		GCanvas.suStatus = success;
		GCanvas.faiStatus = fail;
		GCanvas.strListOff = 0;
		GCanvas.setST(GCanvas.ST_PP);
	}

	public void paint(int x, int y, int lev)
	{
		Tools.addObject((byte)1, x, y, 240, 320, true, 20, 0x080808, lev);
		Tools.addObject((byte)1, x + 4, y + 40, 232, 220, false, 20, 0x58b8, lev);
		Tools.addObject((byte)4, TEXT[type][0], x + 120, y + 14, 17, 0xc6f039, lev);
		GCanvas.drawStrList(new String[] {TEXT[type][1], "Send the SMS to buy?"}, x + 12, y + 50, 216, 200, GCanvas.strH + 4, lev);
		// Cleared after the text is queued, so a key's scroll direction lasts until the next
		// paint.
		GCanvas.moveDir = 0;
		GCanvas.drawYesOrNo2("Confirm", "Back");
	}

	// 上下滚动说明, 确认发送请求, 返回取消
	public void ctrl(int key)
	{
		GCanvas canvas = GCanvas.me;
		switch (GCanvas.getKey(key))
		{
		case GCanvas.KEY_UP:
			GCanvas.moveDir = -1;
			break;
		case GCanvas.KEY_DOWN:
			GCanvas.moveDir = 1;
			break;
		case GCanvas.KEY_LS:
		case GCanvas.KEY_OK:
			// The left soft key and OK both confirm; a refused send shows "Not paid" before the
			// failure handler runs.
			if (SmsBilling.send(type))
				canvas.sendSucess(type);
			else
			{
				canvas.setInfo("Not paid");
				canvas.sendfail(type);
			}
			break;
		// Back cancels without sending, through the same failure path as a refused send.
		case GCanvas.KEY_RS:
			canvas.sendfail(type);
			break;
		}
	}

	static void reSetPP()
	{
		type = -1;
	}
}

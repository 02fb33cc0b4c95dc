package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Turns key presses and releases into role states, tutorial steps and screen changes. Key codes
 * come in pairs (such as KEY_OK and KEY_5) that always take the same branch.
 */
//游戏核心处理类
public final  class Engine 
{
	/**
	 * Copied from GCanvas.me in the constructor, so GCanvas.me must already be set when an Engine
	 * is built; map, effects, enemy control and status changes all go through this reference.
	 */
	GCanvas canvas;
	/**
	 * Stores this instance in the static me before anything else so code reached from here can
	 * find the engine, then creates MainRole; GameEnemy is left null here, so every method that
	 * indexes it needs the enemy array to have been set first.
	 */
	public Engine ()
	{
		me = this;
		canvas = GCanvas.me;
		
		MainRole = new Role ();
	}
	static Engine me;
	/**
	 * Score shown in the HUD by drawUI at the top right.
	 */
	int Jifen;    //游戏积分
	/**
	 * One flag per rank index 0 to 60; InitGame stage 9 places a rank's gold pickups only while
	 * its flag is 0 and then sets it to 1, so revisiting a rank does not spawn them again. Ranks
	 * above 100 are folded into 1 to 60 first, so the index never passes 60.
	 */
	public byte[] isInitGold = new byte[61] ;
	
	/**
	 * Created once in the constructor and reused across ranks; InitGame stage 21 resets its
	 * position, facing, motion and state for each new level.
	 */
	Role MainRole;   //保存对主角对象的引用
	Role[] GameEnemy;   //保存对当前游戏所有敌人对象的引用
	/**
	 * Number of entries freeEnemyData clears and the starting count checkPassRank subtracts dead
	 * or non-counting enemies from.
	 */
	int GameEnemyLen;   //游戏敌人数
	/**
	 * Target kill count: checkPassRank requires Role.KOEnemyNum to equal it, RunGame caps
	 * KOEnemyNum at it each frame, and drawUI shows it as the total beside the kill counter.
	 */
	int EnemyLen;   //游戏敌人数
	/**
	 * Flat list of the drive-mode roles that runDriveRole rebuilds from driveRoleArray; it starts
	 * as an empty array rather than null so loops over its length work before the first wave
	 * spawns.
	 */
	Role[] driveRole = new Role[0];
	/**
	 * Each element is one Role[] wave built by initDriveRole; runDriveRole drops the oldest
	 * whenever more than two are held.
	 */
	Vector driveRoleArray = new Vector();
	/**
	 * Event type codes stored in slot 0 of each EventV entry. checkEvent acts on talk,
	 * run-to-point, rank-add, aside talk and wait; an entry of any other type is left untouched at
	 * the head of the queue.
	 */
	public static final short Event_talk 			= 0;//对话
	public static final short Event_biaoqing 		= 1;//表情
	public static final short Event_runtoxy 		= 2;//走到xy点
	public static final short Event_setdir 			= 3;//设置方向
	public static final short Event_GameRankadd		= 4;
	public static final short Event_addMonster 		= 5;//创建敌人
	public static final short Event_asideTalk 		= 6;//旁白
	public static final short Event_moveScreentoXY 	= 7;
	public static final short Event_wait 			= 8;
	
	
	/**
	 * True while the role rides the chariot; it selects the riding branch in Keypress_Engine,
	 * switches the HUD durability icon, and makes runXueLanPing skip potion handling in normal
	 * mode.
	 */
	public boolean RoleIsDrive ;
	
	public static final short UIdrawlvl = 1000 ;
	/**
	 * Weapon index 0 to 3, cycled by key 1 in Keypress_Engine; drawUI indexes Role.DaoNaiJiu with
	 * it, and weapon 0 shows a fixed icon instead of a number.
	 */
	public static byte RoleWeaponID;
	
	/**
	 * Shared counter: rank 0 step 50 and rank 1 step 5 of EventRun count frames in it,
	 * runDriveRole uses it as the wave number passed to setDriveRole, and every EventRun call that
	 * reaches its end sets it back to 0.
	 */
	public short index			;
	/**
	 * Health and rage potion counts; runXueLanPing spends them automatically and drawXueLanPingNum
	 * shows them.
	 */
	public short xuepingNum		;
	public short lanpingNum		;
	/**
	 * Amount one potion restores, set by initXueLanPing: 30 percent of max hp for health and 90
	 * for rage.
	 */
	public short addHpnum		;
	public short addMpnum		;
	
	/**
	 * MODE_DRIVE makes runDriveRole spawn waves and drawDriveRole draw them; checkPassRank does
	 * nothing in drive or pursue mode, and the menu keys only open menus in MODE_NORMAL.
	 */
	public byte gameMode = 0;
	public static final byte MODE_NORMAL    = 0;
	public static final byte MODE_DRIVE 	= 1;
	public static final byte MODE_PURSUE 	= 2;
	///////////////////////////////游戏参数/////////////////////////////////////////////////
	public short gameRank = 0;    //保存关卡
	public short temprage;
	public short temphp;
	///////////////////////////////搓招参数///////////////////////////////////////////////////
	// 绘画按键（动画演示）
	public boolean canCombo;
	/**
	 * While nonzero, movement and skill keys in the normal branch do nothing; in the riding branch
	 * values 1, 2 and 3 choose which finisher a matching direction triggers.
	 */
	public byte showAttackKey; 
	/**
	 * Direction codes as mapped in the tutorial branch of Keypress_Engine: 0 up, 1 down, 2 left, 3
	 * right.
	 */
	public byte ShowKeyDir;			//  按键动画方向  0 1 2 3
	/**
	 * Frames the combo prompt stays up; drawShowKey counts it down and, at 0, also clears
	 * showAttackKey and comBoSuccess.
	 */
	public byte showKeyTime;		//	显示	
	public byte AttackCount;
	public byte AttackCountTime;
	
	/**
	 * Set to 1 by each successful combo input; drawShowKey clears it once showKeyTime reaches 0,
	 * and rank 0 steps 35 to 38 clear it every frame.
	 */
	public byte comBoSuccess;

		
	/////////////////////////////关卡行为 参数///////////////////////////////////////////////////
	// 关卡事件执行序号
	public short eventIndex;					//关卡事件进行的顺序
	/**
	 * When true, DrawGame calls EventRun once that frame; EventRun clears it whenever a step
	 * reaches the end of the method, and leaves it set when a step returns early so the step runs
	 * again next frame.
	 */
	public boolean isEvent;						//事件触发开关
	/**
	 * One slot per key, 1 meaning locked. Digits 1-9 use slots 0-8, star 9, zero 10, pound 11, and
	 * codes -6 and -7 use slots 12 and 13. The steps in EventRun write only slot 4 of the 14 slots.
	 * One slot per key checked in checkLockKey; 1 means locked.
	 */
	public byte[] keyLockStatus = new byte[14];	//键位锁状态
	/**
	 * In EventRun slot 0 is compared against role x positions and moved with them; slots 1 and 2 are only
	 * written.
	 */
	public short[] NvZhuProp = new short[3];	//女主角 x / y / 朝向
	/**
	 * Face animation: x, y and a frame counter; DrawGame draws frame face[2] minus 1 while the
	 * counter is above 0 and advances it, returning to 0 after the fourth frame.
	 */
	public short[] face = new short[3];	//
	/**
	 * While true, Keypress_Engine sends keys to the event branch (dialog skipping and the rank 0
	 * tutorial keys) instead of normal control, and checkPassRank will not open the exit.
	 */
	public boolean EventCtrl;
	
	
	/////////////////////////////关卡行为 参数///////////////////////////////////////////////////
	public String[] talk;		//
	/**
	 * Color code letter for each entry of talk, read through getColor when drawing.
	 */
	public char[] colDat;   //对话颜色
	/**
	 * Count of visible characters after color markers are removed; drawframetalk1 reveals up to
	 * this many.
	 */
	public short talkLen;
   	/**
   	 * Open while a framed talk is on screen; checkEvent keeps its talk entry at the head of the
   	 * queue until this goes false through freeframetalk.
   	 */
   	public boolean talkIsOpen;		//对话框打开开关
	/////////////////////////////游戏驱动参数///////////////////////////////////////////////////

	public byte RedBgShine;
   	/**
   	 * While above 0, DrawGame skips the map and counts it down, so the background stays the color
   	 * drawCleanScreen filled.
   	 */
   	public int blackBgTime;
   	/**
   	 * RunGame sets it to 0 every call; when nonzero, an OK or 5 press in Keypress_Engine goes to
   	 * the shop, buy or save status chosen by its value instead of normal play.
   	 */
   	public byte payKeyIndex;
   	
   	/**
   	 * Cleared together by InitGame stage 0 and freeGameData.
   	 */
   	static Vector ShanGuangEff1 = new Vector(); 	// 顶
	static Vector ShanGuangEff2 = new Vector();	// 底
	static Vector ShanGuangEff3 = new Vector();	// 侧
	///////////////////////////////游戏绘制接口/////////////////////////////////////////////////
   	
	public void DrawGame(Graphics g)
	{	
		
			// Fills the screen with color 0 before anything else, which is also the backdrop seen
			// while blackBgTime holds the map back.
			canvas.drawCleanScreen(g, 0x00);
			
			
			// Only status 26 updates the camera. For the listed rank and step pairs the update is
			// skipped; among them are the steps in which EventRun scrolls Tools.setOffX itself,
			// which moving the screen to the role would override.
			switch (GCanvas. gameStatus)
			{
			case 26:
					
				if(gameRank==0 && (eventIndex>=45 && eventIndex<59))
					break;
				if(gameRank==4 && (eventIndex>=0 && eventIndex<2))
					break;
				if(gameRank==5 && eventIndex==0)
					break;
				if(gameRank==12 && eventIndex==0)
					break;
				if(gameRank==17 && (eventIndex>=0 && eventIndex<2))
					break;
				if(gameRank==21 && (eventIndex==0||eventIndex==1))
					break;
				if(gameRank==32 && eventIndex==0)
					break;
				if(gameRank==45 && (eventIndex==0||eventIndex==1||eventIndex==2))
					break;
				if((gameRank==60) && (eventIndex==0||eventIndex==1||eventIndex==2||eventIndex==3))
					break;
				// Map.followMainRoll is set by EventRun steps; without it the view stays where the
				// script put it, except that rank 0 step 0 pins the horizontal offset at 410.
				if(Map.followMainRoll)
				{
					canvas.map.MoveScreen(MainRole.x, MainRole.y, MainRole);
				}
				else
					switch(gameRank)
					{
					//屏幕无需跟随		
					case 0:
						if( eventIndex==0 )
							Tools.setOffX=410;
						
						break;
					}
			}
			
			
			// Enemies are drawn whatever systemEvent is; drive roles and the main role only when
			// it is 0, and a main role in state 0 is not drawn at all.
			canvas.gameRole.DrawEnemy(g);
			if(GCanvas.systemEvent == 0)
			{
				drawDriveRole(g);
				if ( MainRole.state != 0 )
				{	 
					MainRole.DrawRole(g);
				}
			}
			if(GCanvas.gameStatus == GCanvas.ST_PLAY)
			{
				
				canvas.effect.drawEffectV(g);		//人物攻击效果图
				canvas.effect.drawEftDart(g);

				canvas.effect.drawflynumberV();		//人物掉血效果图


				// The exit check runs only when play is not frozen by stopGameRun, no combo prompt
				// is showing and no dialog is open, so the level cannot end mid-conversation.
				if(stopGameRun == 0 && showKeyTime == 0 &&!talkIsOpen)
				checkPassRank();
			}
		
		
		// Ranks 0, 21 and 60 draw the captive from NvZhuProp as two pieces: the lower piece at y
		// and the upper piece 31 pixels higher, bobbing 1 pixel every 2 frames (gameTime%4 below 2
		// gives 0, otherwise 1). NvZhuProp[2] equal to 1 draws with flag 0, anything else with
		// flag 1, and y is also passed as the last argument.
		if (gameRank == 0 )
		{
			
			Tools.addObject( 140, NvZhuProp[0], NvZhuProp[1], 0, 29, 25, 31, 36, NvZhuProp[2]==1 ? (byte)0:(byte)1, NvZhuProp[1] );
			Tools.addObject( 140, NvZhuProp[0], NvZhuProp[1] - 31 + (GCanvas.gameTime%4 < 2 ? 0 : 1), 0, 0, 25, 29, 36, NvZhuProp[2]==1 ? (byte)0:(byte)1, NvZhuProp[1] );
			if ( face[2] > 0 )
			{
				// Rows are {x, y, width, height} in the source image; face[2] values 1 to 4 pick
				// rows 0 to 3. Rank 0 step 116 sets face[2] to 1, so the four rows play over four
				// frames and then the counter returns to 0 and nothing is drawn.
				byte[][] clip =
				{
					{ 0, 0, 10, 22 },
					{ 10, 0, 16, 22 },
					{ 26, 0, 20, 22 },
					{ 46, 0, 20, 22 },	
				};
				Tools.addObject( 107, face[0], face[1], clip[face[2]-1][0], clip[face[2]-1][1], 
						clip[face[2]-1][2], clip[face[2]-1][3], 36, (byte)0, 300 );
				face[2]++;
				if ( face[2] >= 5 )
					face[2] = 0;
			}
		}
		else if (gameRank == 21 || gameRank == 60)
		{
			Tools.addObject( 140, NvZhuProp[0], NvZhuProp[1], 0, 29, 25, 31, 36, NvZhuProp[2]==1 ? (byte)0:(byte)1, NvZhuProp[1] );
			Tools.addObject( 140, NvZhuProp[0], NvZhuProp[1] - 31 + (GCanvas.gameTime%4 < 2 ? 0 : 1), 0, 0, 25, 29, 36, NvZhuProp[2]==1 ? (byte)0:(byte)1, NvZhuProp[1] );
		}
		
		
		// Background choice: the map normally; during a red flash, every 6 frames a full 240 by
		// 320 red rectangle at phase 0 and a white one at phase 3 replace it, with the map on the
		// other four phases; during blackBgTime nothing is drawn.
		if( blackBgTime <= 0 && RedBgShine == 0 )
			canvas.map.DrawMap(g);
		else if( RedBgShine > 0 )
		{
			int []color = {0xff0000, 0xffffff};
			//画红闪
			if( GCanvas.gameTime%6 == 0 )
			{
				Tools.addObject( (byte)1, Tools.setOffX, Tools.setOffY, 240, 320, 20, color[0], 0 );
			}
			else if( GCanvas.gameTime%6 == 3 )
			{
				Tools.addObject( (byte)1, Tools.setOffX, Tools.setOffY, 240, 320, 20, color[1], 0 );
			}else
				canvas.map.DrawMap(g);
				
			RedBgShine--;
		}
		else if( blackBgTime > 0 )
		{
			blackBgTime--;
		}
		// respondKey applies the facing chosen by key handlers before EventRun and checkEvent run,
		// and drawframetalk comes after checkEvent so a dialog opened this frame is drawn at once.
		if(GCanvas.gameStatus == GCanvas.ST_PLAY)
		{
			drawCombo(g);
			respondKey();
			if( isEvent )
			 	 EventRun();
			checkEvent(EventV); 
			drawframetalk();
		}
		if(GCanvas.systemEvent == 0)
			drawUI(UIdrawlvl);
		
		// Runs last so a trigger it sets is handled by EventRun on the next frame rather than in
		// the middle of this one.
		if(GCanvas.gameStatus == GCanvas.ST_PLAY)
			checkRunEvent(g);
		
	}
	
	/**
	 * Draws the typed dialog only while talkIsOpen; the switch can only reach case 1, so
	 * drawframetalk1 is the sole style.
	 */
	public void drawframetalk()
	{
		if( !talkIsOpen )
			return;
		
		switch( talkIsOpen ? (byte)1 : 0 )
		{
			
			case 1:
			drawframetalk1( );
			break;

			
			
			
		}
	}
	
	/**
	 * Polls the conditions that restart the script when it is waiting: for the current rank and
	 * step it checks role positions, role states, the event queue and combo flags, and sets
	 * isEvent (sometimes also moving eventIndex) so EventRun runs next frame. Nothing happens
	 * while Role._a0() is true or while a step is already pending. Hints are drawn on 2 of every 3
	 * frames (gameTime%3 not 0), each as a black copy one pixel down-right under a yellow copy.
	 */
	public void checkRunEvent(Graphics g)
	{
		if( Role._a0() )
			return;
		if( isEvent )
			return;
		
		switch (gameRank)
		{	
			case 0:
				
				// Step 7: once enemies 0 and 1 are both left of x 170 they are set to state 1 and
				// the step is requested again.
				if(eventIndex == 7)
				{
					if(GameEnemy[0].x < 170 && GameEnemy[1].x < 170)
					{
						GameEnemy[0].SetRoleState((byte)1);
						GameEnemy[1].SetRoleState((byte)1);
						isEvent = true;
					}
				}
				
				if( eventIndex==16 )
				{
					if( GCanvas.gameTime%3!=0 )
					{
						Tools.addObject( (byte)4, "Press 5 key to attack.", Tools.setOffX+101, Tools.setOffY+266, 20,  0, 1000 );
						Tools.addObject( (byte)4, "Press 5 key to attack.", Tools.setOffX+100, Tools.setOffY+265, 20, 0xffff00, 1000 );
					}
				}
				
				// Step 17: after the attack tutorial's key press, waits for an empty queue and an
				// idle role (state 1) before EventRun queues the next line.
				if( eventIndex==17 )
				{
					if( EventV.size()==0 && MainRole.state==1 ) 
					{		
						isEvent = true;
						return;
					}
				}
				
				// Step 18: the hint stays until showKeyTime goes above 0, which is when the combo
				// prompt appears; the step then moves to 19 before EventRun is requested, so
				// EventRun skips straight to the arrow explanation.
				if( eventIndex==18 )
				{
					if( EventV.size()==0 ) 
					{		
						if( showKeyTime>0 )
						{
							isEvent = true;
							eventIndex++;
							return;
						}
						
						if( GCanvas.gameTime%3!=0 )
						{
							Tools.addObject( (byte)4, "Continuously press key 5 ", Tools.setOffX+101, Tools.setOffY+266, 20,  0, 1000 );
							Tools.addObject( (byte)4, "Continuously press key 5 ", Tools.setOffX+100, Tools.setOffY+265, 20, 0xffff00, 1000 );
						}
					}					
				}
				
				
				// Step 22: EventRun step 22 arms canCombo; if the role returns to idle without the
				// right direction having been pressed, this reruns step 22, which arms the prompt
				// again.
				if( eventIndex==22 )
				{
					if( MainRole.state==1 )
					{		
						isEvent = true;
						return;
					}
				}
				
				
				// Steps 23 and 28 wait for an empty queue and an idle role. Step 23 is moved to 24
				// before the request, so EventRun runs step 24 next, while step 28 runs itself
				// again.
				if(( eventIndex==23) || ( (eventIndex==28) )  )
				{
					if( EventV.size()==0 )
					{
						if( MainRole.state==1 )
						{		
							isEvent = true;
							if( eventIndex==23 )
								eventIndex++;
							return;
						}
					}
				}
				
				// Step 24: like step 18, waits for the down-arrow prompt to appear and then moves
				// to 25.
				if( eventIndex==24 )
				{
					if( EventV.size()==0 && showKeyTime>0  )
					{		
						isEvent = true;
						eventIndex++;
						return;
					}
				}
				
				// Step 32: when enemy 5 has come within 156 pixels of the left screen edge and
				// enemy 0 is in state 0, the five right-side enemies are set to state 1 and
				// EventRun runs step 32, which just moves on to 33.
				if( eventIndex==32 )
				{
					if( (GameEnemy[5].x < Tools.setOffX + 160 - 4 )&& GameEnemy[0].state==0 )
					{
						GameEnemy[5].SetRoleState( (byte)1 );
						GameEnemy[6].SetRoleState( (byte)1 );
						GameEnemy[7].SetRoleState( (byte)1 );
						GameEnemy[8].SetRoleState( (byte)1 );
						GameEnemy[9].SetRoleState( (byte)1 );
						
						isEvent = true;
						
					}
				}
				
				// Step 34: waits until Role.DaoNaiJiu[1] reaches 0 (step 33 set it to 1) with the
				// role idle and the queue empty.
				if( eventIndex==34 )
				{
					if( Role.DaoNaiJiu[1]==0 && MainRole.state==1 && EventV.size()==0 )
					{		
						isEvent = true;
						return;
					}
				}
				// Step 36: the tutorial key branch sets RoleWeaponID to 3 when key 1 is pressed;
				// the step then advances to 37 without requesting EventRun, so step 37 is handled
				// here next frame.
				if( eventIndex==36 )// 
				{
					if( RoleWeaponID==3 )
					{		
						eventIndex++;
						return;
					}
					
					
					
					if( GCanvas.gameTime%3!=0 )
					{
						Tools.addObject( (byte)4, "Press skills key 1.", Tools.setOffX+101, Tools.setOffY+266, 20,  0, 1000 );
						Tools.addObject( (byte)4, "Press skills key 1.", Tools.setOffX+100, Tools.setOffY+265, 20, 0xffff00, 1000 );
					}
				}
				// Step 37: the role is held in state 3 until canCombo becomes true; then enemies 0
				// to 4 go to state 14, the role to state 1, and the step moves to 38. The return
				// keeps the step 38 check from running in the same call.
				if( eventIndex==37 )
				{
					if( canCombo )
					{
						GameEnemy[0].SetRoleState( (byte)14 );	
						GameEnemy[1].SetRoleState( (byte)14 );	
						GameEnemy[2].SetRoleState( (byte)14 );
						GameEnemy[3].SetRoleState( (byte)14 );	
						GameEnemy[4].SetRoleState( (byte)14 );	
						MainRole.SetRoleState( (byte)1 );	

						eventIndex++;
						return;
					}
					if( MainRole.state!=3 )
						MainRole.SetRoleState( (byte)3 );
				}
				
				if( eventIndex==38 )
				{
					if( EventV.size()==0 )// 
					{		
						isEvent = true;
						return;
					}
				}
				
				
				// Step 40: the hint waits for the # press, which the tutorial key branch turns
				// into state 7 and step 41.
				if( eventIndex==40 )// 
				{
					if( EventV.size()==0 ) 
					{		
						if( GCanvas.gameTime%3!=0 )
						{
							Tools.addObject( (byte)4, "Press the skills key #.", Tools.setOffX+61, Tools.setOffY+266, 20,  0, 1000 );
							Tools.addObject( (byte)4, "Press the skills key #.", Tools.setOffX+60, Tools.setOffY+265, 20, 0xffff00, 1000 );
						}
					}
				}
				
				
				
				// Step 61: the hint stays until RoleIsDrive becomes true after key 7, then moves
				// to 62 and requests EventRun.
				if( eventIndex==61 )// 
				{
					if( EventV.size()==0 ) 
					{		
						if( !RoleIsDrive )
					    {
							if( GCanvas.gameTime%3!=0 )
							{
								Tools.addObject( (byte)4, "Key 7 to call chariot.", Tools.setOffX+61, Tools.setOffY+266, 20,  0xffff00, 1000 );
							}
						}
						else
						{
							eventIndex++;
							isEvent = true;
						}
						
						return;
					}
				}
				
				
				if( eventIndex==41 )// 
				{
					if( EventV.size()==0 ) 
					{		
						isEvent = true;
						return;
					}
				}
				
				
				if( eventIndex==45 )// 
				{
					if( EventV.size()==0 ) 
					{		
						isEvent = true;
						return;
					}
				}
				
				
				if( eventIndex==51 )// 
				{
					if( EventV.size()==0 ) 
					{		
						isEvent = true;
						return;
					}
				}
				
				if( eventIndex==55 )// 
				{
					if( EventV.size()==0 ) 
					{		
						isEvent = true;
						return;
					}
				}
				
				if( eventIndex==56 )// 
				{
					if( EventV.size()==0 ) 
					{		
						isEvent = true;
						return;
					}
				}

				if( eventIndex==58 )// 
				{
					if( EventV.size()==0 ) 
					{		
						isEvent = true;
						return;
					}
				}
				
				// Step 59: enemy 10's hp is raised back to 5000 whenever it falls below (a hit
				// leaving 4200 is reset to 5000), so it cannot be beaten here; the step ends when
				// the role reaches state 9 with the queue empty.
				if( eventIndex==59 )// 
				{
					if( GameEnemy[10].hp<5000 ) 
					{		
						GameEnemy[10].hp=5000;
					}
						
					if( EventV.size()==0 && MainRole.state == 9 ) 
					{		
						isEvent = true;
						eventIndex++;
						return;
					}
				}
				


				if( eventIndex==65 )// 
				{
					if( EventV.size()==0 ) 
					{		
						isEvent = true;
						return;
					}
				}




				
				// Step 68: requests EventRun once enemy 10 has moved more than 15 pixels past x
				// setOffX plus 240.
				if( eventIndex==68 )// 
				{
				
						
					if(GameEnemy[10].x >= Tools.setOffX + 240+15 ) 
					{		
						isEvent = true;
						return;
					}
				}
				

				break;
			
			case 1:
			
				// Rank 1: in drive mode, hp below 0 with no health potions left jumps to step 2,
				// the sequence that ends the drive, and blocks movement through EventCtrl.
				if (gameMode==MODE_DRIVE &&  MainRole.hp<0 && xuepingNum==0 )
				{
					canvas.engine.eventIndex=2;
					canvas.engine.isEvent=true;
					canvas.engine.EventCtrl = true;//封锁移动
					return;
				}
	
				// Rank 1 opening: step 0 jumps to 20 in drive mode and to 10 in pursue mode, so
				// one rank holds both scripts.
				if (eventIndex == 0 && gameMode==MODE_DRIVE )
				{
					
					eventIndex=20;
					isEvent=true;
					EventCtrl = true;//封锁移动
					return;
				}
				
				if (eventIndex == 0 && gameMode==MODE_PURSUE )
				{
					
					eventIndex=10;
					isEvent=true;
					EventCtrl = true;//封锁移动
					return;
				}
				
				

			
			break;
			
			case 5:
				
				// Rank 5 starts its script only once the view offset is below 240.
				if( eventIndex==0 && Tools.setOffX  < 240  )
				{
					isEvent=true;
					EventCtrl = true;//封锁移动
				}
						
			break;
			
			case 45:
				
				// Rank 45 step 5 starts the closing dialog once enemy 0 is in state 13 and the
				// role is idle; the !EventCtrl test stops it being triggered twice.
				if( eventIndex==5 && GameEnemy[0].state ==13 && MainRole.state == 1 && !EventCtrl )
				{
					isEvent = true;
					EventCtrl = true;
				}
				
			break;
			// Rank 60 uses the same pattern for steps 6 and 9 (enemy 3 in state 13) and step 12
			// (enemies 0 to 3 all in state 13).
			case 60:
				if( eventIndex==6 && !EventCtrl && GameEnemy[3].state ==13 && MainRole.state == 1)
				{
					isEvent = true;
					EventCtrl = true;
				}
				if( eventIndex==9 && !EventCtrl && GameEnemy[3].state ==13 && MainRole.state == 1)
				{
					isEvent = true;
					EventCtrl = true;
				}
				if( eventIndex==12 && !EventCtrl && GameEnemy[0].state ==13&& 
					GameEnemy[1].state ==13 && GameEnemy[2].state ==13 && GameEnemy[3].state ==13 && MainRole.state == 1 )
				{
					isEvent = true;
					EventCtrl = true;
				}
			break;
			
		}

		
		return;
	}
	
 
	/**
	 * Reveals the dialog one character per frame. widthNum is characters per line, so talkW must
	 * be at least strW plus 3 or the divisions fail. With widthNum 10 and 23 characters shown,
	 * highNum is 3 lines and endNum 3, so two full lines and a 3-character line are drawn; with 20
	 * shown, highNum is 2 and endNum 0. When more lines exist than fit (talkH / talkIntervalH, 50
	 * / 20 = 2 for checkEvent's box), starthighNum skips the oldest lines so the newest stay
	 * visible.
	 */
	public void drawframetalk1()
	{
			int widthNum = talkW / (GCanvas.strW+3) ; 
			int dx = talkX + ( talkW - widthNum * (GCanvas.strW+3) ) / 2 ;
			

			// The cap keeps the short counter from overflowing while a finished dialog stays open;
			// Keypress_Engine adds 10 per key press to skip ahead.
			if( talkIndex < 1000 )
				talkIndex++;
			
			int charBlen = Math.min( talkIndex , talkLen ) ;
			// talkisWait becomes 1 once every character is visible, which is when Keypress_Engine
			// lets OK or 5 close the dialog.
			if ( charBlen == talkLen )
				talkisWait = 1;
			
			int highNum;
			if ( charBlen > 0  && charBlen%widthNum == 0 )
				highNum		 = charBlen/ widthNum;
			else
				highNum		 = charBlen/ widthNum + 1 ;
			
			
			int totalhighNum= ( talkLen > 0 && talkLen%widthNum == 0 ) ? talkLen/ widthNum : talkLen/ widthNum + 1 ;

			int endNum = charBlen%widthNum;
			int maxhighNum = talkH/talkIntervalH;
			
			int starthighNum  =0 ;
		
			//计算对话起始行数
			if( maxhighNum >= highNum  ) 
				starthighNum = 0 ;
			else
				starthighNum = highNum - maxhighNum;
			
			// Centres the block vertically using the total line count of the full text, capped at
			// what fits, so the text does not move as lines appear.
			int dy = talkY + ( talkH+6 - Math.min(totalhighNum,maxhighNum) * talkIntervalH  ) / 2 ;
			int i;
			//最后一行未满
			if (endNum>0)
			{
				for (i = starthighNum ; i < highNum-1; i++)
					drawMyTalk( dx,dy+(i - starthighNum)*talkIntervalH, i*widthNum,(i+1)*widthNum, talkdrawlvl);
				
				drawMyTalk( dx, dy+(i - starthighNum)*talkIntervalH, i*widthNum,i*widthNum+endNum, talkdrawlvl);
			}
			else
			{
				for (i = starthighNum ; i < highNum; i++)
					drawMyTalk( dx,dy+(i - starthighNum)*talkIntervalH, i*widthNum,(i+1)*widthNum, talkdrawlvl);
			}
			
			return;
			
	}

	
	/**
	 * Draws characters start to end minus 1 one at a time, each strW plus 3 pixels after the
	 * previous, adding the view offset so callers pass screen coordinates.
	 */
	public void drawMyTalk(int tx,int ty,int start, int end, int lev)
	{
		if( Role._a0() )	
			return;
		
		for (int i=start ; i<end ;  i++)
		{
			Tools.addObject( (byte)4, talk[i], tx+(i-start)*(GCanvas. strW+3)+Tools.setOffX, ty+Tools.setOffY, 20, getColor( colDat[i] ), lev );
		}
	}
	
	/**
	 * Every key takes the default branch and returns, so this does nothing.
	 */
	public void ctrl(int keyCode)
	{
		
		switch (keyCode)
		{
		   
			default:
				return;

		
		
		}
		
	}
	
	/**
	 * Maps the letters set by '#' markers in getChangeString to RGB colors; 'A' is white and is
	 * the color text starts in, 'B' is red, and any unknown letter gets 0xfff000.
	 */
	public int getColor(char c)
	{

		switch (c)
		{
		    case 'A':
		    	return 0xffffff;
			case 'B':
				return 0xff0000;
			case 'C':
				return 0xffff33;
			case 'D':
				return 0xD15D00;
			case 'E':
				return 0x00cc22;
			default:
				return 0xfff000;
		}
	}
	
	public void ctrlReleased(int keyCode) 
	{
	}
	
	/**
	 * The talk entries in EventV hold indexes into EventTalk, so both are cleared together to keep
	 * those indexes valid.
	 */
	public void freeAllEvent()
	{
		Engine.EventTalk. removeAllElements ();
		Engine.EventV. removeAllElements ();
	}
	
	
	/**
	 * Text for talk and aside entries; an entry stores the position its string was added at (slot
	 * 2 for talk, slot 1 for aside).
	 */
	static Vector EventTalk = new Vector ();
	static Vector EventV = new Vector ();
	
	static final byte MIN_lenght = 35;		 
	/**
	 * While nonzero, RunGame only counts it down, freezing role, enemies and timers; the # and 0
	 * skills set it to 10 frames.
	 */
	byte stopGameRun;
	
	
	
	/**
	 * Attack-hold window: keyEnterstart opens it at 3 frames, keyEnterRun counts it down and
	 * returns the role from state 3 to idle when it runs out.
	 */
	byte keyEnterIsOk; 	//现行系统 确定弹出栈 可 响应
	byte keyEnterTime;	//现行系统 回车键响应间隔
	
	/**
	 * isTiShiYaopin1 and isTiShiNuqi1 make runXueLanPing show the buy prompt only the first time
	 * health or rage potions are found empty; nothing in this class sets them back to 0.
	 */
	byte isTiShiYaopin;			// 提示捡药水 状态
	byte isTiShiYaopin1;		// 提示捡药水 显示时间
	byte isTiShiNuqi;			// 提示吃怒气 状态
	byte isTiShiNuqi1;	 		// 提示吃怒气 显示时间	
	
	
	
	/**
	 * OK and 5 start an attack only while this is true; RunEnterReadyTime sets it once
	 * enterReadyTime has counted down to 0.
	 */
	boolean enterReady;		//是否能够接受 enter 键响应
	byte enterReadyTime;
	/**
	 * Hits in the current chain; addCombo raises it and ComboRun resets it when comboTime reaches
	 * 0.
	 */
	short comboNumber;		// 搓招命中计数器
	byte comboTime;		// 搓招时间变量
	
	
	/**
	 * Double-tap dash window: 1 after tapping right while facing right, -1 after tapping left
	 * while facing left; a second tap the same way while lianxuqianTime is running starts state
	 * 10, and keyEnterRun clears the flag when time runs out.
	 */
	byte lianxuqianOK;
	byte lianxuqianTime;	
	
	/**
	 * Reset by initPassEffect before the pass transition.
	 */
	byte fangkuaiguoduIndex;		
	
	/**
	 * Characters revealed so far; AddFrameTalk sets its start value and drawframetalk1 advances
	 * it.
	 */
	short talkIndex;			// 读字时间 播放间隔
	byte talkisWait;			// 每段播完毕的标记
	short talkX;				// 坐标
	short talkY;
	short talkW;
	short talkH;
	/**
	 * Dialog box position, size, draw level and line spacing, set by AddFrameTalk and read by
	 * drawframetalk1.
	 */
	short talkdrawlvl ;			// 层级
	short talkIntervalH;			// 行间距
	
	/**
	 * Aside-text phase: 1 while sliding in, 2 once OK or 5 may dismiss it, 0 after the key, which
	 * makes checkEvent slide it out.
	 */
	byte AsideTalkKeyflag;
	int AsideX;					// 坐标
	int AsideY;
	
	
		
	
	/**
	 * Type of the entry at the head of EventV, or -1 when the queue is empty; the event branch of
	 * Keypress_Engine chooses dialog or aside handling from it.
	 */
	short nowEvent;	//当前事件
	
	
	/**
	 * Drive-wave formation codes read by initDriveRole; getOffXY has spacing values for some of
	 * them and returns null for RT_LR, RT_FOUR and RT_BOSS, whose cases use their own tables.
	 */
	static final byte RT_TRANLINE 	= 0;
	
	static final byte RT_RECT 		= 1;
	
	static final byte RT_LR 		= 2;
		
	static final byte RT_OBLILINE 	= 3;
	
	static final byte RT_UDPOINT 	= 4;
	
	
	static final byte RT_WAVE 		= 5;
	
	static final byte RT_LONGWAVE 	= 6;
	
	static final byte RT_FOUR  		= 7;
	
	static final byte RT_BOSS 		= 8;
	
	/**
	 * Closing the dialog is what lets checkEvent finish a talk entry; the text arrays are dropped
	 * at the same time.
	 */
	public void freeframetalk()
	{
		talkIsOpen = false;
		if ( talk != null )
		talk = null;
		if ( colDat != null )
		colDat = null;
	}
	/**
	 * Health per potion is 30 percent of max hp in integer math, so max hp 500 gives 150; rage per
	 * potion is a flat 90.
	 */
	public void initXueLanPing()
	{
		addHpnum = (short)(MainRole.maxhp*30/100);
		addMpnum = 90;
	}
	/**
	 * Performs one numbered setup stage per call and returns true only for stage 25, false for
	 * every other stage; numbers without a case do nothing. Stage 0 passes -1 to LockKey, which
	 * sets every slot to 1, so no key is filtered by checkLockKey after a reset.
	 */
	public boolean InitGame(int index)
	{
		switch (index)
		{

			
							
			case 0:
				LockKey(-1);
				for(int i=0;i<3;i++)
					face[i]=0;
				canvas.gameRole.trap1Clip = null;
				canvas.gameRole.trap1frame = null;
				
				Engine.EventV.removeAllElements();
				Effect.EffectV.removeAllElements();
				Effect.ShotV .removeAllElements () ;
				Effect.flynumberV.removeAllElements () ;
				
				//清空闪光效果
				ShanGuangEff1.removeAllElements();
				ShanGuangEff2.removeAllElements();
				ShanGuangEff3.removeAllElements();
				break;
				
			///////////////////////////////////////////////
		
			case 5:
				// Stage 5 frees the previous level's talk, enemies and events, clears combo and
				// purchase state, and for ranks 0, 21 and 60 places the captive and sets
				// Role.DaoNaiJiu[1] to 20.
				freeframetalk();
				freeEnemyData();
				freeAllEvent();

				System.gc();
				
				
				
				payKeyIndex=0;
				canvas.DeadEff=0;				
				showAttackKey = 0;
				showKeyTime = 0;
				AttackCount = 0;
				AttackCountTime = 0;
				comBoSuccess = 0;

				if(gameRank == 0)
				{
					NvZhuProp[0]=530;
					NvZhuProp[1]=220;
					NvZhuProp[2]=1;
					
					Role.DaoNaiJiu[1]=20;
				}
				else if (gameRank == 21)
				{
					NvZhuProp[0]=400;
					NvZhuProp[1]=220;
					NvZhuProp[2]=1;
					
					Role.DaoNaiJiu[1]=20;
					
					
				}
				else if (gameRank == 60)
				{
					NvZhuProp[0]=400;
					NvZhuProp[1]=220;
					NvZhuProp[2]=1;
					
					Role.DaoNaiJiu[1]=20;
					
					
				}
				canvas.DeadEff=0;
			break;
			

			case 9:
					
					// Stage 9 loads the map, places gold once per rank, then recomputes potion
					// amounts. Rank 150 folds to (150 minus 101) % 60 plus 1 = 50 for the gold
					// lookup.
					canvas.map.InitMap(gameRank);
					
					// 超过 100 的关卡按 60 关循环映射
					if( isInitGold[ gameRank>100?(gameRank-101)%60+1:gameRank ]==0)
					{
						InitGold( gameRank>100?(short)((gameRank-101)%60+1):gameRank );
						isInitGold[gameRank>100?(gameRank-101)%60+1:gameRank]=1;
					}
					
					
					initXueLanPing();
					
					
				break;
				
				
			case 13:
			
				// Stage 13 hands enemy creation for the rank to gameRole.
				canvas.gameRole.InitEnemy(gameRank);
				break;
				
				
			case 17:

				// Stage 17: ranks with an opening script start with isEvent and EventCtrl set, so
				// EventRun step 0 runs on the first play frame and keys go to the event branch;
				// other ranks start with both cleared. Ranks 13 and 22 also take the role off the
				// chariot.
				if(gameRank==0 || gameRank==4 || gameRank==5 ||gameRank==6
					|| gameRank==12 ||gameRank==13 || gameRank==17 || gameRank==21
					|| gameRank==22 || gameRank==32 || gameRank==33 || gameRank==45 
					|| gameRank==46 || gameRank==60)
				{
					isEvent = true;	
					EventCtrl = true;
				}
				else
				{
					isEvent = false;	
					EventCtrl = false;
				}
				if( gameRank==22||gameRank==13 )
				{
					RoleIsDrive = false;
					MainRole.w = 48;
				}
				
				eventIndex=0;
				break;
			
//%%%%%%%%%  角色初始化 %%%%%%%%%%
			case 21:
			
				// Stage 21 places the role at the map's start point facing right and clears
				// motion, attack step, knockback and animation index.
				MainRole.x = canvas.map.InitRoleXY[0];
				MainRole.y = canvas.map.InitRoleXY[1];
				MainRole.isLeft = 0;
				MainRole.nextIsLeft = false;
				
				MainRole.state = 1;
				
				MainRole.Xmove = 0;
				MainRole.Ymove = 0;
				MainRole.actstep = 0;
				MainRole.behitpower = 0;
				MainRole.index=0;
				break;
		
			case 25:
				return true;
			default:
				break;
		}

		return false;
	}

 
	/**
	 * Keypress_Engine drops any key whose slot holds 0, so this leaves only the given key and its
	 * paired code usable; tutorial steps sometimes set slot 4 to 1 afterwards so OK and 5 stay
	 * usable alongside one direction. A code with no case leaves every slot at 0.
	 */
	public void LockKey(int keyCode) {
		// -1 locks every key; any other code unlocks all and then locks the matching one
		if (keyCode == -1) {
			for (int i = 0; i < 14; i++) {
				keyLockStatus[i] = 1;
			}
			return;
		}
		for (int i = 0; i < 14; i++) {
			keyLockStatus[i] = 0;
		}
		switch (keyCode) {
		case GCanvas.KEY_RS:
			keyLockStatus[13] = 1;
			break;
		case GCanvas.KEY_LS:
			keyLockStatus[12] = 1;
			break;
		// Each arrow or OK code shares its slot with the digit in the same keypad position (OK
		// with 5, right with 6, left with 4, down with 8), so locking either code blocks both.
		case GCanvas.KEY_OK:
		case GCanvas.KEY_5:
			keyLockStatus[4] = 1;
			break;
		case GCanvas.KEY_RIGHT:
		case GCanvas.KEY_6:
			keyLockStatus[5] = 1;
			break;
		case GCanvas.KEY_LEFT:
		case GCanvas.KEY_4:
			keyLockStatus[3] = 1;
			break;
		case GCanvas.KEY_DOWN:
		case GCanvas.KEY_8:
			keyLockStatus[7] = 1;
			break;
		case GCanvas.KEY_UP:
		case GCanvas.KEY_2:
			keyLockStatus[1] = 1;
			break;
		case GCanvas.KEY_POUND:
			keyLockStatus[11] = 1;
			break;
		case GCanvas.KEY_STAR:
			keyLockStatus[9] = 1;
			break;
		case GCanvas.KEY_0:
			keyLockStatus[10] = 1;
			break;
		case GCanvas.KEY_1:
			keyLockStatus[0] = 1;
			break;
		case GCanvas.KEY_3:
			keyLockStatus[2] = 1;
			break;
		case GCanvas.KEY_7:
			keyLockStatus[6] = 1;
			break;
		case GCanvas.KEY_9:
			keyLockStatus[8] = 1;
			break;
		}
	}

	/**
	 * Ages each entry of Effect.EffectV by one in slot 2 and removes it when the count reaches 25;
	 * the loop runs from the end so removing an entry does not skip the next one. The array s is
	 * only used for its length, and g is not used.
	 */
	public void drawEffect(Graphics g) {
        int ec = Effect.EffectV.size();
        byte[] s = new byte[25];
		for (int i = ec - 1; i >= 0; i--) {
			int[] temp = (int[]) (Effect.EffectV.elementAt(i));
			if (++temp[2] >= s.length) {
				Effect.EffectV.removeElementAt(i);
			}
		}
	}


public void drawInterFace() {                                                    //接口显示
}


    /**
     * Always returns -1.
     */
    public int check() {
        return -1;
    }


	/**
	 * Places the gold pickups for one rank. Each row is {type, x, y} for up to 26 pickups, and
	 * GoldNum says how many rows a rank fills; rank 55 uses all 26. Types 0, 1 and 2 become
	 * effects 26, 27 and 28 with y passed again as the last argument. Ranks without a case return
	 * before anything is added.
	 */
	public void InitGold(short gameRank) {
		int i, GoldNum;
		
		// each row: {type, x, y}
		short [][] GoldXY=new short[26][3];
		switch (gameRank) {
		    case 3: {
			    GoldNum = 6;
				GoldXY[0][0] = 1; 
				GoldXY[0][1]=100;
				GoldXY[0][2]=190;
				GoldXY[1][0] = 1; 
				GoldXY[1][1]=100;
				GoldXY[1][2]=210;
				
				GoldXY[2][0] = 1; 
				GoldXY[2][1]=480;
				GoldXY[2][2]=240;
				GoldXY[3][0] = 2; 
				GoldXY[3][1]=530;
				GoldXY[3][2]=240;
				GoldXY[4][0] = 2; 
				GoldXY[4][1]=580;
				GoldXY[4][2]=240;
				GoldXY[5][0] = 1; 
				GoldXY[5][1]=630;
				GoldXY[5][2]=240;
		        break;
            }
		    case 4:{
		    	    GoldNum = 13;
				GoldXY[0][0] = 0; 
				GoldXY[0][1]=60;
				GoldXY[0][2]=238;
				GoldXY[1][0] = 0; 
				GoldXY[1][1]=80;
				GoldXY[1][2]=218;
				GoldXY[2][0] = 0;
				GoldXY[2][1]=100;
				GoldXY[2][2]=198;
				GoldXY[3][0] = 0; 
				GoldXY[3][1]=120;
				GoldXY[3][2]=178;
				GoldXY[4][0] = 0; 
				GoldXY[4][1]=160;
				GoldXY[4][2]=178;
				GoldXY[5][0] = 0; 
				GoldXY[5][1]=200;
				GoldXY[5][2]=178;
				GoldXY[6][0] = 0; 
				GoldXY[6][1]=240;
				GoldXY[6][2]=178;
                
				GoldXY[7][0] = 0; 
				GoldXY[7][1]=280;
				GoldXY[7][2]=178;
				GoldXY[8][0] = 0;
				GoldXY[8][1]=320;
				GoldXY[8][2]=178;
				GoldXY[9][0] = 0;
				GoldXY[9][1]=360;
				GoldXY[9][2]=178;
				GoldXY[10][0] = 0; 
				GoldXY[10][1]=380;
				GoldXY[10][2]=198;
				GoldXY[11][0] = 0;
				GoldXY[11][1]=400;
				GoldXY[11][2]=218;
				GoldXY[12][0] = 0;
				GoldXY[12][1]=420;
				GoldXY[12][2]=238;
		        
		    	break;
            }
		    case 5:
			{
				GoldNum = 2;
				GoldXY[0][0] = 0; GoldXY[0][1]=350;GoldXY[0][2]=200;
			    GoldXY[1][0] = 2; GoldXY[1][1]=430;GoldXY[1][2]=200;
		        break;
            }
		    case 6:
			{
			    GoldNum = 1;
			    GoldXY[0][0] = 2; GoldXY[0][1]=620;GoldXY[0][2]=200;
		        break;
            }
		    case 11:
		    {
				GoldNum = 12;
				GoldXY[0][0] = 1; GoldXY[0][1]=108;GoldXY[0][2]=215;
				GoldXY[1][0] = 2; GoldXY[1][1]=148;GoldXY[1][2]=215;
				GoldXY[2][0] = 1; GoldXY[2][1]=78;GoldXY[2][2]=260;
				GoldXY[3][0] = 2; GoldXY[3][1]=118;GoldXY[3][2]=260;
				GoldXY[4][0] = 1; GoldXY[4][1]=390;GoldXY[4][2]=200;
				GoldXY[5][0] = 2; GoldXY[5][1]=430;GoldXY[5][2]=195;
				GoldXY[6][0] = 2; GoldXY[6][1]=390;GoldXY[6][2]=220;
				GoldXY[7][0] = 1; GoldXY[7][1]=430;GoldXY[7][2]=215;
				GoldXY[8][0] = 1; GoldXY[8][1]=390;GoldXY[8][2]=240;
				GoldXY[9][0] = 2; GoldXY[9][1]=430;GoldXY[9][2]=235;
				GoldXY[10][0] = 2; GoldXY[10][1]=390;GoldXY[10][2]=260;
				GoldXY[11][0] = 1; GoldXY[11][1]=430;GoldXY[11][2]=255;
		        break;
		    }
		    case 12:{
				GoldNum = 1;
				GoldXY[0][0] = 1;   GoldXY[0][1] = 130;    GoldXY[0][2] = 195;
		        break;
            }
			case 17: {
			    GoldNum = 23;
				GoldXY[0][0] = 0; GoldXY[0][1]=150;GoldXY[0][2]=180;
				GoldXY[1][0] = 0; GoldXY[1][1]=190;GoldXY[1][2]=180;
				GoldXY[2][0] = 0; GoldXY[2][1]=230;GoldXY[2][2]=180;
				GoldXY[3][0] = 0; GoldXY[3][1]=270;GoldXY[3][2]=180;
				GoldXY[4][0] = 0; GoldXY[4][1]=150;GoldXY[4][2]=210;
				GoldXY[5][0] = 0; GoldXY[5][1]=150;GoldXY[5][2]=240;
				GoldXY[6][0] = 0; GoldXY[6][1]=150;GoldXY[6][2]=270;

				GoldXY[7][0] = 0; GoldXY[7][1]=270;GoldXY[7][2]=210;
				GoldXY[8][0] = 0; GoldXY[8][1]=270;GoldXY[8][2]=240;
				GoldXY[9][0] = 0; GoldXY[9][1]=270;GoldXY[9][2]=270;
				
				GoldXY[10][0] = 0; GoldXY[10][1]=490;GoldXY[10][2]=180;
				GoldXY[11][0] = 0; GoldXY[11][1]=530;GoldXY[11][2]=180;
				GoldXY[12][0] = 0; GoldXY[12][1]=570;GoldXY[12][2]=180;
				GoldXY[13][0] = 0; GoldXY[13][1]=610;GoldXY[13][2]=180;
				
				
				GoldXY[14][0] = 0; GoldXY[14][1]=610;GoldXY[14][2]=210;
				
				GoldXY[15][0] = 0; GoldXY[15][1]=490;GoldXY[15][2]=240;
				GoldXY[16][0] = 0; GoldXY[16][1]=530;GoldXY[16][2]=240;
				GoldXY[17][0] = 0; GoldXY[17][1]=570;GoldXY[17][2]=240;
				GoldXY[18][0] = 0; GoldXY[18][1]=610;GoldXY[18][2]=240;
				
				GoldXY[19][0] = 0; GoldXY[19][1]=490;GoldXY[19][2]=270;
				GoldXY[20][0] = 0; GoldXY[20][1]=530;GoldXY[20][2]=270;
				GoldXY[21][0] = 0; GoldXY[21][1]=570;GoldXY[21][2]=270;
				GoldXY[22][0] = 0; GoldXY[22][1]=610;GoldXY[22][2]=270;
				break;
			}
	    case 20:{
		    	 GoldNum = 8;
			GoldXY[0][0] = 1;   GoldXY[0][1]=150;GoldXY[0][2]=180;
			GoldXY[1][0] = 1;   GoldXY[1][1]=150;GoldXY[1][2]=210;
			GoldXY[2][0] = 1;   GoldXY[2][1]=150;GoldXY[2][2]=240;
			GoldXY[3][0] = 1;   GoldXY[3][1]=150;GoldXY[3][2]=270;
			
			GoldXY[4][0] = 2;   GoldXY[4][1]=340;GoldXY[4][2]=180;
			GoldXY[5][0] = 2;   GoldXY[5][1]=340;GoldXY[5][2]=210;
			GoldXY[6][0] = 2;   GoldXY[6][1]=340;GoldXY[6][2]=240;
			GoldXY[7][0] = 2;   GoldXY[7][1]=340;GoldXY[7][2]=270;
	        break;
    	}
    case 30:
    	{
    		 GoldNum = 4;
			GoldXY[0][0] = 1; GoldXY[0][1]=600;GoldXY[0][2]=235;
		    GoldXY[1][0] = 2; GoldXY[1][1]=630;GoldXY[1][2]=260;
			GoldXY[2][0] = 1; GoldXY[2][1]=685;GoldXY[2][2]=260;
			GoldXY[3][0] = 2; GoldXY[3][1]=710;GoldXY[3][2]=235;
			break;
	    }
	    case 31:
	    {
				 GoldNum = 8;
				GoldXY[0][0] = 2; GoldXY[0][1]=136;GoldXY[0][2]=200;
			    GoldXY[1][0] = 1; GoldXY[1][1]=136;GoldXY[1][2]=225;
			    GoldXY[2][0] = 2; GoldXY[2][1]=136;GoldXY[2][2]=250;
			    GoldXY[3][0] = 1; GoldXY[3][1]=136;GoldXY[3][2]=275;
			    GoldXY[4][0]=1; GoldXY[4][1]=220;GoldXY[4][2]=225;
			    GoldXY[5][0]=2; GoldXY[5][1]=280;GoldXY[5][2]=250;
			    GoldXY[6][0]=1; GoldXY[6][1]=320;GoldXY[6][2]=250;
			    GoldXY[7][0]=2; GoldXY[7][1]=350;GoldXY[7][2]=215;
			    break;
		    }
	    case 39:
	    {
	    	 GoldNum = 12;
				GoldXY[0][0] = 0; GoldXY[0][1]=140;GoldXY[0][2]=215;
				GoldXY[1][0] = 0; GoldXY[1][1]=170;GoldXY[1][2]=215;
				GoldXY[2][0] = 0; GoldXY[2][1]=200;GoldXY[2][2]=215;
				GoldXY[3][0] = 0; GoldXY[3][1]=230;GoldXY[3][2]=215;
				GoldXY[4][0] = 0; GoldXY[4][1]=260;GoldXY[4][2]=215;
				GoldXY[5][0] = 0; GoldXY[5][1]=290;GoldXY[5][2]=215;
                
			    GoldXY[6][0] = 0; GoldXY[6][1]=220;GoldXY[6][2]=215;
			    
				GoldXY[7][0] = 0; GoldXY[7][1]=350;GoldXY[7][2]=215;
				GoldXY[8][0] = 0; GoldXY[8][1]=380;GoldXY[8][2]=215;
			    
				GoldXY[9][0] = 0; GoldXY[9][1]=410;GoldXY[9][2]=215;
				GoldXY[10][0] = 0; GoldXY[10][1]=440;GoldXY[10][2]=215;
			    
				GoldXY[11][0] = 0; GoldXY[11][1]=580;GoldXY[11][2]=215;
				
		    
		    break;
    	}
	    case 44:
	    {
	    	 GoldNum = 12;
				GoldXY[0][0] = 1; GoldXY[0][1]=100;GoldXY[0][2]=220;
		    GoldXY[1][0] = 1; GoldXY[1][1]=130;GoldXY[1][2]=240;
			    GoldXY[2][0] = 1;  GoldXY[2][1]=160;GoldXY[2][2]=220;
		    GoldXY[3][0] = 1;    GoldXY[3][1]=190;GoldXY[3][2]=200;
			    GoldXY[4][0] = 1;  GoldXY[4][1]=220;GoldXY[4][2]=180;
				GoldXY[5][0] = 0;  GoldXY[5][1]=245;GoldXY[5][2]=195;
			    
			    
			    
				GoldXY[6][0] = 1;  GoldXY[6][1]=270;GoldXY[6][2]=210;
			    GoldXY[7][0] = 1;  GoldXY[7][1]=295;GoldXY[7][2]=225;
			    GoldXY[8][0] = 1;  GoldXY[8][1]=320;GoldXY[8][2]=210;
			    GoldXY[9][0] = 1; GoldXY[9][1]=345;GoldXY[9][2]=195;
			    GoldXY[10][0] =1; GoldXY[10][1]=370;GoldXY[10][2]=180;
			    GoldXY[11][0] =1;  GoldXY[11][1]=395;GoldXY[11][2]=195;
			    
			    
			    
			    break;
	    }
	    case 50:
	    {
	    	GoldNum = 14;
			GoldXY[0][0] = 0; GoldXY[0][1]=80;GoldXY[0][2]=215;
			GoldXY[1][0] = 0; GoldXY[1][1]=110;GoldXY[1][2]=215;
			GoldXY[2][0] = 0; GoldXY[2][1]=140;GoldXY[2][2]=215;
			GoldXY[3][0] = 0; GoldXY[3][1]=170;GoldXY[3][2]=215;
		    GoldXY[4][0] = 0; GoldXY[4][1]=200;GoldXY[4][2]=195;
			GoldXY[5][0] = 0; GoldXY[5][1]=200;GoldXY[5][2]=215;
			GoldXY[6][0] = 0; GoldXY[6][1]=200;GoldXY[6][2]=235;
			GoldXY[7][0] = 0; GoldXY[7][1]=230;GoldXY[7][2]=215;
			GoldXY[8][0] = 0; GoldXY[8][1]=260;GoldXY[8][2]=195;
			GoldXY[9][0] = 0; GoldXY[9][1]=260;GoldXY[9][2]=215;
			GoldXY[10][0] = 0; GoldXY[10][1]=260;GoldXY[10][2]=235;
			GoldXY[11][0] = 0; GoldXY[11][1]=290;GoldXY[11][2]=215;
			GoldXY[12][0] = 0; GoldXY[12][1]=320;GoldXY[12][2]=215;
			GoldXY[13][0] = 0; GoldXY[13][1]=350;GoldXY[13][2]=215;
			
			
			
			break;
    	}
		case 55:
	    {
	    	 GoldNum = 26;
				GoldXY[0][0] = 0; GoldXY[0][1]=100;GoldXY[0][2]=180;
				GoldXY[1][0] = 0; GoldXY[1][1]=130;GoldXY[1][2]=180;
				GoldXY[2][0] = 0; GoldXY[2][1]=160;GoldXY[2][2]=180;
				GoldXY[3][0] = 0; GoldXY[3][1]=190;GoldXY[3][2]=180;
		    GoldXY[4][0] = 0;  GoldXY[4][1]=100;GoldXY[4][2]=210;
        
				GoldXY[5][0] = 0; GoldXY[5][1]=100;GoldXY[5][2]=240;
				GoldXY[6][0] = 0; GoldXY[6][1]=100;GoldXY[6][2]=270;
			    
				GoldXY[7][0] = 0; GoldXY[7][1]=190;GoldXY[7][2]=210;
				GoldXY[8][0] = 0; GoldXY[8][1]=190;GoldXY[8][2]=240;
				GoldXY[9][0] = 0; GoldXY[9][1]=190;GoldXY[9][2]=270;
				
				GoldXY[10][0] = 0; GoldXY[10][1]=220;GoldXY[10][2]=270;
				GoldXY[11][0] = 0; GoldXY[11][1]=250;GoldXY[11][2]=270;
				GoldXY[12][0] = 0; GoldXY[12][1]=280;GoldXY[12][2]=270;
				
				
				
				GoldXY[13][0] = 0; GoldXY[13][1]=280;GoldXY[13][2]=240;
				GoldXY[14][0] = 0; GoldXY[14][1]=280;GoldXY[14][2]=210;
				GoldXY[15][0] = 0; GoldXY[15][1]=280;GoldXY[15][2]=180;
			    
			    
			    GoldXY[16][0] = 0; GoldXY[16][1]=355;GoldXY[16][2]=180;
			    GoldXY[17][0] = 0; GoldXY[17][1]=385;GoldXY[17][2]=180;
			    GoldXY[18][0] = 0; GoldXY[18][1]=415;GoldXY[18][2]=180;
                
			    GoldXY[19][0] = 0; GoldXY[19][1]=355;GoldXY[19][2]=210;
			    GoldXY[20][0] = 0; GoldXY[20][1]=385;GoldXY[20][2]=210;
			    GoldXY[21][0] = 0; GoldXY[21][1]=415;GoldXY[21][2]=210;
			    
			    GoldXY[22][0] = 0; GoldXY[22][1]=355;GoldXY[22][2]=240;
                
			    GoldXY[23][0] = 0; GoldXY[23][1]=355;GoldXY[23][2]=270;
			    GoldXY[24][0] = 0; GoldXY[24][1]=385;GoldXY[24][2]=270;
			    GoldXY[25][0] = 0; GoldXY[25][1]=415;GoldXY[25][2]=270;
			    
			    break;
    	}
		case 59:
	    {
			    GoldNum = 4;
		        GoldXY[0][0] = 1;   GoldXY[0][1] = 140;    GoldXY[0][2] = 200;
		        GoldXY[1][0] = 1;   GoldXY[1][1] = 180;    GoldXY[1][2] = 200;
		        GoldXY[2][0] = 1;   GoldXY[2][1] = 220;    GoldXY[2][2] = 200;
		        GoldXY[3][0] = 1;   GoldXY[3][1] = 300;    GoldXY[3][2] = 200;
		
			    break;
    	}
		default: {
				return;
			}
		}

		// Row types other than 0, 1 and 2 match no case and add nothing.
		for (i = 0; i < GoldNum; i++) {

			switch (GoldXY[i][0]) {
		    case 0:
		    {
		        canvas.effect.addEffectV((short) 26, GoldXY[i][1], GoldXY[i][2],
		                (short) 0, (short) 0, GoldXY[i][2]);
		        break;
            }
		    case 1:
		    {
		        canvas.effect.addEffectV((short) 27, GoldXY[i][1], GoldXY[i][2],
		                (short) 0, (short) 0, GoldXY[i][2]);
		        break;
            }
		    case 2:
		    {
		        canvas.effect.addEffectV((short) 28, GoldXY[i][1], GoldXY[i][2],
		                (short) 0, (short) 0, GoldXY[i][2]);
		        break;
            }
			}
		}
	}


    /**
     * Per-frame game logic. A positive gameRole.hitAA consumes one frame and returns before
     * anything else runs, including the timers and potions at the end. stopGameRun freezes
     * everything except its own countdown.
     */
    public void RunGame(Graphics g) {
        payKeyIndex = 0;
        // In rank 0 hp and rage are refilled every frame, so the tutorial player cannot run out of
        // either.
        if (gameRank == 0) {
            MainRole.hp = MainRole.maxhp;
            MainRole.rage = MainRole.maxrage;
        }
        Role.NaiJiuDown = false;
        Role.KOEnemyNum = Math.min(Role.KOEnemyNum, EnemyLen);
        if (stopGameRun == 0) {
            if (!talkIsOpen) {
                if (canvas.gameRole.hitAA > 0) {
                    canvas.gameRole.hitAA--;
                    return;
                }
                if (Message.pay4) {
                    MainRole.rage = (short) Math.min(MainRole.rage, MainRole.maxrage);
                }

                ComboRun();

                MainRole.RunRole(g);

                // The condition reduces to: anything except normal mode with the role in state 14,
                // so in normal mode state 14 pauses enemies and drive roles.
                if (gameMode != MODE_NORMAL || (MainRole.state != 14 && gameMode == MODE_NORMAL)) {
                    // Once the view has scrolled 25 screen widths, the offset folds back into the
                    // second width: with sceen_maxX 240 and setOffX 6000, 6000 / 240 = 25, so
                    // setOffX becomes 240 plus 0 = 240. The role is moved to the new offset and
                    // each type 8 drive role is folded by the same modulus, keeping coordinates
                    // within about 26 widths.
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
                // In rank 45, defeating enemy 0 knocks out every other enemy of type 1 to 8 still
                // standing, setting hp 0 and state 13.
                if (gameRank == 45 && GameEnemy[0].hp <= 0) {
                    for (int i = 1; i < GameEnemy.length; i++) {
                        if (GameEnemy[i].type > 0 && GameEnemy[i].type < 9 && GameEnemy[i].state != 0 && GameEnemy[i].hp > 0) {
                            GameEnemy[i].hp = 0;
                            GameEnemy[i].SetRoleState((byte) 13);
                        }
                    }
                }
            }

            // These run even while a dialog is open, so prompts, attack windows and potion use
            // keep updating during talk.
            drawShowKey();
            keyEnterRun();
            RunEnterReadyTime();
            runXueLanPing();
        } else {
            stopGameRun--;
        }
    }



    /**
     * Draws and times the combo prompt above the role. In rank 0 before step 26 nothing happens
     * when neither slot 7 nor slot 1 is 1, which also leaves showKeyTime unchanged. The left icon
     * shows the up-arrow clips (rows 0 and 1) when slot 7 is 1 or the rank is not 0; the right
     * icon shows the down-arrow clips (rows 2 and 3) when slot 1 is 1 or the rank is not 0.
     */
    public void drawShowKey() {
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
        // Anchors the icons at the role's horizontal centre, 8 pixels above its height.
        int keyY = MainRole.y - MainRole.h - 8;

        // Rank 0 steps 35 to 38 teach the weapon and anger skills, so any combo prompt is cleared
        // every frame there.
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
                // Even frames use the pressed clip (row index times 2 plus 1) and the background
                // clip at y 0; odd frames use the unpressed row and the background at y 22, giving
                // a two-frame blink.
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
        // In rank 0 steps 19 to 27 the prompt does not count down, so it waits for the player's
        // direction key.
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
        if (showKeyTime == 0) {
            showKeyTime = showAttackKey = 0;
            comBoSuccess = 0;
        }
    }


    /**
     * Closes the attack-hold window at once and puts the role back to idle.
     */
    public void keyEnterFree() {
        keyEnterIsOk = 0;
        keyEnterTime = 0;
        MainRole.SetRoleState((byte) 1);
    }


    public void drawShadow(int x, int y, int drawlvl) {
        Tools.addObject(150, x, y, 20, (byte) 0, drawlvl);
    }


    /**
     * Automatic potion use. Skipped while riding in normal mode. Below half health, the first time
     * no potions are left it switches to the potion purchase status and returns, skipping rage for
     * that frame.
     */
    public void runXueLanPing() {
        if (RoleIsDrive && gameMode == MODE_NORMAL) {
            return;
        }
        if (MainRole.hp < MainRole.maxhp * 50 / 100) {

            // 第一次血瓶用完时提示
            if (isTiShiYaopin1 == 0 && xuepingNum == 0 && MainRole.state != 13) {
                isTiShiYaopin1 = 1;
                GCanvas.gameStatus = GCanvas.ST_BUYYAOPIN;
                return;
            }
            if (xuepingNum > 0) {
                // Drinks until full or out: max hp 500, hp 200 and 150 per potion give 350, then
                // 500 capped, using 2 potions; the effect is added once for the batch.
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

        // The rage threshold is a flat 210, not a share of max rage; the first empty-bottle hint
        // switches to status 6 unless Message.pay4 is set.
        if (MainRole.rage <= 210)  {

            // 第一次蓝瓶用完时提示
            if (isTiShiNuqi1 == 0 && lanpingNum == 0) {
                isTiShiNuqi1 = 1;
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


    /**
     * Counts enterReadyTime down to 0 and then sets enterReady.
     */
    public void RunEnterReadyTime() {
        if (!enterReady) {
            if (enterReadyTime > 0) {
                enterReadyTime--;
            } else {
                enterReady = true;
            }
        }
    }


    /**
     * Counts comboTime down and drops the chain to 0 when it reaches 0; nothing happens while
     * Role._a0() is true.
     */
    public void ComboRun() {
        if (Role._a0()) {
            return;
        }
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


    /**
     * Each hit gives 25 frames to land the next, but only 10 once the chain is at 100 or more:
     * going from 99 to 100 already gets 10.
     */
    public void addCombo() {
        comboNumber++;
        if (comboNumber >= 100) {
            comboTime = 10;
        } else {
            comboTime = 25;
        }
    }


    /**
     * Nothing here runs while Role._a1() is true.
     */
    public void keyEnterRun() {
        if (Role._a1()) {
            return;
        }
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


    /**
     * Opens the exit once every counted enemy is gone. The count starts at GameEnemyLen and drops
     * for each enemy of type 9 or more and each one in state 0. Rank 60 and the drive and pursue
     * modes never pass this way.
     */
    public void checkPassRank() {
        if (gameMode != MODE_DRIVE && gameMode != MODE_PURSUE) {
            byte enemyAliveNum = (byte) GameEnemyLen;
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

            // Besides an empty field, the kill counter must equal EnemyLen, no script may be
            // active, and rank 0 must be at step 72 or later; the exit marker blinks on even
            // frames at the right edge, centred between MoveArea[2] and MoveArea[3].
            if (EnemyLen == Role.KOEnemyNum && !EventCtrl && !isEvent && (gameRank != 0 || eventIndex >= 72)) {
                if (GCanvas.gameTime % 2 == 0) {
                    Tools.addObject(78, Tools.setOffX + 240, Tools.setOffY + (canvas.map.MoveArea[2] + canvas.map.MoveArea[3]) / 2, 10, (byte) 0, 50);
                }
                // The role is tested as a box of its width and a quarter of its height against
                // NextRankArea.
                if (Tools.hit(MainRole.x, MainRole.y, MainRole.w, MainRole.h / 4,
                        canvas.map.NextRankArea[0],
                        canvas.map.NextRankArea[1] + canvas.map.NextRankArea[3],
                        canvas.map.NextRankArea[2],
                        canvas.map.NextRankArea[3])) {
                    initPassEffect();
                    gameRank++;
                    // Marks RankState for the rank just entered. 46 appears twice and the loop
                    // stops at the first match, so this loop never sets index 6; EventRun rank 45
                    // step 10 sets it from index 5.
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
                            // Above rank 100, ranks repeat in cycles of 60, mapped as InitGame maps
                            // them. For example, rank 104 gives 3 % 60 + 1 = 4, which is a shop
                            // entry, so the rank is bumped to 105. Only one shop rank is skipped per
                            // pass.
                            if ((gameRank - 101) % 60 + 1 == shopRank[i]) {
                                gameRank++;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Resets the transition counter and switches to the pass transition status.
     */
    public void initPassEffect() {
        fangkuaiguoduIndex=0;
        GCanvas.gameStatus = GCanvas.ST_PASSEFT;
    }


    /**
     * Bonus percentage by chain length: 11 to 20 hits give 5, rising to 100 above 100 hits; the
     * panel showing it appears only past 10 hits and blinks off one frame in four.
     */
    public void drawCombo(Graphics g) {
        byte num = 0;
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
        // The count and label show while comboTime is above 0. The label uses a different clip for
        // the first frames after each hit (25, 24, 23 below 100 hits; 10, 9, 8 from 100), giving a
        // pulse on every hit.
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
            // Timer bar scaled to 71 pixels: comboTime 12 of 25 gives 71 × 12 / 25 = 34; it is
            // drawn with width 0 once the timer runs out, as long as the chain is not reset.
            Tools.addObject((byte) 1, Tools.setOffX + 20,
                    Tools.setOffY + 92,
                    (71 * comboTime / (comboNumber >= 100 ? 10 : 25)), 2,
                    true, 20, 0xf57f00, 500);
        }
    }


    /**
     * Splits the absolute value into up to 10 digits, least significant first, and always at least
     * one digit: -305 gives 5, 0, 3 and count 3, drawn as 3, 0, 5 with no sign. Types 0 and 1
     * centre the number on x and y (type 0: x minus 3 × 13 / 2 = x minus 19); type 3 starts at x;
     * type 2 only moves dx and draws nothing. Returns the digit count.
     */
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
            if (tempnumber == 0)
                break;
        }
        totalcount = count;
        switch (type) {
            case 0:
                w = 13;
                h = 14;
                dx -= (count * w / 2);
                dy -= (h / 2);
                for (; count >= 1; count--) {
                    Tools.addObject(119, dx, dy, w * slipNum[count - 1], 0, w, h, 20, (byte) 0, drawlvl);
                    dx += w;
                }
                break;
            case 1:
                w = 19;
                h = 21;
                dx -= (count * w / 2);
                dy -= (h / 2);
                for (; count >= 1; count--) {
                    Tools.addObject(21, dx, dy, w * slipNum[count - 1], 0, w, h, 20, (byte) 0, drawlvl);
                    dx += w;
                }
                break;
            case 2:
                w = 14;
                h = 17;
                dx -= (count * w / 2);
                dy -= (h / 2);
                for (; count >= 1; count--) {
                    dx += w;
                }
                break;
            case 3:
                w = 7;
                h = 10;
                dy -= (h / 2);
                for (; count >= 1; count--) {
                    Tools.addObject(131, dx, dy, w * slipNum[count - 1], 0, w, h, 20, (byte) 0, drawlvl);
                    dx += w;
                }

                break;
        }
        return (byte) totalcount;
    }


    /**
     * Key handlers set nextIsLeft; the facing only takes effect here, once per frame from
     * DrawGame.
     */
    public void respondKey() {
        MainRole.isLeft = MainRole.nextIsLeft ? 1:0;
    }


    /**
     * Entry layout: slot 0 type, slots 1 to 4 parameters, slot 5 a progress counter that
     * checkEvent advances; every caller passes 0 for it.
     */
    public void addEventV(short type, short para1, short para2, short para3, short para4, short para5) {
        short[] temp = new short[6];
        temp[0] = type;
        temp[1] = para1;
        temp[2] = para2;
        temp[3] = para3;
        temp[4] = para4;
        temp[5] = para5;
        EventV.addElement(temp);
    }


    /**
     * The string's index is stored in slot 2 and head in slot 1; checkEvent treats head -1 as no
     * speaker box and otherwise passes it to drawName, so head must be -1 or 0 to 12.
     */
    public void addEventTalk(String charA, short head) {
        short number = (short) EventTalk.size();
        EventTalk.addElement(charA);
        addEventV(Event_talk, head, number, (short) 0, (short) 0, (short) 0);
    }


	/**动画播放及事件控制*/
	public void EventRun() {
		//剧情
		boolean allStop;
		// EventRun performs one step for the current rank and eventIndex. A step ending in break
		// reaches the end, which clears isEvent; if it queued an entry, checkEvent later finishes
		// it, increments eventIndex and sets isEvent again. A step ending in return keeps isEvent
		// set and runs again next frame, which is how per-frame movement and scrolling steps work.
		// A break step that queues nothing waits for checkRunEvent or a key handler; a rank or
		// step with no case also falls to the end.
		short[][] point;
		switch(this.gameRank) {
        case 0:
			switch(this.eventIndex){
            case 0:
            	EventCtrl = true;
            	// Step 0 places the four enemies around the captive with 130 hp each; a 1-frame
            	// wait finishes in the same frame, because checkEvent runs after EventRun, so step
            	// 1 runs next frame.
            	GameEnemy[0].x=440;GameEnemy[0].y=215;GameEnemy[0].isLeft=0;GameEnemy[0].state=1;GameEnemy[0].hp=GameEnemy[0].maxhp=130;
            	GameEnemy[1].x=450;GameEnemy[1].y=240;GameEnemy[1].isLeft=0;GameEnemy[1].state=1;GameEnemy[1].hp=GameEnemy[1].maxhp=130;
            	GameEnemy[2].x=600;GameEnemy[2].y=240;GameEnemy[2].isLeft=1;GameEnemy[2].state=1;GameEnemy[2].hp=GameEnemy[2].maxhp=130;
				GameEnemy[3].x=600;GameEnemy[3].y=215;GameEnemy[3].isLeft=1;GameEnemy[3].state=1;GameEnemy[3].hp=GameEnemy[3].maxhp=130;
				addEventWait((short)1);
				break;
			case 1:
				EventCtrl = true;
				addEventTalk("We're lucky no doubt to find such beauty in this desolate place.", (short)10);
		        break;
	        case 2:
	        	EventCtrl = true;
	        	addEventTalk("What do you want with me!  If you come closer i'l call someone!",(short)9);
	        	break;
	        case 3:
	        	EventCtrl = true;
	        	addEventTalk("Yet! Slowly big brother ..., we want to play first!", (short)11);
	        	break;
	        case 4:
	        	EventCtrl = true;
	        	addEventTalk("Hey, products must be eat slowly, you can not be brutal!",(short)11);
	        	// Enemies 0 and 1 move right at 8 and enemies 2 and 3 left at 8, closing in on the
	        	// captive.
	        	for(int i=0;i<4;i++){
	        		GameEnemy[i].Xmove = (short) (i<2?8:-8);
	        	}
	        	break;
	        case 5:
	        	EventCtrl = true;
	        	addEventTalk("Ha ha! I want, I want!",(short)10);
	        	break;
	        case 6:
	        	EventCtrl = true;
	        	addEventTalk("...Aaaaaaa!",(short)11);
	        	break;
	        case 7:
	        	EventCtrl = true;
	        	// Step 7 runs every frame until the enemies reach the x targets in posX, deciding
	        	// per enemy from which side of the captive it stands. allStop stays true only if
	        	// no enemy took a moving branch this frame; then a wait is queued and the step
	        	// ends, otherwise the return reruns it.
	        	int[] posX = new int[]{480,490,560,560};
	        	allStop = true;

			      for(int i = 0; i < 4; i++) {
			    	  boolean isLeft = (GameEnemy[i].x > this.NvZhuProp[0]);
			        if(!isLeft && GameEnemy[i].x < posX[i] && GameEnemy[i].state != 2) {
			            GameEnemy[i].state = 2;
			            GameEnemy[i].roleMove(8, 0);
			            allStop = false;
			        } else {
			          GameEnemy[i].SetRoleState((byte)1);
			        }
			        if(isLeft && GameEnemy[i].x > posX[i] && GameEnemy[i].state != 2) {
			            GameEnemy[i].state = 2;
			            allStop = false;
			        } else {
			          GameEnemy[i].SetRoleState((byte)1);
			        }

			      }
			      // 全部到位后进入下一步
			      if(allStop){
				    addEventWait((short)1);
				    break;
			      }
			      return;
	        case 8:
	        	EventCtrl = true;
	        	addEventTalk("Frost do something!",(short)9);
	        	break;
	        case 9:
	        	EventCtrl = true;
	        	// The role is moved straight to x 300 before the line that reacts to it.
	        	MainRole.x=300;
	        	addEventTalk("Huh? What the ... Where do i saw him. Maybe im wrong!",(short)10);
	        	break;
	        case 10:
	        	GameEnemy[1].isLeft = 1;
	        	addEventWait((short)10);
	        	break;
	        case 11:
	        	EventCtrl = true;
	        	addEventTalk("You stay back!",(short)11);
	        	break;
	        case 12:
	        	EventCtrl = true;
	        	Map.followMainRoll=true;
	        	addEventWait((short)20);
	        	break;
	        case 13:
            	EventCtrl = true;
            	// Type 0 means the main role; checkEvent walks it to (420, 245) and moves to step
            	// 14 on arrival.
            	addEventRuntoXY((short)0,(short)420,(short)245);
            	break;
            case 14:
            	EventCtrl = true;
            	// Step 14 runs every frame, moving the enemies into position; once enemies 2 and 3
            	// are both idle it jumps to 115, which starts a side sequence (steps 115 to 123)
            	// whose last step, 124, returns to step 15.
            	GameEnemy[0].isLeft = 1;
    			if(GameEnemy[1].y>235){GameEnemy[1].Ymove=-8;}else{GameEnemy[1].Ymove=0;}
    			if(GameEnemy[2].y<245){GameEnemy[2].Ymove=8;}else{GameEnemy[2].Ymove=0;}
    			if(GameEnemy[3].y<255){GameEnemy[3].Ymove=8;}else{GameEnemy[3].Ymove=0;}
    			if(GameEnemy[0].y>225){
    				GameEnemy[0].SetRoleState((byte) 1);
    			}else{
    				GameEnemy[0].Xmove=0;GameEnemy[0].Ymove=8;
    				if(GameEnemy[0].state!=2){GameEnemy[0].SetRoleState((byte) 2);}
    			}
    			if(GameEnemy[1].y>235){
    				GameEnemy[1].SetRoleState((byte) 1);
    			}else{
    				GameEnemy[1].Xmove=0;GameEnemy[1].Ymove=8;
    				if(GameEnemy[1].state!=2){GameEnemy[1].SetRoleState((byte) 2);}
    			}
    			if(GameEnemy[2].x>=GameEnemy[1].x+8){
    				if(GameEnemy[2].state!=2){GameEnemy[2].SetRoleState((byte) 2);}
 				  
    			}else{
		    		GameEnemy[2].SetRoleState((byte) 1);
    			}
    			if(GameEnemy[3].x>GameEnemy[0].x+8){
    				if(GameEnemy[3].state!=2){GameEnemy[3].SetRoleState((byte) 2);}
 				  
    			}else{
		    		GameEnemy[3].SetRoleState((byte) 1);
    			}
    			if(GameEnemy[2].state==1&&GameEnemy[3].state==1){
    			  eventIndex=115;
                }
    			return;
            case 15:
            	EventCtrl = true;
            	addEventTalk("#B Key 5 #A to attack.",(short)0);
            	break;
            case 16:
            	EventCtrl = true;
            	// Only 5 and OK pass the key filter; the step queues nothing, and the tutorial
            	// branch of Keypress_Engine moves to 17 when 5 starts an attack.
            	LockKey(GCanvas.KEY_5);
            	break;
            case 17:
            	EventCtrl = true;
            	addEventTalk("Repeatedly  press #B 5 #A to attack.",(short)0);
            	break;
            case 18:
            	EventCtrl = true;
            	LockKey(GCanvas.KEY_5);
            	break;
            case 19:
            	EventCtrl = true;
            	// Leaves up and 2 usable and also sets slot 4 so 5 and OK keep working while the
            	// up arrow is explained.
            	this.LockKey(GCanvas.KEY_2);keyLockStatus[4]=1;
            	addEventTalk("What is this arrow?",(short)9);
            	break;
            case 20:
            	EventCtrl = true;
            	addEventTalk("That's abilities! Constantly attacked in three turns, and then press 2 to be able to cast the #B Right image #A!",(short)0);
            	break;
            case 21:
            	EventCtrl = true;
            	// Advancing and returning keeps isEvent set, so step 22 runs on the next frame.
            	eventIndex++;
            	return;
            case 22:
            	EventCtrl = true;
            	// Arms the up-arrow prompt; the tutorial key branch checks the pressed direction
            	// against ShowKeyDir.
            	this.canCombo=true;
            	this.ShowKeyDir=0;
            	break;
            case 23:
            	// The line waits until the role is idle with a nonzero animation index; until then
            	// the return retries every frame.
            	if(MainRole.state==1&&MainRole.index>0){
            	  EventCtrl = true;
            	  addEventTalk(" This is interesting!",(short)0);
            	  break;
            	}
            	return;
            case 24:
            	EventCtrl = true;
            	LockKey(GCanvas.KEY_5);
            	break;
            case 25:
            	EventCtrl = true;
            	// Same pattern as step 19 for down and 8.
            	this.LockKey(GCanvas.KEY_8);     keyLockStatus[4]=1;
             	addEventTalk("What is this arrow?",(short)9);
            	break;
            case 26:
            	EventCtrl = true;
             	addEventTalk("Continue to click three plays, 8 hit 's combo can #B Cast fire #A.",(short)0);
            	break;
            case 27:
            	EventCtrl = true;
            	this.canCombo=true;
            	// Arms the down-arrow prompt and clears slot 4, so down and 8 are the only keys
            	// left.
            	this.ShowKeyDir=1;keyLockStatus[4]=0;
            	break;
            case 28:
            	this.MainRole.SetRoleState((byte)1);
             	EventCtrl = true;
             	addEventTalk("whooa!",(short)9);
            	break;
            case 29:
            	this.eventIndex=29;
            	EventCtrl = true;
            	addEventTalk("Ha ha! I like this one too! This is for myself too!",(short)0);
            	break;
            case 30:
            	EventCtrl = true;
            	eventIndex++;
            	return;
            case 31:
            	// Rows are {x from the view's left edge, y, isLeft, hp, Xmove, state}: five
            	// enemies in state 0 on the left and five walking in from the right at -8 in state
            	// 2, all with 330 hp. The step ends on 32 with nothing queued, and checkRunEvent
            	// picks it up when enemy 5 arrives.
            	point = new short[][]{
            	{20,190,0,330,0,0,},{20,230,0,330,0,0,},{20,270,0,330,0,0,},
            	{50,210,0,330,0,0,},{50,250,0,330,0,0,},
            	{290,190,1,330,-8,2,},{290,230,1,330,-8,2,},{290,270,1,330,-8,2,},
            						{260,210,1,330,-8,2,},{260,250,1,330,-8,2,}
               };
            	for(int i=0;i<10;i++){
            		GameEnemy[i].x=Tools.setOffX+point[i][0];GameEnemy[i].y=point[i][1];
            		GameEnemy[i].isLeft=point[i][2];GameEnemy[i].nextIsLeft=(point[i][2]==1);
            		GameEnemy[i].Xmove=point[i][4];
            		GameEnemy[i].hp = GameEnemy[i].maxhp = point[i][3];
            		GameEnemy[i].SetRoleState((byte)point[i][5]);
            	}
            	EventCtrl = true;
            	eventIndex++;
                break;
            case 32:
				EventCtrl = true;
				eventIndex++;
				return;
            case 33:
            	EventCtrl = true;
            	// Leaves one point in Role.DaoNaiJiu[1]; checkRunEvent step 34 waits for it to
            	// reach 0.
            	Role.DaoNaiJiu[1] = 1;
            	eventIndex++;
            	return;
            case 34:
            	EventCtrl = true;
            	addEventTalk("To have such hegemony is good indispensable weapon! Go appear,  #B Destruction executioner #A!",(short)0);
            	break;
            case 35:
            	EventCtrl = true;
            	// After unlocking key 1 the step ends on 36 with nothing queued, so the weapon
            	// switch in the tutorial key branch moves it on.
            	LockKey(GCanvas.KEY_1);
            	eventIndex++;
            	break;
            case 36:
            	EventCtrl = true;
            	break;
            case 37:
            	EventCtrl = true;
            	break;
            case 38:
            	// If enemy 0 or the role is not idle, nothing is queued and the step ends;
            	// checkRunEvent step 38 sets isEvent again while the queue is empty, so the check
            	// repeats each frame.
            	if(GameEnemy[0].state == 1 && MainRole.state==1){
            	  EventCtrl = true;
            	  addEventTalk("Sample  #B Buddhist anger  #A appear! now go!",(short)0);
            	}
            	break;
            case 39:
            	EventCtrl = true;
            	LockKey(GCanvas.KEY_POUND);
            	eventIndex++;
            	break;
            case 40:
            	EventCtrl = true;
            	break;
            case 41:
            	EventCtrl = true;
            	// Same retry pattern: the line is queued only once the role is idle with a nonzero
            	// index.
            	if(MainRole.state==1&&MainRole.index>0){
            	  addEventTalk("Ha ha, do you want more, just say yes!",(short)0);
            	}
            	break;
            case 42:
            	EventCtrl = true;
            	addEventTalk("Do not be so happy, it's just a few of them. More will come next time...",(short)9);
            	break;
            case 43:
            	EventCtrl = true;
            	addEventTalk("They come for more and that's it, ha ha, even their leader is unmatched!",(short)0);
            	break;
            case 44:
            	EventCtrl = true;
            	// Places the leader, enemy 12, at the far left in state 15 with 500 hp and moving
            	// right at 15.
            	GameEnemy[12].x=60;GameEnemy[12].y=230;GameEnemy[12].state=15;
            	GameEnemy[12].isLeft=0;GameEnemy[12].hp=GameEnemy[12].maxhp=500;
            	GameEnemy[12].Xmove=15;
            	eventIndex++;
            	return;
            case 45:
            	EventCtrl = true;
            	// Scrolls left 20 per frame until the offset is 10 or less: from 410 it takes 20
            	// frames (410 minus 20 × 20 = 10) before the step moves on.
            	if(Tools.setOffX > 10){
            		Tools.setOffX-=20;return;}
            	eventIndex++;
            	return;
            case 46:
            	EventCtrl = true;
            	addEventTalk("The great leader is here! Who dares to call?",(short)8);
            	break;
            case 47:
            	EventCtrl = true;
            	addEventTalk("Shit! You play your horn for us!",(short)8);
            	break;
            case 48:
            	EventCtrl = true;
            	// Scrolls right 15 per frame until the leader is within 80 pixels of the captive's
            	// x.
            	if(GameEnemy[12].x+80 > this.NvZhuProp[0]){
            		eventIndex++;
            	}else{
            	  Tools.setOffX += 15;
            	  if(GameEnemy[12].state!=16){
            		GameEnemy[12].SetRoleState((byte)16);
            	  }
            	}return;
            case 49:
            	EventCtrl = true;
            	addEventTalk("Aaaa!",(short)9);
            	break;
            case 50:
            	EventCtrl = true;
            	// Uses index as a frame counter: at index 0 and 4 the captive is moved off screen
            	// to y -100 and the leader set to state 17; at index 7 the step advances, so the
            	// step lasts 8 frames.
            	if(this.index%2==0){
          		  if(this.index%4==0){
          		    NvZhuProp[1]=-100;
          		    GameEnemy[12].SetRoleState((byte)17);
          		  }
          		}else{
          		  if (this.index > 6) {eventIndex++;}
          		}
          		this.index++;
                return;
            case 51:
            	EventCtrl = true;
            	// Waits for the leader to pass the right edge, then removes him with state 0.
            	if(GameEnemy[12].x > Tools.setOffX + Map.screenWidth){
            		GameEnemy[12].SetRoleState((byte)0);
            		eventIndex++;
            	}else{
            	  if(GameEnemy[12].state!=17){
            		GameEnemy[12].SetRoleState((byte)17);
            	  }
			    }
            	return;
            case 52:
            	EventCtrl = true;
            	Map.followMainRoll = true;
              	eventIndex++;
            	return;
            case 53:
				EventCtrl = true;
				addEventTalk("#B Lena #A!",(short)0);
				break;
            case 54:
            	// There is no step 55, so this jumps straight to 56.
            	eventIndex=56;
			    EventCtrl = true;
				return;
            case 56:
            	EventCtrl = true;
            	addEventTalk("Ha ha ha ha, let me know how you can pay for my new priceless posession!",(short)8);
            	break;
            case 57:
            	EventCtrl = true;
            	eventIndex++;
            	return;
            case 58:
				eventIndex=60;
			EventCtrl = true;
            	return;
            case 59:
            	// Hands control back to the player; checkRunEvent step 59 keeps enemy 10 from
            	// dying and advances when the role reaches state 9.
            	EventCtrl = false;
            	break;
            case 60:
            	EventCtrl = true;
            	addEventTalk("You deserve to die! Expect it and to save Lena! I have to chase immediately! Go appear  #B Chariot #A!",(short)0);
            	break;
            case 61:
            	EventCtrl = true;
             	// Leaves only key 7, which the tutorial key branch turns into state 14 and
             	// checkRunEvent step 61 then moves past.
             	LockKey(GCanvas.KEY_7);	
            	break;
            case 62:
			  Map.followMainRoll = false;
			  eventIndex = 65;
            	return;
            case 63:
            	EventCtrl = true;
            	eventIndex++;
            	return;
            case 64:
            	EventCtrl = true;
            	addEventTalk("I will start flooding demons to get you out of this world!",(short)0);
            	Map.followMainRoll = false;
            	break;
            case 65:
            	EventCtrl = true;
				
				// Runs the role right at 15 until it passes x setOffX plus 240, then jumps to step
				// 70.
				if(this.MainRole.x > Tools.setOffX + 240) {
            	  eventIndex =70;
            	}else{
            	  if(this.MainRole.state!=2){this.MainRole.roleMove(15, 0);}
            	}
            	return;
            case 66:
            	EventCtrl = true;
            	addEventTalk("Vì sao bị thương luôn là ta!", (short)1);
                break;
            case 67:
				EventCtrl = true;
				GameEnemy[10].Xmove = 10;GameEnemy[10].isLeft=0;
				GameEnemy[10].SetRoleState((byte) 2);
				eventIndex++;
			  break;
			case 68:
				EventCtrl = true;
				if(GameEnemy[10].x>= Tools.setOffX + 240+15) {eventIndex++;GameEnemy[10].SetRoleState((byte) 0);return;}
				GameEnemy[10].Xmove = 10;
				if(GameEnemy[10].state!=2){GameEnemy[10].SetRoleState((byte)2);}
			  break;
			case 69:
				EventCtrl = true;
				addEventTalk("Ma Vương, ta nhất định phải cứu #B Lena #A! Từ hôm nay, \"Đòi Hàng\"... À nhầm \"Báo Thù\"!", (short)0);
			  break;
			case 70:
				// Ends the tutorial: moves to rank 1 in drive mode on the chariot, resets weapon
				// durability from Role.RoleDaoProp, saves through writeDB (an exception is only
				// printed), and switches to the load status.
				this.gameRank++;
				Map.followMainRoll = true;
				gameMode = MODE_DRIVE;
				RoleIsDrive = true;
				RoleWeaponID = 0;
				this.canvas.RankState[0] = 1;
				MainRole.w = 48;
				Role.DaoNaiJiu[1] = (short) (Role.RoleDaoProp[1][2] / 2);
				Role.DaoNaiJiu[2] = (short) (Role.RoleDaoProp[2][2] / 2);
				Role.DaoNaiJiu[3] = Role.RoleDaoProp[3][2];
				try {
					this.canvas.writeDB();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				GCanvas.setST(GCanvas.ST_LOAD);
			  break;
			case 104:
            	point = new short[][]{
               	{20,190,0,330,0,0,},{20,230,0,330,0,0,},{20,270,0,330,0,0,},
               	{50,210,0,330,0,0,},{50,250,0,330,0,0,},
               	{290,190,1,330,-8,2,},{290,230,1,330,-8,2,},{290,270,1,330,-8,2,},
               						{260,210,1,330,-8,2,},{260,250,1,330,-8,2,}
                  };
            	EventCtrl = true;
            	// Holds each enemy in the state from its row until enemy 5 is 115 pixels further
            	// left than its start offset, then idles enemies 5 to 9 and returns to step 15.
            	if(GameEnemy[5].x <= Tools.setOffX+point[5][0]-115){
            		for(int i=5;i<10;i++){
                		GameEnemy[i].SetRoleState((byte)1);
                	}eventIndex=15;return;
            	}
            	
            	for(int i=0;i<10;i++){
            		
            		if(GameEnemy[i].state != point[i][5])
                    GameEnemy[i].SetRoleState((byte)point[i][5]);
            	}
            	return;
            case 115:
            	// Enables 5 and OK and advances without ending, so step 116 runs next frame.
            	EventCtrl = true;
            	LockKey(GCanvas.KEY_5);eventIndex++;
            	return;
            case 116:
            	EventCtrl = true;
             	
            	// Turns the captive (NvZhuProp[2] 0 flips her sprite) and starts the 4-frame face
            	// animation at (110, 130).
            	this.NvZhuProp[2]=0;
            	  face[0]=110;face[1]=130;face[2]=1;
            	  addEventWait((short)5);
            	break;
            case 117:
            	EventCtrl = true;
            	MainRole.isLeft=1;
            	addEventTalk("I just bought a new pair of wings, and she is beautiful!",(short)0);
            	break;
            case 118:
            	EventCtrl = true;
            	addEventTalk("Quick catch this little bastard go!",(short)9);
            	break;
            case 119:
            	EventCtrl = true;
            	addEventTalk("Mazoku more and more, we have to hurry and go back to the village!",(short)9);
            	break;
            case 120:
            	EventCtrl = true;
            	addEventTalk("This man is probably not....",(short)10);
            	break;
            case 121:
            	EventCtrl = true;
            	addEventTalk("Could it be that he is the real Frost?",(short)10);
            	break;
            case 122:
            	EventCtrl = true;
            	addEventTalk("My brothers, leader, beautiful, save us!",(short)10);
            	break;
            case 123:
            	EventCtrl = true;
            	addEventTalk("Clearly such a bunch of boring life! I kill all of you!",(short)0);
            	break;
            case 124:
            	// Closes the side sequence started from step 14 by jumping back to 15.
            	eventIndex=15;EventCtrl = true;
            	return;
				
			}
            break;

        case 1:
			switch(this.eventIndex){

            case 2:
            	EventCtrl = true;
            	addEventTalk("Ha ha! You should go home, wait for me to play till bored. She pay her back for you!",(short)8);
            	break;
            case 3:
				// Rank 1 step 3 moves the type 8 drive role right at 20 until its frameX passes
				// setOffX plus 240, keeping the main role in state 15 meanwhile.
				for(int i=0; i<driveRole.length; i++){
			        if(driveRole[i].type == 8) {
			          if(driveRole[i].frameX >= Tools.setOffX + 240) {
			        	  eventIndex++;
			        	  return;
			        	  }
			          driveRole[i].Xmove = 20;

			          if(driveRole[i].state != 17) {
			            driveRole[i].SetRoleState((byte)17); //行走
			          }
			        }
			      }
				if(MainRole.state!=15) {MainRole.SetRoleState((byte)15);}return;
			case 4:EventCtrl = true;addEventTalk("The winning line is with me huh!",(short)0);break;
            case 5:
            	// Waits 11 frames using index (it is incremented before the test against 10), then
            	// switches to pursue mode and starts the pass transition.
            	if(++index>10){index=0;
            	  this.canvas.engine.gameMode = MODE_PURSUE;
            	  initPassEffect();
				  Map.followMainRoll = false;
            	}return;
            case 10:EventCtrl = true;addEventTalk("Ha ha! Want to catch up with me, stop dreaming! They will stop you!",(short)8);break;
            // Sends the last enemy right at 20; step 12 waits until it leaves the right edge.
            case 11:EventCtrl = true;addEventTalk("Ok, that's great!",(short)12);GameEnemy[GameEnemy.length-1].Xmove = 20;break;
            case 12:
            	if(GameEnemy[GameEnemy.length-1].x < Tools.setOffX+240){
            	  if(GameEnemy[GameEnemy.length-1].state!=17) {GameEnemy[GameEnemy.length-1].SetRoleState((byte)17);}   
            	}else{
            	  eventIndex = 13;
            	}return;
            case 13:
            	// Turns the three enemies before the last to face left.
            	for(int i=GameEnemy.length-4;i<GameEnemy.length-1;i++){
            		GameEnemy[i].isLeft = 1;
            	}
            	Map.followMainRoll = true;
            	MainRole.Xmove = 20;
            	eventIndex++;
            	return;
			case 14:
				// Runs the role until x 360, knocking every idle enemy among the last 13
				// (excluding the final one) it has passed into state 13.
				if(MainRole.x < 360){
					for(int i=GameEnemy.length-13;i<GameEnemy.length-1;i++){
                		if(MainRole.x>GameEnemy[i].x&&GameEnemy[i].state == 1)
                		GameEnemy[i].SetRoleState((byte)13);
                	}
					if(MainRole.state != 2) {MainRole.SetRoleState((byte)2);}
				} else {
					MainRole.SetRoleState((byte)1);//跑步状态变为站立
					eventIndex++;
			    }return;
			case 15:
				// Knocks out any of those enemies still idle.
				for(int i=GameEnemy.length-13;i<GameEnemy.length-1;i++){
               		if(GameEnemy[i].state == 1)
               		GameEnemy[i].SetRoleState((byte)13);
               	}
				eventIndex++;
			    return;
			case 16:
				// Starts state 14 once and resets its animation; step 17 then waits for the role
				// to leave state 14 before the line.
				if(MainRole.state != 14) {
					MainRole.SetRoleState((byte)14);
					MainRole.index = 0;
				}
					eventIndex++;
			    return;
			case 17:
				if(MainRole.state != 14) {
					addEventTalk("Lena.,please wait for me!",(short)0);
					break;
				}
				return;
			case 18:EventCtrl = true;addEventTalk("I will start flooding demons to get you out of this world!",(short)0);break;
            case 19:
            	// Clears the drive waves and shows a text panel, then jumps to step 30.
            	Effect.EffectV.removeAllElements();
        		driveRole = new Role[0];
        		this.driveRoleArray.removeAllElements();
            	GCanvas.showTextArea("The world fell to the evil, humanity is about to be destroyed, but the guy is the leader of the Bears who won their loss! You must quickly kill them all afterall she was a virgin!");
				eventIndex = 30;
				return;
            case 20:addEventTalk("Mau is going to rescue the beautiful lady!",(short)0);break;
            case 21:
            	addEventTalk("Using the keyboard #B Use the Up #A, #B Down#A #B key #A speed #B up the rate of distant #A , hurry up!",(short)0);
            	break;
            case 22:EventCtrl = false;        	break;
			case 30:
				EventCtrl = true;
				// Waits for systemEvent to return to 0, which is when the text panel has closed.
				if(GCanvas.systemEvent == 0){
					eventIndex = 31;
				}
				return;
			case 31:
				// Unless Message.pay11 is already set, calls canvas.msg.toSendState(11, 26, 23);
				// step 32 then waits for pay11 before returning to normal mode with the pass
				// transition.
				if(!Message.pay11){canvas.msg.toSendState(11, (byte)26, (byte)23);	}
				eventIndex++;
				return;
			case 32:
				if(Message.pay11){
				gameMode = 0;
				initPassEffect();EventCtrl = false;
				break;
				}
				return;
			}
            break;

      case 4:
    	  switch(this.eventIndex) {
    	  case 0:
    		  EventCtrl = true;addEventTalk("What is this ... These objects are used to upgrade. I can upgrade my chariot too!",(short)0);
    		  break;
    	  case 1://画面 移动 event
    		  // Rank 4 scrolls right 20 per frame until the offset reaches 160, then step 2 ends
    		  // the script and opens ST_BUYCHE with ST_PLAY recorded as the last status.
    		  if(Tools.setOffX < 160){Tools.setOffX+=20;}else{eventIndex++;}
    		  return;
    	  case 2://画面 移动 end
    		  ///event end
    		  isEvent = false;EventCtrl = false;
    		  GCanvas.lastStatus = GCanvas.ST_PLAY;
    	      GCanvas.gameStatus = GCanvas.ST_BUYCHE;
    		  break;
    	  }
    	  break;
    	  
      case 5:
    	  switch(this.eventIndex) {
    	  case 0:
    		  EventCtrl = true;
    		  // Rank 5 scrolls right to 240 before the first line; step 1 relies on DrawGame's
    		  // camera update, which this rank skips only at step 0, to bring the offset back to
    		  // 10 or less.
    		  if(Tools.setOffX < 240){Tools.setOffX+=20;return;}
    		  addEventTalk("Ahhh ... Today i will slaughter you all!",(short)7);
    		  break;
    	  case 1:
    		  EventCtrl = true;
    		  if(Tools.setOffX > 10){return;}
    		  addEventTalk("Motorized? that's interesting! But you are annoying!",(short)0);
    		  break;
    	  case 2:
    		  ///event end
    		  EventCtrl = false;
    		  isEvent = false;
    		  break;
    	  }
    	  break;
      case 6:
    	  switch(this.eventIndex) {
    	  case 0:EventCtrl = true;addEventasideTalk("#E We do not listen because we are sick! We have the disease? We have mental illness... #A");
                                                                                                                          break;
    	  case 1:EventCtrl = true;addEventTalk("He does the right call this time? ... Hello, guys do it?",(short)0);break;
    	  case 2:EventCtrl = true;addEventTalk("He he, you want to hear the voice of women you truly love?",(short)8);break;
    	  case 3:EventCtrl = true;addEventTalk("Save me!! \u00c1 ... do not ... do not do that ... Do not you touch that spot .. not! \u00c1 ...",(short)9);
    	         break;
    	  case 4:EventCtrl = true;addEventTalk("Your girlfriend delicious too ... ha ha, wish you could see what i'l do to her! H\u00e1  h\u00e1  h\u00e1  ",(short)8);break;
    	  case 5:EventCtrl = true;addEventTalk("Lena... Wait for me!",(short)0);
		      break;
		  case 6:///event end
			  isEvent = false;EventCtrl = false;
			  break;
    	  }
    	  break;
      case 12:
    	  switch(this.eventIndex) {
    	  case 0:
    		  EventCtrl = true;
    		  if(Tools.setOffX < 240){Tools.setOffX+=20;return;}
    		  addEventTalk("Destroy the enemy!",(short)7);
    		  break;
    	  case 1:
    		  EventCtrl = true;
    		  if(Tools.setOffX > 10){return;}
    		  addEventTalk("This guys is not the same with other kind?",(short)0);
    		  break;
    	  case 2:
    		  ///event end
    		  EventCtrl = false;
    		  isEvent = false;
    		  break;
    	  }
    	  break;
      case 13:
    	  switch(this.eventIndex) {
    	  case 0:EventCtrl = true;this.RoleWeaponID = 0;
    		addEventTalk("Lena ... i do not know why it happen! I have no time! But my weapons are too weak, perhaps i need to upgrade weapons!",(short)0);
    		break;
    	  case 1:EventCtrl = true;
    	  // Switches to weapon 2 and waits 5 frames; on the rerun next frame the weapon is already
    	  // 2, so the step ends and the wait alone moves it to step 2.
    	  if(this.RoleWeaponID != 2){this.RoleWeaponID = 2;addEventWait((short)5);return;}
    	  break;
    	  case 2:EventCtrl = true;
    	  // Holds the role in state 3 until canCombo is set, then plays the combo finisher (state
    	  // 6) and moves on.
    	  if(MainRole.state != 3&&MainRole.state != 6) {MainRole.SetRoleState((byte)3);}
    	  if(this.canCombo){this.showAttackKey=0;this.showKeyTime=0;this.comBoSuccess=1;
    	    MainRole.SetRoleState((byte)6);eventIndex++;return;}return;
    	  case 3:EventCtrl = true;
    	  if(MainRole.state==1){
        	  addEventTalk("If that my spirit #B Stores #A this is good, I will not be afraid of anything!",(short)0);
        	  break;
          }return;
    	  case 4:///event end
    		  isEvent = false;EventCtrl = false;
    		  break;
    	  }
    	  break;
      case 17:
    	  switch(this.eventIndex) {
    	  case 0:
    		  if(Tools.setOffX < 320){Tools.setOffX+=20;return;}
    		  EventCtrl = true;
    		  addEventTalk("My chariot! My spirit! Ultimately we met again!",(short)0);
    		  break;
    	  case 1:EventCtrl = true;
    	  addEventTalk("From now on i will appreciate you my spirit! Not to belittle any guy in half!",(short)0);
    	  break;
    	  case 2:///event end
    		  isEvent = false;EventCtrl = false;
    		  GCanvas.lastStatus = GCanvas.ST_PLAY;
		      GCanvas.gameStatus = GCanvas.ST_BUYCHE;
    		  break;
    	  }
    	  break;
      case 21:
    	  switch(this.eventIndex) {
    	  case 0:EventCtrl = true;
    	  if(Tools.setOffX < 240){Tools.setOffX+=20;return;}
    	  addEventTalk("Huh? You're quick to pursue? Hurry stop him! My primary basal is good! Now, let me take her to the desert #B #A happily!",(short)8);
    	  break;
    	  case 1:EventCtrl = true;
    	  // Walks the leader right at 8, carrying the captive 8 pixels per frame with him, until
    	  // he passes MoveArea[1] plus 20 and is set to state 0; the frame after that queues a
    	  // 3-frame wait.
    	  if(this.GameEnemy[12].state!=0){
    	    this.GameEnemy[12].isLeft=0;this.GameEnemy[12].nextIsLeft=false;this.GameEnemy[12].Xmove=8;
    	    NvZhuProp[0]+=8;
    	    NvZhuProp[2]=0;
    	    if(this.GameEnemy[12].state != 2) {
      		  this.GameEnemy[12].SetRoleState((byte)2);
    	    }
    	    if(GameEnemy[12].x > canvas.map.MoveArea[1] + 20){this.GameEnemy[12].SetRoleState((byte)0);}
    	    return;
    	  }else{addEventWait((short)3);break;}
    	  case 2:EventCtrl = true;
    	  if(Tools.setOffX > 10){return;}
    	  addEventTalk("Whoever dare to stop me, only death will come!",(short)2);
    	  break;
    	  case 3:EventCtrl = true;
    	  addEventTalk("From now on we i will appreciate you my spirit! Not to belittle any guy in half!",(short)0);
    	  break;
    	  case 4:EventCtrl = true;
    	  addEventTalk("Im finished talking to you!",(short)2);
    	  break;
    	  case 5:///event end
    		  isEvent = false;EventCtrl = false;
    		  break;
    	  }
    	  break;
      case 22:
    	  switch(this.eventIndex) {
    	  case 0:EventCtrl = true;
    		  addEventTalk("What is this? Looks like we've never been! Maybe we got lost!",(short)0);
    		  break;
    	  case 1:EventCtrl = true;
    	      addEventTalk("Now this is good #A #B Chariot! Go fast attack is high!",(short)0);
    		  break;
    	  case 2:///event end
    		  isEvent = false;EventCtrl = false;
    		  GCanvas.setST(GCanvas.ST_BUYCHE);
    		  break;
    	  }
    	  break;
      case 32:
    	  switch(this.eventIndex){
    	  case 0:EventCtrl = true;
    		  addEventTalk("it's you, this time we have you \"on the board count\"!",(short)1);
    		  break;
    	  case 1:EventCtrl = true;
    		  addEventTalk("Ha ha, i hope that works! So let me give you  the \"promotion\"!",(short)0);
    		  break;
    	  case 2:
    		  ///event end
    		  isEvent = false;EventCtrl = false;
    		  break;
    	  }
    	  break;
      case 33:
    	  switch(this.eventIndex){
    	  case 0:EventCtrl = true;
    		  addEventTalk("Taste this ... yeah, i can smell Lena, watch out im coming closer!",(short)0);
    		  break;
    	  case 1:EventCtrl = true;addEventasideTalk("#E We do not listen because we are sick! We have the disease? We have mental illness... #A");
    		  break;
    	  case 2:EventCtrl = true;
    		  addEventTalk("Who! Who is out there talking!",(short)0);
    		  break;
    	  case 3:EventCtrl = true;
    		  addEventTalk("Frost! Come soon! I cannot tolerate it!",(short)9);
    		  break;
    	  case 4:EventCtrl = true;
    		  addEventTalk("Lena! please wait a little longer!",(short)0);
    		  break;
    	  case 5:EventCtrl = true;
    		  addEventTalk("My beauty! Do not stop! Continue what you do!",(short)8);
    		  break;
    	  case 6:EventCtrl = true;
    		  addEventTalk("Animals! You dare to provoke me! I kill you!",(short)0);
    		  break;
    	  case 7:
    		  ///event end
    		  isEvent = false;EventCtrl = false;
    		  break;
    	  }
    	  break;
      case 45:
    	  switch(this.eventIndex) {
    	  case 0:
    		  EventCtrl = true;
    		  if(Tools.setOffX < 120){Tools.setOffX+=20;return;}
    		  addEventTalk("This route leaves to ... to ... Go charge him!",(short)3);
    		  break;
    	  case 1:EventCtrl = true;
    		  addEventTalk("I do not have much words to say. Avoid me and get out of my way!",(short)0);
    		  break;
    	  case 2:EventCtrl = true;
    		  addEventTalk("You can not just pass!",(short)3);
    		  break;
    	  case 3:EventCtrl = true;
    		  if(Tools.setOffX > 10){return;}
    		  addEventTalk("Out executioner!",(short)0);
    		  break;
    	  case 4://战斗开始
    		  ///event end
    		  isEvent = false;EventCtrl = false;
    		  // Ends the script and moves to step 5, which checkRunEvent starts when enemy 0 is
    		  // defeated.
    		  ++eventIndex;
    		  break;
    	  case 5:EventCtrl = true;
    		  addEventTalk("Please spare me! Please spared!",(short)3);
    		  break;
    	  case 6:EventCtrl = true;
    		  addEventTalk("Too late to forgive you now!",(short)0);
    		  break;
          case 7:EventCtrl = true;
          addEventTalk("Yes, yes, please big brother spared!",(short)3);
          	  break;
          case 8:EventCtrl = true;
          	  addEventTalk("Go die!",(short)0);
          	  break;
          case 9:EventCtrl = true;
          	  addEventTalk("Aaaa!",(short)3);
          	  break;
          case 10:
        	  this.gameRank++;
        	  // Same rank marking as checkPassRank; setting i to the array length ends the loop
        	  // after the first match, and index 6 is copied from index 5 because 46 is listed
        	  // twice.
        	  byte[] toRank = {1,6,13,22,33,46,46};
        	  for(int i = 0;i<toRank.length;i++) {
        		  if(this.gameRank==toRank[i]) {
        			this.canvas.RankState[i]=1;
        			i=toRank.length;
        		  }
        	  }
        	  if(this.canvas.RankState[5]==1) {
        		  this.canvas.RankState[6]=1;
        	  }
        	  initPassEffect();
        	  ///event end
        	  eventIndex++;
        	  EventCtrl = false;
    		  isEvent = false;
        	  break;
    	  }
    	  break;
      case 46:
    	  switch(this.eventIndex) {
    	  case 0:EventCtrl = true;addEventTalk("Ultimately were here! after this security, we should definitely wait a little to go there!",(short)0);
    		  break;
    	  case 1:EventCtrl = true;
              addEventasideTalk("#C His woman about to be raped, other guys were going to be eat her up, riding confirmation #A #B Chariot #A #C immediately to win her back! #A");
    		  break;
    	  case 2:
    		  isEvent = false;EventCtrl = false;
    		  GCanvas.setST(GCanvas.ST_BUYCHE);
    		  break;
    	  }
    	  break;
      case 60:
    	  switch(this.eventIndex) {
    	  case 0:EventCtrl = true;
    	  if(Tools.setOffX < 240){Tools.setOffX+=20;return;}
    	  addEventTalk("Ahh ... Do not come here!",(short)9);
    	  break;
    	  case 1:EventCtrl = true;
    	  addEventTalk("My trusted security, do not go anywhere, stay here with me!",(short)8);
    	  break;
    	  case 2:EventCtrl = true;
    	  addEventTalk("You come up! Do not hide from your security!",(short)0);
    	  break;
    	  case 3:
    	  addEventTalk("Watch out for me. I have tasted all the risks. You're just a new one!",(short)8);
    	  break;
    	  case 4:EventCtrl = true;
    		if(Tools.setOffX > 10){return;}
    		  // Moves the captive to (700, 400) once the view is back at the left.
    		  this.NvZhuProp[0]=700;
    	      this.NvZhuProp[1]=400;
    	  addEventTalk("Today i will destroy you by all means, do not run away!",(short)0);
    	  break;
    	  case 5://战斗开始
    		  ///event end
    		  isEvent = false;EventCtrl = false;
    		  ++eventIndex;
    		  break;
    	  case 6:EventCtrl = true;
    	  addEventTalk("Now view my moved!",(short)8);
    	  break;
    	  case 7:
    		  // The boss, enemy 3, gets 30000 hp and state 3 before play resumes at step 8.
    		  GameEnemy[3].hp = GameEnemy[3].maxhp = 30000;
    		  GameEnemy[3].SetRoleState((byte)3);
          	  eventIndex++;return;
    	  case 8:
    		  ///event end
    		  isEvent = false;EventCtrl = false;
    		  ++eventIndex;
    		  break;
    	  case 9:EventCtrl = true;
    	  // Removes the three guards before the boss's line.
    	  if(GameEnemy[0].state != 0){this.GameEnemy[0].SetRoleState((byte)0);}//死掉
          if(GameEnemy[1].state != 0){this.GameEnemy[1].SetRoleState((byte)0);}
          if(GameEnemy[2].state != 0){this.GameEnemy[2].SetRoleState((byte)0);}
    	  addEventTalk("I will give you the rest on your trip. . . I will give insufferable torment to your soul! Ahhh!",
    	                                                                             (short)8);
    	  break;
    	  case 10:EventCtrl = true;
    	  //刷怪
    	  this.GameEnemy[0].type = 8;this.GameEnemy[0].hp = this.GameEnemy[0].maxhp = 30000;this.GameEnemy[0].x = Tools.setOffX + 110;this.GameEnemy[0].y = Tools.setOffY + 200;
    	  this.GameEnemy[0].SetRoleState((byte)1);
    	  this.GameEnemy[1].type = 8;this.GameEnemy[1].hp = this.GameEnemy[1].maxhp = 30000;this.GameEnemy[1].x = Tools.setOffX + 110;this.GameEnemy[1].y = Tools.setOffY + 220;
    	  this.GameEnemy[1].SetRoleState((byte)1);
    	  this.GameEnemy[2].type = 8;this.GameEnemy[2].hp = this.GameEnemy[2].maxhp = 30000;this.GameEnemy[2].x = Tools.setOffX + 110;this.GameEnemy[2].y = Tools.setOffY + 240;
    	  this.GameEnemy[2].SetRoleState((byte)1);
    	  this.GameEnemy[3].hp = this.GameEnemy[3].maxhp = 30000;
    	  this.GameEnemy[3].SetRoleState((byte)3);
          	  eventIndex++;return;
    	  case 11:
    		  ///event end
    		  isEvent = false;EventCtrl = false;
    		  ++eventIndex;
    		  break;
    	  case 12:EventCtrl = true;
    	  addEventTalk("i won to get my woman! Ha ha ha ha! You're defeated!",(short)0);
    	  break;
    	  case 13:EventCtrl = true;
    	  addEventTalk("Frost's your gorgeous!",(short)9);
    	  break;
    	  case 14:
    		  this.gameRank++;
    		  initPassEffect();
    		  ///event end
    		  eventIndex++;
        	  EventCtrl = false;
			  isEvent = false;
        	  break;
    	  }
    	  break;
      }
	  // Reached by every step that ends in break, and by any rank or step without a case; clears
	  // isEvent and the shared index counter.
	  isEvent = false;
	  index = 0;
	  
      System.out.println("index = " + eventIndex + ", isEvent false");
	}


    //添加等待事件
    public void addEventWait(short waitTime)
    {
        // The wait completes when its counter, incremented once per checkEvent call, equals
        // waitTime; 1 completes in the frame it is queued, so waitTime must be at least 1.
        this.addEventV(Event_wait, waitTime, (short) 0, (short) 0, (short) 0, (short) 0);
    }


    public void addEventRuntoXY(short roleType, short x, short y)
    {
        // roleType 0 moves the main role; values above 100 move GameEnemy[roleType minus 100], so
        // 103 means enemy 3. checkEvent handles only those two forms, so roleType must be 0 or
        // above 100.
        this.addEventV(Event_runtoxy, roleType, x, y, (short) 0, (short) 0);
    }


    /**
     * Two passes: the first counts each '#' as removing two characters, the second copies the rest
     * and records the current color letter for each. "#B Key 5 #A to attack." has 22 characters
     * and becomes 18: " Key 5 " in color B and " to attack." in color A. Every '#' must be
     * followed by a letter, since the second pass reads the next character.
     */
    public void getChangeString(String text)
    {
        int strLen_t = text.length();
        int tempLen = strLen_t;
        char col = 'A';
        for (int i = 0; i < strLen_t; ++i)
        {
            if (text.charAt(i) == '#')
            {
                tempLen -= 2;
            }
        }
        this.talk = new String[tempLen];
        this.colDat = new char[tempLen];
        this.talkLen = (short) tempLen;
        tempLen = 0;
        for (int i = 0; i < strLen_t; ++i)
        {
            char c = text.charAt(i);
            if (c == '#')
            {
                ++i;
                col = text.charAt(i);
            }
            else
            {
                this.talk[tempLen] = String.valueOf(c);
                this.colDat[tempLen] = col;
                ++tempLen;
            }
        }
    }


    //添加边框文本
    public void AddFrameTalk(String talkStr, short x, short y, short wide, short hight, short startindex, short drawlvl)
    {
        // Every call here passes startindex 0, so the text appears from the first character; line
        // spacing is fixed at 20.
        this.getChangeString(talkStr);
        this.talkIndex = startindex;
        this.talkisWait = 0;
        this.talkX = x;
        this.talkY = y;
        this.talkW = wide;
        this.talkH = hight;
        this.talkdrawlvl = drawlvl;
        this.talkIntervalH = 20;
        this.talkIsOpen = true;
    }


    /**
     * Draws the speaker box sized to the name (each character strW plus 3 pixels wide) with the
     * name in red; ids 0, 8 and 9 also draw a portrait anchored at the bottom right of the screen.
     * id must be 0 to 12.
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
        short dx = 8;
        short dy = (short) ((h - (GCanvas.strH - 4)) / 2);
        this.drawTongyiFrame1((short) x, (short) y, wide, (short) h, (short) (drawlvl - 1));
        Tools.addObject((byte) 4, Name[id], x + dx - 3, y + dy, 20, 0xff0000, drawlvl);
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


    /**
     * The second rectangle is inset 2 pixels on each side, leaving a 2-pixel border in the first
     * color.
     */
    public void drawTongyiFrame1(short x, short y, short w, short h, short drawlvl)
    {
        Tools.addObject((byte) 1, x, y, w, h, true, 20, 0x58b8, drawlvl);
        Tools.addObject((byte) 1, x + 2, y + 2, w - 4, h - 4, true, 20, 0x080808, drawlvl);
    }


    /**
     * Plays only the head entry of the queue each frame; when it finishes, the entry is removed,
     * eventIndex incremented and isEvent set so EventRun runs the next step.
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
            case Event_talk:
                // The first call opens the box at (5, 268), 230 by 50, on level 2000 and marks the
                // entry started; both branches open the same box. Later calls wait for talkIsOpen
                // to go false.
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

                // While open, the speaker box (unless head is -1) and the frame along the bottom
                // 54 pixels are redrawn each frame.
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
            case Event_runtoxy:
                int x = temp[2];
                int y = temp[3];
                if (temp[1] == 0)     //主角事件
                {
                    // The first call only starts walking; later calls step RunToPoint until it
                    // reports arrival, then idle the role and advance.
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
            case Event_GameRankadd:
                // Completes on the sixth call by moving to the next rank and starting the pass
                // transition.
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
            case Event_asideTalk:
                // Phase 0 loads the text and starts it 240 pixels to the right. The slide then
                // moves 80 per call, 240 to 160 to 80 to 0, while slot 5 counts up; when the count
                // reaches 5, AsideTalkKeyflag becomes 2 and OK or 5 may dismiss it. After the key,
                // the flag is 0 and the text slides out 80 per call to -240, after which the entry
                // ends and the text is freed.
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
                ++temp[5];
                // Capping the counter at 10 keeps it from overflowing while the aside waits for a
                // key.
                if (temp[5] > 10)
                {
                    temp[5] = 10;
                }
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
            case Event_wait:
                ++temp[5];
                // Counts calls until the counter equals the wait length given in slot 1.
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
     * Experience for the next level is lvl squared plus lvl, so level 5 needs 30; drawUI divides
     * by it, so level must be at least 1.
     */
    public short getlvlupExp(short lvl)
    {
        return (short) (lvl * lvl + lvl);
    }


    /**
     * Health and rage potion icons at x 145 and 195, with their counts 30 pixels to the right of
     * each.
     */
    public void drawXueLanPingNum()
    {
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
        // Bars are scaled to 87 pixels: 250 of 500 hp gives 43. A highlight strip is drawn in two
        // pieces split at j, which shifts with gameTime so it scrolls along the bar; hp and rage
        // compute j in opposite ways, so they scroll in opposite directions. The width checks
        // avoid a modulo by zero on an empty bar.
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
        short hpW = (short) (this.MainRole.hp * 87 / this.MainRole.maxhp);
        short rageW = (short) (this.MainRole.rage * 87 / this.MainRole.maxrage);
        short expW = (short) (this.MainRole.exp * 87 / this.getlvlupExp(this.MainRole.level));
        if (hpW > 0)   //hp
        {
            Tools.addObject(163, x, y, 0, 0, hpW, 9, 20, (byte) 0, drawlvl);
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

        // On foot the durability of the current weapon is shown, or a fixed icon for weapon 0;
        // riding shows the chariot's durability instead.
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
        // Kill counter as kills / EnemyLen, shown outside rank 0 in normal mode, with a border
        // that blinks one frame in three.
        if (this.gameRank != 0 && (this.gameMode != MODE_DRIVE && this.gameMode != MODE_PURSUE))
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
            Tools.addObject((byte) 1, Tools.setOffX + 192, Tools.setOffY + 58, 44, 13, true, 20, GCanvas.gameTime % 3 > 0 ? 0x58b8 : 0xd0e8, 999);
            Tools.addObject((byte) 1, Tools.setOffX + 193, Tools.setOffY + 59, 42, 11, true, 20, 0x100a53, 999);
            Tools.drawnum(139, Role.KOEnemyNum, Tools.setOffX + 202, Tools.setOffY + 60, NumData, 0, 2, 20, 1000);
            Tools.addObject(139, Tools.setOffX + 210, Tools.setOffY + 60, 0, 0, 7, 9, 20, (byte) 0, 1000);
            Tools.drawnum(139, this.EnemyLen, Tools.setOffX + 226, Tools.setOffY + 60, NumData, 0, 2, 20, 1000);
        }
        Tools.addObject(165, Tools.setOffX, Tools.setOffY + 320, 36, (byte) 0, drawlvl);
        // Marks the skill slots the current rage can pay for, checking the costs Keypress_Engine
        // charges: 160 for #, 80 for 0 and 30 for *; only the most expensive affordable one is
        // marked.
        if (!this.RoleIsDrive && GCanvas.gameTime % 3 > 0)
        {
            if (this.MainRole.rage >= 160)
            {
                Tools.addObject((byte) 1, Tools.setOffX + 134, Tools.setOffY + 320 - 5, 25, 25, false, 36, 0xee0000, 1000);
            }
            else if (this.MainRole.rage >= 80)
            {
                Tools.addObject((byte) 1, Tools.setOffX + 107, Tools.setOffY + 320 - 5, 25, 25, false, 36, 0xee0000, 1000);
            }
            else if (this.MainRole.rage >= 30)
            {
                Tools.addObject((byte) 1, Tools.setOffX + 80, Tools.setOffY + 320 - 5, 19, 19, false, 36, 0xee0000, 1000);
            }
        }
    }


    /**
     * Unlike drawframetalk1 this shows the whole text at once, centred on talkX and talkY inside a
     * framed box. With 4 pixels of padding each side, short text is centred horizontally; 45
     * characters at 20 per line give 3 lines with 5 on the last.
     */
    public void drawframetalkAside(int talkX, int talkY, int talkW, int talkIntervalH, int talkdrawlvl)
    {
        int widthNum = (talkW - 8) / (GCanvas.strW + 3);
        int dx = talkX + 4 + (talkW - 8 - (GCanvas.strW + 3) * Math.min(widthNum, this.talkLen)) / 2;
        int charBlen = this.talkLen;
        int highNum = 0;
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
        Tools.addObject((byte) 1, x, y, w, h, true, 20, 0x18d8d0, drawlvl);
        Tools.addObject((byte) 1, x + 2, y + 2, w - 4, h - 4, true, 20, 0x031a36, drawlvl);
    }


    public void drawTongyiFrame2(short x, short y, short w, short h, short drawlvl)
    {
        Tools.addObject((byte) 1, x, y, w, h, true, 20, 0xd0e8, drawlvl);
        Tools.addObject((byte) 1, x + 2, y + 2, w - 4, h - 4, true, 20, 0x080808, drawlvl);
    }


    /**
     * The string's index goes in slot 1, where checkEvent reads it for aside entries.
     */
    public void addEventasideTalk(String talkStr)
    {
        short number = (short) EventTalk.size();
        EventTalk.addElement(talkStr);
        this.addEventV(Event_asideTalk, number, (short) 0, (short) 0, (short) 0, (short) 0);
    }


    /**
     * Uses the same slot per key as LockKey, pairing digits with arrows and OK; returns 1 when the
     * slot is 1 and 0 otherwise, and also 0 for keys it does not know. Keypress_Engine drops a key
     * when this returns 0.
     */
    public byte checkLockKey(int keyCode)
    {
        switch (keyCode)
        {
            case GCanvas.KEY_1:  //1键锁监听
                if (this.keyLockStatus[0] == 1)
                {
                    return 1;
                }
                break;
            case GCanvas.KEY_2:  //2键锁监听
            case GCanvas.KEY_UP:
                if (this.keyLockStatus[1] == 1)
                {
                    return 1;
                }
                break;
            case GCanvas.KEY_3:  //3键锁监听
                if (this.keyLockStatus[2] == 1)
                {
                    return 1;
                }
                break;
            case GCanvas.KEY_4:  //4键锁监听
            case GCanvas.KEY_LEFT:
                if (this.keyLockStatus[3] == 1)
                {
                    return 1;
                }
                break;
            case GCanvas.KEY_5:  //5键锁监听
            case GCanvas.KEY_OK:
                if (this.keyLockStatus[4] == 1)
                {
                    return 1;
                }
                break;
            case GCanvas.KEY_6:  //6键锁监听
            case GCanvas.KEY_RIGHT:
                if (this.keyLockStatus[5] == 1)
                {
                    return 1;
                }
                break;
            case GCanvas.KEY_7:  //7键锁监听
                if (this.keyLockStatus[6] == 1)
                {
                    return 1;
                }
                break;
            case GCanvas.KEY_8:  //8键锁监听
            case GCanvas.KEY_DOWN:
                if (this.keyLockStatus[7] == 1)
                {
                    return 1;
                }
                break;
            case GCanvas.KEY_9:  //9键锁监听
                if (this.keyLockStatus[8] == 1)
                {
                    return 1;
                }
                break;
            case GCanvas.KEY_STAR:  //*键锁监听
                if (this.keyLockStatus[9] == 1)
                {
                    return 1;
                }
                break;
            case GCanvas.KEY_0:  //0键锁监听
                if (this.keyLockStatus[10] == 1)
                {
                    return 1;
                }
                break;
            case GCanvas.KEY_POUND:  //#键锁监听
                if (this.keyLockStatus[11] == 1)
                {
                    return 1;
                }
                break;
            case GCanvas.KEY_LS:  //左软键锁监听
                if (this.keyLockStatus[12] == 1)
                {
                    return 1;
                }
                break;
            case GCanvas.KEY_RS:  //右软键锁监听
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
     * Clears everything stage 0 of InitGame does plus the dialog, enemies and both event queues.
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


    /**
     * Clears GameEnemyLen entries before dropping the array, so GameEnemy must be non-null
     * whenever GameEnemyLen is above 0. Role image data 1 to 16 and effect slots 0, 3, 13 and 15
     * are released; role slot 0 is kept.
     */
    public void freeEnemyData()
    {
        for (int i = 0; i < this.GameEnemyLen; ++i)
        {
            this.GameEnemy[i] = null;
        }
        this.GameEnemy = null;
        this.GameEnemyLen = 0;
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
     * Only 2/up (state 6) and 8/down (state 4) continue a combo and return true. Any key closes the
     * combo window. Other keys do not reset showAttackKey or comBoSuccess.
     */
    public boolean keyCombo(int keyCode)
    {
        switch (keyCode)
        {
            case GCanvas.KEY_2:  //2键连招
            case GCanvas.KEY_UP:
                this.showAttackKey = 0;
                this.showKeyTime = 0;
                this.comBoSuccess = 1;
                this.MainRole.SetRoleState((byte) 6);
                break;
            case GCanvas.KEY_8:  //8键连招
            case GCanvas.KEY_DOWN:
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


    /**
     * Handles a key press through a series of gates: * cycles daoType first, late rank 0 steps
     * drop 5 and OK outside events, state 14 drops every key, payKeyIndex diverts OK and 5, and
     * then EventCtrl chooses between player control (with riding and on-foot branches) and event
     * handling.
     */
    public void Keypress_Engine(int keycode) {
   
        // Runs before every gate, so the * key cycles daoType even in state 14 or during events. It
        // wraps from 24 to 0 (24 + 1 = 25, 25 % 25 = 0).
        if(GCanvas.KEY_STAR==keycode){
                    canvas.daoType++;
                    canvas.daoType %= 25;
        }
        // In rank 0 after step 57, 5 and OK do nothing while the player has control.
        if (gameRank == 0 && eventIndex > 57) {
            if ((keycode == GCanvas.KEY_5 || keycode == GCanvas.KEY_OK) && !EventCtrl) {
                return;
            }
        }

        if (MainRole.state == 14) {
            return;
        }
        // With payKeyIndex set, OK or 5 goes to the chariot shop (1), the buy flow or a notice
        // depending on Message.pay1 (2), or the save status (3); value 42 cycles daoType and then
        // continues into normal handling.
        if (payKeyIndex != 0 && ((keycode == GCanvas.KEY_OK) || (keycode == GCanvas.KEY_5))) {
            switch (payKeyIndex) {
                case 1:
                    canvas.lastStatus = GCanvas.ST_PLAY;
                    canvas.gameStatus = GCanvas.ST_BUYCHE;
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
                    canvas.gameStatus = GCanvas.ST_SAVE;
                    return;
                case 42:
                    canvas.daoType++;
                    canvas.daoType %= 25;
                    break;
            }
        }
        // Player control is refused while the death effect runs, while on foot in state 13 or 11,
        // and for keys the lock filter drops.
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

            // Key 7: riding starts state 14 with its animation reset; on foot it needs
            // Message.pay3 and chariot durability above 0. At 0 durability pay3 is cleared and
            // saved (any exception ignored) and the status becomes 14 with 26 as last status;
            // without pay3 it goes to status 14 straight away.
            if (keycode == GCanvas.KEY_7) {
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
            } else if (keycode == GCanvas.KEY_LS) {
                if (gameRank == 0) {
                    canvas.setInfo("Đang hướng dẫn,  không thể tiến vào Menu");
                } else if (gameMode == MODE_NORMAL) {
                    GCanvas.setST(GCanvas.ST_MIDMENU);
                } else {
                    canvas.setInfo("Không thể vào Menu");
                }
                return;
            }//主菜单键
            else if (keycode == GCanvas.KEY_RS) {
                if (gameRank == 0) {
                    canvas.setInfo("Đang hướng dẫn, không thể tiến vào Thuộc tính");
                } else if (gameMode == MODE_NORMAL) {
                    GCanvas.setST(GCanvas.ST_PROPMENU);
                    canvas.index = 3;
                    canvas.propIndex = 0;
                } else {
                    canvas.setInfo("Không thể vào Thuộc tính");
                }
                return;
            }
            // Riding control. State 10 ignores keys. In drive mode right starts state 10; in other
            // modes the !RoleIsDrive tests are false here, so right and left always walk and arm
            // lianxuqianOK when already facing that way. A direction matching ShowKeyDir finishes
            // the prompt: showAttackKey 1 gives state 6; 2 or 3 (right accepts 3, left 2, up and
            // down either) gives state 4 for 80 rage, or status 6 when rage is short unless
            // Message.pay4.
            if (RoleIsDrive) {
                if (MainRole.state == 10) {
                    return;
                }
                switch (keycode) {
                    case GCanvas.KEY_RIGHT:
                    case GCanvas.KEY_6:
                        if (gameMode == MODE_DRIVE) {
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
                        if (ShowKeyDir == 3) {
                            if (showAttackKey == 1) {
                                showAttackKey = 0;
                                showKeyTime = 0;
                                comBoSuccess = 1;
                                MainRole.SetRoleState((byte) 6);
                            }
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
                    case GCanvas.KEY_LEFT:
                    case GCanvas.KEY_4:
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
                    case GCanvas.KEY_DOWN:
                    case GCanvas.KEY_8:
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
                    case GCanvas.KEY_UP:
                    case GCanvas.KEY_2:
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
                // On-foot control by role state: state 4 only lets left and right set the next
                // facing, states 5, 6, 7 and 10 ignore keys, and state 9 allows the #, 0 and *
                // skills and vertical movement.
                switch (MainRole.state) {
                    case 4:
                        switch (keycode) {
                            case GCanvas.KEY_RIGHT:
                            case GCanvas.KEY_6:
                                MainRole.nextIsLeft = false;
                                break;
                            case GCanvas.KEY_LEFT:
                            case GCanvas.KEY_4:
                                MainRole.nextIsLeft = true;
                                break;
                        }
                        break;

                    case 5:
                    case 6:
                    case 7:
                    case 10:
                        break;
                    case 9:
                        switch (keycode) {
                            case GCanvas.KEY_POUND:
                                if (showAttackKey == 0) {
                                    if (MainRole.rage >= 160) {
                                        stopGameRun = 10;
                                        canvas.effect.addEffectV((short) 22, (short) (MainRole.x - 7 + (MainRole.isLeft > 0 ? 32 : 30)), (short) (MainRole.y - 40), (short) 0, (short) MainRole.isLeft, (short) 1000);
                                        MainRole.SetRoleState((byte) 7);
                                        MainRole.rage -= 160;
                                    } else if(!Message.pay4){
                                        GCanvas.setST((byte) 6);
                                    }
                                }
                                break;
                            case GCanvas.KEY_0:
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
                            case GCanvas.KEY_STAR:
                                if (showAttackKey == 0) {
                                    if (MainRole.rage >= 30) {
                                        MainRole.rage -= 30;
                                        MainRole.SetRoleState((byte) 6);
                                    }else if(!Message.pay4){
                                        GCanvas.setST((byte) 6);
                                    }
                                }
                                break;
                            case GCanvas.KEY_DOWN:
                            case GCanvas.KEY_8:
                                MainRole.SetRoleState((byte) 2);
                                MainRole.Xmove = 0;
                                MainRole.Ymove = 10;
                                break;
                            case GCanvas.KEY_UP:
                            case GCanvas.KEY_2:
                                MainRole.SetRoleState((byte) 2);
                                MainRole.Xmove = 0;
                                MainRole.Ymove = -10;

                                break;
                        }
                        break;
                    default:
                        // Any key except 5 and OK is first offered to keyCombo while a prompt is
                        // armed; a match ends handling, while a miss closes the prompt and the key
                        // then acts normally.
                        if ((keycode != GCanvas.KEY_OK) && (keycode != GCanvas.KEY_5)) {
                            if (canCombo) {
                                if (keyCombo(keycode)) {
                                    return;
                                }
                            }
                        }
                        switch (keycode) {
                            // Skill costs: * spends 30 rage for state 6, # 160 for state 7 with a
                            // 10-frame freeze, 0 80 for state 4 with a 10-frame freeze; short rage
                            // opens status 6 unless Message.pay4.
                            case GCanvas.KEY_STAR:
                                if (showAttackKey == 0) {
                                    if (MainRole.rage >= 30) {
                                        MainRole.rage -= 30;
                                        MainRole.SetRoleState((byte) 6);
                                    } else if (!Message.pay4) {
                                        GCanvas.setST((byte) 6);
                                    }
                                }
                                break;
                            case GCanvas.KEY_POUND:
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
                            // Cycles the weapon only when idle: 0, 1, 2, 3 and back to 0, with 3
                            // skipped unless Message.pay1 (2 goes to 0). Images 85 to 93 are
                            // unloaded, as in removeImgDao.
                            case GCanvas.KEY_1:
                                if(MainRole.state==1&&showAttackKey==0){
                                   RoleWeaponID++;
                                   RoleWeaponID %= 4;
                                    if(!Message.pay1&&RoleWeaponID==3) RoleWeaponID=0;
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
                            case GCanvas.KEY_0:
                                if (showAttackKey == 0) {
                                    if (MainRole.rage >= 80) {
                                        MainRole.imgframe = 1;
                                        MainRole.frameX = (short) MainRole.x;
                                        MainRole.frameY = (short) MainRole.y;
                                        stopGameRun = 10;
                                        canvas.effect.addEffectV((short) 22, (short) (MainRole.x - 7 + (MainRole.isLeft > 0 ? 32 : 30)), (short) (MainRole.y - 40), (short) 0, (short) MainRole.isLeft, (short) 1000);
                                        MainRole.SetRoleState((byte) 4);
                                        // temprage keeps the rage from before the cost, so the HUD
                                        // bar drains gradually: rage 200 to 120 takes 40 frames at
                                        // 2 per frame.
                                        temprage = MainRole.rage;
                                        MainRole.rage -= 80;

                                    }else{
                                        if (!Message.pay4) {
                                            GCanvas.setST((byte) 6);
                                        }
                                    }
                                }
                                break;
                            case GCanvas.KEY_DOWN:
                            case GCanvas.KEY_8:
                                if (showAttackKey == 0) {
                                        MainRole.SetRoleState((byte) 2);
                                        MainRole.Xmove = 0;
                                        MainRole.Ymove = 10;
                                }
                                break;
                            case GCanvas.KEY_UP:
                            case GCanvas.KEY_2:
                                if (showAttackKey == 0) {
                                        MainRole.SetRoleState((byte) 2);
                                        MainRole.Xmove = 0;
                                        MainRole.Ymove = -10;
                                }
                                break;
                            case GCanvas.KEY_RIGHT:
                            case GCanvas.KEY_6:
                                if (showAttackKey == 0) {
                                    
                                    // Double tap: a first tap while already facing right arms a
                                    // 4-frame window and walks; a second right tap inside the
                                    // window starts state 10. A tap while facing left only turns
                                    // and walks.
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
                            case GCanvas.KEY_LEFT:
                            case GCanvas.KEY_4:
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
                            case GCanvas.KEY_OK:
                            case GCanvas.KEY_5:

                                // Attacks wait for enterReady, then keyEnterstart opens or extends
                                // the attack window.
                                if (enterReady) {
                                    keyEnterstart();
                                }
                                break;
                        }
                        break;
                }
            }
        } else {
            // Tutorial steps 16, 18, 24 and 61 still take filtered keys while the script holds
            // control: step 61 starts the chariot state on any allowed key, and 5 or OK attacks
            // unless the role is busy, moving step 16 on to 17.
            if (gameRank == 0 && (eventIndex == 16 || eventIndex == 18 || eventIndex == 24 || eventIndex == 61)) {
                if (checkLockKey(keycode) == 0) {
                    return;
                }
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
                            case GCanvas.KEY_OK:
                            case GCanvas.KEY_5:

                                if (enterReady) {
                                    keyEnterstart();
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
                if (showAttackKey != 0 || canCombo) {
                    byte dir = -1;
                    switch (keycode) {
                        case GCanvas.KEY_RIGHT:
                        case GCanvas.KEY_6:
                            dir = 3;
                            break;
                        case GCanvas.KEY_LEFT:
                        case GCanvas.KEY_4:
                            dir = 2;
                            break;
                        case GCanvas.KEY_DOWN:
                        case GCanvas.KEY_8:
                            dir = 1;
                            break;
                        case GCanvas.KEY_UP:
                        case GCanvas.KEY_2:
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
                    ShowKeyDir = 0;
                    canCombo = false;
                }
            } else if (gameRank == 0 && eventIndex == 36) {
                if (checkLockKey(keycode) == 0) {
                    return;
                }
                switch (keycode) {
                    case GCanvas.KEY_1:
                        RoleWeaponID = 3;
                        removeImgDao();
                        break;
                }
            } else if (gameRank == 0 && eventIndex == 40) {
                if (checkLockKey(keycode) == 0) {
                    return;
                }
                switch (keycode) {
                    case GCanvas.KEY_POUND:
                        stopGameRun = 10;
                        canvas.effect.addEffectV((short) 22, (short) (MainRole.x - 7 + (MainRole.isLeft > 0 ? 32 : 30)), (short) (MainRole.y - 40), (short) 0, (short) MainRole.isLeft, (short) 1000);
                        MainRole.SetRoleState((byte) 7);
                        eventIndex++;
                        break;
                }
            } else {
                // Outside those steps keys serve the active queue entry: during a dialog any key
                // skips 10 characters until the text is complete, after which only OK or 5 closes
                // it; an aside only takes OK or 5 once its flag is 2.
                switch (nowEvent) {
                    case Event_talk:
                        if (talkisWait == 1) {
                            if (keycode == GCanvas.KEY_OK || keycode == GCanvas.KEY_5) {
                                freeframetalk();
                            }
                        } else {
                            talkIndex+=10;
                        }
                        break;
                    case Event_asideTalk:
                        if (AsideTalkKeyflag == 2) {
                            if (keycode == GCanvas.KEY_OK || keycode == GCanvas.KEY_5) {
                                AsideTalkKeyflag = 0;
                            }
                        }
                        break;
                }
            }
        }
    }


    /**
     * The first press starts state 3 with a 3-frame window; further presses while in state 3 add 3
     * frames as long as the window is below 20, so it reaches at most 22. A press after the role
     * has left state 3 closes the window.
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
     * Release applies the same rank 0 and state 14 gates as a press; with an empty event queue and
     * no prompt it returns the role to idle, so walking stops when the key is let go, unless the
     * role is in one of the listed action or hit states.
     */
    public void KeyRelease_Engine(int keycode) {
        if (gameRank == 0 && eventIndex > 57) {
            if ((keycode == GCanvas.KEY_5 || keycode == GCanvas.KEY_OK) && !EventCtrl) {
                return;
            }
        }

        if (MainRole.state == 14) {
            return;
        }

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
     * Spacing used by the formations: x step and y step or height; formations not listed get null,
     * and their cases in initDriveRole do not read it.
     */
    private int[] getOffXY(byte type) {
        int[] temp = new int[2];
        switch (type) {
            case RT_TRANLINE:
                temp[0] = 68;
                temp[1] = 260;
                break;
            case RT_RECT:
                temp[0] = 190;
                temp[1] = 50;
                break;
            case RT_OBLILINE:
                temp[0] = 45;
                temp[1] = -16;
                break;
            case RT_UDPOINT:
                temp[0] = 130;
                temp[1] = 50;
                break;
            case RT_WAVE:
                temp[0] = 60;
                temp[1] = 35;
                break;
            case RT_LONGWAVE:
                temp[0] = 35;
                temp[1] = 15;
                break;
            default:
                temp = null;
                break;
        }
        return temp;
    }


    /**
     * Builds one drive wave in a formation and appends it to driveRoleArray. Slot i takes
     * roleType[i] or, past the end, roleType[0], so roleType must not be empty; every call here
     * passes one type, making the whole wave that type. Each role starts at its formation x plus
     * setOffX plus 240; the boss (type 8) starts in state 17 facing right, all others face left.
     */
    public void initDriveRole(byte type, int[] roleType) {
        int num = 0;
        int[] offXY = getOffXY(type);
        int[][] txy = null;
        switch (type) {
            case RT_TRANLINE: {	//地面一字
                // Seven roles in a row 68 pixels apart at y 260: x 0, 68, and so on to 408.
                num = 7;
                txy = new int[num][3];
                for (int i = 0; i < txy.length; i++) {
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    txy[i][1] = i * offXY[0];
                    txy[i][2] = offXY[1];
                }

            }
            break;
            case RT_RECT: { //地面倒七
                // Two rows of three: x 0, 190, 380 at y 200 and again at y 250.
                num = 6;
                txy = new int[num][3];
                for (int i = 0; i < txy.length; i++) {
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    txy[i][1] = i % 3 * offXY[0];
                    txy[i][2] = i / 3 * offXY[1] + 200;
                }

            }
            break;
            case RT_LR: { //地面斜盖
                num = 8;
                txy = new int[num][3];
                int[] offX = new int[]{0, 40, 70, 40, 340, 300, 270, 300};
                int[] offY = new int[]{173, 199, 234, 275, 173, 199, 234, 275};
                for (int i = 0; i < txy.length; i++) {
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    txy[i][1] = offX[i];
                    txy[i][2] = offY[i];
                }
            }
            break;
            case RT_OBLILINE:// 地面斜线，最后一个与前一个同高
                // Each role is 45 pixels right and 16 higher than the last, from y 260; the eighth
                // keeps the seventh's height, 260 minus 16 × 6 = 164.
                num = 8;
                txy = new int[num][3];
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
            case RT_UDPOINT://空地二字
                // Two pairs 300 pixels apart: (0, 197), (130, 247), (300, 197), (430, 247).
                num = 4;
                txy = new int[num][3];
                for (int i = 0; i < txy.length; i++) {
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    txy[i][1] = i % 2 * offXY[0] + i / 2 * 300;
                    txy[i][2] = i % 2 * offXY[1] + 197;
                }
                break;
            case RT_WAVE: { //空地高低地
                // index runs 0, 1, 0, -1 and repeats, so y goes 220, 185, 220, 255 across nine
                // roles 60 pixels apart.
                num = 9;
                txy = new int[num][3];
                int index = 0;
                int off = 1;
                for (int i = 0; i < txy.length; i++) {
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    txy[i][1] = i * offXY[0];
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
            case RT_LONGWAVE: {//空地高低起伏
                // index climbs from 0 to 4, falls to -3 and climbs again, so y runs 210, 195, 180,
                // 165, 150, then back down to 255 and up to 210 at the fifteenth role.
                num = 15;
                txy = new int[num][3];
                int index = 0;
                int off = 1;
                for (int i = 0; i < txy.length; i++) {
                    txy[i][0] = i < roleType.length ? roleType[i] : roleType[0];
                    txy[i][1] = i * offXY[0];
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
            case RT_FOUR: //固定四个位置，先确保16号角色图像已加载
            {
                // Loads role image data 16 only when it is not loaded yet.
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
            case RT_BOSS://boss
                // A single type 8 role at (0, 240); its clips and effect slot 37 are read only the
                // first time.
                num = 1;
                txy = new int[][]{{8, 0, 240}};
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
        Role[] dRole = new Role[txy.length];
        for (int i = 0; i < txy.length; i++) {
            dRole[i] = new Role();
            dRole[i].InitRole((short) txy[i][0], txy[i][1] + Tools.setOffX + 240, txy[i][2]);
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


    /**
     * Drive mode only. off is 240 minus setOffX % 240, always 1 to 240; it is 20 or less when the
     * view is within 20 pixels below a multiple of 240 (setOffX 470 gives 470 % 240 = 230 and off
     * 10). Each frame in that window calls setDriveRole with the next wave number, keeps the two
     * newest waves and flattens them into driveRole; then every drive role runs, with boss AI for
     * type 8.
     */
    public void runDriveRole(Graphics g) {
        if (gameMode == MODE_DRIVE) {
            int off = 240 - (Tools.setOffX % 240);
            if (off > 0 && off <= 20) {
                setDriveRole(index);
                index += 1;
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
        // Maps wave numbers to formations; numbers without a case spawn nothing, and 38 spawns the
        // boss.
        switch (index) {
            case 38://boss
            {
                initDriveRole(RT_BOSS, new int[]{8});
            }
            break;
            case 1:
            {
                initDriveRole(RT_TRANLINE, new int[]{9});
            }
            break;
            case 4: {
                initDriveRole(RT_RECT, new int[]{4});
            }
            break;
            case 7: {
                initDriveRole(RT_FOUR, new int[]{4});
            }
            break;
            case 8: {
                initDriveRole(RT_FOUR, new int[]{9});
            }
            break;
            case 11: {
                initDriveRole(RT_FOUR, new int[]{9});
            }
            break;
            case 10: {
                initDriveRole(RT_FOUR, new int[]{16});
            }
            break;
            case 14: {
                initDriveRole(RT_RECT, new int[]{9});
            }
            break;
            case 16: {
                initDriveRole(RT_LR, new int[]{4});
            }
            break;
            case 19: {
                initDriveRole(RT_OBLILINE, new int[]{4});
            }
            break;
            case 22: {
                initDriveRole(RT_OBLILINE, new int[]{4});
            }
            break;
            case 25: {
                initDriveRole(RT_UDPOINT, new int[]{4});
            }
            break;
            case 28: {
                initDriveRole(RT_WAVE, new int[]{4});
            }
            break;
            case 31: {
                initDriveRole(RT_LONGWAVE, new int[]{4});
            }
            break;
            case 34: {
                initDriveRole(RT_LONGWAVE, new int[]{4});
            }
            break;

        }
    }


    /**
     * Draws drive roles only in drive mode, even though driveRole may still hold roles after
     * leaving it.
     */
    public void drawDriveRole(Graphics g) {
        if (driveRole == null) {
            return;
        }
        if (gameMode == MODE_DRIVE) {
            for (int i = 0; i < driveRole.length; i++) {
                driveRole[i].DrawRole(g);
            }
        }
    }


    /**
     * Unloads the same nine weapon images that the key 1 cycle in Keypress_Engine unloads.
     */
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

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final  class Engine 
{
	GCanvas canvas;
	public Engine ()
	{
		me = this;
		canvas = GCanvas.me;
		
		MainRole = new Role ();
	}
	static Engine me;
	int Jifen;
	public byte[] isInitGold = new byte[61] ;
	
	Role MainRole;
	Role[] GameEnemy;
	int GameEnemyLen;
	int EnemyLen;
	Role[] driveRole = new Role[0];
	Vector driveRoleArray = new Vector();
	public static final short Event_talk 			= 0;//对话
	public static final short Event_biaoqing 		= 1;//表情
	public static final short Event_runtoxy 		= 2;//走到xy点
	public static final short Event_setdir 			= 3;//设置方向
	public static final short Event_GameRankadd		= 4;
	public static final short Event_addMonster 		= 5;//创建敌人
	public static final short Event_asideTalk 		= 6;//旁白
	public static final short Event_moveScreentoXY 	= 7;
	public static final short Event_wait 			= 8;
	
	
	public boolean RoleIsDrive ;
	
	public static final short UIdrawlvl = 1000 ;
	public static byte RoleWeaponID;
	
	public short index			;
	public short xuepingNum		;
	public short lanpingNum		;
	public short addHpnum		;
	public short addMpnum		;
	
	public byte gameMode = 0;
	public static final byte MODE_NORMAL    = 0;
	public static final byte MODE_DRIVE 	= 1;
	public static final byte MODE_PURSUE 	= 2;
	///////////////////////////////游戏参数/////////////////////////////////////////////////
	public short gameRank = 0;
	public short temprage;
	public short temphp;
	///////////////////////////////搓招参数///////////////////////////////////////////////////
	// 绘画按键（动画演示）
	public boolean canCombo;
	public byte showAttackKey; 
	public byte ShowKeyDir;			//  按键动画方向  0 1 2 3
	public byte showKeyTime;		//	显示	
	public byte AttackCount;
	public byte AttackCountTime;
	
	public byte comBoSuccess;

		
	/////////////////////////////关卡行为 参数///////////////////////////////////////////////////
	// 关卡事件执行序号
	public short eventIndex;					//关卡事件进行的顺序
	public boolean isEvent;						//事件触发开关
	public byte[] keyLockStatus = new byte[14];	//键位锁状态
	public short[] NvZhuProp = new short[3];	//女主角 x / y / 朝向
	public short[] face = new short[3];	//
	public boolean EventCtrl;
	
	
	/////////////////////////////关卡行为 参数///////////////////////////////////////////////////
	public String[] talk;		//
	public char[] colDat;
	public short talkLen;
   	public boolean talkIsOpen;		//对话框打开开关
	/////////////////////////////游戏驱动参数///////////////////////////////////////////////////

	public byte RedBgShine;
   	public int blackBgTime;
   	public byte payKeyIndex;
   	
   	static Vector ShanGuangEff1 = new Vector(); 	// 顶
	static Vector ShanGuangEff2 = new Vector();	// 底
	static Vector ShanGuangEff3 = new Vector();	// 侧
	///////////////////////////////游戏绘制接口/////////////////////////////////////////////////
   	
	public void DrawGame(Graphics g)
	{	
		
			canvas.drawCleanScreen(g, 0x00);
			
			
			switch (GCanvas. gameStatus)
			{
			case 26:
					
				// Each break here leaves only the camera switch, so the rest of the frame still
				// draws. It keeps the camera from moving during these scripted rank and event
				// pairs.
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
			
			
			canvas.gameRole.DrawEnemy(g);
			if(GCanvas.systemEvent == 0)
			{
				drawDriveRole(g);
				if ( MainRole.state != 0 )
				{	 
					MainRole.DrawRole(g);
				}
			}
			if(GCanvas.gameStatus == 26)
			{
				
				canvas.effect.drawEffectV(g);		//人物攻击效果图
				canvas.effect.drawEftDart(g);

				canvas.effect.drawflynumberV();		//人物掉血效果图


				// The pass check waits while the game is stopped, a key demo is showing or a
				// dialogue is open.
				if(stopGameRun == 0 && showKeyTime == 0 &&!talkIsOpen)
				checkPassRank();
			}
		
		
		if (gameRank == 0 )
		{
			
			// The figure is drawn in two parts. The upper part moves down 1 pixel on the last two
			// frames of every four, so it bobs. It is mirrored unless NvZhuProp[2] is 1.
			Tools.addObject( 140, NvZhuProp[0], NvZhuProp[1], 0, 29, 25, 31, 36, NvZhuProp[2]==1 ? (byte)0:(byte)1, NvZhuProp[1] );
			Tools.addObject( 140, NvZhuProp[0], NvZhuProp[1] - 31 + (GCanvas.gameTime%4 < 2 ? 0 : 1), 0, 0, 25, 29, 36, NvZhuProp[2]==1 ? (byte)0:(byte)1, NvZhuProp[1] );
			// face[2] is a 1-based frame number into clip and moves one step each frame. After
			// frame 4 it drops to 0, which stops the animation. Setting it to 1 starts the
			// animation again.
			if ( face[2] > 0 )
			{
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
		
		
		// A red flash takes priority over a black screen. Either one hides the map until its
		// per-frame countdown runs out.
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
		if(GCanvas.gameStatus == 26)
		{
			drawCombo(g);
			respondKey();
			if( isEvent )
			 	 EventRun();
			// checkRunEvent runs last and returns while isEvent is set, so new triggers are only
			// tested when no event is running.
			checkEvent(EventV); 
			drawframetalk();
		}
		if(GCanvas.systemEvent == 0)
			drawUI(UIdrawlvl);
		
		if(GCanvas.gameStatus == 26)
			checkRunEvent(g);
		
	}
	
	public void drawframetalk()
	{
		if( !talkIsOpen )
			return;
		
		// The guard above means only case 1 can be reached here.
		switch( talkIsOpen ? (byte)1 : 0 )
		{
			
			case 1:
			drawframetalk1( );
			break;

			
			
			
		}
	}
	
	public void checkRunEvent(Graphics g)
	{
		Role pRole = null;
		if( Role._a0() )
			return;
		if( isEvent )
			return;
		
		switch (gameRank)
		{	
			case 0:
				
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
					// Tutorial prompts show on 2 of every 3 frames, so they blink. Each one is
					// drawn twice: a black copy 1 pixel down and right serves as a shadow under
					// the yellow text.
					if( GCanvas.gameTime%3!=0 )
					{
						Tools.addObject( (byte)4, "Press 5 key to attack.", Tools.setOffX+101, Tools.setOffY+266, 20,  0, 1000 );
						Tools.addObject( (byte)4, "Press 5 key to attack.", Tools.setOffX+100, Tools.setOffY+265, 20, 0xffff00, 1000 );
					}
				}
				
				if( eventIndex==17 )
				{
					if( EventV.size()==0 && MainRole.state==1 ) 
					{		
						isEvent = true;
						return;
					}
				}
				
				if( eventIndex==18 )
				{
					if( EventV.size()==0 ) 
					{		
						if( showKeyTime>0 )
						{
							isEvent = true;
							// This advances to event 19 before handing control to the event run.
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
				
				
				if( eventIndex==22 )
				{
					if( MainRole.state==1 )
					{		
						isEvent = true;
						return;
					}
				}
				
				
				// Events 23 and 28 share this test, but only 23 advances the index.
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
				
				if( eventIndex==24 )
				{
					if( EventV.size()==0 && showKeyTime>0  )
					{		
						isEvent = true;
						eventIndex++;
						return;
					}
				}
				
				if( eventIndex==32 )
				{
					// This trigger fires once enemy 5 comes within 156 pixels of the left screen
					// edge and enemy 0 is in state 0.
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
				
				if( eventIndex==34 )
				{
					if( Role.DaoNaiJiu[1]==0 && MainRole.state==1 && EventV.size()==0 )
					{		
						isEvent = true;
						return;
					}
				}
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
				
				if( eventIndex==59 )// 
				{
					// While event 59 waits, enemy 10's hp never stays below 5000, so the enemy
					// survives until the script moves on.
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




				
				if( eventIndex==68 )// 
				{
				
						
					// This waits until enemy 10 is 15 pixels past the right edge of the 240-pixel
					// screen.
					if(GameEnemy[10].x >= Tools.setOffX + 240+15 ) 
					{		
						isEvent = true;
						return;
					}
				}
				

				break;
			
			case 1:
			
				// In mode 1, running out of hp with no health potions jumps to event 2.
				if (gameMode==1 &&  MainRole.hp<0 && xuepingNum==0 )
				{
					canvas.engine.eventIndex=2;
					canvas.engine.isEvent=true;
					canvas.engine.EventCtrl = true;//封锁移动
					return;
				}
	
				if (eventIndex == 0 && gameMode==1 )
				{
					
					eventIndex=20;
					isEvent=true;
					EventCtrl = true;//封锁移动
					return;
				}
				
				if (eventIndex == 0 && gameMode==2 )
				{
					
					eventIndex=10;
					isEvent=true;
					EventCtrl = true;//封锁移动
					return;
				}
				
				

			
			break;
			
			case 5:
				
				if( eventIndex==0 && Tools.setOffX  < 240  )
				{
					isEvent=true;
					EventCtrl = true;//封锁移动
				}
						
			break;
			
			case 45:
				
				if( eventIndex==5 && GameEnemy[0].state ==13 && MainRole.state == 1 && !EventCtrl )
				{
					isEvent = true;
					EventCtrl = true;
				}
				
			break;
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
	
 
	public void drawframetalk1()
	{
			// widthNum is the number of characters per line, and talkW must be at least strW+3.
			// Example: talkW 200 and strW 12 give 200/15 = 13 characters, and dx centres them with
			// (200-195)/2 = 2 pixels of margin.
			int widthNum = talkW / (GCanvas.strW+3) ; 
			int dx = talkX + ( talkW - widthNum * (GCanvas.strW+3) ) / 2 ;
			

			// One more character is revealed each frame. The count stops at 1000, so talkIndex
			// cannot overflow a short.
			if( talkIndex < 1000 )
				talkIndex++;
			
			int charAlen = talkLen * 2;
			int charBlen = Math.min( talkIndex , talkLen ) ;
			if ( charBlen == talkLen )
				talkisWait = 1;
			
			int highNum;
			// This gives the number of lines the revealed text fills, rounded up. With 13 per
			// line, 26 characters fill 2 lines and 27 fill 3.
			if ( charBlen > 0  && charBlen%widthNum == 0 )
				highNum		 = charBlen/ widthNum;
			else
				highNum		 = charBlen/ widthNum + 1 ;
			
			
			int totalhighNum= talkLen/ widthNum + 1 ;

			int endNum = charBlen%widthNum;
			int maxhighNum = talkH/talkIntervalH;
			
			// Only the last maxhighNum lines are drawn, so the text scrolls. With room for 3 lines
			// and 5 filled, drawing starts at line 2.
			int starthighNum  =0 ;
		
			//计算对话起始行数
			if( maxhighNum >= highNum  ) 
				starthighNum = 0 ;
			else
				starthighNum = highNum - maxhighNum;
			
			// The box is centred vertically on the number of lines the whole text will need, not
			// on the lines shown so far, so lines do not jump as characters appear.
			int dy = talkY + ( talkH+6 - Math.min(totalhighNum,maxhighNum) * talkIntervalH  ) / 2 ;
			int i;
			//最后一行未满
			if (endNum>0)
			{
				for (i = starthighNum ; i < highNum-1; i++)
					drawMyTalk( dx,dy+(i - starthighNum)*talkIntervalH, i*widthNum,(i+1)*widthNum, talkdrawlvl);
				
				// After the loop, i is highNum-1, so this draws the partly filled last line up to
				// endNum.
				drawMyTalk( dx, dy+(i - starthighNum)*talkIntervalH, i*widthNum,i*widthNum+endNum, talkdrawlvl);
			}
			else
			{
				for (i = starthighNum ; i < highNum; i++)
					drawMyTalk( dx,dy+(i - starthighNum)*talkIntervalH, i*widthNum,(i+1)*widthNum, talkdrawlvl);
			}
			
			return;
			
	}

	
	public void drawMyTalk(int tx,int ty,int start, int end, int lev)
	{
		Role pRole = null;
		if( Role._a0() )	
			return;
		
		for (int i=start ; i<end ;  i++)
		{
			// talk holds one string per character, and colDat gives each character its colour
			// code.
			Tools.addObject( (byte)4, talk[i], tx+(i-start)*(GCanvas. strW+3)+Tools.setOffX, ty+Tools.setOffY, 20, getColor( colDat[i] ), lev );
		}
	}
	
	public void ctrl(int keyCode)
	{
		
		switch (keyCode)
		{
		   
			default:
				return;

		
		
		}
		
	}
	
	public int getColor(char c)
	{

		switch (c)
		{
		    // Codes 'A' to 'E' pick fixed colours. Any other character falls back to yellow.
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
	
	public void freeAllEvent()
	{
		Engine.EventTalk. removeAllElements ();
		Engine.EventV. removeAllElements ();
	}
	
	
	static Vector EventTalk = new Vector ();
	static Vector EventV = new Vector ();
	
	static final byte MIN_lenght = 35;		 
	byte stopGameRun;
	
	
	
	byte keyEnterIsOk; 	//现行系统 确定弹出栈 可 响应
	byte keyEnterTime;	//现行系统 回车键响应间隔
	
	byte isTiShiYaopin;			// 提示捡药水 状态
	byte isTiShiYaopin1;		// 提示捡药水 显示时间
	byte isTiShiNuqi;			// 提示吃怒气 状态
	byte isTiShiNuqi1;	 		// 提示吃怒气 显示时间	
	
	
	
	boolean enterReady;		//是否能够接受 enter 键响应
	byte enterReadyTime;
	short comboNumber;		// 搓招命中计数器
	byte comboTime;		// 搓招时间变量
	
	
	byte lianxuqianOK;
	byte lianxuqianTime;	
	
	byte fangkuaiguoduIndex;		
	
	short talkIndex;			// 读字时间 播放间隔
	byte talkisWait;			// 每段播完毕的标记
	short talkX;				// 坐标
	short talkY;
	short talkW;
	short talkH;
	short talkdrawlvl ;			// 层级
	short talkIntervalH;			// 行间距
	
	byte AsideTalkKeyflag;
	int AsideX;					// 坐标
	int AsideY;
	
	
		
	
	short nowEvent;	//当前事件
	
	
	static final byte RT_TRANLINE 	= 0;
	
	static final byte RT_RECT 		= 1;
	
	static final byte RT_LR 		= 2;
		
	static final byte RT_OBLILINE 	= 3;
	
	static final byte RT_UDPOINT 	= 4;
	
	
	static final byte RT_WAVE 		= 5;
	
	static final byte RT_LONGWAVE 	= 6;
	
	static final byte RT_FOUR  		= 7;
	
	static final byte RT_BOSS 		= 8;
	
	public void freeframetalk()
	{
		talkIsOpen = false;
		if ( talk != null )
		talk = null;
		if ( colDat != null )
		colDat = null;
	}
	public void initXueLanPing()
	{
		// The health potion restores 30% of max hp, rounded down. For example, maxhp 250 gives 75.
		addHpnum = (short)(MainRole.maxhp*30/100);
		addMpnum = 90;
	}
	/**
	 * index is a loading step. Only step 25 returns true; every other step returns false.
	 */
	public boolean InitGame(int index)
	{
		switch (index)
		{

			
							
			case 0:
				LockKey(-1);
				// Clearing face also stops the face animation in DrawGame.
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
				freeframetalk();
				freeEnemyData();
				freeAllEvent();

				// This runs after the dialogue, enemy and event data have been released.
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
					// This is the start position and facing of the figure that DrawGame draws on
					// ranks 0, 21 and 60.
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
			
				canvas.gameRole.InitEnemy(gameRank);
				break;
				
				
			case 17:

				// These ranks start with a scripted event and locked movement. All others start
				// under player control.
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
				// On ranks 22 and 13, the role starts on foot with width 48.
				if( gameRank==22||gameRank==13 )
				{
					RoleIsDrive = false;
					MainRole.w = 48;
				}
				
				// Every rank's event script starts from the first entry.
				eventIndex=0;
				break;
			
//%%%%%%%%%  角色初始化 %%%%%%%%%%
			case 21:
			
				// The start point comes from the map, so step 9 (InitMap) must run before step 21.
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
}

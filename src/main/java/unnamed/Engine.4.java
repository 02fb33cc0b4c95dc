package unnamed;

import java.util.Vector;

/**
 * Engine holds the state of the scripted story scenes: the current rank and step, the per-key lock
 * flags, and the roles that the steps move.
 */
public final class Engine {
	GCanvas canvas;
	public byte gameMode = 0;
	/**
	 * Step 50 of rank 0 and step 5 of rank 1 count calls in index. Both rely on the reset at the
	 * end of the previous step to start it at 0.
	 */
	public short index;
	public short eventIndex,gameRank;
	public boolean isEvent,canCombo;
	/**
	 * The steps in this method write only slot 4 of the 14 slots.
	 */
	public byte[] keyLockStatus = new byte[14];
	Role MainRole;Role[] GameEnemy;
	/**
	 * Here slot 0 is compared against role x positions and moved with them; slots 1 and 2 are only
	 * written.
	 */
	public short[] NvZhuProp = new short[3];
	public short[] face = new short[3];

	Role[] driveRole = new Role[0];
	Vector driveRoleArray = new Vector();
	public static byte RoleWeaponID;
	public byte ShowKeyDir,comBoSuccess;
	public byte showAttackKey;
	public byte showKeyTime;
	public boolean RoleIsDrive,EventCtrl;

	/**动画播放及事件控制*/
	public void EventRun() {
		//剧情
		boolean allStop;
		short[][] point;
		// Each call runs one step, picked by gameRank and then eventIndex. A step that returns is
		// polled again on the next call, which is how the walking and camera steps wait for a
		// position. A step that breaks ends and clears index. Where it breaks without changing
		// eventIndex, this method leaves eventIndex as it was.
		switch(this.gameRank) {
        case 0:
			switch(this.eventIndex){
            case 0:
            	EventCtrl = true;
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
	        	// Enemies 0 and 1 (spawned at x 440 and 450) get +8 and enemies 2 and 3 (at x 600)
	        	// get -8, so the two pairs walk toward each other.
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
	        	// posX[i] is the stop x for GameEnemy[i]. The step repeats until no enemy is still
	        	// short of its target, then waits once and ends.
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
			      // At least one enemy is still walking, so the event stays active and is checked
			      // again on the next call.
			      return;
	        case 8:
	        	EventCtrl = true;
	        	addEventTalk("Frost do something!",(short)9);
	        	break;
	        case 9:
	        	EventCtrl = true;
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
            	addEventRuntoXY((short)0,(short)420,(short)245);
            	break;
            case 14:
            	EventCtrl = true;
            	GameEnemy[0].isLeft = 1;
    			// Enemy 1 moves y by -8 per call while y is above 235. Enemies 2 and 3 move y by
    			// +8 while y is below 245 and 255.
    			if(GameEnemy[1].y>235){GameEnemy[1].Ymove=(short)(-8);}else{GameEnemy[1].Ymove=0;}
    			if(GameEnemy[2].y<245){GameEnemy[2].Ymove=(short)8;}else{GameEnemy[2].Ymove=0;}
    			if(GameEnemy[3].y<255){GameEnemy[3].Ymove=(short)8;}else{GameEnemy[3].Ymove=0;}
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
    			// The jump to 115 happens only once enemies 2 and 3 both stand. Steps 115 to 124
    			// then run, and 124 sends the script back to 15.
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
            	// These key codes equal the character codes of the keypad keys: 53 is '5' and 50
            	// is '2', matching the hints in the talk text.
            	LockKey(53);
            	break;
            case 17:
            	EventCtrl = true;
            	addEventTalk("Repeatedly  press #B 5 #A to attack.",(short)0);
            	break;
            case 18:
            	EventCtrl = true;
            	LockKey(53);
            	break;
            case 19:
            	EventCtrl = true;
            	this.LockKey(50);keyLockStatus[4]=1;
            	addEventTalk("What is this arrow?",(short)9);
            	break;
            case 20:
            	EventCtrl = true;
            	addEventTalk("That's abilities! Constantly attacked in three turns, and then press 2 to be able to cast the #B Right image #A!",(short)0);
            	break;
            case 21:
            	EventCtrl = true;
            	// Advances and returns, so step 22 runs on the next call within the same event.
            	eventIndex++;
            	return;
            case 22:
            	EventCtrl = true;
            	this.canCombo=true;
            	this.ShowKeyDir=0;
            	break;
            case 23:
            	if(MainRole.state==1&&MainRole.index>0){
            	  EventCtrl = true;
            	  addEventTalk(" This is interesting!",(short)0);
            	  break;
            	}
            	return;
            case 24:
            	EventCtrl = true;
            	LockKey(53);
            	break;
            case 25:
            	EventCtrl = true;
            	this.LockKey(56);     keyLockStatus[4]=1;
             	addEventTalk("What is this arrow?",(short)9);
            	break;
            case 26:
            	EventCtrl = true;
             	addEventTalk("Continue to click three plays, 8 hit 's combo can #B Cast fire #A.",(short)0);
            	break;
            case 27:
            	EventCtrl = true;
            	this.canCombo=true;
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
            	// Columns are x offset from setOffX, y, facing flag (also used for nextIsLeft), hp
            	// and maxhp, Xmove, starting state. For example, row 5 spawns at setOffX+290, y
            	// 190, facing left, 330 hp, moving -8, in state 2.
            	point = new short[][]{
            	{20,190,0,330,0,0,},{20,230,0,330,0,0,},{20,270,0,330,0,0,},
            	{50,210,0,330,0,0,},{50,250,0,330,0,0,},
            	{290,190,1,330,-8,2,},{290,230,1,330,-8,2,},{290,270,1,330,-8,2,},
            						{260,210,1,330,-8,2,},{260,250,1,330,-8,2,}
               };
            	// GameEnemy must hold at least 10 roles.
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
            	Role.DaoNaiJiu[1] = 1;
            	eventIndex++;
            	return;
            case 34:
            	EventCtrl = true;
            	addEventTalk("To have such hegemony is good indispensable weapon! Go appear,  #B Destruction executioner #A!",(short)0);
            	break;
            case 35:
            	EventCtrl = true;
            	LockKey(49);//1
            	eventIndex++;
            	break;
            case 36:
            	EventCtrl = true;
            	break;
            case 37:
            	EventCtrl = true;
            	break;
            case 38:
            	if(GameEnemy[0].state == 1 && MainRole.state==1){
            	  EventCtrl = true;
            	  addEventTalk("Sample  #B Buddhist anger  #A appear! now go!",(short)0);
            	}
            	break;
            case 39:
            	EventCtrl = true;
            	LockKey(35);//#
            	eventIndex++;
            	break;
            case 40:
            	EventCtrl = true;
            	break;
            case 41:
            	EventCtrl = true;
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
            	GameEnemy[12].x=60;GameEnemy[12].y=230;GameEnemy[12].state=15;
            	GameEnemy[12].isLeft=0;GameEnemy[12].hp=GameEnemy[12].maxhp=500;
            	GameEnemy[12].Xmove=15;
            	eventIndex++;
            	return;
            case 45:
            	EventCtrl = true;
            	// Scrolls the camera 20 per call. From 130 it takes 6 calls to reach 10, after
            	// which the step advances.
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
            	// The camera moves 15 per call until enemy 12's x is within 80 of NvZhuProp[0].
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
            	// index starts at 0 after the reset in step 49. The action fires on the calls
            	// where index is 0 and 4. The step advances when index is 7 (odd and above 6), so
            	// it lasts 8 calls.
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
            	// Enemy 12 keeps moving in state 17 until it is past the right edge of the view,
            	// then it is set to state 0.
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
            	// Step 55 is skipped.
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
				// Step 59 is skipped.
				eventIndex=60;
			EventCtrl = true;
            	return;
            case 59:
            	EventCtrl = false;
            	break;
            case 60:
            	EventCtrl = true;
            	addEventTalk("You deserve to die! Expect it and to save Lena! I have to chase immediately! Go appear  #B Chariot #A!",(short)0);
            	break;
            case 61:
            	EventCtrl = true;
             	LockKey(55);	
            	break;
            case 62:
			  Map.followMainRoll = false;
			  // Steps 63 and 64 are skipped.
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
				
				if(this.MainRole.x > Tools.setOffX + 240) {
            	  // The main role walks right 15 per call until its x is past setOffX+240. Steps
            	  // 66 to 69 are skipped.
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
				GameEnemy[10].Xmove = (short)10;GameEnemy[10].isLeft=0;
				GameEnemy[10].SetRoleState((byte) 2);
				eventIndex++;
			  break;
			case 68:
				EventCtrl = true;
				if(GameEnemy[10].x>= Tools.setOffX + 240+15) {eventIndex++;GameEnemy[10].SetRoleState((byte) 0);return;}
				GameEnemy[10].Xmove = (short)10;
				if(GameEnemy[10].state!=2){GameEnemy[10].SetRoleState((byte)2);}
			  break;
			case 69:
				EventCtrl = true;
				addEventTalk("Ma Vương, ta nhất định phải cứu #B Lena #A! Từ hôm nay, \"Đòi Hàng\"... À nhầm \"Báo Thù\"!", (short)0);
			  break;
			case 70:
				// This runs once, because the step ends with break. From now on gameRank selects
				// rank 1's steps.
				this.gameRank++;
				Map.followMainRoll = true;
				gameMode = 1;
				RoleIsDrive = true;
				RoleWeaponID = 0;
				this.canvas.RankState[0] = 1;
				MainRole.w = 48;
				// This is integer division, so an odd value such as 101 gives 50. Slot 3 is
				// restored in full.
				Role.DaoNaiJiu[1] = (short) (Role.RoleDaoProp[1][2] / 2);
				Role.DaoNaiJiu[2] = (short) (Role.RoleDaoProp[2][2] / 2);
				Role.DaoNaiJiu[3] = Role.RoleDaoProp[3][2];
				// A failed save is only printed. The rank change above and the state switch below
				// still take effect.
				try {
					this.canvas.writeDB();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				GCanvas.setST((byte)16);
			  break;
			case 104:
            	// This table must match the one in step 31, because the stop threshold below is
            	// taken from its row 5.
            	point = new short[][]{
               	{20,190,0,330,0,0,},{20,230,0,330,0,0,},{20,270,0,330,0,0,},
               	{50,210,0,330,0,0,},{50,250,0,330,0,0,},
               	{290,190,1,330,-8,2,},{290,230,1,330,-8,2,},{290,270,1,330,-8,2,},
               						{260,210,1,330,-8,2,},{260,250,1,330,-8,2,}
                  };
            	EventCtrl = true;
            	// Row 5 spawns at setOffX+290, so enemies 5 to 9 stop once enemy 5 is at
            	// setOffX+175 or less. The script then resumes at step 15.
            	if(GameEnemy[5].x <= Tools.setOffX+point[5][0]-115){
            		for(int i=5;i<10;i++){
                		GameEnemy[i].SetRoleState((byte)1);
                	}eventIndex=15;return;
            	}
            	
            	// Until then, each enemy is put back into its table state only when its state
            	// differs from it.
            	for(int i=0;i<10;i++){
            		
            		if(GameEnemy[i].state != point[i][5])
                    GameEnemy[i].SetRoleState((byte)point[i][5]);
            	}
            	return;
            case 115:
            	EventCtrl = true;
            	LockKey(53);eventIndex++;
            	return;
            case 116:
            	EventCtrl = true;
             	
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
				// Pushes the type 8 drive role right 20 per call until its frameX reaches
				// setOffX+240, holding the main role in state 15 meanwhile. If no drive role has
				// type 8, this step never advances.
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
            	// index counts calls from 0. On the 11th call it exceeds 10, and the rank-end
            	// transition starts with index back at 0.
            	if(++index>10){index=0;
            	  this.canvas.engine.gameMode = 2;
            	  initPassEffect();
				  Map.followMainRoll = false;
            	}return;
            case 10:EventCtrl = true;addEventTalk("Ha ha! Want to catch up with me, stop dreaming! They will stop you!",(short)8);break;
            // The last GameEnemy slot is the role that step 12 drives off to the right.
            case 11:EventCtrl = true;addEventTalk("Ok, that's great!",(short)12);GameEnemy[GameEnemy.length-1].Xmove = 20;break;
            case 12:
            	if(GameEnemy[GameEnemy.length-1].x < Tools.setOffX+240){
            	  if(GameEnemy[GameEnemy.length-1].state!=17) {GameEnemy[GameEnemy.length-1].SetRoleState((byte)17);}   
            	}else{
            	  eventIndex = 13;
            	}return;
            case 13:
            	// The three roles just before the last one turn to face left.
            	for(int i=GameEnemy.length-4;i<GameEnemy.length-1;i++){
            		GameEnemy[i].isLeft = 1;
            	}
            	Map.followMainRoll = true;
            	MainRole.Xmove = 20;
            	eventIndex++;
            	return;
			case 14:
				if(MainRole.x < 360){
					// This loop covers the 12 roles before the last one, so GameEnemy needs at
					// least 13 entries. Standing roles that the main role has passed switch to
					// state 13.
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
				for(int i=GameEnemy.length-13;i<GameEnemy.length-1;i++){
               		if(GameEnemy[i].state == 1)
               		GameEnemy[i].SetRoleState((byte)13);
               	}
				eventIndex++;
			    return;
			case 16:
				if(MainRole.state != 14) {
					MainRole.SetRoleState((byte)14);
					MainRole.index = 0;
				}
					eventIndex++;
			    return;
			case 17:
				// Waits until the main role has left the state 14 set in step 16.
				if(MainRole.state != 14) {
					addEventTalk("Lena.,please wait for me!",(short)0);
					break;
				}
				return;
			case 18:EventCtrl = true;addEventTalk("I will start flooding demons to get you out of this world!",(short)0);break;
            case 19:
            	// Clears effects and drive roles before the text screen, then jumps to 30. Steps
            	// 20 to 22 are not reached from here.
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
				// Waits until GCanvas.systemEvent is back to 0.
				if(GCanvas.systemEvent == 0){
					eventIndex = 31;
				}
				return;
			case 31:
				// The request is sent only while pay11 is unset. The step advances either way, and
				// step 32 then waits for pay11.
				if(!Message.pay11){canvas.msg.toSendState(11, (byte)26, (byte)23);	}
				eventIndex++;
				return;
			case 32:
				// Polled until pay11 is set. The rank does not finish before that.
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
    		  if(Tools.setOffX < 160){Tools.setOffX+=20;}else{eventIndex++;}
    		  return;
    	  case 2://画面 移动 end
    		  ///event end
    		  isEvent = false;EventCtrl = false;
    		  GCanvas.lastStatus =26;
    	      GCanvas.gameStatus = 14;
    		  break;
    	  }
    	  break;
    	  
      case 5:
    	  switch(this.eventIndex) {
    	  case 0:
    		  EventCtrl = true;
    		  if(Tools.setOffX < 240){Tools.setOffX+=20;return;}
    		  addEventTalk("Ahhh ... Today i will slaughter you all!",(short)7);
    		  break;
    	  case 1:
    		  EventCtrl = true;
    		  // This step does not move the camera. It waits until setOffX is 10 or less.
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
    	  // The first call switches to weapon 2 and waits. On the next call the weapon is already
    	  // 2 and the step ends.
    	  if(this.RoleWeaponID != 2){this.RoleWeaponID = 2;addEventWait((short)5);return;}
    	  break;
    	  case 2:EventCtrl = true;
    	  if(MainRole.state != 3&&MainRole.state != 6) {MainRole.SetRoleState((byte)3);}
    	  // Once a combo is possible, the prompt is cleared, the combo is marked successful and
    	  // the main role goes to state 6.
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
    		  GCanvas.lastStatus =26;
		      GCanvas.gameStatus = 14;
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
    	  if(this.GameEnemy[12].state!=0){
    	    this.GameEnemy[12].isLeft=0;this.GameEnemy[12].nextIsLeft=false;this.GameEnemy[12].Xmove=8;
    	    // NvZhuProp[0] moves 8 per call with enemy 12, keeping the same gap. Past
    	    // MoveArea[1]+20 the enemy is set to state 0, after which the step waits 3 and ends.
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
    		  GCanvas.setST((byte)14);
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
    		  // Advances past the fight step, so the next event starts at 5.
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
        	  // Maps the new gameRank to a RankState slot, and only the first match is set; for
        	  // example, gameRank 22 sets slot 3. 46 appears twice, so the loop never sets slot 6;
        	  // it is set below whenever slot 5 is.
        	  byte[] toRank = {1,6,13,22,33,46,46};
        	  for(int i = 0;i<toRank.length;i++) {
        		  if(this.gameRank==toRank[i]) {
        			this.canvas.RankState[i]=(byte)1;
        			i=toRank.length;
        		  }
        	  }
        	  if(this.canvas.RankState[5]==(byte)1) {
        		  this.canvas.RankState[6]=(byte)1;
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
    		  GCanvas.setST((byte)14);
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
    		  // 30000 fits in a short, whose limit is 32767.
    		  GameEnemy[3].hp = GameEnemy[3].maxhp = (short) 30000;
    		  GameEnemy[3].SetRoleState((byte)3);
          	  eventIndex++;return;
    	  case 8:
    		  ///event end
    		  isEvent = false;EventCtrl = false;
    		  ++eventIndex;
    		  break;
    	  case 9:EventCtrl = true;
    	  if(GameEnemy[0].state != 0){this.GameEnemy[0].SetRoleState((byte)0);}//死掉
          if(GameEnemy[1].state != 0){this.GameEnemy[1].SetRoleState((byte)0);}
          if(GameEnemy[2].state != 0){this.GameEnemy[2].SetRoleState((byte)0);}
    	  addEventTalk("I will give you the rest on your trip. . . I will give insufferable torment to your soul! Ahhh!",
    	                                                                             (short)8);
    	  break;
    	  // Respawns enemies 0 to 2 as type 8 with 30000 hp at setOffX+110, at y 200, 220 and 240
    	  // past setOffY. Enemy 3 is restarted in state 3.
    	  case 10:EventCtrl = true;
    	  //刷怪
    	  this.GameEnemy[0].type = 8;this.GameEnemy[0].hp = this.GameEnemy[0].maxhp = (short) 30000;this.GameEnemy[0].x = Tools.setOffX + 110;this.GameEnemy[0].y = Tools.setOffY + 200;
    	  this.GameEnemy[0].SetRoleState((byte)1);
    	  this.GameEnemy[1].type = 8;this.GameEnemy[1].hp = this.GameEnemy[1].maxhp = (short) 30000;this.GameEnemy[1].x = Tools.setOffX + 110;this.GameEnemy[1].y = Tools.setOffY + 220;
    	  this.GameEnemy[1].SetRoleState((byte)1);
    	  this.GameEnemy[2].type = 8;this.GameEnemy[2].hp = this.GameEnemy[2].maxhp = (short) 30000;this.GameEnemy[2].x = Tools.setOffX + 110;this.GameEnemy[2].y = Tools.setOffY + 240;
    	  this.GameEnemy[2].SetRoleState((byte)1);
    	  this.GameEnemy[3].hp = this.GameEnemy[3].maxhp = (short) 30000;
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
	  // Only steps that leave the switch with break reach this reset. Any gameRank or eventIndex
	  // with no case also reaches it; rank 0 has no case 55, for example. Steps that return skip
	  // it, keep isEvent and index as they are, and run again on the next call.
	  isEvent = false;
	  index = 0;
	  
      System.out.println("index = " + eventIndex + ", isEvent false");
	}

}

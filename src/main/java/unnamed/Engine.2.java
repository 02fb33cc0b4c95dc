package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Engine
{
	GCanvas canvas;
	
	/**
	 * One slot per key, 1 meaning locked. Digits 1-9 use slots 0-8, star 9, zero 10, pound 11, and
	 * codes -6 and -7 use slots 12 and 13.
	 */
	public byte[] keyLockStatus=new byte[14];
 
	/**
	 * An unlisted key code leaves every slot at 0, so that call ends with nothing locked.
	 */
	public void LockKey(int Keycode) {
		// -1 locks every key; any other code unlocks all and then locks the matching one
		if (Keycode == -1) {
			for (int i = 0; i < 14; i++) {
				keyLockStatus[i] = 1;
			}
			return;
		}
		for (int i = 0; i < 14; i++) {
			keyLockStatus[i] = 0;
		}
		switch (Keycode) {
		case -7:
			keyLockStatus[13] = 1;
			break;
		case -6:
			keyLockStatus[12] = 1;
			break;
		// Each negative code shares its slot with the digit in the same keypad position (-5 with
		// 5, -4 with 6, -3 with 4, -2 with 8), so locking either code blocks both.
		case -5:
		case 53:		//5
			keyLockStatus[4] = 1;
			break;
		case -4:
		case 54:		//6
			keyLockStatus[5] = 1;
			break;
		case -3:
		case 52:		//4
			keyLockStatus[3] = 1;
			break;
		case -2:
		case 56:		//8
			keyLockStatus[7] = 1;
			break;
		case -1:
		case 50:		//2
			keyLockStatus[1] = 1;
			break;
		case 35:		//POUND
			keyLockStatus[11] = 1;
			break;
		case 42:		//STAR
			keyLockStatus[9] = 1;
			break;
		case 48:		//0
			keyLockStatus[10] = 1;
			break;
		case 49:		//1
			keyLockStatus[0] = 1;
			break;
		case 51:		//3
			keyLockStatus[2] = 1;
			break;
		case 55:		//7
			keyLockStatus[6] = 1;
			break;
		case 57:		//9
			keyLockStatus[8] = 1;
			break;
		}
	}
	/**
	 * Ages every queued effect by one step per call and drops it once its counter at index 2
	 * reaches 25. An entry that starts at 0 survives 25 calls.
	 */
	public void drawEffect(Graphics g) {
        int k = 0;
        int ec = Effect.EffectV.size();
        byte[] s = new byte[25];
        short[] dx = new short[25];
        short[] dy = new short[25];
		// Walks from the end so that removeElementAt only shifts entries already visited and none
		// is skipped.
		for (int i = ec - 1; i >= 0; i--) {
			int[] temp = (int[]) (Effect.EffectV.elementAt(i));
			int lev = temp[5];
			// The bound is the length of s (25), so resizing s also changes how long effects live.
			if (++temp[2] >= s.length) {
				Effect.EffectV.removeElementAt(i);
			}
		}
	}

public void drawInterFace() {                                                    //接口显示
}

    public int check() {
        return -1;
    }

	/**
	 * Spawns the preset pickups for one level through canvas.effect, so canvas must be set before
	 * the call. A rank with no case below returns without adding anything.
	 */
	public void InitGold(short gameRank) {
		int i, GoldNum;
		
		// each row: {type, x, y}
		short [][] GoldXY=new short[26][3];
		// In every case GoldNum must equal the number of rows filled. A larger count would spawn
		// the unfilled zero rows as type 0 at (0,0), and a smaller one drops the last entries.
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

		// Rows are spawned in table order, so their order in the Effect list follows the row order
		// above.
		for (i = 0; i < GoldNum; i++) {

			// Types 0, 1 and 2 pick effect ids 26, 27 and 28. A row with any other type adds
			// nothing.
			switch (GoldXY[i][0]) {
		    case 0:
		    {
		        // The y coordinate is also passed as the last argument, so each pickup gets its
		        // own starting y in both places.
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

}

/*
 * Plays one sound track at a time through a single static MIDP Player shared by all methods.
 * playmusic either rewinds the loaded player or loads a new resource through initMusic, then
 * reapplies the stored volume and starts it. Pause, resume and stop act on that same player, and
 * curMusic of -1 makes them do nothing.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class Sound implements PlayerListener {
	public static byte Music_开场以及结束 = 0x0;

	private static Player sndPlayer;
	
	static int isOpen = 0;
	
	public static int curMusic = -1;
	public static int lastMusic = -1;
	public static int curLoop = -1;

	static int volume = 40;

	static boolean isProtected = false;

	static Sound me;

	public Sound() {
		me = this;
	}

	public static void initMusic(int musicID, int loop) {
		
		// Returns early so the player that is already loaded is kept.
		if (lastMusic == musicID) {
			return;
		}

		// Callers set or pass curMusic as musicID, so lastMusic ends up naming the track loaded here.
		lastMusic = curMusic;

		// Track 0 loads a MIDI file and any other ID a WAV, for example 3 becomes /mid/3.wav.
		InputStream is = "".getClass().getResourceAsStream(
				"/mid/" + musicID + (musicID == 0 ? ".mid" : ".wav"));
		
		try {
			if (musicID == 0) {
				sndPlayer = Manager.createPlayer(is, "audio/midi");
			} else {
				sndPlayer = Manager.createPlayer(is, "audio/x-wav");
			}

			sndPlayer.realize();
			sndPlayer.prefetch();
			sndPlayer.setLoopCount(loop);
			is.close();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setVolume(int vol) {
		volume = vol;

		// Clamps the level to 0..100, so 130 becomes 100 and -5 becomes 0.
		volume = Math.max(0, volume);
		volume = Math.min(100, volume);
		
		// The level is stored even with no current track, so the next load picks it up.
		if (curMusic != -1) {
			VolumeControl vc = (VolumeControl) sndPlayer.getControl("VolumeControl");
			vc.setLevel(volume);
		}
	}
	

	public static void playmusic(int currentPlay, int loop) {
		
		if (currentPlay == -1) {
			return;
		}
		// Track 2 may be restarted while it plays; any other current track is left running.
		if (currentPlay == curMusic && currentPlay != 2) {
			return;
		}

		if (curMusic != -1 && curMusic != currentPlay) {
			stopMusic();

		}
		boolean isSame = lastMusic == currentPlay;
		try {
			
			if (!isSame ) {
				
			  
				curMusic = currentPlay;
				curLoop = loop;
				initMusic(currentPlay, loop);
				setVolume(volume);// 初始化声音
				
			}
			
			else {
				sndPlayer.setMediaTime(0);
			}
			
			System.out.println("volume = "+volume);
			sndPlayer.start();
		} catch (Exception e) {
		}
	}

	private static void stopMusic() {
		try {
			sndPlayer.close();
		} catch (Exception ex) {
		}
	}

	public static void stopCurMusic() {
		if (curMusic == -1) {
			return;
		}

		try {

			sndPlayer.close();
			
			curMusic = -1;
			// The closed player can't be started again: the next request loads the track anew.
			lastMusic = -1;
		} catch (Exception ex) {
		}
	}

	public static void pauseCurMusic() {
		if (curMusic == -1) {
			return;
		}
		try {

			// Stopping keeps the media position, so playCurMusic resumes from there.
			sndPlayer.stop();
		} catch (Exception ex) {
		}
	}

	public static void playCurMusic() {

		if (curMusic == -1) {
			return;
		}

		try {

			sndPlayer.start();
		} catch (Exception ex) {

		}
	}

	public void playerUpdate(Player player, String event, Object object) {

		// Both device events resume the current track.
		if (event.equals(DEVICE_UNAVAILABLE)) {

			playCurMusic();
			
		} else if (event.equals(DEVICE_AVAILABLE)) {
			playCurMusic();
		}
	}

}

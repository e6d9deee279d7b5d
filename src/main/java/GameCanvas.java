/*
 * Runs the game's screen state machine. The byte screenState chooses what paint draws and how
 * keyPressed reacts, and the byte mode records which flow the shared text box, speech box and
 * evidence panel return to when they close. The constructor loads the static game data, builds the
 * boxes and starts a thread. That thread's run loop times the intro images and the location fade,
 * and repaints whenever repaintNeeded is set. Walking steps happen inside paint in states 10 to
 * 13, and tryStartScene turns a finished step on an exit or door tile into a level load. Static
 * fields markerIndex, locationIndex, nameIndex and returnState carry selections from one handler
 * to the next, and uploadScore sends the score over HTTP.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Rect;
import jlyz.gameapi.basic.Size;
import jlyz.gameapi.map.MapCell;
import jlyz.gameapi.util.WrappedTextBox;
import menu.MapMenu;
import menu.MenuController;
import menu.MenuItem;

public final class GameCanvas extends Canvas implements Runnable {
	/* Constants */
	static final Size screenBounds = new Size(ImageAssets.boardImage.getImage().getWidth(), ImageAssets.boardImage.getImage().getHeight());

	/**
	 * All three boxes start on bottomBar. They move to sideBar when play on the map begins (a
	 * loaded game, or the end of the opening script). They move back to bottomBar for the trial
	 * script, the final script and resetGame.
	 */
	static final Rect bottomBar = new Rect(new Point(26,47), screenBounds);
	static final Rect sideBar   = new Rect(new Point(26,31), screenBounds);

	/**
	 * Every box that shows the arrow cursor uses this same offset.
	 */
	static final Point cursorOffset = new Point(100,110);

	/**
	 * Indexed by nameIndex. It holds one prompt, and culpritNames holds one name, because the mode
	 * 16 handler judges the answer as soon as nameIndex reaches 1.
	 */
	static final String[] prompts = {"问题：谁是凶手？"};

	static final String[] culpritNames = {"林安"};
	/**
	 * Static, so it lasts across handler calls. The mode 16 handler sets it back to 0 after
	 * judging the answer, whether the answer was right or wrong.
	 */
	static int nameIndex = 0;	/* Index of the answer being collected */
	/**
	 * Filled at collectedNames[nameIndex++] in the mode 16 handler. Three slots are allocated, but
	 * only slot 0 is compared.
	 */
	private String[] collectedNames;
	/* Game engine */
	private MIDlet midlet;
	/**
	 * run() loops only while this is true. The constructor sets it before the thread starts.
	 */
	private boolean running;
	/**
	 * keyPressed sets this at its end. paint clears it on static screens, so run() stops calling
	 * repaint until the next key. The walking states 10 to 13 leave it set, so run() keeps asking
	 * for frames and each frame advances the walk.
	 */
	private boolean repaintNeeded;
	/**
	 * Values used: 0 map, 1 compass menu, 2 story dialogue, 3/4/5 intro images, 10-13 walking, 20
	 * text box, 21 speech box, 22 menus, 23 interrogation, 25 evidence panel, 26 town map, 27
	 * location fade, 30 end text, 31 phone entry, 32 upload success, 33 sound question.
	 */
	private byte screenState;	/* Current screen, read by paint(Graphics) and run() */
	/**
	 * Holds 0 (map) or 26 (town map). It is set whenever a menu opens from one of those screens.
	 * It is read when a menu or upload is left, and again after a successful load to choose
	 * between walking and the town map.
	 */
	public static byte returnState;	/* For storing how to return from a scene */

	/* Text menu mechanics */
	private WrappedTextBox dialogBox;
	/**
	 * A box kept only for the pause text, so pausing never overwrites the text of dialogBox.
	 */
	private WrappedTextBox pauseBox;
	/**
	 * Shows a page of speech with a portrait. setMapView(null) clears the portrait whenever state
	 * 21 closes.
	 */
	private MapMenu speechBox;
	/**
	 * Lists either Game.board.people or Game.board.items. The second argument of setItems
	 * preselects an index, and -1 preselects nothing.
	 */
	private ItemPanel evidencePanel;
	/**
	 * The script being stepped. next() returns the following entry, or null past the end. The
	 * finished flag is set when a script starts and cleared by reset() or resetGame.
	 */
	private Dialogue currentCase;
	/**
	 * Entry layout: [0] is an Integer speaker, which indexes Dialogue.roles for the portrait, or
	 * is -1 for narration. [1] is the text, or during an evidence check the name the player must
	 * choose.
	 */
	private Object[] currentEntry;
	/**
	 * Holds a stack of menus. When goBack returns false there is no parent menu left, and state
	 * 22's back key then leaves the menus altogether.
	 */
	private MenuController menuController;

	/* The cell a walking step goes to */
	private MapCell targetCell;

	/* Movement */
	private MapController sceneController;

	/* Game runtime information */
	private byte mode;  /* used for launch storyline, ...*/
	/**
	 * markerIndex runs 0..6 and indexes both markerPositions and locationNames, so both arrays must
	 * keep seven entries.
	 */
	static int markerIndex = 0;    /* Selected location on the town map */
	/**
	 * When true, closing the speech box (state 21) returns to the evidence panel instead of the
	 * map or the menu. The back key in the panel and any correct evidence choice clear it.
	 */
	private boolean evidenceShown;
	/**
	 * Checked when a mode 0 text box closes: if set, the boxes are moved to sideBar and the flag
	 * is cleared.
	 */
	private boolean pendingSwitch;
	private boolean introReady = true;	/* Whether the intro sequence still advances on its own */
	private boolean paused = false;	/* Pausing */
	private int idleFrames = 0;

	/* Text drawing layer */
	private Font font;
	/**
	 * Counts 0..31 while state 27 is shown, advanced by run() every 80 ms. paint brightens the
	 * label for steps 0-15 and darkens it for steps 16-31. For example, step 5 gives 0x555555, and
	 * step 20 gives 31-20=11, so 0xBBBBBB.
	 */
	private int fadeStep = 0;
	/**
	 * Decides the upload form's wording and where its back key leads. The value 2 also sends state
	 * 30's confirm to the upload form instead of the menu.
	 */
	private int uploadMode;	/* 0 for invite, 1 from the system menu, 2 for end of game */
	/**
	 * Edited in state 31: each digit key appends one digit up to 11 characters, and '*' restores
	 * this starting prefix.
	 */
	private String phoneNumber = "13";
	/**
	 * Set when the trial script (scripts[5]) starts from marker 0. When that script runs out,
	 * state 30 shows the closing text instead of the town map.
	 */
	private boolean trialEnding = false;

	/*
	 * Marker positions of the locations on the town map
	 */
	static byte locationIndex;
	/**
	 * Set by any key on the map and cleared by releasing a direction key. tryStartScene reads it
	 * after each step to decide whether the walk continues.
	 */
	private boolean walkKeyHeld;
	/**
	 * Top-left of each marker on the town map. State 26 clips a 16x16 square at this point for the
	 * marker sprite.
	 */
	static final Point[] markerPositions = {new Point(11,153),
										   new Point(147,173),
										   new Point(64,132),
										   new Point(22,100),
										   new Point(149,110),
										   new Point(142,27),
										   new Point(57,18)
										  };
	static final String[] locationNames = {"县衙","林府","济世堂","葛府","王宅","孙宅","案发现场"};
	/**
	 * Shown during the state 27 fade at (58,80). The leading spaces in some labels shift the
	 * shorter names to the right.
	 */
	static final String[] locationLabels = {" 林府大厅","  济世堂"," 葛府大厅","王小顺房间","孙友财房间"," 案发现场","葛展飞房间","林之平房间","林鹏举房间"," 包氏房间"};

/////////////////////////////////////////////////////////////////////

	public final void hideNotify() {
		// Any key after the canvas shows again unpauses the game. A walk in progress is dropped
		// back to state 0, so it does not resume with no key held.
		this.paused = true;
		if (
				this.screenState == 10 ||
				this.screenState == 11 ||
				this.screenState == 12 ||
				this.screenState == 13	)
			this.screenState = 0;
	}

	public final void showNotify() {
		// Repaints so the pause text set in paint appears as soon as the canvas is visible.
		this.repaint();
	}

	/**
	 *	Class constructor
	 */
	public GameCanvas(MIDlet midlet) {
		this.setFullScreenMode(true);

		// Initialise data
		Testimony.initData();
		Suspect.initSuspects();
		Clue.initClues();
		Dialogue.initData();
		Furniture.initFurniture();
		Testimony.linkStatements();

		this.midlet = midlet;
		this.running = true;
		// Mode 32 marks the time before a game: a closing text box returns to the compass (state
		// 1), paint omits the score in state 20, and story narration opens the choice menu.
		this.mode = 32;
		this.evidenceShown = false;
		this.pendingSwitch = false;
		this.sceneController = new MapController(Game.player);
		locationIndex = 0;

		// Initialise text layer
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// All three boxes page by 6,6. The evidence panel below uses 3,3 and gets its own cell and
		// item offsets.
		this.dialogBox = new WrappedTextBox(ImageAssets.boardImage, new Point(18,16), font,
			new Point(0,0), bottomBar);
		this.dialogBox.setPaging(6,6);
		this.dialogBox.setCursor(ImageAssets.arrowImage, cursorOffset);
		this.pauseBox = new WrappedTextBox(ImageAssets.boardImage, new Point(18,16), font,
			new Point(0,0), bottomBar);
		this.pauseBox.setPaging(6,6);
		this.speechBox = new MapMenu(ImageAssets.boardImage, new Point(36,16), font,
			new Point(0,0), bottomBar, new Point(14,25));
		this.speechBox.setPaging(6,6);
		this.speechBox.setCursor(ImageAssets.arrowImage, cursorOffset);
		this.evidencePanel = new ItemPanel(ImageAssets.boardImage, new Point(18,75), font,
			new Point(0,0), bottomBar, new Point(62,55), new Point(14 ,18));
		this.evidencePanel.setPaging(3,3);
		this.evidencePanel.setCursor(ImageAssets.arrowImage, cursorOffset);
		this.menuController = new MenuController();

		// Initialise the cell a walking step goes to
		this.targetCell = new MapCell(0);

		// State 5 starts the intro, and run() advances it 5 -> 4 -> 3 -> 33 on timers unless a key
		// skips ahead.
		this.screenState = 5;
		this.walkKeyHeld = false;

		/* Initialise menus */
		Game.initMenus();

		// Holds the names picked in mode 16.
		this.collectedNames = new String[3];

		/* Start the update loop */
		new Thread(this).start();
	}

	/**
	 * Graphical output code.
	 */
	public final void paint(final Graphics gfx) {
		gfx.setFont(this.font);
		boolean doneWalk = false;

		// The pause text replaces every screen. screenState is kept and shown again after the
		// unpausing key. It has a box of its own, so the text box it covers keeps its text.
		if (this.paused) {
			this.pauseBox.setText("游戏已暂停！\n按任意键继续。", 7);
			this.pauseBox.paint(gfx);
			return;
		}

		// Each case draws one screen and returns. Only a walking step that started a new scene,
		// case 32 and unknown states break out of the switch.
		switch(this.screenState) {
			case 0:
				// Draws the map and the score, then clears repaintNeeded so the map is not redrawn
				// until a key arrives.
				this.sceneController.render(gfx);
				Game.progress.drawScore(gfx);
				this.repaintNeeded = false;
				return;

			case 1:
				Compass.paint(gfx);
				this.repaintNeeded = false;
				return;

			case 2:
				// Story dialogue draws the speech box over a full-screen background image.
				gfx.drawImage(ImageAssets.govImage.getImage(), 0, 0,
					Graphics.TOP | Graphics.LEFT);
				this.speechBox.paint(gfx);
				Game.progress.drawScore(gfx);
				this.repaintNeeded = false;
				return;

			// The intro images leave repaintNeeded alone, because run() calls repaint itself when
			// it changes these states.
			case 3:
				gfx.drawImage(ImageAssets.logoImage.getImage(), 0, 0,
					Graphics.TOP | Graphics.LEFT);
				return;

			case 4:
				gfx.drawImage(ImageAssets.logo1Image.getImage(), 0, 0,
					Graphics.TOP | Graphics.LEFT);
				return;

			case 5:
				gfx.drawImage(ImageAssets.logo1Image.getImage(), 0, 0,
					Graphics.TOP | Graphics.LEFT);
				return;

			case 10:
				// Walking advances inside paint: each repaint moves the sprite one step. States
				// 10-13 never clear repaintNeeded, so run() keeps requesting frames about every
				// 100 ms. Only when moveRole returns true is the tile under the player checked
				// for an exit or a door.
				if (this.sceneController.mapView.moveRole("Ding", (byte)0, (byte)1, this.targetCell)) {
					// doneWalk is true only when tryStartScene has loaded a new level and moved to
					// state 27. In that case nothing more is drawn this frame, and the next frame
					// draws the fade.
					doneWalk = this.tryStartScene();
				}
				if (!doneWalk) {
					this.sceneController.renderOverlay(gfx);
					Game.progress.drawScore(gfx);
					return;
				}
				break;

			case 11:
				if (this.sceneController.mapView.moveRole("Ding", (byte)1, (byte)1, this.targetCell)) {
					doneWalk = this.tryStartScene();
				}
				if (!doneWalk) {
					this.sceneController.renderOverlay(gfx);
					Game.progress.drawScore(gfx);
					return;
				}
				break;

			case 12:
				if (this.sceneController.mapView.moveRole("Ding", (byte)2, (byte)1, this.targetCell)) {
					doneWalk = this.tryStartScene();
				}
				if (!doneWalk) {
					this.sceneController.renderOverlay(gfx);
					Game.progress.drawScore(gfx);
					return;
				}
				break;

			case 13:
				if (this.sceneController.mapView.moveRole("Ding", (byte)3, (byte)1, this.targetCell)) {
					doneWalk = this.tryStartScene();
				}
				if (!doneWalk) {
					this.sceneController.renderOverlay(gfx);
					Game.progress.drawScore(gfx);
					return;
				}
				break;

			case 20:
				// Mode 32 is the time before a game, when no score is shown.
				if (this.mode != 32) {
					Game.progress.drawScore(gfx);
				}
				this.dialogBox.paint(gfx);
				this.repaintNeeded = false;
				return;

			case 21:
				Game.progress.drawScore(gfx);
				this.speechBox.paint(gfx);
				this.repaintNeeded = false;
				return;

			case 22:
				menuController.paint(gfx);
				this.repaintNeeded = false;
				return;

			case 23:
				Game.progress.drawScore(gfx);
				this.speechBox.paint(gfx);
				this.repaintNeeded = false;
				return;

			case 25:
				this.evidencePanel.paint(gfx);
				this.repaintNeeded = false;
				return;

			case 26:
				// The location name is drawn 4 pixels left of and 16 pixels above the marker. The
				// marker is the 16x16 cell at x=208 of witnessImage, shown through the clip. For
				// marker 0 at (11,153), the label goes at (7,137), the clip is (11,153,16,16) and
				// the image is drawn at (-197,153).
				gfx.drawImage(ImageAssets.mapImage.getImage(), 0, 0, Graphics.TOP | Graphics.LEFT);
				gfx.setColor(0xFFFFFF);
				gfx.drawString(locationNames[markerIndex],
					     markerPositions[markerIndex].getX()+4-8,
					     markerPositions[markerIndex].getY()-16,
					     Graphics.TOP | Graphics.LEFT);
				Game.progress.drawScore(gfx);
				gfx.setClip(markerPositions[markerIndex].getX(),
					markerPositions[markerIndex].getY(), 16, 16);
				gfx.drawImage(ImageAssets.witnessImage.getImage(),
					markerPositions[markerIndex].getX()-208,
					markerPositions[markerIndex].getY(),
					Graphics.TOP | Graphics.LEFT);
				this.repaintNeeded = false;
				return;

			case 27:
				// The label's colour follows fadeStep. Steps 15 and 16 both give 0x111111*15 =
				// 0xFFFFFF, the brightest point.
				gfx.fillRect(0,0,getWidth(),getHeight());
				if (fadeStep < 16) {
					gfx.setColor(0x111111*fadeStep);
				}
				else {
					gfx.setColor(0x111111*(31-fadeStep));
				}
				gfx.drawString(locationLabels[locationIndex],58,80,Graphics.TOP | Graphics.LEFT);
				return;

			case 30:
				this.dialogBox.paint(gfx);
				this.repaintNeeded = false;
				return;

			case 31:
				gfx.fillRect(0,0,getWidth(),getHeight());
				gfx.setColor(0xFFFFFF);
				// uploadMode 0 shows an invitation line. Modes 1 and 2 show the current score
				// instead.
				if (uploadMode == 0) {
					gfx.drawString("感谢您选择星河的游戏",25,20,Graphics.TOP | Graphics.LEFT);
				}
				else {
					gfx.drawString("恭喜您获得"+Game.progress.score+"积分",25,20,Graphics.TOP | Graphics.LEFT);
				}
				gfx.drawString("现在输入手机号码就有",25,40,Graphics.TOP | Graphics.LEFT);
				if (uploadMode == 0) {
					gfx.drawString("机会获得精美礼品！",25,60,Graphics.TOP | Graphics.LEFT);
				}
				else {
					gfx.drawString("机会赢取惊喜大奖！",25,60,Graphics.TOP | Graphics.LEFT);
				}
				gfx.drawString("按＊键重新输入。",25,80,Graphics.TOP | Graphics.LEFT);
				gfx.drawString("上传",5,190,Graphics.TOP | Graphics.LEFT);
				gfx.drawString("返回",140,190,Graphics.TOP | Graphics.LEFT);
				gfx.setColor(0xFFFF00);
				gfx.drawString("上传不收取任何费用！",25,110,Graphics.TOP | Graphics.LEFT);
				gfx.setColor(0xFF0000);
				// While fewer than 11 digits are entered, an underscore after the number shows the
				// input position.
				if (this.phoneNumber.length() < 11) {
					gfx.drawString(this.phoneNumber+"_",25,140,Graphics.TOP | Graphics.LEFT);
				}
				else {
					gfx.drawString(phoneNumber,25,140,Graphics.TOP | Graphics.LEFT);
				}
				this.repaintNeeded = false;
				return;

			case 32:
				gfx.fillRect(0,0,getWidth(),getHeight());
				gfx.setColor(0xFFFFFF);
				gfx.drawString("恭喜您上传成功！",40,80,Graphics.TOP | Graphics.LEFT);
				gfx.drawString("确认",5,190,Graphics.TOP | Graphics.LEFT);
				this.repaintNeeded = false;
				break;

			case 33:
				gfx.setColor(0);
				gfx.fillRect(0,0,getWidth(),getHeight());
				gfx.setColor(0xFFFFFF);
				// Sound question shown after the intro. -6 and -7 in keyPressed answer it.
				gfx.drawString("是否打开游戏音乐？", 35, 90, Graphics.TOP | Graphics.LEFT);
				gfx.drawString("打开", 5, 190, Graphics.TOP | Graphics.LEFT);
				gfx.drawString("关闭", 145, 190, Graphics.TOP | Graphics.LEFT);
				return;

			default:
				break;
		}
	} /* paint(Graphics) */

	/**
	 * Update loop: repaints on request and advances the timed screens
	 * (intro sequence and location fade).
	 */
	public final void run() {
		while(this.running) {
			// The check runs once per pass, so frames come at the pace of the sleeps below: about
			// 100 ms while walking.
			if (this.repaintNeeded) {
				this.repaint();
			}

			// Each intro image stays for its sleep, and the next state is set only if introReady
			// is still true. A key during states 3 or 4 clears introReady, so a sleep that ends
			// afterwards does not overwrite the jump to state 33. Shown in full, the intro lasts
			// about 1.5 + 1.5 + 1.0 = 4 seconds.
			if (this.screenState == 5) {
				try {
					Thread.sleep(1500);
				} catch (Exception e) {}
				if (this.introReady) {
					this.screenState = 4;
					this.repaint();
				}
			}
			else if (this.screenState == 4) {
				try {
					Thread.sleep(1500);
				} catch (Exception e) {}
				if (this.introReady) {
					this.screenState = 3;
					this.repaint();
				}
			}
			else if (this.screenState == 3) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {}
				if (this.introReady) {
					this.screenState = 33;
					this.repaint();
				}
			}
			else if (this.screenState == 27) {
				try {
					Thread.sleep(80);
				} catch (Exception e) {}

				fadeStep++;
				if (fadeStep > 31) {
					fadeStep = 0;
					this.screenState = 0;
				}
				this.repaint();
			}
			else {
				// Any other state only waits. Repaints then come from repaintNeeded or from direct
				// repaint calls.
				try {
					Thread.sleep(100);
				} catch (Exception e) {}
			}
		} /* Thread.running */
	} /* Runnable.run() */

  /*
   * While walking on the map, a held directional key keeps moving.
   */
  public final void keyRepeated(int keyCode) {
    // The negative codes are the handset's navigation keys. Only state 0 is handled, because in
    // states 10-13 the walk already continues while walkKeyHeld is set.
    if (this.screenState == 0 &&
        (keyCode == -1 || keyCode == KEY_NUM2
         || keyCode == -2 || keyCode == KEY_NUM8
         || keyCode == -3 || keyCode == KEY_NUM4
         || keyCode == -4 || keyCode == KEY_NUM6)) {
      // Re-running keyPressed sets walkKeyHeld again and switches to the matching walking state
      // 10-13.
      this.keyPressed(keyCode);
    }
  }
  
  /*
   * Detect when a directional key has been released.
   * This will stop the walking action.
   */
  public final void keyReleased(int keyCode) {
    // Clearing walkKeyHeld does not cut a step short: the step in progress finishes, and
    // tryStartScene then returns to state 0.
    if ((this.screenState == 10
         || this.screenState == 11
         || this.screenState == 12
         || this.screenState == 13) 
        && (keyCode == -1 || keyCode == KEY_NUM2
            || keyCode == -2 || keyCode == KEY_NUM8
            || keyCode == -3 || keyCode == KEY_NUM4
            || keyCode == -4 || keyCode == KEY_NUM6
            )) {
        this.walkKeyHeld = false;
    }
  }
  
	/**
	 *	Input-handling method.
	 *	Changes the current screen state, which paint(Graphics) and
	 *	run() then act upon.
	 */
  public final void keyPressed(int keyCode) {
    /* Pause and unpause the game */
    if (this.paused) {
      // The key that unpauses is consumed and has no other effect.
      this.paused = false;
      this.repaint();
      return;
    }
    
    // KEY_POUND ('#') toggles the sound pause on every screen except the pause screen. It is
    // consumed here, so no screen handler ever sees it.
    if (keyCode == KEY_POUND) {
      MusicPlayer.togglePause();
      return;
    }
      
    // States 3 and 4 only skip the intro, in the else branch at the end. State 5 matches none of
    // the handlers, so a key there only sets repaintNeeded.
    if (this.screenState != 4 && this.screenState != 3) {
      // Options (sound on/off)
      if (this.screenState == 33) {
        // -7 toggles the sound pause before the menu track starts, and -6 leaves it as it is. Both
        // move on to the compass.
        if (keyCode == -6 || keyCode == -7) {
          if (keyCode == -7) {
            MusicPlayer.togglePause();
          }
          this.screenState = 1;
          MusicPlayer.play("menu");
        }
      }
      
      // Main menu compass
      else if (this.screenState == 1) {
        // The compass facing chooses among four actions on confirm: 0 new game, 1 load, 2 help
        // text, 3 exit.
        if (keyCode == -4 || keyCode == KEY_NUM6) {
          Compass.nextFacing();
        }
        else if (keyCode == -3 || keyCode == KEY_NUM4) {
          Compass.previousFacing();
        }
        else if (keyCode == -5 || keyCode == KEY_NUM1 || keyCode == -6) {
          int i;
          if ((i = Compass.facing) == 0) {
            /*
             * Begin the first case
             */
            this.currentCase = Dialogue.scripts[0];
            this.currentCase.index = 0;
            // finished is set as soon as a script starts. Mode 2 reads this flag, so a suspect's
            // script starts at most once until reset() or resetGame clears it.
            this.currentCase.finished = true;
            this.currentEntry = this.currentCase.next();
            // The first entry's speaker chooses the portrait from Dialogue.roles.
            int speaker = ((Integer)currentEntry[0]).intValue();

            this.speechBox.setText((String)currentEntry[1], 6);
            this.speechBox.setPaging(6, 6);
            this.speechBox.setMapView(Dialogue.roles[speaker].image);
            MusicPlayer.play("fight");
            this.screenState = 2;
          }
          else if (i == 1) {
            // Continue from last game
            if (SaveManager.loadGame(this.sceneController)) {
              // A loaded game starts on the map, so the boxes move to sideBar and mode becomes 0.
              this.dialogBox.setBounds(sideBar);
              this.speechBox.setBounds(sideBar);
              this.evidencePanel.setBounds(sideBar);
              this.mode = 0;
              MusicPlayer.play("game");
              if (returnState == 0) {
                this.screenState = 0;
              }
              else {
                this.screenState = 26;
              }
            }
            else {
              // Mode is still 32 here, so confirming this text returns to the compass.
              this.dialogBox.setText("目前没有进度", 7);
              this.screenState = 20;
            }
          }
          else if (i == 2) {
            this.dialogBox.setText("游戏按键：\n方向上为数字键２或导航上键；方向"
            + "下为数字键８或导航下键；方向左为数字键４或导航左键；方向右为"
            + "数字键６或导航右键；" + "确认为数字键１或导航中键或左软键；"
            + "返回为数字键３或右软键；" + "进入系统菜单为左软键；" +
            "音乐开关为＃键。\n"
            + "探案说明：\n首先搜集物证、查问人证，发现疑点就进一步威"
            + "吓和追问。查出特定线索后能触发分段推理；完成所有分段推理"
            + "后，前往县衙可进行结案判断，成功后进入结案推理。\n上传积"
            + "分：在游戏中上传积分就有机会赢取惊喜大奖，上传号码不收"
            + "取任何费用！\n关于：\n星河无线 www.\nxinghe.example\n客服电话："+
            "5550\n0100\n客服邮箱：service@xinghe.example\n内容提供：\n晨光"+
            "工作室\n示例多媒体有限公司",7);
            this.screenState = 20;
          }
          else if (i == 3) {
            this.midlet.notifyDestroyed();
          }
        }
      }
      
      // Location fade: skip it
      else if (this.screenState == 27) {
        this.fadeStep = 32;
      }
      
      // Walking on the map
      else if (this.screenState == 0) {
        // Set for every key on the map. The confirm branch clears it again so that no walk starts.
        this.walkKeyHeld = true;
        if (keyCode == -1 || keyCode == KEY_NUM2) {
          this.screenState = 10;
        }
        else if (keyCode == -2 || keyCode == KEY_NUM8) {
          this.screenState = 11;
        }
        else if (keyCode == -3 || keyCode == KEY_NUM4) {
          this.screenState = 12;
        }
        else if (keyCode == -4 || keyCode == KEY_NUM6) {
          this.screenState = 13;
        }
        else if (keyCode == -5 || keyCode == KEY_NUM1) {
          this.walkKeyHeld = false;
          // Game.interactFacing decides whether something lies in the facing direction and leaves
          // it in Game.currentObject.
          if (Game.interactFacing()) {
            if (Game.currentObject instanceof Furniture) {
              // Furniture with an occupant shows the occupant's description and picture instead of
              // its own.
              if (Game.currentObject.getOccupant() == null) {
                this.speechBox.setText(Game.currentObject.description, 6);
                this.speechBox.setMapView(Game.currentObject.image);
              }
              else {
                this.speechBox.setText(Game.currentObject.getOccupant().description, 6);
                this.speechBox.setMapView(Game.currentObject.getOccupant().image);
              }
              this.screenState = 21;
            }
            else if (Game.currentObject instanceof Suspect) {
              // Talking to a suspect opens the ask menu in mode 2. On the first meeting (revealed
              // false), 300 points are added and the person is placed on the board, so they appear
              // in the people list, and their description is shown before the menu.
              this.menuController.push(Game.askMenu);
              this.mode = 2;
              returnState = 0;
              if (((Suspect)Game.currentObject).revealed) {
                this.screenState = 22;
              }
              else {
                Game.progress.addPoints300();
                Game.board.placePerson((Suspect)Game.currentObject);
                this.speechBox.setText(Game.currentObject.description, 6);
                this.speechBox.setMapView(Game.currentObject.image);
                this.screenState = 21;
              }
            }
          }
          else {
            // With nothing faced, the text box shows a fixed line. Mode stays 0, so confirming
            // returns to the map.
            this.dialogBox.setText("没有发现什么新情况", 7);
            this.screenState = 20;
          }
        }
        else if (keyCode == -6) {
          // Mode 1 is the system menu. returnState 0 brings its back key to the map.
          this.menuController.push(Game.mainMenu);
          this.mode = 1;
          returnState = 0;
          this.screenState = 22;
        }
      }
      
      // Case selection on the town map
      else if (this.screenState == 26) {
        // Up/left and down/right are mirror pairs, so the marker steps through a cycle of seven in
        // either direction.
        if (keyCode == -1 || keyCode == KEY_NUM2 || keyCode == -3 || keyCode == KEY_NUM4) {
          // There are seven map markers. (markerIndex + 6) % 7 below steps backwards without going
          // negative; for example, 0 becomes 6.
          markerIndex = (markerIndex + 1) % 7;
        }
        else if (keyCode == -2 || keyCode == KEY_NUM8 || keyCode == -4 || keyCode == KEY_NUM6) {
          markerIndex = (markerIndex + 6) % 7;
        }
        else if (keyCode == -5 || keyCode == KEY_NUM1) {
          // Markers 1-6 load level markerIndex-1 at entry 0 and play the fade. For example,
          // markerIndex 3 gives locationIndex 2, and the fade shows locationLabels[2].
          if (markerIndex > 0) {
            locationIndex = (byte)(markerIndex - 1);
            this.sceneController.loadLevel(locationIndex,(byte)0);
            this.mode = 0;
            this.screenState = 27;
          }
          else if (!Dialogue.scripts[5].getFinished() && Testimony.emptyStatement.checkResolved()) {
            this.dialogBox.setBounds(bottomBar);
            this.speechBox.setBounds(bottomBar);
            this.evidencePanel.setBounds(bottomBar);
            this.trialEnding = true;
            this.currentCase = Dialogue.scripts[5];
            this.currentCase.index = 0;
            this.currentCase.finished = true;
            this.currentEntry = this.currentCase.next();
            int speaker = ((Integer)currentEntry[0]).intValue();
            this.speechBox.setText((String)currentEntry[1], 6);
            this.speechBox.setPaging(6, 6);
            this.speechBox.setMapView(Dialogue.roles[speaker].image);
            MusicPlayer.play("fight");
            this.screenState = 2;
          }
          else if (Testimony.blankStatement.checkResolved()) {
            this.dialogBox.setText(prompts[nameIndex], 6);
            this.dialogBox.setPaging(6,6);
            this.mode = 16;
            this.screenState = 20;
          }
          else {
            this.dialogBox.setText("证据似乎还不足，不能够结案。", 7);
            this.mode = 26;
            this.screenState = 20;
          }
        }
        else if (keyCode == -6) {
          // Opening the system menu from the town map stores 26, so leaving the menu lands back
          // here.
          this.menuController.push(Game.mainMenu);
          this.mode = 1;
          returnState = 26;
          this.screenState = 22;
        }
      }
      
      // Text box; the screen to return to is derived from 'mode'
      else if (this.screenState == 20) {
        if (keyCode == -1 || keyCode == KEY_NUM2) {
          this.dialogBox.prevPage();
        }
        else if (keyCode == -2 || keyCode == KEY_NUM8) {
          this.dialogBox.nextPage();
        }
        else if (keyCode == -5 || keyCode == KEY_NUM1 || keyCode == -6) {
          // On the last page, confirm routes by mode: 32 to the compass, 0 to the map, 16 to the
          // evidence panel (people while nameIndex is 0, otherwise items), 26 to the town map, 4
          // and 8 to the evidence panel, and any other mode to the menus.
          if (!this.dialogBox.isLastPage()) {
            this.dialogBox.nextPage();
          }
          else if (this.mode == 32) {
            this.screenState = 1;
          }
          else if (this.mode == 0) {
            // Only a mode 0 close checks pendingSwitch. The back key below goes to the map without
            // moving the boxes.
            if (this.pendingSwitch) {
              this.pendingSwitch = false;
              this.dialogBox.setBounds(sideBar);
              this.speechBox.setBounds(sideBar);
              this.evidencePanel.setBounds(sideBar);
            }
            this.screenState = 0;
          }
          else if (this.mode != 4 && this.mode != 8) {
            if (this.mode == 16) {
              if (nameIndex == 0) {
                this.evidencePanel.setItems(Game.board.people, -1);
              }
              else {
                this.evidencePanel.setItems(Game.board.items, -1);
              }
              this.screenState = 25;
            }
            else if (this.mode == 26) {
              this.screenState = 26;
            }
            else {
              this.screenState = 22;					/* Menu options */
            }
          }
          else {
            this.screenState = 25;
          }
          if (this.idleFrames > 0) {
            this.idleFrames = 0;
          }
        }
        else if (keyCode == KEY_NUM3 || keyCode == -7) {
          // The back key routes the same way as confirm but closes from any page.
          if (this.mode == 32) {
            this.screenState = 1;
          }
          else if (this.mode == 0) {
            this.screenState = 0;
          }
          else if (this.mode != 4 && this.mode != 8) {
            if (this.mode == 16) {
              if (nameIndex == 0) {
                this.evidencePanel.setItems(Game.board.people, -1);
              }
              else {
                this.evidencePanel.setItems(Game.board.items, -1);
              }
              this.screenState = 25;
            }
            else if (this.mode == 26) {
              this.screenState = 26;
            }
            else {
              this.screenState = 22;
            }
          }
          else {
            this.screenState = 25;
          }
        }
      }
      
      // Speech box
      else if (this.screenState == 21) {
        if (keyCode == -1 || keyCode == KEY_NUM2) {
          this.speechBox.prevPage();
        }
        else if (keyCode == -2 || keyCode == KEY_NUM8) {
          this.speechBox.nextPage();
        }
        else if (keyCode == -5 || keyCode == KEY_NUM1 || keyCode == -6) {
          if (!this.speechBox.isLastPage()) {
            this.speechBox.nextPage();
          }
          else {
            this.speechBox.setMapView(null);
            // A speech shown in answer to presented evidence returns to the evidence panel.
            // Otherwise mode 0 returns to the map and any other mode to the menus.
            if (this.evidenceShown) {
              this.screenState = 25;
            }
            else if (this.mode == 0) {
              this.screenState = 0;
            }
            else {
              this.screenState = 22;
            }
          }
        }
        else if (keyCode == KEY_NUM3 || keyCode == -7) {
          this.speechBox.setMapView(null);
          if (this.evidenceShown) {
            this.screenState = 25;
          }
          else if (this.mode == 0) {
            this.screenState = 0;
          }
          else {
            this.screenState = 22;
          }
        }
      }
      
      // Options
      else if (this.screenState == 22) {
        if (keyCode == -1 || keyCode == KEY_NUM2) {
          this.menuController.selectNext();
        }
        else if (keyCode == -2 || keyCode == KEY_NUM8) {
          this.menuController.selectPrevious();
        }
        else if (keyCode == -4 || keyCode == KEY_NUM6) {
          MenuItem item;
          // The two panel entries open the evidence panel directly. In mode 2 the people list
          // preselects the suspect being questioned, found by name through Suspect.indexOfName.
          // Any other item opens its submenu.
          if ((item = this.menuController.current().getSelectedItem()).getLabel().equals("证人 >")) {
            if (this.mode == 2) {
              this.evidencePanel.setItems(Game.board.people, Suspect.indexOfName(Game.currentObject.name));
            }
            else {
              this.evidencePanel.setItems(Game.board.people, -1);
            }
            this.evidenceShown = true;
            this.screenState = 25;
          }
          else if (item.getLabel().equals("证物 >")) {
            this.evidencePanel.setItems(Game.board.items, -1);
            this.evidenceShown = true;
            this.screenState = 25;
          }
          else {
            this.menuController.openSubmenu();
          }
        }
        else if (keyCode == -3 || keyCode == KEY_NUM4) {
          this.menuController.goBack();
        }
        else if (keyCode == -5 || keyCode == KEY_NUM1 || keyCode == -6) {
          // Confirm is dispatched by mode: 1 for the system menu, 2 for questioning a suspect and
          // 32 for the opening story's choice menu.
          MenuItem item;
          if ((item = this.menuController.current().getSelectedItem()) != null) {
            switch (this.mode) {
              case 1:
                if (item.hasSubmenu()) {
                  this.menuController.openSubmenu();
                  break;
                }
                
                if (item.getLabel().equals("证人 >")) {
                  this.evidencePanel.setItems(Game.board.people, -1);
                  this.evidenceShown = true;
                  this.screenState = 25;
                }
                else if (item.getLabel().equals("证物 >")) {
                  this.evidencePanel.setItems(Game.board.items,-1);
                  this.evidenceShown = true;
                  this.screenState = 25;
                }
                else if (item.getLabel().equals("存储进度")) {
                  // Either result is shown in the text box. Mode is still 1, so confirming it
                  // returns to the menus.
                  if (SaveManager.saveGame(this.sceneController)) {
                    this.dialogBox.setText("游戏存储成功", 7);
                    this.screenState = 20;
                  }
                  else {
                    this.dialogBox.setText("存储进度失败", 7);
                    this.screenState = 20;
                  }
                }
                else if (item.getLabel().equals("读取进度")) {
                  if (SaveManager.loadGame(this.sceneController)) {
                    this.dialogBox.setBounds(sideBar);
                    this.speechBox.setBounds(sideBar);
                    this.evidencePanel.setBounds(sideBar);
                    this.mode = 0;
                    MusicPlayer.play("game");
                    if (returnState == 0) {
                      this.screenState = 0;
                    }
                    else {
                      this.screenState = 26;
                    }
                  }
                  else {
                    this.dialogBox.setText("目前没有进度", 7);
                    this.screenState = 20;
                  }
                }
                else if (item.getLabel().equals("日志")) {
                  // The log starts with two fixed paragraphs and adds one paragraph for each
                  // finished script 1-8, in script order.
                  String info =
                    "记录：被害人是本县盐商林鹏举，尸体在河中被发现。"+
                    "死者头部曾遭受过猛烈击打，脖子上有轻微勒痕，"+
                    "尸体因在水中浸泡过而显得有些肿胀。\n"+
                    "记录：上头派名捕吴迪来负责此案，此人骄横跋扈，"+
                    "不知办案本领如何？\n";
                  if (Dialogue.scripts[1].getFinished()) info +=
                    "记录：林之平一口咬定是林安谋财害命，不过林安有充足"+
                    "的不在场证明。经查是林之平曾因林安告发而与心爱的"+
                    "女子分离，怀恨在心，所以诬陷他。\n";
                  if (Dialogue.scripts[2].getFinished()) info +=
                    "记录：在王小顺住处搜出不少银两，经查是王小顺与包氏"+
                    "有奸情，银两是包氏给他的，并不是林鹏举被害那天失落"+
                    "的银两。\n";
                  if (Dialogue.scripts[3].getFinished()) info +=
                    "记录：在葛忠房内找到价值不菲的玉雕，经查是"+
                    "葛展飞用来买通葛忠做伪证的赃物，难道真是葛展飞下的手？\n";
                  if (Dialogue.scripts[4].getFinished()) info +=
                    "记录：根据孙友财住处发现的账本里的进货记录，"+
                    "查出确是葛展飞拿走了林鹏举失落的银两。但葛"+
                    "展飞一口咬定没有在案发地点看到被害人，他的"+
                    "话可信吗？\n";
                  if (Dialogue.scripts[5].getFinished()) info +=
                    "记录：吴迪推断葛展飞是杀人凶手，动机是谋财。"+
                    "数日后葛展飞在狱中服毒身亡，初步被认定是畏"+
                    "罪自杀。案情肯定没这么简单，一定还有其他遗"+
                    "漏的线索。\n";
                  if (Dialogue.scripts[6].getFinished()) info +=
                    "记录：从济世堂发现的胭脂推断，金氏与郭千也有"+
                    "奸情，而葛展飞在狱中服用的草药正是郭千所配，"+
                    "金氏所送，难道是情杀？\n";
                  if (Dialogue.scripts[7].getFinished()) info +=
                    "记录：孙友财为避嫌疑刻意隐瞒他与葛展飞的关系，"+
                    "其实他们和林鹏举都是旧相识，似乎还有过不寻常"+
                    "的经历，感觉案情背后的真相一点点明晰起来。\n";
                  if (Dialogue.scripts[8].getFinished()) info +=
                    "记录：与黄氏交谈后，整个案情都已经十分清楚了。"+
                    "凶手虽然有充分的犯案理由，但这样的方式太不足"+
                    "取。我绝不会放过你！\n";

                  this.dialogBox.setText(info,7);
                  this.screenState = 20;
                }
                else if (item.getLabel().equals("帮助")) {
                  this.dialogBox.setText
                    ("游戏按键：\n方向上为数字键２或导航上键；方向"
                    + "下为数字键８或导航下键；方向左为数字键４或导航左键；方向右为"
                    + "数字键６或导航右键；" + "确认为数字键１或导航中键或左软键；"
                    + "返回为数字键３或右软键；" + "进入系统菜单为左软键；" +
                    "音乐开关为＃键。\n"
                    + "探案说明：\n首先搜集物证、查问人证，发现疑点就进一步威"
                    + "吓和追问。查出特定线索后能触发分段推理；完成所有分段推理"
                    + "后，前往县衙可进行结案判断，成功后进入结案推理。\n上传积"
                    + "分：在游戏中上传积分就有机会赢取惊喜大奖，上传号码不收"
                    + "取任何费用！\n关于：\n星河无线 www.\nxinghe.example\n客服电话："+
                    "5550\n0100\n客服邮箱：service@xinghe.example\n内容提供：\n晨光"+
                    "工作室\n示例多媒体有限公司",7);
                  this.screenState = 20;
                }
                else if (item.getLabel().equals("上传积分")) {
                  // Mode 1 upload: leaving or finishing the upload returns to returnState with
                  // mode 0.
                  this.uploadMode = 1;
                  this.screenState = 31;
                }
                else if (item.getLabel().equals("回主菜单")) {
                  // resetGame clears all progress, and the music switches back to the menu track.
                  this.resetGame();
                  MusicPlayer.play("menu");
                  this.screenState = 1;
                }
                break;

              case 2:
                if (item.hasSubmenu()) {
                  this.menuController.openSubmenu();
                  break;
                }
                
                if (item.getLabel().equals("证人 >")) {
                  this.evidencePanel.setItems(Game.board.people, Suspect.indexOfName(Game.currentObject.name));
                  this.evidenceShown = true;
                  this.screenState = 25;
                }
                else if (item.getLabel().equals("证物 >")) {
                  this.evidencePanel.setItems(Game.board.items,-1);
                  this.evidenceShown = true;
                  this.screenState = 25;
                }
                else {
                  // An answer that resolves to text is shown as speech. Every topic other than 询问
                  // costs 100 points, and a score below zero ends the game in state 30.
                  String response = 
                    ((Suspect)Game.currentObject).findAnswer(item.getLabel()).resolveText();
                  
                  if (response != null) {
                    if (item.getLabel().compareTo("询问") != 0) {
                      Game.progress.deductPoints100();
                      if (Game.progress.score < 0) {
                        this.dialogBox.setText("捕元不足，就请您重头来过吧！",7);
                        this.screenState = 30;
                        break;
                      }
                    }
                    
                    this.speechBox.setText(response, 6);
                    this.speechBox.setMapView(Game.currentObject.image);
                    this.screenState = 21;
                  }
                  
                  else {
                    // No answer means the suspect's own script takes over, found by name through
                    // Dialogue.indexOfName. A finished script gives silentStatement. Otherwise the
                    // script starts, adds 1000 points and switches to mode 4.
                    this.currentCase = Dialogue.scripts
                      [Dialogue.indexOfName(((Suspect)Game.currentObject).name)];

                    if (this.currentCase.finished) {
                      this.speechBox.setText(Testimony.silentStatement.resolveText(),6);
                      this.speechBox.setMapView(Game.currentObject.image);
                      this.screenState = 21;
                      break;
                    }
                    this.currentCase.finished = true;
                    Game.progress.addPoints1000();
                    this.currentEntry = this.currentCase.next();
                    this.mode = 4;
                    int speaker;
                    // Speaker -1 marks a narration entry. It goes to the text box, and nextFlag
                    // decides whether the evidence panel then offers people, with this suspect
                    // preselected, or items.
                    if ((speaker = ((Integer)currentEntry[0]).intValue()) == -1) {
                      this.dialogBox.setText((String)currentEntry[1], 7);
                      if (this.currentCase.nextFlag()) {
                        this.evidencePanel.setItems(Game.board.people, Suspect.indexOfName(Game.currentObject.name));
                        this.evidenceShown = true;
                      } else {
                        this.evidencePanel.setItems(Game.board.items, -1);
                        this.evidenceShown = true;
                      }
                      this.screenState = 20;
                    } else {
                      this.speechBox.setText((String)currentEntry[1], 6);
                      this.speechBox.setPaging(6, 6);
                      this.speechBox.setMapView(Dialogue.roles[speaker].image);
                      MusicPlayer.play("fight");
                      this.screenState = 23;
                    }
                  }
                }
                break;

              case 32:
                // The 需要 choice takes the next entry. The other choice skips the next two entries
                // and shows a fixed reply with the portrait from role 13. Both continue the story
                // in state 2.
                if (item.getLabel().compareTo("需要") == 0) {
                  this.currentEntry = this.currentCase.next();
                  this.speechBox.setText((String)currentEntry[1], 6);
                  this.speechBox.setPaging(6, 6);
                  this.speechBox.setMapView(Dialogue.roles[((Integer)currentEntry[0]).intValue()].image);
                  this.screenState = 2;
                }
                else {
                  this.currentCase.next();
                  this.currentCase.next();
                  this.speechBox.setText("丁聪：不用了，多谢师爷。" ,6);
                  this.speechBox.setPaging(6, 6);
                  this.speechBox.setMapView(Dialogue.roles[13].image);
                  this.screenState = 2;
                }
                break;

              default:
                break;
            }
          }
        }
        else if ((keyCode == KEY_NUM3 || keyCode == -7) && !this.menuController.goBack() && this.mode != 32) {
          this.mode = 0;
          this.screenState = returnState;
        }
      }
      
      // Interrogation dialogue
      else if (this.screenState == 23) {
        if (keyCode == -1 || keyCode == KEY_NUM2) {
          this.speechBox.prevPage();
        }
        else if (keyCode == -2 || keyCode == KEY_NUM8) {
          this.speechBox.nextPage();
        }
        else if (keyCode == -5 || keyCode == KEY_NUM1 || keyCode == -6) {
          if (!this.speechBox.isLastPage()) {
            this.speechBox.nextPage();
          }
          else {
            // When the page is read, the next entry is taken. Narration goes to the text box,
            // which in mode 4 closes into the evidence panel, and a null entry ends the
            // interrogation back on the map.
            this.currentEntry = this.currentCase.next();
            if (this.currentEntry != null) {
              int speaker;
              if ((speaker = ((Integer)currentEntry[0]).intValue()) == -1) {
                this.dialogBox.setText((String)currentEntry[1], 7);
                if (this.currentCase.nextFlag()) {
                  this.evidencePanel.setItems(Game.board.people, Suspect.indexOfName(Game.currentObject.name));
                  this.evidenceShown = true;
                }
                else {
                  this.evidencePanel.setItems(Game.board.items, -1);
                  this.evidenceShown = true;
                }
                this.screenState = 20;
              }
              else {
                this.speechBox.setText((String)currentEntry[1], 6);
                this.speechBox.setPaging(6, 6);
                this.speechBox.setMapView(Dialogue.roles[speaker].image);
              }
            }
            else {
              MusicPlayer.play("game");
              this.mode = 0;
              this.screenState = 0;
            }
          }
        }
      }
      
      // Story dialogue
      else if (this.screenState == 2) {
        if (keyCode == -1 || keyCode == KEY_NUM2) {
          this.speechBox.prevPage();
        }
        else if (keyCode == -2 || keyCode == KEY_NUM8) {
          this.speechBox.nextPage();
        }
        else if (keyCode == -5 || keyCode == KEY_NUM1 || keyCode == -6) {
          if (!this.speechBox.isLastPage()) {
            this.speechBox.nextPage();
          }
          else {
            this.currentEntry = this.currentCase.next();
            if (this.currentEntry != null) {
              int speaker;
              if ((speaker = ((Integer)currentEntry[0]).intValue()) == -1) {
                // In mode 32 a narration entry opens the choice menu instead of the evidence
                // panel, and its text is not shown.
                if (this.mode == 32) {
                  this.menuController.push(Game.choiceMenu);
                  this.screenState = 22;
                }
                else {
                  this.dialogBox.setText((String)currentEntry[1], 7);
                  if (this.currentCase.nextFlag()) {
                    this.evidencePanel.setItems(Game.board.people,-1);
                    this.evidenceShown = true;
                  }
                  else {
                    this.evidencePanel.setItems(Game.board.items,-1);
                    this.evidenceShown = true;
                  }
                  this.screenState = 20;
                }
              }
              else {
                this.speechBox.setText((String)currentEntry[1], 6);
                this.speechBox.setPaging(6, 6);
                this.speechBox.setMapView(Dialogue.roles[speaker].image);
              }
            }
            else if (this.trialEnding) {
              this.trialEnding = false;
              this.dialogBox.setText("试玩版剧情到此结束，请下载正式版继续游戏，感谢您的支持！\n", 7);
              MusicPlayer.play("game");
              this.screenState = 30;
            }
            else if (this.mode == 8) {
              // After 3000 points are added, the score picks the rating: at least 5000, at least
              // 4000, at least 2000, or below. For example, 4500 falls in the second band.
              Game.progress.addPoints3000();
              currentCase.reset();
              String info = "剧终。恭喜丁捕快破案成功，请您继续支持该系列游戏，谢谢！\n评价：\n";
              if (Game.progress.score >= 5000) {
                info += "  神捕";
              }
              else if (Game.progress.score >= 4000) {
                info += "  名捕";
              }
              else if (Game.progress.score >= 2000) {
                info += "  捕头";
              }
              else {
                info += "见习捕快";
              }
              this.dialogBox.setText(info,7);
              MusicPlayer.play("game");
              this.uploadMode = 2;
              this.screenState = 30;
            }
            else {
              this.currentCase.reset();
              this.dialogBox.setBounds(sideBar);
              this.speechBox.setBounds(sideBar);
              this.evidencePanel.setBounds(sideBar);
              this.mode = 0;
              markerIndex = 0;
              MusicPlayer.play("game");
              this.screenState = 26;
            }
          }
        }
      }
      
      /*
       * Evidence and witness browsing
       */
      else if (this.screenState == 25) {
        // Left and right move the selection, and up and down turn pages.
        if (keyCode == -4 || keyCode == KEY_NUM6) {
          this.evidencePanel.selectNext();
        }
        else if (keyCode == -3 || keyCode == KEY_NUM4) {
          this.evidencePanel.selectPrevious();
        }
        else if (keyCode == -1 || keyCode == KEY_NUM2) {
          this.evidencePanel.prevPage();
        }
        else if (keyCode == -2 || keyCode == KEY_NUM8) {
          this.evidencePanel.nextPage();
        }
        else if (keyCode == -5 || keyCode == KEY_NUM1 || keyCode == -6) {
          MapEntity choice;
          if ((choice = this.evidencePanel.getSelected()) != null) {
            switch (this.mode) {
              // Presenting evidence to a suspect works like choosing a menu topic, except that
              // every answer that resolves costs 100 points, with no topic exempt.
              case 2:
                String response =
                  ((Suspect)Game.currentObject).findAnswer(choice.name).resolveText();

                if (response != null) {
                  Game.progress.deductPoints100();
                  if (Game.progress.score < 0) {
                    this.dialogBox.setText("捕元不足，就请您重头来过吧！",7);
                    this.screenState = 30;
                    break;
                  }

                  this.speechBox.setText(response,6);
                  this.speechBox.setMapView(Game.currentObject.image);
                  this.screenState = 21;
                }
                else {
                  this.currentCase = Dialogue.scripts[Dialogue.indexOfName(((Suspect)Game.currentObject).name)];
                  if (this.currentCase.finished) {
                    this.speechBox.setText(Testimony.silentStatement.resolveText(),6);
                    this.speechBox.setMapView(Game.currentObject.image);
                    this.screenState = 21;
                    break;
                  }
                  this.currentCase.finished = true;
                  Game.progress.addPoints1000();
                  this.currentEntry = this.currentCase.next();
                  this.evidenceShown = false;
                  this.mode = 4;
                  int speaker;
                  if ((speaker = ((Integer)currentEntry[0]).intValue()) == -1) {
                    this.dialogBox.setText((String)currentEntry[1], 7);
                    if (this.currentCase.nextFlag()) {
                      this.evidencePanel.setItems(Game.board.people, Suspect.indexOfName(Game.currentObject.name));
                      this.evidenceShown = true;
                    } else {
                      this.evidencePanel.setItems(Game.board.items, -1);
                      this.evidenceShown = true;
                    }
                    this.screenState = 20;
                  } else {
                    this.speechBox.setText((String)currentEntry[1], 6);
                    this.speechBox.setPaging(6, 6);
                    this.speechBox.setMapView(Dialogue.roles[speaker].image);
                    MusicPlayer.play("fight");
                    this.screenState = 23;
                  }
                }
                break;

              case 4:
              case 8:
                /*
                 * Check the chosen evidence against the expected answer
                 */
                if (((Integer)currentEntry[0]).intValue() == -1) {
                  this.currentEntry = this.currentCase.next();
                }
                // On a match, the script goes on: narration goes to the text box, and speech
                // returns to interrogation (mode 4) or story (mode 8).
                if (choice.name.compareTo((String)currentEntry[1]) == 0) {
                  this.currentEntry = this.currentCase.next();
                  this.evidenceShown = false;
                  if (((Integer)currentEntry[0]).intValue() == -1) {
                    this.dialogBox.setText((String)currentEntry[1], 7);
                    this.screenState = 20;
                    break;
                  }
                  this.speechBox.setText((String)currentEntry[1], 6);
                  this.speechBox.setPaging(6, 6);
                  this.speechBox.setMapView(Dialogue.roles[((Integer)currentEntry[0]).intValue()].image);
                  MusicPlayer.play("fight");
                  if (this.mode == 4) {
                    this.screenState = 23;
                  }
                  else {
                    this.screenState = 2;
                  }
                  break;
                }
                // A wrong choice costs 500 points in mode 4 and 1000 in mode 8. For example, a
                // score of 800 in mode 8 drops to -200, which ends the game and resets the script.
                if (this.mode == 8) {
                  Game.progress.deductPoints500();
                }
                Game.progress.deductPoints500();
                if (Game.progress.score < 0) {
                  this.dialogBox.setText("捕元不足，就请您重头来过吧！",7);
                  this.currentCase.reset();
                  this.screenState = 30;
                  break;
                }
                this.dialogBox.setText("推理错误，请重新选择。",7);
                this.screenState = 20;
                break;

              case 16:
                /*
                 * Collect the name of the suspected criminal
                 */
                this.collectedNames[nameIndex++] = choice.name;
                if (nameIndex == 1) {
                  if (this.collectedNames[0] == culpritNames[0]) {
                    Game.progress.addPoints2000();
                    nameIndex = 0;

                    this.currentCase = Dialogue.scripts[9];
                    this.currentEntry = this.currentCase.next();
                    this.mode = 8;
                    int speaker = ((Integer)currentEntry[0]).intValue();
                    this.speechBox.setText((String)currentEntry[1], 6);
                    this.speechBox.setPaging(6, 6);
                    this.speechBox.setMapView(Dialogue.roles[speaker].image);
                    this.dialogBox.setBounds(bottomBar);
                    this.speechBox.setBounds(bottomBar);
                    this.evidencePanel.setBounds(bottomBar);
                    MusicPlayer.play("fight");
                    this.screenState = 2;
                  }
                  else {
                    Game.progress.deductPoints1000();
                    nameIndex = 0;
                    if (Game.progress.score < 0) {
                      this.dialogBox.setText("捕元不足，就请您重头来过吧！",7);
                      this.screenState = 30;
                      break;
                    }
                    this.mode = 26;
                    this.dialogBox.setText("请继续调查。",7);
                    this.dialogBox.setPaging(6,6);
                    this.screenState = 20;
                  }
                }
                else {
                  this.dialogBox.setText(prompts[nameIndex],7);
                  this.dialogBox.setPaging(6,6);
                  this.screenState = 20;
                }
                break;

              default:
                break;
            }
          }
        }
        else if ((keyCode == KEY_NUM3 || keyCode == -7) && (this.mode == 2 || this.mode == 1)) {
          this.evidenceShown = false;
          this.screenState = 22;
        }
      }
      
      // End of a game or of the trial
      else if (this.screenState == 30) {
        if (keyCode == -5 || keyCode == KEY_NUM1 || keyCode == -6) {
          // After the final script (uploadMode 2), confirm opens the upload form. Otherwise the
          // game resets to the compass.
          if (uploadMode == 2) {
            this.screenState = 31;
          }
          else {
            this.resetGame();
            MusicPlayer.play("menu");
            this.screenState = 1;
          }
        }
      }

      // Phone number input for the score upload
      else if (this.screenState == 31) {
        // Key codes here are character codes. A digit key appends its int value, so '5' (53)
        // appends 53 - 48 = 5, turning "13" into "135".
        if (keyCode <= '9' && keyCode >= '0') {
          if (this.phoneNumber.length() < 11) {
            this.phoneNumber = this.phoneNumber + (keyCode - '0');
          }
        }
        else if (keyCode == -5 || keyCode == -6) {
          // The invitation upload (uploadMode 0) sends -1 in place of a score.
          if (uploadMode == 0) {
            this.uploadScore(-1);
          }
          else {
            this.uploadScore(Game.progress.score);
          }
        }
        else if (keyCode == -7) {
          // Back from the form returns to the compass for an invitation. After the final script it
          // resets the game first. From the system menu it goes back to returnState.
          if (uploadMode == 0) {
            this.screenState = 1;
          }
          else if (uploadMode == 2) {
            uploadMode = 0;
            this.resetGame();
            MusicPlayer.play("menu");
            this.screenState = 1;
          }
          else {
            this.mode = 0;
            this.screenState = returnState;
          }
        }
        else if (keyCode == '*') {
          this.phoneNumber = "13";
        }
      }

      else if (this.screenState == 32) {
        // Any key leaves the success screen. After an invitation upload, the opening story starts
        // just as it does from compass facing 0.
        if (uploadMode == 0) {
          this.currentCase = Dialogue.scripts[0];
          this.currentCase.index = 0;
          this.currentCase.finished = true;
          this.currentEntry = this.currentCase.next();
          int speaker = ((Integer)currentEntry[0]).intValue();
          this.speechBox.setText((String)currentEntry[1], 6);
          this.speechBox.setPaging(6, 6);
          this.speechBox.setMapView(Dialogue.roles[speaker].image);
          MusicPlayer.play("fight");
          this.screenState = 2;
        }
        else if (uploadMode == 2) {
          uploadMode = 0;
          this.resetGame();
          MusicPlayer.play("menu");
          this.screenState = 1;
        }
        else {
          this.mode = 0;
          this.screenState = returnState;
        }
      }
    }
    else {
      /* A key during the intro skips straight to the sound option */
      this.introReady = false;
      this.screenState = 33;
    }
    
    // Every key handled below the pause and '#' checks ends here, so run() repaints on its next
    // pass.
    this.repaintNeeded = true;
  }

	/**
	 * Called from paint each time moveRole finishes a step. Returns true only when a new level has
	 * been loaded and the fade started. Returning false lets paint draw the map this frame.
	 */
	private boolean tryStartScene() {
		// Once the direction key is released, walking stops after this step. Clearing
		// repaintNeeded stops the frames that run() was requesting.
		if (this.walkKeyHeld == false) {
			this.screenState = 0;
			this.repaintNeeded = false;	/* Stop the walking */
			return false;
		}

		byte type;
		// The tile under the player on level 0, together with the move direction, decides what
		// happens next.
		type = this.sceneController.mapView.getLevel(0)
			.getTile(Game.player.getMapPos());
	
		byte facing = Game.player.getMoveDir();
		int entryIndex = 0;
		// Tile 0x0A while moving in direction 1, or 0x0C in direction 3, leads to the town map.
		// This returns false so the current frame still draws the map, and repaintNeeded brings
		// the town map on the next pass.
		if ((type == 0x0A && facing == 1) || (type == 0x0C && facing == 3)) {
			this.screenState = 26;
			this.repaintNeeded = true;
			return false;
		}

		// Doors between the rooms of a location
		if (type == 0x10) {
			// Door tiles switch between a location and an inner room. Going in uses entry 0, and
			// coming back uses the door's entry point. For example, tile 0x0D in location 0 loads
			// level 8 at entry 0, and the same tile in level 8 loads level 0 at entry 1.
			if (locationIndex == 2) {
				locationIndex = 6;
			}
			else {
				locationIndex = 2;
				entryIndex = 1;
			}
		}
		else if (type == 0x0E){
			if (locationIndex == 0) {
				locationIndex = 7;
			}
			else {
				locationIndex = 0;
				entryIndex = 2;
			}
		}
		else if (type == 0x0D){
			if (locationIndex == 0) {
				locationIndex = 8;
			}
			else {
				locationIndex = 0;
				entryIndex = 1;
			}
		}
		else if (type == 0x0F) {
			if (locationIndex == 0) {
				locationIndex = 9;
			}
			else {
				locationIndex = 0;
				entryIndex = 3;
			}
		}
		else {
			// Any other tile keeps the walk going: the state stays 10-13 and repaintNeeded stays
			// set.
			return false;
		}

		// locationIndex already holds the new level, so the fade shows its label.
		this.sceneController.loadLevel(locationIndex, (byte)entryIndex);
		this.screenState = 27;
		return true;
	}

	private void resetGame() {
		// Expects Clue.clues to be at least as long as Game.board.items, and Suspect.suspects at
		// least as long as Game.board.people, since both loops share one index.
		for (int i = 0; i < Game.board.items.length; ++i) {
			Game.board.items[i] = null;
			Clue.clues[i].discovered = false;
		}
		for (int i = 0; i < Game.board.people.length; ++i) {
			Game.board.people[i] = null;
			Suspect.suspects[i].revealed = false;
		}
		for (int i = 0; i < Testimony.keyStatements.length; ++i) {
			Testimony.keyStatements[i].resolved = false;
		}
		for (int i = 0; i < Dialogue.scripts.length; ++i) {
			Dialogue.scripts[i].finished = false;
		}
		// Every new game starts with 1000 points. Mode 32 and bottomBar restore the pre-game
		// layout, and the compass points back at its first entry.
		Game.progress.score = 1000;
		this.mode = 32;
		this.evidenceShown = false;
		this.dialogBox.setBounds(bottomBar);
		this.speechBox.setBounds(bottomBar);
		this.evidencePanel.setBounds(bottomBar);
		Compass.facing = 0;
	}

	/**
	 * Called from state 31's confirm with the score, or -1 for an invitation. The request runs on
	 * the thread that delivers the key.
	 */
	private void uploadScore(int score) {
		try {
			HttpConnection http;
			// A plain HTTP GET carrying the number, a fixed name and the score in the query
			// string.
			// The application property Score-Gateway (host[:port]) replaces the gateway address.
			String gateway = this.midlet.getAppProperty("Score-Gateway");
			// The phone number and the score go into the query string just as entered, with no
			// encoding.
			http = (HttpConnection)Connector.open("http://" +
				(gateway != null ? gateway : "10.0.0.172") +
				"/sanjie/f/game.aspx" +
				"?number=" + phoneNumber +
				"&name=" + "ding" +
				"&score=" + score);
			// Also sets an X-Online-Host header, and asks for a kept-alive connection.
			http.setRequestProperty("X-Online-Host", "wap.xinghe.example");
			http.setRequestProperty("Connection", "Keep-Alive");

			// Reading the response code sends the request. The code itself is not checked, so any
			// answer that arrives without an IOException leads to the success screen.
			http.getResponseCode();
			
			http.close();
			this.screenState = 32;
		}
		catch(IOException e) {
			e.printStackTrace();
			// The error shows in the text box, which then routes by the current mode as usual.
			this.dialogBox.setText("网络连接错误！",7);
			this.screenState = 20;
			// After the end-of-game upload the game is over: the error's confirm goes to the compass.
			if (uploadMode == 2) {
				uploadMode = 0;
				this.resetGame();
			}
		}
	}
}

/*
 * Runs a single bingo round. It builds the scaled playfield and one to four Board cards, then
 * calls balls on a timer until the player wins or the allowed count runs out. update draws a
 * random number from ballPool, which getNum(int) also draws from, shows it through setNumber,
 * records it in calledBalls and reschedules itself every 3 seconds. The boards get this scene in
 * their constructor; check, setWin and touchWrong are public entry points that test a card against
 * the level's pattern, end the round as won, or freeze every board for five seconds. Running past
 * the last ball shows FailLayer and an interstitial ad.
 */
package ixlaro.bingo.amazon.scene;

import android.os.Handler;
import android.util.Log;

import bingo.kings.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ixlaro.bingo.amazon.Bingo;
import ixlaro.bingo.amazon.SoundManager;
import ixlaro.bingo.amazon.scene.game.Board;
import ixlaro.bingo.amazon.scene.game.FailLayer;
import ixlaro.bingo.amazon.scene.game.SuccessLayer;

import java.util.Random;
import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameScene extends CCLayer {
	/**
	 * Created only when the round is lost, on the UI thread, and reused for the delayed show.
	 */
	private InterstitialAd mInterstitialAd;
	/**
	 * Every number drawn this round, in draw order, as 0-based values 0..74; initNum clears it.
	 */
	public Vector<Integer> calledBalls = new Vector<Integer>();
	/**
	 * How many balls this round may call; e.g. difficulty 2 gives 75 - 26 = 49.
	 */
	private int totalBingoBalls = 0;
	/**
	 * Holds the boards and, on phones, the scroll arrows, so onDown and onUp move them together.
	 */
	private CCLayer layerBoard = CCLayer.node();
	/**
	 * Index 0..4 into the background list in init and the pattern switch in check.
	 */
	private int mLevel = 0;
	private int mCard = 1;		// mCard = (Selected + 1)
	private boolean isPad = false;
	private CCLabel lblNum = null;
	private CCSprite spNum = null;
	private CCLabel lblLeft = null;
	private CCLabel lblCoin = null;
	/**
	 * Balls not yet drawn; both getNum overloads remove what they return, so every draw is without
	 * replacement.
	 */
	public Vector<Integer> ballPool = new Vector<Integer>();
	/**
	 * Balls called so far; update increments it before testing for game over.
	 */
	private int nCount = 0;
	
	/**
	 * Bit positions that check uses to build its pattern mask.
	 */
	private final int HORIZONTAL = 0;
	private final int VERTICAL = 1;
	private final int DIAGONAL = 2;
	private final int CORNER = 3;
	private final int FULL = 4;
	private final int SPECIAL = 5;
	
	private Board[] board;
	private CCSprite spBad = null;
	private boolean isFreeze = false;
	
	public GameScene() {
		Bingo bingo = (Bingo)CCDirector.sharedDirector().getActivity();
		mLevel = bingo.getLevel();
		// Difficulty
		int difficulty = bingo.getDifficulty();
		// Each difficulty step removes 13 balls from the pool of 75
		totalBingoBalls = 75 - 13 * difficulty;
		mCard = bingo.getCard() + 1;
		// The board count is the chosen card plus one and must be 1..4, because init indexes the
		// position tables with mCard - 1.
		board = new Board[mCard];
		init();
	}

	/**
	 * Wraps a fresh layer in a scene for CCDirector.replaceScene, as onHome in both scenes uses
	 * it.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
        GameScene layer = new GameScene();

        // add layer as a child to scene
        scene.addChild(layer);
        return scene;
	}
	
	private void init() {
        Bingo bingo = (Bingo)CCDirector.sharedDirector().getActivity();
        CGSize winSize = CCDirector.sharedDirector().winSize();
        // E.g. 2048x1536 gives 1.333, which is within 0.1 of 4:3, while 1920x1080 gives 1.778 and
        // counts as a phone.
        float ratio = winSize.width / winSize.height;
        
        // Screens close to 4:3 are treated as tablets
        if (Math.abs(4.f/3.f - ratio) < 0.1f)
        	isPad = true;
        
        // Scale the 2048x1536 design to the screen
        float fScaleX = winSize.width / 2048.f;
        float fScaleY = winSize.height / 1536.f;
        // The scale is non-uniform, e.g. 1280x800 gives 0.625 by 0.521; all positions below are in
        // design units.
        this.setScaleX(fScaleX);
        this.setScaleY(fScaleY);
        this.setAnchorPoint(CGPoint.zero());
        
        // Display BackGround
        String[] strBGs = {
        		"bingcard_background_standard.jpg",
         		"bingcard_background_fourcorner.jpg",
        		"bingocard_background_diagonal.jpg",
        		"bingcard_background_blackout.jpg",
        		"bingcard_background_post.jpg",
        };
        // mLevel must be 0..4 or this index throws.
        CCSprite spBG = CCSprite.sprite("img/" + strBGs[mLevel]);
        spBG.setPosition(1024.f, 768.f);
        this.addChild(spBG);
        
        CCSprite spNumBoard = CCSprite.sprite("img/cardselect_bingoball_background.png");
        spNumBoard.setPosition(1024.f, 1336.f);
        this.addChild(spNumBoard);
        
        // Total Bingo Balls : Left
        CCSprite spLeft = CCSprite.sprite("img/bingo_left_background.png");
        spLeft.setPosition(1024.f, 1216.f);
        this.addChild(spLeft);
        
		lblLeft = CCLabel.makeLabel(" ", " ", 32);
        lblLeft.setPosition(1024.f, 1216.f);
        this.addChild(lblLeft);
        
        // Display Money
        CCSprite spCoin = CCSprite.sprite("img/main_coin_background.png");
        spCoin.setPosition(1721.f, 1451.f);
        this.addChild(spCoin);
        
        CCSprite spCoinStar = CCSprite.sprite("img/main_coin_label.png");
        spCoinStar.setPosition(1468.f, 1451.f);
        this.addChild(spCoinStar);
      
        // Home Button
        CCSprite spHome = CCSprite.sprite("img/cardselect_home_label.png");
        spHome.setPosition(342.f, 1358.f);
        this.addChild(spHome);
        
        // Rows are indexed by mCard - 1 and entries by board index.
        CGPoint[][] posBoard = {
        		{CGPoint.ccp(1024.f, 714.f)},
        		{CGPoint.ccp(564.f, 714.f), CGPoint.ccp(1484.f, 714.f)},
        		{CGPoint.ccp(564.f, 944.f), CGPoint.ccp(1484.f, 944.f), CGPoint.ccp(1024.f, 344.f)},
        		{CGPoint.ccp(564.f, 944.f), CGPoint.ccp(1484.f, 944.f), CGPoint.ccp(564.f, 344.f), CGPoint.ccp(1484.f, 344.f)}
        };
        
        // On phones boards three and four sit at y -822, below the screen; onDown lifts layerBoard
        // by 1536, which brings them to 714, level with the top pair.
        CGPoint[][] posBoardPhone = {
        		{CGPoint.ccp(1024.f, 714.f)},
        		{CGPoint.ccp(564.f, 714.f), CGPoint.ccp(1484.f, 714.f)},
        		{CGPoint.ccp(564.f, 714.f), CGPoint.ccp(1484.f, 714.f), CGPoint.ccp(1024.f, -822.f)},
        		{CGPoint.ccp(564.f, 714.f), CGPoint.ccp(1484.f, 714.f), CGPoint.ccp(564.f, -822.f), CGPoint.ccp(1484.f, -822.f)}
        };
        
        // Tablet-only scale per card count; three or four cards shrink to 0.6 so they fit on
        // screen.
        float[] scales = {
        		1.f, 1.f,
        		0.6f, 0.6f
        };
        
        for (int i = 0; i < mCard; i++) {
        	if (mLevel == 4) {
        		Random rnd = new Random();
        		// Postage boards get a random argument 0..3; other levels pass -1.
        		board[i] = new Board(this, rnd.nextInt(4));
        	} else {
        		board[i] = new Board(this, -1);
        	}
            
            if (isPad) {
		        board[i].setScale(scales[mCard - 1]);
		        board[i].setPosition(posBoard[mCard - 1][i]);
            } else {
            	board[i].setPosition(posBoardPhone[mCard - 1][i]);
            }
	        layerBoard.addChild(board[i]);
        }

        // Scroll Up/Down Buttons
        if (!isPad) {
			CCMenuItemImage itemDown = CCMenuItemImage.item("img/bingo_arrow_page_down.png", "img/bingo_arrow_page_down.png", 
					this, "onDown");
			itemDown.setPosition(1024.f, 100.f);
			CCMenuItemImage itemUp = CCMenuItemImage.item("img/bingo_arrow_page_up.png", "img/bingo_arrow_page_up.png", 
					this, "onUp");
			// At -1436 this arrow appears at y 100 once onDown has shifted the layer by 1536, the
			// same spot where the down arrow was.
			itemUp.setPosition(1024.f, -1436.f);
			CCMenu menu = CCMenu.menu(itemDown, itemUp);
			menu.setAnchorPoint(0.f, 0.f);
			menu.setPosition(0.f, 0.f);
			layerBoard.addChild(menu);
        }
        
        // Add Layer to Game Scene
        this.addChild(layerBoard);
        layerBoard.setAnchorPoint(0, 0);
        layerBoard.setPosition(0.f, 0.f);
        
        // Advanced mode shows ball images instead of text. Only one of spNum and lblNum is
        // created, so setNumber must take the same branch.
        if (bingo.getAdvanced()) {
        	spNum = new CCSprite("img/stars.png");
        	spNum.setPosition(1024.f, 1336.f);
        	this.addChild(spNum);
        } else {
			lblNum = CCLabel.makeLabel(" ", "Arial", 64);
			lblNum.setColor(ccColor3B.ccBLACK);
			lblNum.setPosition(1024.f, 1336.f);
			this.addChild(lblNum);
        }
        
        // Home Button
        CCMenuItemImage btnHome = CCMenuItemImage.item("img/cardselect_home_button.png", "img/cardselect_home_button.png", 
				this, "onHome");
        btnHome.setPosition(200.f, 1358.f);
        
        // Earn Coins
        CCMenuItemImage btnCoin = CCMenuItemImage.item("img/main_coinplus_button.png", "img/main_coinplus_button.png", 
				this, "onCoin");
        btnCoin.setPosition(1951.f, 1451.f);
        
        CCMenu menu = CCMenu.menu(btnHome, btnCoin);
        menu.setAnchorPoint(0.f, 0.f);
        menu.setPosition(0.f, 0.f);
        this.addChild(menu);
        
        lblCoin = CCLabel.makeLabel("" + bingo.getCoin(), "", 64);
        lblCoin.setColor(ccColor3B.ccYELLOW);
        lblCoin.setPosition(1715.f, 1451.f);
        this.addChild(lblCoin);
        
        // Hidden banner that freeze shows and unFreeze hides.
        spBad = CCSprite.sprite("img/bingocard_bad_bingo.png");
        spBad.setPosition(1024.f, 768.f);
        spBad.setVisible(false);
        this.addChild(spBad);
        
        startGame();
	}
	
	private void startGame() {
		// Player should play the number from this pool
		initNum();
		// Scheduled with no interval, update first runs on the next frame; it then reschedules
		// itself at 3 seconds.
		this.schedule("update");
	}
	
	private void setNumber(int num) {
		String str = "";
		// Maps 0..74 to five letter columns of 15 balls each; e.g. 37 / 15 = 2 gives "N 38",
		// because the shown number is 1-based.
		switch (num / 15) {
			case 0:
				str = "B";
				break;
			case 1:
				str = "I";
				break;
			case 2:
				str = "N";
				break;
			case 3:
				str = "G";
				break;
			case 4:
				str = "O";
				break;
		}
		str += " ";
		str += (num+1);
		
		Bingo bingo = (Bingo)CCDirector.sharedDirector().getActivity();
        if (bingo.getAdvanced()) {
        	spNum.setDisplayFrame(CCSprite.sprite("img/BingoBall_" + (num + 1) + ".png").displayedFrame());
        } else {
        	lblNum.setString(str);
        }
        
        // "Bingo Balls Left"
        int left = (totalBingoBalls - nCount);
        if (left > 1)
        	lblLeft.setString(left + bingo.getString(R.string._bingo_balls_left));
        else
        	lblLeft.setString(left + bingo.getString(R.string._bingo_ball_left));
	}
	
	public void update(float dt) {
		Bingo bingo = (Bingo)CCDirector.sharedDirector().getActivity();
		
		Random rnd = new Random();
		// About a 2% chance per call to show an interstitial.
		int chance = rnd.nextInt(100);
		if (chance < 2)
			bingo.showInterstitial();
		
		SoundManager.sharedSoundManager().playEffect(R.raw.sound);
		// Clears the current schedule so the 3-second reschedule below replaces the first
		// per-frame one.
		this.unschedule("update");
		
		nCount++;
		// The round ends only when nCount passes totalBingoBalls, i.e. on the call after the last
		// ball; e.g. with 49 balls it ends on the 50th call.
		if (totalBingoBalls - nCount < 0) {
			// Game Over
			SoundManager.sharedSoundManager().playEffect(R.raw.gameover);
			this.unschedule("update");
			Log.d("Nala", "Game Over");
			FailLayer layer = new FailLayer();
			layer.setPosition(0.f, 0.f);
			this.addChild(layer);
			// The ad objects are made on the UI thread. The Handler built there posts the show to
			// that same thread 2000 ms later and then loads another ad.
			bingo.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mInterstitialAd = new InterstitialAd(
							CCDirector.sharedDirector().getActivity());
			        // Insert the Ad Unit ID
			        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			        
			        mInterstitialAd.loadAd(new AdRequest.Builder().build());
			        Handler handler = new Handler();
			        
			        //Wait for 2 Seconds and Show Full-Ad
			        handler.postDelayed(new Runnable() {
			        	@Override
			            public void run(){
			        		mInterstitialAd.show();
			        		mInterstitialAd.loadAd(new AdRequest.Builder().build());
			            }
			        }, 2000);
				}
			});
		} else {
			// Draws without replacement, so ballPool cannot run dry before game over while
			// totalBingoBalls stays at most 75.
			int curNum = getNum();
			this.setNumber(curNum);
			calledBalls.add(curNum);
			// Re-arms the draw for three seconds later; setWin stops it.
			this.schedule("update", 3.f);
		}
	}
	
	public void initNum() {
		calledBalls.clear();
		ballPool.clear();
		// Always refills with all 75 values; it is the totalBingoBalls count, not the pool, that
		// shortens harder rounds.
		for (int i = 0; i < 75; i++) {
			ballPool.add(i);
		}
	}
	
	private int getNum() {
		Random rnd = new Random();
		// Uniform pick among the remaining balls; nextInt throws if the pool is empty.
		int order = rnd.nextInt(ballPool.size());
		int rtnValue = ballPool.get(order);
		ballPool.remove(order);
		return rtnValue;
	}
	/**
	 * Draws a ball whose column (value / 15) equals type. The loop only ends once such a ball is
	 * left in ballPool, so type must be 0..4 with at least one of its balls still in the pool.
	 */
	public int getNum(int type) {
		Random rnd = new Random();
		int order = rnd.nextInt(ballPool.size());
		int rtnValue = ballPool.get(order);
		while (rtnValue / 15 != type) {
			order = rnd.nextInt(ballPool.size());
			rtnValue = ballPool.get(order);
		}
		
		ballPool.remove(order);
		return rtnValue;
	}
	
	public void onHome(Object sender) {
		CCDirector.sharedDirector().replaceScene(MainScene.scene());
	}
	
	public boolean checkStamp(boolean[] selects) {
		return false;
	}
	
	/**
	 * Returns true when selects, a 25-cell card indexed 0..24 with cell 12 as the free center,
	 * matches a winning pattern for the level.
	 */
	public boolean check(boolean[] selects) {
		// Bit flags of the winning patterns for the current level
		int state = 0;
		// Level 0 accepts either kind of line; levels 1 to 3 each accept one pattern.
		switch (mLevel) {
			case 0:	// Standard
				state |= (1 << HORIZONTAL) | (1 << VERTICAL);
				break;
			case 1:	// Four Corner
				state |= (1 << CORNER);
				break;
			case 2:	// Diagonal
				state |= (1 << DIAGONAL);
				break;
			case 3:	// Blackout
				state |= (1 << FULL);
				break;
			case 4:	// Postage
				state |= (1 << SPECIAL);
				break;
		}
		
		boolean rtn = false;
		// Each set bit runs its checker and the results are ORed, so one matching pattern is
		// enough to win.
		if (((state >> HORIZONTAL) & 0x01) == 1) {
			rtn |= checkHorizontal(selects);
		}
		if (((state >> VERTICAL) & 0x01) == 1) {
			rtn |= checkVertical(selects);
		}
		if (((state >> DIAGONAL) & 0x01) == 1) {
			rtn |= checkDiagonal(selects);
		}
		if (((state >> CORNER) & 0x01) == 1) {
			rtn |= checkCorner(selects);
		}
		if (((state >> FULL) & 0x01) == 1) {
			rtn |= checkFull(selects);
		}
		return rtn;
	}
	
	/**
	 * For each i from 0 to 4, tests cells i, i+5, i+10, i+15 and i+20; a line holds when every
	 * non-center cell is selected, e.g. i = 2 needs 2, 7, 17 and 22.
	 */
	private boolean checkHorizontal(boolean[] selects) {
		for (int i = 0; i < 5; i++) {
			boolean horizontal = true;
			for (int j = 0; j < 5; j++) {
				int pos = i + 5 * j;
				
				// The center cell (12) is free
				if (pos != 12 && selects[pos] == false)
					horizontal &= selects[pos];
			}
			if (horizontal)
				return true;
		}
		return false;
	}
	
	/**
	 * Tests five consecutive cells, i*5 to i*5+4; e.g. i = 2 needs 10, 11, 13 and 14, since 12 is
	 * free.
	 */
	private boolean checkVertical(boolean[] selects) {
		for (int i = 0; i < 5; i++) {
			boolean vertical = true;
			for (int j = 0; j < 5; j++) {
				int pos = i * 5 + j;
				
				// The center cell (12) is free
				if (pos != 12 && selects[pos] == false)
					vertical &= selects[pos];
			}
			if (vertical)
				return true;
		}
		return false;
	}
	
	/**
	 * First tests cells 0, 6, 12, 18 and 24; if that fails, it tests 4, 8, 12, 16 and 20. The
	 * center never counts against either line.
	 */
	private boolean checkDiagonal(boolean[] selects) {
		boolean diagonal = true;
		for (int i = 0; i < 25; i += 6) {
			// The center cell (12) is free
			if (i != 12 && selects[i] == false)
				diagonal &= selects[i];
		}
		if (!diagonal) {
			diagonal = true;
			for (int i = 4; i <= 20; i += 4) {
				if (i != 12 && selects[i] == false)
					diagonal &= selects[i];
			}
			if (diagonal)
				return true;
		} else {
			return true;
		}
		return false;
	}
	
	private boolean checkCorner(boolean[] selects) {
		// Only the four corner cells count; the center plays no part.
		return (selects[0] && selects[4] && selects[20] && selects[24]);
	}
	
	/**
	 * All 24 cells other than 12 must be selected.
	 */
	private boolean checkFull(boolean[] selects) {
		boolean full = true;
		for (int i = 0; i < 25; i++) {
			if (i != 12)	// The center cell (12) is free
				full &= selects[i];
		}
		return full;
	}
	
	/**
	 * Ends the round as won. It stops the draws, shows SuccessLayer, pays 50 coins and 100 score,
	 * and refreshes the coin label.
	 */
	public void setWin() {
		// No more balls are called after a win, so no Game Over follows it.
		this.unschedule("update");
		SoundManager.sharedSoundManager().playEffect(R.raw.success);
		
		SuccessLayer success = new SuccessLayer();
		success.setPosition(0.f, 0.f);
		this.addChild(success);
		
		Bingo bingo = (Bingo)CCDirector.sharedDirector().getActivity();
		int limit = bingo.getLimitLevel();
		// Unlocks the next level only on a win at the highest unlocked level; replaying an earlier
		// level leaves the limit as it is.
		if (limit == mLevel)
			bingo.setLimitLevel(mLevel + 1);
		
		int money = bingo.getCoin();
		money += 50;
		bingo.setCoin(money);		// Store the money
		
		int score = bingo.getScore();
		score += 100;
		bingo.setScore(score);		// Store the score
		lblCoin.setString(money + "");

		bingo.showInterstitial();
	}
	
	public void onCoin(Object sender) {
		
	}
	
	public void onDown(Object sender) {
		// Lifts the board layer by a full design height (1536) to show the lower pair of cards on
		// phones; onUp puts it back.
		this.layerBoard.setPosition(0.f, 1536.f);
	}
	
	public void onUp(Object sender) {
		this.layerBoard.setPosition(0.f, 0.f);
	}
	
	public void touchWrong() {
		// Wrong Position Selected: freeze the boards & show "BAD BINGO"
		freeze();
	}
	
	/**
	 * Disables touch on every board and shows the banner; unFreeze runs 5 seconds later.
	 */
	private void freeze() {
		isFreeze = true;
		spBad.setVisible(true);
		for (int i = 0; i < board.length; i++) {
			board[i].setIsTouchEnabled(false);
		}
		this.schedule("unFreeze", 5.f);
	}
	
	public void unFreeze(float dt) {
		isFreeze = false;
		spBad.setVisible(false);
		for (int i = 0; i < board.length; i++) {
			board[i].setIsTouchEnabled(true);
		}
		// Unschedules itself so the thaw happens only once per freeze.
		this.unschedule("unFreeze");
	}
}

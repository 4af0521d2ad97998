/*
 * Builds the main menu in a 2048x1536 design space scaled to the window, and edits the saved
 * settings for the next game through the Bingo activity. Each settings button stores the stepped
 * value, then refresh() rereads all four values from storage into their labels. Play and Help
 * replace this scene.
 */
package ixlaro.bingo.amazon.scene;

import bingo.kings.R;

import ixlaro.bingo.amazon.Bingo;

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

/**
 * The main menu: the coin count, a button for each setting of the next game (level, cards,
 * difficulty, advanced) that steps it and a label beside it that shows it, and Play and Help.
 */
public class MainScene extends CCLayer {
	/**
	 * Set before the constructor body runs, so the director must already be attached to the
	 * activity.
	 */
	private Bingo bingo = (Bingo)CCDirector.sharedDirector().getActivity();
	private CCLabel lblLevel = null;
	private CCLabel lblCard = null;
	private CCLabel lblDifficulty = null;
	private CCLabel lblAdvanced = null;
	
	public MainScene() {
		init();
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		MainScene layer = new MainScene();

		// add layer as a child to scene
		scene.addChild(layer);
		return scene;
	}
	
	private void init() {
		CGSize winSize = CCDirector.sharedDirector().winSize();
		// Every position below is in design units; a 1024x768 window gives 0.5 on both axes, so
		// (1024, 768) lands at the window centre.
		float fScaleX = winSize.width / 2048.f;
		float fScaleY = winSize.height / 1536.f;
		this.setScaleX(fScaleX);
		this.setScaleY(fScaleY);
		this.setAnchorPoint(CGPoint.zero());
		
		CCSprite spBG = CCSprite.sprite("img/main_background.png");
		spBG.setPosition(1024.f, 768.f);
		this.addChild(spBG);
		
		// Display Money
		CCSprite spCoin = CCSprite.sprite("img/main_coin_background.png");
		spCoin.setPosition(1721.f, 1451.f);
		this.addChild(spCoin);
		
		CCSprite spCoinStar = CCSprite.sprite("img/main_coin_label.png");
		spCoinStar.setPosition(1468.f, 1451.f);
		this.addChild(spCoinStar);
		
		// Read once when the scene is built; refresh() does not update it.
		CCLabel lblCoin = CCLabel.makeLabel("" + bingo.getCoin(), "", 64);
		lblCoin.setColor(ccColor3B.ccYELLOW);
		lblCoin.setPosition(1715.f, 1451.f);
		this.addChild(lblCoin);
		
		// Settings: each button steps its value, shown by the label beside it
		CCMenuItemImage btnLevel = CCMenuItemImage.item("img/main_level_button.png", "img/main_level_button.png", 
				this, "onLevel");
		btnLevel.setPosition(724.f, 1100.f);
		CCMenuItemImage btnCard = CCMenuItemImage.item("img/main_cards_button.png", "img/main_cards_button.png", 
				this, "onCard");
		btnCard.setPosition(724.f, 940.f);
		CCMenuItemImage btnDifficulty = CCMenuItemImage.item("img/main_difficulty_button.png", "img/main_difficulty_button.png", 
				this, "onDifficulty");
		btnDifficulty.setPosition(724.f, 780.f);
		CCMenuItemImage btnAdvanced = CCMenuItemImage.item("img/main_advanced_button.png", "img/main_advanced_button.png", 
				this, "onAdvanced");
		btnAdvanced.setPosition(724.f, 620.f);
		lblLevel = addLabel(1100.f);
		lblCard = addLabel(940.f);
		lblDifficulty = addLabel(780.f);
		lblAdvanced = addLabel(620.f);
		
		CCMenuItemImage btnPlay = CCMenuItemImage.item("img/main_play_button.png", "img/main_play_button.png", 
				this, "onPlay");
		btnPlay.setPosition(1024.f, 380.f);
		CCMenuItemImage btnHelp = CCMenuItemImage.item("img/main_help_button.png", "img/main_help_button.png", 
				this, "onHelp");
		btnHelp.setPosition(1024.f, 180.f);
		
		CCMenu menu = CCMenu.menu(btnLevel, btnCard, btnDifficulty, btnAdvanced, btnPlay, btnHelp);
		// The menu sits at the origin, so each item's position is read in this layer's design
		// space.
		menu.setAnchorPoint(0.f, 0.f);
		menu.setPosition(0.f, 0.f);
		this.addChild(menu);
		
		// Needed here because addLabel leaves each label holding a single space.
		refresh();
	}
	
	private CCLabel addLabel(float y) {
		CCLabel label = CCLabel.makeLabel(" ", "", 64);
		label.setPosition(1324.f, y);
		this.addChild(label);
		return label;
	}
	
	private void refresh() {
		// The saved level indexes the levels array, so it must stay below that array's length.
		lblLevel.setString(bingo.getResources().getStringArray(R.array.levels)[bingo.getLevel()]);
		// Stored as 0..3 and shown as 1..4.
		lblCard.setString("" + (bingo.getCard() + 1));
		lblDifficulty.setString(bingo.getResources().getStringArray(R.array.difficulties)[bingo.getDifficulty()]);
		lblAdvanced.setString(bingo.getString(bingo.getAdvanced() ? R.string.on : R.string.off));
	}
	
	/**
	 * With limitLevel 2 the step is modulo 3, so the level runs 0, 1, 2, 0; limitLevel 5 is capped
	 * to modulo 5 (levels 0..4), and limitLevel 0 keeps the level at 0.
	 */
	public void onLevel(Object sender) {
		// Only the levels up to the highest reached can be chosen, and level 4 is the last.
		bingo.setLevel((bingo.getLevel() + 1) % (Math.min(bingo.getLimitLevel(), 4) + 1));
		refresh();
	}
	
	public void onCard(Object sender) {
		bingo.setCard((bingo.getCard() + 1) % 4);
		refresh();
	}
	
	public void onDifficulty(Object sender) {
		// Cycles 0, 1, 2.
		bingo.setDifficulty((bingo.getDifficulty() + 1) % 3);
		refresh();
	}
	
	public void onAdvanced(Object sender) {
		bingo.setAdvanced(!bingo.getAdvanced());
		refresh();
	}
	
	public void onPlay(Object sender) {
		// replaceScene stops this scene's timers before the game scene takes over.
		CCDirector.sharedDirector().replaceScene(GameScene.scene());
	}
	
	public void onHelp(Object sender) {
		CCDirector.sharedDirector().replaceScene(HelpScene.scene());
	}
}

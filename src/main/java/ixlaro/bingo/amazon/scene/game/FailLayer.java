package ixlaro.bingo.amazon.scene.game;

import android.view.MotionEvent;

import ixlaro.bingo.amazon.scene.MainScene;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

/**
 * Game over: a panel over the cards with a home button back to the main menu. It takes every touch,
 * so the cards under it take none.
 */
public class FailLayer extends CCLayer {
	public FailLayer() {
		this("img/fail_panel.png");
	}
	
	/**
	 * SuccessLayer passes its own panel here.
	 */
	protected FailLayer(String panel) {
		CCSprite spPanel = CCSprite.sprite(panel);
		spPanel.setPosition(1024.f, 768.f);
		this.addChild(spPanel);
		
		CCMenuItemImage btnHome = CCMenuItemImage.item("img/cardselect_home_button.png", "img/cardselect_home_button.png", 
				this, "onHome");
		btnHome.setPosition(1024.f, 600.f);
		CCMenu menu = CCMenu.menu(btnHome);
		menu.setAnchorPoint(0.f, 0.f);
		menu.setPosition(0.f, 0.f);
		this.addChild(menu);
		// Without touch enabled, ccTouchesBegan is never offered a touch, and touches fall through
		// to the cards.
		this.setIsTouchEnabled(true);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}
	
	public void onHome(Object sender) {
		CCDirector.sharedDirector().replaceScene(MainScene.scene());
	}
}

/*
 * Shows a paged help screen of six images, help_1 to help_6, with next and back buttons and a home
 * button that returns to MainScene. indexHelp (0..5) picks the page; onNext and onPrev change it,
 * toggle the buttons at either end and swap the background sprite tagged 1000. On creation it also
 * loads an interstitial ad on the UI thread and shows it two seconds later.
 */
package ixlaro.bingo.amazon.scene;

import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ixlaro.bingo.amazon.Bingo;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class HelpScene extends CCLayer {
	private InterstitialAd mInterstitialAd;
	/**
	 * Zero-based page number; the image file is indexHelp + 1.
	 */
	private int indexHelp = 0;
	CCMenuItemImage btnNext = null;
	CCMenuItemImage btnPrev = null;
	CCSprite spBg = null;
	
	public HelpScene() {
		init();
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
        HelpScene layer = new HelpScene();

        // add layer as a child to scene
        scene.addChild(layer);
        return scene;
	}
	
	private void init() {
        CGSize winSize = CCDirector.sharedDirector().winSize();
        float fScaleX = winSize.width / 2048.f;
        float fScaleY = winSize.height / 1536.f;
        this.setScaleX(fScaleX);
        this.setScaleY(fScaleY);
        this.setAnchorPoint(CGPoint.zero());
        
        spBg = CCSprite.sprite("img/help_" + (indexHelp + 1) + ".png");
        spBg.setPosition(1024.f, 768.f);
        // Tag 1000 lets onPrev find the current page by tag, while onNext uses the spBg field;
        // both refer to the same node.
        this.addChild(spBg, 0, 1000);
        
        btnNext = CCMenuItemImage.item("img/help_next_button.png", "img/help_next_button.png", this, "onNext");
        btnPrev = CCMenuItemImage.item("img/help_back_button.png", "img/help_back_button.png", this, "onPrev");
        btnNext.setPosition(1748.f, 100.f);
        btnPrev.setPosition(300.f, 100.f);
        // The screen starts on the first page, so back begins hidden and disabled.
        btnPrev.setVisible(false);
        btnPrev.setIsEnabled(false);
        
        // Home Button
        CCMenuItemImage btnHome = CCMenuItemImage.item("img/cardselect_home_button.png", "img/cardselect_home_button.png", 
				this, "onHome");
        btnHome.setPosition(200.f, 1358.f);
        
        CCMenu menu = CCMenu.menu(btnNext, btnPrev, btnHome);
        menu.setAnchorPoint(0.f, 0.f);
        menu.setPosition(0.f, 0.f);
        // z 1 keeps the buttons drawn above the page, which sits at z 0.
        this.addChild(menu, 1);
        
		Bingo bingo = (Bingo)CCDirector.sharedDirector().getActivity();
		// The ad is built on the UI thread. The Handler made there shows it 2000 ms later and then
		// loads another ad.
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
        
        // Home Button
        CCSprite spHome = CCSprite.sprite("img/cardselect_home_label.png");
        spHome.setPosition(342.f, 1358.f);
        this.addChild(spHome);
	}
	
	public void onNext(Object sender) {
		indexHelp++;
		// At index 5 (help_6) next is hidden and disabled, so the buttons cannot push indexHelp
		// past 5.
		if (indexHelp == 5) {
			btnNext.setVisible(false);
			btnNext.setIsEnabled(false);
		}
		btnPrev.setVisible(true);
		btnPrev.setIsEnabled(true);
		
        spBg.removeFromParentAndCleanup(true);
        spBg = CCSprite.sprite("img/help_" + (indexHelp + 1) + ".png");
        spBg.setPosition(1024.f, 768.f);
        this.addChild(spBg, 0, 1000);
	}
	
	public void onPrev(Object sender) {
		indexHelp--;
		// At index 0 back is disabled again, so indexHelp never goes below 0.
		if (indexHelp == 0) {
			btnPrev.setVisible(false);
			btnPrev.setIsEnabled(false);
		}
		btnNext.setVisible(true);
		btnNext.setIsEnabled(true);

		this.getChildByTag(1000).removeFromParentAndCleanup(true);
        spBg = CCSprite.sprite("img/help_" + (indexHelp + 1) + ".png");
        spBg.setPosition(1024.f, 768.f);
        this.addChild(spBg, 0, 1000);
	}
	
	public void onHome(Object sender) {
		CCDirector.sharedDirector().replaceScene(MainScene.scene());
	}
}

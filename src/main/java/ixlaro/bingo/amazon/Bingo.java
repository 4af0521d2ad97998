/*
 * Hosts the cocos2d view, starts it on the main menu and keeps one interstitial loaded for
 * showInterstitial. It stores every setting and progress value as an int in the private "bingo"
 * SharedPreferences. The scenes reach this activity through CCDirector.getActivity(), so onCreate
 * must attach the view before any scene is built.
 */
package ixlaro.bingo.amazon;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ixlaro.bingo.amazon.scene.MainScene;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The start: shows the cocos2d view with the main menu, keeps the player's settings and progress in
 * SharedPreferences and shows the interstitial ads.
 */
public class Bingo extends Activity {
	/**
	 * Reloaded after each show, so a later call has an ad to show.
	 */
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CCGLSurfaceView view = new CCGLSurfaceView(this);
		setContentView(view);
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		
		// Must come before MainScene.scene(), because MainScene's fields read this activity and
		// the window size from the director.
		CCDirector.sharedDirector().attachInView(view);
		CCDirector.sharedDirector().runWithScene(MainScene.scene());
	}
	
	/** Shows the loaded interstitial on the UI thread, then loads the next. */
	public void showInterstitial() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mInterstitialAd.show();
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}
	
	private int get(String key) {
		// A key never written reads as 0, so a first run starts on level 0, with one card,
		// difficulty 0, advanced off and no coins.
		return getSharedPreferences("bingo", MODE_PRIVATE).getInt(key, 0);
	}
	
	private void put(String key, int value) {
		// apply() writes to disk in the background, but the next get already sees the new value.
		getSharedPreferences("bingo", MODE_PRIVATE).edit().putInt(key, value).apply();
	}
	
	public int getLevel() {
		return get("level");
	}
	
	public void setLevel(int level) {
		put("level", level);
	}
	
	public int getDifficulty() {
		return get("difficulty");
	}
	
	public void setDifficulty(int difficulty) {
		put("difficulty", difficulty);
	}
	
	/** The number of cards less one. */
	public int getCard() {
		return get("card");
	}
	
	public void setCard(int card) {
		put("card", card);
	}
	
	public boolean getAdvanced() {
		// Only a stored 1 counts as on, and the default 0 is off.
		return get("advanced") == 1;
	}
	
	public void setAdvanced(boolean advanced) {
		put("advanced", advanced ? 1 : 0);
	}
	
	public int getCoin() {
		return get("coin");
	}
	
	public void setCoin(int coin) {
		put("coin", coin);
	}
	
	public int getScore() {
		return get("score");
	}
	
	public void setScore(int score) {
		put("score", score);
	}
	
	/** The highest level reached, 0..5. */
	public int getLimitLevel() {
		return get("limitLevel");
	}
	
	public void setLimitLevel(int limitLevel) {
		put("limitLevel", limitLevel);
	}
}

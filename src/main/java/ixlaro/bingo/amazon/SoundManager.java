/*
 * Loads the three raw effects into one SoundPool on first use and plays them by resource ID. The
 * director must already hold the activity, because the loading context comes from it.
 */
package ixlaro.bingo.amazon;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import bingo.kings.R;

import org.cocos2d.nodes.CCDirector;

/**
 * Plays the game's three effects (res/raw sound, gameover and success) from one SoundPool that
 * loads them once.
 */
public class SoundManager {
	private static SoundManager manager = null;
	final SoundPool pool = new SoundPool.Builder().setMaxStreams(3).build();
	private final SparseIntArray sounds = new SparseIntArray();
	
	private SoundManager() {
		Context context = CCDirector.sharedDirector().getActivity();
		for (int resId : new int[] { R.raw.sound, R.raw.gameover, R.raw.success })
			sounds.put(resId, pool.load(context, resId, 1));
	}
	
	public static SoundManager sharedSoundManager() {
		if (manager == null)
			manager = new SoundManager();
		return manager;
	}
	
	public void playEffect(int resId) {
		// Plays once at full volume and normal rate; an ID that was never loaded maps to sound 0.
		pool.play(sounds.get(resId), 1.f, 1.f, 1, 0, 1.f);
	}
}

// Stand-in for cocos2d-android's CCDirector (the engine is on no registry): it keeps the activity and
// the running scene, and hands the touches of CCGLSurfaceView to that scene. It renders nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector director = new CCDirector();
	private Activity activity;
	private CCScene runningScene;

	public static CCDirector sharedDirector() {
		return director;
	}

	public void attachInView(View view) {
		activity = (Activity) view.getContext();
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize winSize() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
	}

	/** The old scene's timers stop. */
	public void replaceScene(CCScene scene) {
		// Switches at once; cocos2d switches scenes on its next frame.
		runningScene.cleanup();
		runningScene = scene;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	/** A view point (y down) to a scene point (y up). */
	public CGPoint convertToGL(float x, float y) {
		return CGPoint.ccp(x, winSize().height - y);
	}

	public boolean touchesBegan(MotionEvent event) {
		return runningScene.dispatchTouch(event);
	}
}

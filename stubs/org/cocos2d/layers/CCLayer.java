// Stand-in for cocos2d-android's CCLayer (the engine is on no registry): a node that, when touch is
// enabled, is offered the touches that no node above it claimed.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean isTouchEnabled;

	public static CCLayer node() {
		return new CCLayer();
	}

	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled = enabled;
	}

	/** Returns whether the layer claims the touch. */
	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	@Override
	public boolean dispatchTouch(MotionEvent event) {
		return super.dispatchTouch(event) || (getVisible() && isTouchEnabled && ccTouchesBegan(event));
	}
}

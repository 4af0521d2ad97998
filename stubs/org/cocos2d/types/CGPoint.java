// Stand-in for cocos2d-android's CGPoint (the engine is on no registry): a point in design units.
package org.cocos2d.types;

public class CGPoint {
	public float x, y;

	public static CGPoint ccp(float x, float y) {
		CGPoint p = new CGPoint();
		p.x = x;
		p.y = y;
		return p;
	}

	public static CGPoint zero() {
		return ccp(0, 0);
	}
}

// Stand-in for cocos2d-android's CCSprite (the engine is on no registry): a node sized by its image.
package org.cocos2d.nodes;

public class CCSprite extends CCNode {
	private CCSpriteFrame frame;

	public static CCSprite sprite(String image) {
		return new CCSprite(image);
	}

	public CCSprite(String image) {
		setDisplayFrame(new CCSpriteFrame(image));
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		this.frame = frame;
		setContentSize(frame.size);
	}

	public CCSpriteFrame displayedFrame() {
		return frame;
	}
}

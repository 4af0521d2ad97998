// Stand-in for cocos2d-android's CCMenu (the engine is on no registry): a layer that activates the
// visible, enabled item under a touch.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItemImage... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItemImage item : items)
			menu.addChild(item);
		menu.setIsTouchEnabled(true);
		return menu;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Fires on touch down; cocos2d's menu fires on release.
		CGPoint touch = CCDirector.sharedDirector().convertToGL(event.getX(), event.getY());
		for (CCNode child : getChildren()) {
			CCMenuItemImage item = (CCMenuItemImage) child;
			CGPoint p = item.convertToNodeSpace(touch);
			if (item.getVisible() && item.isEnabled() && p.x >= 0 && p.y >= 0
					&& p.x < item.getContentSize().width && p.y < item.getContentSize().height) {
				item.activate();
				return true;
			}
		}
		return false;
	}
}

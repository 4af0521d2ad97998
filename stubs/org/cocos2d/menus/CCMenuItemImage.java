// Stand-in for cocos2d-android's CCMenuItemImage (the engine is on no registry): an image button that
// calls target.selector(Object sender) when its menu is touched on it.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCMenuItemImage extends CCSprite {
	private final Object target;
	private final String selector;
	private boolean isEnabled = true;

	public static CCMenuItemImage item(String normalImage, String selectedImage, Object target, String selector) {
		return new CCMenuItemImage(normalImage, selectedImage, target, selector);
	}

	protected CCMenuItemImage(String normalImage, String selectedImage, Object target, String selector) {
		super(normalImage);
		new CCSpriteFrame(selectedImage);	// shown while pressed, so it must exist too
		this.target = target;
		this.selector = selector;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void activate() {
		try {
			target.getClass().getMethod(selector, Object.class).invoke(target, this);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}

// Stand-in for cocos2d-android's CCLabel (the engine is on no registry): a text node that draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
	private String string;

	public static CCLabel makeLabel(String string, String fontName, float fontSize) {
		CCLabel label = new CCLabel();
		label.setString(string);
		return label;
	}

	public void setString(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	/** Nothing is drawn, so the colour is not kept. */
	public void setColor(ccColor3B color) {
	}
}

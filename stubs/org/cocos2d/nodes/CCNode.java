// Stand-in for cocos2d-android's CCNode (the engine is on no registry): it draws nothing, but keeps
// the node tree and its transforms, runs scheduled methods on the main Looper and passes touches on.
package org.cocos2d.nodes;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private final HashMap<String, Runnable> timers = new HashMap<String, Runnable>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CCNode parent;
	private int zOrder, tag = -1;
	private CGPoint position = CGPoint.zero(), anchor = CGPoint.ccp(0.5f, 0.5f);
	private CGSize contentSize = CGSize.make(0, 0);
	private float scaleX = 1, scaleY = 1;
	private boolean visible = true;

	public void addChild(CCNode child) {
		addChild(child, 0, -1);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, -1);
	}

	/** Children stay in drawing order: by z, and in the order added within one z. */
	public void addChild(CCNode child, int z, int tag) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, child);
		child.parent = this;
		child.zOrder = z;
		child.tag = tag;
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode child : children)
			if (child.tag == tag)
				return child;
		return null;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		parent.children.remove(this);
		parent = null;
		if (cleanup)
			cleanup();
	}

	/** Stops the timers of this node and all below it. */
	public void cleanup() {
		for (String selector : new ArrayList<String>(timers.keySet()))
			unschedule(selector);
		for (CCNode child : children)
			child.cleanup();
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setScale(float scale) {
		scaleX = scaleY = scale;
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	public void setAnchorPoint(CGPoint p) {
		anchor = p;
	}

	public void setAnchorPoint(float x, float y) {
		setAnchorPoint(CGPoint.ccp(x, y));
	}

	public void setContentSize(CGSize size) {
		contentSize = size;
	}

	public CGSize getContentSize() {
		return contentSize;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	/** A point of the scene into this node's own space, where its content spans 0..contentSize. */
	public CGPoint convertToNodeSpace(CGPoint p) {
		if (parent != null)
			p = parent.convertToNodeSpace(p);
		return CGPoint.ccp((p.x - position.x) / scaleX + anchor.x * contentSize.width,
				(p.y - position.y) / scaleY + anchor.y * contentSize.height);
	}

	public void schedule(String selector) {
		schedule(selector, 0);
	}

	/** Calls selector(float dt) after interval seconds and again every interval (each frame for 0). */
	public void schedule(final String selector, final float interval) {
		unschedule(selector);
		final Method method;
		try {
			method = getClass().getMethod(selector, float.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
		Runnable timer = new Runnable() {
			@Override
			public void run() {
				try {
					// dt is always the interval here (0 for every-frame timers); cocos2d passes
					// the time actually elapsed.
					method.invoke(CCNode.this, interval);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
				if (timers.get(selector) == this)
					handler.postDelayed(this, Math.max(16, (long) (interval * 1000)));
			}
		};
		timers.put(selector, timer);
		// Timers start at once, even on a node outside the running scene; cocos2d keeps them
		// paused until the node enters.
		handler.postDelayed(timer, (long) (interval * 1000));
	}

	public void unschedule(String selector) {
		handler.removeCallbacks(timers.remove(selector));
	}

	/** Offers a touch to the visible nodes below this one, topmost first, until one claims it. */
	public boolean dispatchTouch(MotionEvent event) {
		if (!visible)
			return false;
		for (int i = children.size() - 1; i >= 0; i--)
			if (children.get(i).dispatchTouch(event))
				return true;
		return false;
	}
}

// Stand-in for cocos2d-android's CCGLSurfaceView (the engine is on no registry): a plain View that
// renders nothing and hands each touch-down to the director.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touch-down is forwarded; cocos2d forwards all touches.
		return event.getAction() == MotionEvent.ACTION_DOWN && CCDirector.sharedDirector().touchesBegan(event);
	}
}

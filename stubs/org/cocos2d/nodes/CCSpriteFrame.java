// Stand-in for cocos2d-android's CCSpriteFrame (the engine is on no registry): the asset image a
// sprite shows and its size, read from the file, which must exist.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.types.CGSize;

public class CCSpriteFrame {
	public final String name;
	public final CGSize size;

	public CCSpriteFrame(String name) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads size only, unlike cocos2d's frame, which holds a texture.
		options.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(name)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("missing image " + name, e);
		}
		this.name = name;
		this.size = CGSize.make(options.outWidth, options.outHeight);
	}
}

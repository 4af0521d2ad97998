package ixlaro.bingo.amazon.scene.game;

import android.view.MotionEvent;

import ixlaro.bingo.amazon.scene.GameScene;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * One card of 5x5 cells, 800x880 around its own (0,0): column c holds balls 15c..15c+14 (shown as
 * number + 1) and the centre cell (12) is free. Cells are indexed column * 5 + row, row 0 on top, as
 * GameScene.check reads them. On level 4 the card is dealt a stamp, the 2x2 corner block to mark: 0
 * top-left, 1 top-right, 2 bottom-left, 3 bottom-right; other levels pass -1.
 */
public class Board extends CCLayer {
	private GameScene scene;
	public final int stamp;
	public int[] numbers = new int[25];
	public boolean[] selects = new boolean[25];
	
	public Board(GameScene scene, int stamp) {
		this.scene = scene;
		this.stamp = stamp;
		
		CCSprite spCard = CCSprite.sprite("img/board_card.png");
		this.addChild(spCard);
		
		if (stamp >= 0) {
			CCSprite spStamp = CCSprite.sprite("img/board_stamp.png");
			// Even stamps go left, and stamps 0 and 1 go on top; e.g. stamp 3 sits at (240, -280).
			spStamp.setPosition(stamp % 2 == 0 ? -240.f : 240.f, stamp < 2 ? 200.f : -280.f);
			this.addChild(spStamp);
		}
		
		CCLabel lblTitle = CCLabel.makeLabel("B    I    N    G    O", "", 64);
		lblTitle.setColor(ccColor3B.ccBLACK);
		lblTitle.setPosition(0.f, 400.f);
		this.addChild(lblTitle);
		
		// Each card draws from a full pool, so no number repeats on it
		scene.initNum();
		for (int i = 0; i < 25; i++) {
			if (i == 12) {
				mark(i);	// The center cell is free
				continue;
			}
			numbers[i] = scene.getNum(i / 5);
			CCLabel lblNum = CCLabel.makeLabel("" + (numbers[i] + 1), "", 64);
			lblNum.setColor(ccColor3B.ccBLACK);
			lblNum.setPosition(cellPosition(i));
			this.addChild(lblNum);
		}
		this.setIsTouchEnabled(true);
	}
	
	/** The centre of cell i in the card's own space. */
	public static CGPoint cellPosition(int i) {
		// Columns step 160 right from x -320, and rows 160 down from y 280; e.g. cell 12 is (0,
		// -40) and cell 24 is (320, -360).
		return CGPoint.ccp(-320.f + 160.f * (i / 5), 280.f - 160.f * (i % 5));
	}
	
	private void mark(int i) {
		selects[i] = true;
		CCSprite spMark = CCSprite.sprite("img/board_mark.png");
		spMark.setPosition(cellPosition(i));
		this.addChild(spMark);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint p = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(event.getX(), event.getY()));
		// The grid spans x -400..400 and y 360..-440, 160 per cell; e.g. (0, -40) falls in column
		// 2, row 2.
		int column = (int)Math.floor((p.x + 400.f) / 160.f);
		int row = (int)Math.floor((360.f - p.y) / 160.f);
		// Both bounds matter: column 0, row 5 would give index 5, which is another cell.
		int i = column * 5 + row;
		// Touches off the grid or on a marked cell are left to the layers below
		if (column < 0 || column > 4 || row < 0 || row > 4 || selects[i])
			return false;
		
		if (scene.calledBalls.contains(numbers[i])) {
			mark(i);
			// A stamped card wins only on its block; other cards go by GameScene.check.
			if (stamp >= 0 ? isStampMarked() : scene.check(selects))
				scene.setWin();
		} else {
			scene.touchWrong();
		}
		return true;
	}
	
	private boolean isStampMarked() {
		// E.g. stamp 1 gives 15, the block 15, 16, 20, 21; stamp 2 gives 3.
		int first = (stamp % 2) * 15 + (stamp / 2) * 3;	// top-left cell of the block
		return selects[first] && selects[first + 1] && selects[first + 5] && selects[first + 6];
	}
}

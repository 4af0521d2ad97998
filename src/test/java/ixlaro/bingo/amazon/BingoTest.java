/*
 * Drives the app under Robolectric the way a player would. It launches the activity, converts
 * design-space points to window pixels for touches on the decor view, and advances the main
 * Looper's clock to fire the scenes' scheduled calls. Scene contents are read back by walking the
 * node tree for labels, sprites and boards, and ads are counted from log entries.
 * SharedPreferences outlive a relaunch within a test, so a test can change a setting and launch
 * again to see it.
 */
package ixlaro.bingo.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import bingo.kings.R;

import ixlaro.bingo.amazon.scene.GameScene;
import ixlaro.bingo.amazon.scene.HelpScene;
import ixlaro.bingo.amazon.scene.MainScene;
import ixlaro.bingo.amazon.scene.game.Board;
import ixlaro.bingo.amazon.scene.game.FailLayer;
import ixlaro.bingo.amazon.scene.game.SuccessLayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays the game from the launched Bingo activity, by touches and by the main Looper's clock. */
@RunWith(RobolectricTestRunner.class)
public class BingoTest {
	private Bingo bingo;

	@Before
	public void launch() {
		// Runs before each test and again inside some tests, replacing the running scene with a
		// new main menu.
		bingo = Robolectric.buildActivity(Bingo.class).setup().get();
	}

	private static CCNode layer() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** Touches the screen where the design point (x, y) shows and runs what is due. */
	private void touch(float x, float y) {
		CGSize win = CCDirector.sharedDirector().winSize();
		bingo.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				x * win.width / 2048, win.height - y * win.height / 1536, 0));
		idle(0);
	}

	/** Touches cell i of a card placed at (x, y) in design space. */
	private void touchCell(float x, float y, int i) {
		// cellPosition is relative to the card's centre, so the card's design position is added.
		CGPoint p = Board.cellPosition(i);
		touch(x + p.x, y + p.y);
	}

	private static void idle(int seconds) {
		// Moves the clock by the given seconds, running every timer that falls due on the way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static <T> List<T> find(CCNode node, Class<T> type) {
		// Depth first with parents before children, so the list follows tree order.
		List<T> found = new ArrayList<T>();
		if (type.isInstance(node))
			found.add(type.cast(node));
		for (CCNode child : node.getChildren())
			found.addAll(find(child, type));
		return found;
	}

	private static List<String> texts() {
		return find(layer(), CCLabel.class).stream().map(CCLabel::getString).collect(Collectors.toList());
	}

	private static List<String> images() {
		return find(layer(), CCSprite.class).stream().map(s -> s.displayedFrame().name).collect(Collectors.toList());
	}

	private static int ads() {
		// Counts log entries under this tag, one for each interstitial shown.
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	private GameScene play() {
		touch(1024, 380);
		return (GameScene) layer();
	}

	private static List<Board> boards() {
		return find(layer(), Board.class);
	}

	@Test
	public void startShowsMainMenuWithSavedCoins() {
		// Saved before the relaunch so the new main menu reads it.
		bingo.setCoin(120);
		launch();
		assertTrue(layer() instanceof MainScene);
		assertTrue(texts().contains("120"));
	}

	@Test
	public void settingsStepSaveAndSetUpTheGame() {
		// With limitLevel still 0 the level step is modulo 1, so the label stays on the first
		// level.
		touch(724, 1100);
		assertTrue("a locked level can't be chosen", texts().contains("Standard"));
		bingo.setLimitLevel(5);
		// With the limit capped at 4, the button steps through levels 1, 2, 3, 4 and wraps to 0
		// and 1.
		for (String level : new String[] { "Four Corner", "Diagonal", "Blackout", "Postage", "Standard", "Four Corner" }) {
			touch(724, 1100);
			assertTrue(level, texts().contains(level));
		}
		// One step each for cards, difficulty and advanced; the relaunch shows the values were
		// stored.
		touch(724, 940);
		touch(724, 780);
		touch(724, 620);
		launch();
		assertTrue(texts().containsAll(List.of("Four Corner", "2", "62 Balls", "On")));

		GameScene game = play();
		assertEquals(2, boards().size());
		assertTrue(images().contains("img/bingcard_background_fourcorner.jpg"));
		assertTrue(images().contains("img/BingoBall_" + (game.calledBalls.get(0) + 1) + ".png"));
		// Expects one ball to be called already at start, leaving 61 of the 62.
		assertTrue(texts().contains("61" + bingo.getString(R.string._bingo_balls_left)));
	}

	@Test
	public void helpBrowsesItsPagesAndShowsAnAd() {
		touch(1024, 180);
		HelpScene help = (HelpScene) layer();
		touch(300, 100);
		assertEquals("back is hidden on page 1", "img/help_1.png", ((CCSprite) help.getChildByTag(1000)).displayedFrame().name);
		// Six touches from page 1; the last one lands on page 6 and must change nothing.
		for (int page = 2; page <= 7; page++)
			touch(1748, 100);
		assertEquals("next is hidden on page 6", "img/help_6.png", ((CCSprite) help.getChildByTag(1000)).displayedFrame().name);
		touch(300, 100);
		assertEquals("img/help_5.png", ((CCSprite) help.getChildByTag(1000)).displayedFrame().name);

		assertEquals(0, ads());
		// The test expects the help scene to show an ad after two seconds.
		idle(2);
		assertEquals(1, ads());
		touch(200, 1358);
		assertTrue(layer() instanceof MainScene);
	}

	@Test
	public void ballsAreCalledUntilGameOver() {
		// Clears plays recorded earlier on the shared pool, so wasResourcePlayed checks only this
		// game.
		shadowOf(SoundManager.sharedSoundManager().pool).clearPlayed();
		bingo.setCard(3);
		bingo.setDifficulty(2);
		GameScene game = play();
		for (Board board : boards()) {
			HashSet<Integer> numbers = new HashSet<Integer>();
			for (int i = 0; i < 25; i++)
				if (i != 12 && numbers.add(board.numbers[i]))
					assertEquals("column of cell " + i, i / 5, board.numbers[i] / 15);
			assertEquals("no repeats", 24, numbers.size());
		}
		int ball = game.calledBalls.get(0);
		// The letter comes from ball / 15, so ball 20 shows "I 21".
		assertTrue(texts().contains("BINGO".charAt(ball / 15) + " " + (ball + 1)));
		assertTrue(texts().contains("48 Bingo Balls Left"));
		assertTrue(shadowOf(SoundManager.sharedSoundManager().pool).wasResourcePlayed(R.raw.sound));
		// One ball every three seconds, so 47 more calls after the first make 48.
		idle(3 * 47);
		assertEquals(48, game.calledBalls.size());
		assertTrue(texts().contains("1 Bingo Ball Left"));
		idle(3);
		assertTrue(find(game, FailLayer.class).isEmpty());
		idle(3);
		assertEquals(49, game.calledBalls.size());
		assertEquals(1, find(game, FailLayer.class).size());
		assertTrue(shadowOf(SoundManager.sharedSoundManager().pool).wasResourcePlayed(R.raw.gameover));
		int shown = ads();
		idle(2);
		assertEquals(shown + 1, ads());
		touch(1024, 600);
		assertTrue(layer() instanceof MainScene);
	}

	/** Calls the numbers of the given cells of a card at (x, y) and touches them. */
	private void mark(GameScene game, Board board, float x, float y, int... cells) {
		for (int i : cells) {
			game.calledBalls.add(board.numbers[i]);
			touchCell(x, y, i);
		}
	}

	@Test
	public void markingARowWinsAndStopsTheGame() {
		shadowOf(SoundManager.sharedSoundManager().pool).clearPlayed();
		GameScene game = play();
		Board board = boards().get(0);
		// Cells 1, 6, 11, 16 and 21 are row 1 (the index is column * 5 + row), which is a win on
		// level 0.
		mark(game, board, 1024, 714, 1, 6, 11, 16);
		assertTrue(find(game, SuccessLayer.class).isEmpty());
		int shown = ads();
		mark(game, board, 1024, 714, 21);
		assertEquals(1, find(game, SuccessLayer.class).size());
		assertTrue(shadowOf(SoundManager.sharedSoundManager().pool).wasResourcePlayed(R.raw.success));
		// The win pays 50 coins and 100 score and unlocks level 1.
		assertEquals(List.of(50, 100, 1), List.of(bingo.getCoin(), bingo.getScore(), bingo.getLimitLevel()));
		assertEquals(shown + 1, ads());
		int balls = game.calledBalls.size();
		idle(300);
		assertEquals(balls, game.calledBalls.size());
		// SuccessLayer extends FailLayer, so this single match is the success panel and no Game
		// Over was added.
		assertEquals("no Game Over", 1, find(game, FailLayer.class).size());
		mark(game, board, 1024, 714, 0);
		// SuccessLayer claims every touch, so the card beneath never sees it.
		assertFalse("the success panel takes the touch", board.selects[0]);
		touch(1024, 600);
		assertTrue(layer() instanceof MainScene);
	}

	@Test
	public void eachLevelWinsOnItsOwnPattern() {
		// The centre cell 12 is left out of every pattern; the wins expected below show that check
		// counts it as free.
		int[][] patterns = { { 2, 7, 17, 22 }, { 0, 1, 2, 3, 4 }, { 0, 4, 20, 24 }, { 0, 6, 18, 24 }, { 4, 8, 16, 20 },
				IntStream.range(0, 25).filter(i -> i != 12).toArray() };
		boolean[][] wins = { // by level: row, column, corners, diagonal, other diagonal, full card
				{ true, true, false, false, false, true }, { false, false, true, false, false, true },
				{ false, false, false, true, true, true }, { false, false, false, false, false, true } };
		for (int level = 0; level < 4; level++) {
			bingo.setLevel(level);
			GameScene game = (GameScene) GameScene.scene().getChildren().get(0);
			for (int p = 0; p < patterns.length; p++) {
				boolean[] selects = new boolean[25];
				for (int i : patterns[p])
					selects[i] = true;
				assertEquals("level " + level + ", pattern " + p, wins[level][p], game.check(selects));
				// Clears the first cell of each pattern except the full card, whose first cell
				// stays set.
				selects[patterns[p][0]] = p == 5;
				assertFalse("one cell short", p < 5 && game.check(selects));
			}
		}
	}

	@Test
	public void postageWinsOnTheCardsStampBlock() {
		bingo.setLevel(4);
		GameScene game = play();
		Board board = boards().get(0);
		mark(game, board, 1024, 714, 2, 7, 17, 22);
		assertTrue(find(game, SuccessLayer.class).isEmpty());
		// Indexed by stamp: 0 is top-left, 1 is top-right (first cell 15), 2 is bottom-left (first
		// cell 3) and 3 is bottom-right.
		int[][] blocks = { { 0, 1, 5, 6 }, { 15, 16, 20, 21 }, { 3, 4, 8, 9 }, { 18, 19, 23, 24 } };
		mark(game, board, 1024, 714, blocks[board.stamp]);
		assertEquals(1, find(game, SuccessLayer.class).size());
	}

	@Test
	public void badBingoFreezesTheCardsFor5Seconds() {
		GameScene game = play();
		Board board = boards().get(0);
		// Cells 0 and 1 hold different numbers, so at least one of them is not the called ball.
		int cell = board.numbers[0] == game.calledBalls.get(0) ? 1 : 0;
		touchCell(1024, 714, cell);
		CCSprite bad = find(game, CCSprite.class).stream()
				.filter(s -> s.displayedFrame().name.equals("img/bingocard_bad_bingo.png")).findFirst().get();
		assertTrue(bad.getVisible());
		// Even a called number is refused while the card is frozen.
		mark(game, board, 1024, 714, cell);
		assertFalse(board.selects[cell]);
		idle(5);
		assertFalse(bad.getVisible());
		touchCell(1024, 714, cell);
		assertTrue(board.selects[cell]);
	}

	@Test
	public void phoneArrowsScrollToCards3And4AndBack() {
		bingo.setCard(3);
		GameScene game = play();
		List<Board> boards = boards();
		// The test treats (1024, 100) as the scroll arrow: after one touch boards.get(3) sits at x
		// 1484, and a second touch brings boards.get(0) back to x 564.
		touch(1024, 100);
		mark(game, boards.get(3), 1484, 714, 0);
		assertTrue(boards.get(3).selects[0]);
		touch(1024, 100);
		mark(game, boards.get(0), 564, 714, 0);
		assertTrue(boards.get(0).selects[0]);
	}

	@Test
	public void homeLeavesTheGameAndStopsItsBalls() {
		GameScene game = play();
		touch(200, 1358);
		assertTrue(layer() instanceof MainScene);
		// Leaving cleans up the game scene's timers, so no ball is called after the first.
		idle(10);
		assertEquals(1, game.calledBalls.size());
	}
}

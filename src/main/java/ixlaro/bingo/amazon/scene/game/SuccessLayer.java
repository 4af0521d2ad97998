package ixlaro.bingo.amazon.scene.game;

/**
 * Bingo: FailLayer's home button and touch guard over the success panel.
 */
public class SuccessLayer extends FailLayer {
	public SuccessLayer() {
		super("img/success_panel.png");
	}
}

package by.talvanex.game.SurfaceViewAnimation;

/**
 * A scene of layers drawn from layer 0 up; addItem puts an item on the layer picked by setCurLay.
 */
public class svaScene {
	private svaLayer[] layers;
	private int curLay = 0;
	private boolean toDraw = false;
	private int width, height;

	public svaScene(int x, int y, int layers) {
		width = x;
		height = y;
		this.layers = new svaLayer[layers];
		for (int i = 0; i < layers; i++) {
			this.layers[i] = new svaLayer();
		}
	}

	public void setCurLay(int n) {
		curLay = n;
	}

	public void addItem(svaBasic item) {
		// curLay is not checked here, so a number from setCurLay outside 0..getLayCount()-1 throws
		// on the next add.
		layers[curLay].data.add(item);
	}

	public int getLayCount() {
		return layers.length;
	}

	public svaLayer getLayerByNum(int n) {
		// Unlike addItem, an out-of-range number gives null instead of an exception.
		return (n >= 0 && n < layers.length) ? layers[n] : null;
	}

	public void setToDraw(boolean mode) {
		toDraw = mode;
	}

	public boolean isToDraw() {
		return toDraw;
	}

	/**
	 * Moves every item of every layer on by one frame.
	 */
	public void update() {
		// Nothing may be added to a layer while this loop runs, or the list's iterator throws.
		for (svaLayer layer : layers) {
			for (svaBasic item : layer.data) {
				item.update();
			}
		}
	}

	/**
	 * The surface's size.
	 */
	public void setWH(int w, int h) {
		width = w;
		height = h;
	}

	/**
	 * Called by the drawer on its first frame. The items are sized when they are made, so none is
	 * scaled again here.
	 */
	public void resize(float kx, float ky) {
	}
}

package soldano.Point1;

/**
 * Converts one coordinate in Å into a whole number of oko-sized grid cells.
 */
public class Konwerter {

	private float oko;

	public Konwerter(float o) {
		oko = o;
	}

	/**
	 * Truncates toward zero, so with oko 2, 5.3 gives 2.0, -5.3 gives -2.0 and -0.3 gives 0.
	 */
	public double konwertuj(double wsp) {
		return (int) (wsp / oko);
	}
}

package pl.droidsonroids.gif;

public final class R$styleable {
	// Attribute offsets within the styleable arrays below
	public static final int c = 0;
	public static final int d = 1;
	// Styleable attribute resource id arrays
	public static final int[] a = { 2130903449, 2130903503 };
	/**
	 * Each array holds two ids, so only offsets 0 and 1 index them.
	 */
	public static final int[] b = { 2130903446, 2130903734 };
}

package fff_.f;

/**
 * Plain stand-in for the protection vendor's loader: the real one loads its native protection
 * library when constructed; here nothing is loaded.
 */
public class LoadLibfff_ {
	public LoadLibfff_() {
	}
}

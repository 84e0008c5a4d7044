package wgn.api;

public final class R {

	private R() {
		// prevent instantiation
	}

}

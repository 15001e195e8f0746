package com.garrera.sdk.billing;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {

    IabResult result;

	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}

	public IabException(int response, String message, Exception ex) {
		this(new IabResult(response, message), ex);
	}

	public IabException(IabResult r) {
		this(r, null);
	}

	/**
	 * All constructors end here. The exception message is the result's message, so it already
	 * includes the response description.
	 */
	public IabException(IabResult r, Exception ex) {
		super(r.getMessage(), ex);
		result = r;
	}

	public IabResult getResult() {
		return result;
	}

}

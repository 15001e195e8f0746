package com.garrera.sdk.billing;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getResponse()} and {@link #getMessage()}, respectively. You
 * can also inquire whether a result is a success or a failure by
 * calling {@link #isSuccess()} or {@link #isFailure()}.
 */
public class IabResult {

    int response;
    String message;

	/**
	 * A null or blank message is replaced by the description of the response code. Any other
	 * message gets that description appended in parentheses.
	 */
	public IabResult(int response, String message) {
		this.response = response;
		if (message == null || message.trim().length() == 0) {
			this.message = IabHelper.getResponseDesc(response);
		} else {
			this.message = message + " (response: " + IabHelper.getResponseDesc(response) +")";
		}
	}

	public String getMessage() {
		return message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	/**
	 * Only code 0 counts as success. Every other code, negative ones included, is a failure.
	 */
	public boolean isSuccess() {
		return response == 0;
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}

}

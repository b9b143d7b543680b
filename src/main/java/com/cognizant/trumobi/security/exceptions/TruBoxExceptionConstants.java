/*
 * Holds the fixed message texts for this package's exceptions. The public strings can be read from
 * any package. The protected ones are reachable only from this package or from subclasses, and the
 * exception constructors here pass several of these strings to Exception as their messages.
 */
package com.cognizant.trumobi.security.exceptions;

public class TruBoxExceptionConstants {
	public static final String INVALID_KEY_EXCEPTION = "Invalid key Exception";
	public static final String INVALID_ALG_PARAM_EXCEPTION = "Invalid Algorithm Parameter Exception";
	public static final String INAVLID_ALG_EXCEPTION = "No such algorithm Exception";
	public static final String NO_PADDING_EXCEPTION = "No such padding Exception";
	public static final String IO_EXCEPTION = "IO Exception";
	/**
	 * Protected also grants package access, which is how the exception classes in this package
	 * reach these strings.
	 */
	protected static final String FILE_ENCRYPTION_FAILED_EXCEPTION = "Unable to process file content";
	protected static final String INVALID_PASSWORD_INPUT_EXCEPTION = "User Name,Device ID and OfflinePin cannot be empty";
	protected static final String APPLICATION_HACK_EXCEPTION = "Some hacking has happened";
	protected static final String INVALID_METHOD_CALL_EXCEPTION = "Kindly map a value to key before creating/opening your Databases";
	protected static final String METHOD_CALL_EXCEPTION = "generatePassword method must be called only once for per installation,dont call it more than once";
	protected static final String KEY_VALUE_MAPED_EXCEPTION = "A value has been already maped to this particular key ";
	protected static final String PASSWORD_ALREADY_GENERATED = "generatePassword() method must be called only once for an application,password has already been generated for your application.So kindly avoid calling generatePassword() method more than once";

}

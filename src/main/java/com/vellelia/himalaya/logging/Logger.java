package com.vellelia.himalaya.logging;

import java.util.logging.Level;

/**
 * Logging facade of the library. It hands each message, and an exception's stack trace, to
 * java.util.logging under the name of the class that asked for the logger.
 */
public class Logger {
	private java.util.logging.Logger logger;

	private Logger(Class clazz) {
		logger = java.util.logging.Logger.getLogger(clazz.getName());
	}

	public static Logger getLogger(Class clazz) {
		return new Logger(clazz);
	}

	public void error(Object message) {
		if (message instanceof Throwable)
			logger.log(Level.SEVERE, message.toString(), (Throwable) message);
		else
			logger.severe(String.valueOf(message));
	}
}

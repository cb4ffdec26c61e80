// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.api;

/** An error raised while model code runs. */
public class LogoException extends Exception {

    public LogoException(String message) {
        super(message);
    }

    public LogoException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.api;

/** An error raised by an extension's primitive. */
public class ExtensionException extends LogoException {

    public ExtensionException(String message) {
        super(message);
    }

    public ExtensionException(Exception cause) {
        super(cause.getMessage(), cause);
    }

    public ExtensionException(String message, Exception cause) {
        super(message, cause);
    }
}

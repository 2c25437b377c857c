package com.brimemex.behavior.appbehavior;

/**
 * A settings file or a key in it is missing or cannot be read.
 */
public class ResourceNotFoundOrCorruptException extends Exception {
}

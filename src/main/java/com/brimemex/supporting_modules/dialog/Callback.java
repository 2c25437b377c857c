package com.brimemex.supporting_modules.dialog;

/**
 * A piece of work handed to a dialog, a background task or a loader: R is what it returns, P what
 * it is given.
 */
public interface Callback<R, P> {
    /**
     * May be called with no parameters; MessageAlertDialog calls it that way and drops the result.
     */
    R callback(P... parameter);
}

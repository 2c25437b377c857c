package com.brimemex.accorg.cardiosource.american_college_of_cardiology;

/**
 * Implemented by the host activity, which is told when content is missing or corrupt.
 */
public interface ResourceNotFoundOrCorruptListener {
}

package com.brimemex.behavior.appbehavior;

/**
 * Where an item's click leads.
 */
public class Target {
}

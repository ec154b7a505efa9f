package com.calrovel.live.model;

/**
 * A task an anchor publishes on the global channel.
 */
public class AnchorTaskModel {
}

package com.solbetor.mobile.common.entities;

/**
 * The map area a request covers, as RequestObject carries it.
 */
public class Viewport {
}

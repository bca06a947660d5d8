package com.cyviria.moviepro;

/**
 * An item handed on to another screen. MainActivity keeps a list of these; nothing fills it yet.
 */
public class post_intent_item {
}

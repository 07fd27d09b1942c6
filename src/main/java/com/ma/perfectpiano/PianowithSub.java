package com.ma.perfectpiano;

/**
 * The piano screen that the menu's Play button opens. Nothing tells it apart from
 * PianowithoutSub, so it is that screen.
 */
public class PianowithSub extends PianowithoutSub {
}

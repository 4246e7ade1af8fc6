/*
 * Declares an empty public class with no fields or methods.
 */
package com.prirevik.greedforglory.kw.game;

public class GameStub {

}

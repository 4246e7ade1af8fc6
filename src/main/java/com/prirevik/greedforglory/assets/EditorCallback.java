/*
 * Declares no methods; BaseEditor.startEditing takes an instance as a parameter.
 */
package com.prirevik.greedforglory.assets;

public interface EditorCallback {
}
